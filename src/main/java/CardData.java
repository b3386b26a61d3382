/**
 * One card's display data. Role cards (isRole true) carry a character bio, and the others are skill
 * cards with a count and a value.
 */
public final class CardData
{
    public String title;
    public String description;
    /**
     * Wrapped lines of description, filled only for role cards; skill cards leave it null.
     */
    public String[] descriptionParts;
    public int count;
    /**
     * Set only for skill cards, from 3 to 11 depending on type; role cards keep 0.
     */
    public int value;		// 大小
	public int money; 			//0 为人物属性
	/**
	 * Package-private and assigned only for role cards, at construction; skill cards leave it 0.
	 */
	int level; 			//人物层次
	/**
	 * Starts true for every card; the constructor never changes it.
	 */
	boolean enabled = true; //是否存在于游戏中
	
    /**
     * The same type number means different cards depending on isRole: role cards use 0 to 10 and
     * skill cards 0 to 8. Any other type matches no case, so title and description stay null, and
     * for a role card that null description is still passed to wrapText.
     */
    public CardData(int type, boolean isRole)
    {
        if(isRole) // 人物属性
        {
			money = 0;
			switch (type) 
			{
				case 0:
					title = "谢阿蛮";
					description = "非常著名的舞蹈家，"
								+"擅长《凌波舞》，"
								+"表现凌波池中卫宫护驾的龙女，"
								+"在波涛起伏的水面上翩然起舞，"
								+"所到之处万人空巷，"
								+"只为一睹其美丽的舞蹈风采。";
					break;
				case 1:
					title = "公孙大娘";
					description = "开元盛世时的唐宫第一舞人。"
								+"善舞剑器，"
								+"舞姿惊动天下。以舞《剑器》而闻名于世。"
								+"在民间献艺时，观者如山。"
								+"应邀到宫廷表演，无人能比。";
					break;
				case 2:
					title = "江采萍";
					description = "淡装雅服，"
								+"姿态明秀，"
								+"风韵神采，"
								+"无可描画。"
								+"精通诗文，"
								+"因癖爱梅花，"
								+"所居之处遍植梅树，"
								+"每当梅花盛开时，"
								+"赏花恋花，"
								+"留连忘返，"
								+"常以东晋才女谢道韫自比。";
					break;
				case 3:
					title = "寿安公主";
					description = "唐玄宗之女，"
								+"罕见的混血儿公主，"
								+"母曹野那姬是唐太宗的外国贵妃。"
								+"但不为玄宗所喜，"
								+"为了讨好父皇而不惜做任何努力。";
					break;
				case 4:
					title = "李林甫";
					description = "唐室宗亲，"
								+"为人奸诈圆滑，"
								+"世人称之为“口蜜腹剑”，"
								+"只要能获得皇上欢心的事情，"
								+"他都会积极的参与，"
								+"和他交往的人很容易被他利用。";
					break;
				case 5:
					title = "姚崇";
					description = "姚崇出身于官僚家庭。"
								+"年轻时喜好逸乐，"
								+"年长以后，"
								+"才刻苦读书，"
								+"大器晚成。"
								+"历任武则天、唐睿宗、唐玄宗三朝宰相，"
								+"有救时宰相之称，"
								+"是中国历史上的著名宰相。";
					break;
				case 6:
					title = "安禄山";
					description = "突厥人士，"
								+"膀阔腰圆，"
								+"满脸胡须，"
								+"狡黠奸诈，"
								+"凶狠毒辣，"
								+"善揣人意，"
								+"长期生活在北方多民族杂居地，"
								+"想通过比赛获得皇上欢心，"
								+"捞取好处。";
					break;
				case 7:
					title = "吴道子";
					description = "著名画家，"
								+"曾随张旭、贺知章学习书法，"
								+"通过观赏公孙大娘舞剑，"
								+"体会用笔之道。"
								+"擅常佛道、神鬼、人物、山水、鸟兽、草木、楼阁等，"
								+"尤精于佛道、人物，"
								+"长于壁画创作。";
					break;
				case 8:
					title = "杨玉环";
					description = "中国著名的四大美女之一，"
								+"她有倾城倾国之美，"
								+"精通音律，"
								+"擅歌舞。 “回眸一笑百媚生，六宫粉黛无颜色”便是对她最准确的描述。";
					break;
				case 9:
					title = "夏奇拉";
					description = "来自波斯的神秘女子，"
								+"家族长期经营丝绸转运生意，"
								+"11岁时随父亲经丝绸之路来到长安，"
								+"从此定居，" 
								+"据说及其擅长歌舞，"
								+"但从没有人真正见过。"
								+"爱好收藏各种彩绘瓷器。";
					break;
				case 10:
					title = "唐明皇";
					description = "知人善任，"
								+"赏罚分明，"
								+"办事干练果断，"
								+"他开创了开元盛世。"
								+"爱好音乐，马球，蹴鞠等娱乐活动，"
								+"对各种游戏活动拥有极强的理解力和天赋。";
					break;		
			}
			// Wraps the bio to a width argument of 5 * 10 = 50 in the canvas text font, with '|'
			// as the last argument; it has to run after the switch has set description.
			descriptionParts = GameCanvas.wrapText(description,5*10,GameCanvas.textFont,'|');
			// wrapText leaves the number of lines it produced in GameCanvas.lineCount, so this
			// keeps the line count of the bio.
			level = GameCanvas.lineCount;
		}
		else  
		{
			// Every skill card starts with one copy. money keeps its default 0, the same value
			// role cards get.
			count = 1;
			// Values across the nine types are 11, 10, 6, 7, 5, 6, 3, 4, 3, so types 2 and 5 tie
			// at 6 and types 6 and 8 tie at 3; any code ranking skill cards by value cannot tell
			// those pairs apart.
			switch(type) 
			{
				case 0:
					title = "无命牌";
					description = "本局获得双王";
					value = 11;
					break;

				case 1:
					title = "无双牌";
					description = "本局获得4个2";
					value = 10;
					break;

				case 2:
					title = "燕双飞";
					description = "随即获得飞机";
					value = 6;
					break;

				case 3:
					title = "无艳牌";
					description = "随即获得炸弹";
					value = 7;
					break;

				case 4:
					title = "夺魂牌";
					description = "本局获得3个2";
					value = 5;
					break;

				case 5:
					title = "无欢牌";
					description = "本局获得大王1个2";
					value = 6;
					break;

				case 6:
					title = "索命牌";
					description = "本局获得3个A";
					value = 3;
					break;

				case 7:
					title = "一条龙";
					description = "随即获得顺子";
					value = 4;
					break;

				case 8:
					title = "二连心";
					description = "本局获得2个2";
					value = 3;
					break;
			}
		}
    }
}
