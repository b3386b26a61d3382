import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;

public final class GameCanvas extends FullCanvas implements Runnable {
    private int timer;
    private Image[] backgrounds;
    private int cursorX;
    private int cursorY;
    private int dealCount;
    private int columnCount = 2;
    private int fireDelay = 4;
    private int[][] spawnPoints = { { 20, 20 }, { -30, 100 }, { -30, 200 }, { 20, 250 }, { 130, 250 }, { 180, 200 }, { 180, 100 }, { 130, 20 } };

    private int[][] sizeTable = { { 11, 46 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, { 9, 52 }, { 25, 24 }, { 12, 51 }, { 21, 31 }, { 22, 58 }, { 11, 48 }, { 9, 35 } };

    private int bobOffset;
    private static byte pageState = 2;
    private static byte mode;
    private Image[] bzImages;
    private Image[] buttonImages;
    private Image[] enemyImages;
    private Image[] iconImages;
    private Image swordImage;
    private Image background;
    private Image frameImage;
    private Image[] playerImages;
    private int elapsed;
    private int interval;
    private int animFrame3;
    private int velocityY;
    private int targetX;
    private int sceneTimer;
    private int sceneLimit;
    private int animLimit;
    private int accumulated;
    int activeIndex;
    private int menuIndex;
    public static GameCanvas instance;
    public static Pile[] piles;
    private int comp1;
    private int endFlag;
    private Combo animator;
    private int baseStake;
    private int multiplier;
    private MidiPlayer bgmPlayer;
    private Image[] cardImages;
    private Image selectBackImage;
    private int[] bonusCounts;
    private byte dialogState;
    private int hitCount;
    private int cursorIndex;
    private byte currentCard;
    private Random random;
    static Font textFont;
    private int frameIndex;
    private TextWrapper input;
    private int menuWidth;
    private int menuHeight;
    private String infoText;
    private String[] helpLines;
    private String statusText;
    private String[] hintLines;
    private String platformUrl;
    private int combo;
    private Image cityImage;
    private Image barImage;
    private Image cardNumberImage1;
    private Image cardNumberImage2;
    private int stageIndex;
    private Image arrowImage3;
    private Image footerImage;
    private Image difenImage;
    private Image jiaofenImage1;
    private Image jiaofenImage2;
    private Image jiaofenNumImage;
    private Image okButtonImage;
    private Image cancelButtonImage;
    private Image checkImage;
    private Image bottomBar;
    private Image[] iconImages2;
    private Image[] bombImages;
    private Image okImage;
    private Image backImage;
    private Image listImage;
    private Image cloudImage;
    private Image cursorImage;
    private Image labelTop;
    private Image labelBottom;
    private Image houseImage;
    private Image doorImage;
    private Image num1Image;
    private Image houseNameBgImage;
    private Image[] frameTiles;
    private Image blinkIcon;
    private Image coverImage1;
    private Image buttonImage;
    private Image arrowImage;
    private Image flagImage;
    private Image extraImage;
    private Image bannerStrip;
    private Image chestImage;
    private Image exitImage;
    private Image crateImage;
    private Image num5Image;
    private Image arrowImage2;
    private Image arrowImageAlt;
    private Image hitImage;
    private Image[] frames;
    private Image coverStrImage;
    private Image[] cachedImages;
    private Image[][] frameTable;
    private Image overlayImage;
    private int bestScore;
    private byte difficulty;
    private int currentScore;
    private int endIndex;
    private int[] indexBuffer;
    private int bgIndex;
    private int introStep;
    private boolean locked;
    private byte frameSet;
    private byte animKind;
    private int delayCounter;
    private String[][] labelTable;
    private boolean endingShown;
    private byte[] deckOrder;
    private boolean dirty;
    public static boolean soundEnabled;
    private static boolean dirty2;
    private boolean exitPending;
    private boolean wasPressed;
    private boolean exitRequested;
    private String altMessage;
    private String altRecipient;
    private static String urlMain;
    private static String urlShop;
    private static String urlAbout;
    private static String urlExit;
    private InputHandler leftPanel;
    private InputHandler input2;
    private InputHandler saveList;
    private InputHandler bottomPanel;
    private byte dirX;
    private byte currentIndex;
    private byte leftRow;
    private byte aimDir;
    private byte[] seatOrder;

    private int[] rowHeights;
    private int[] colWidths;
    private int[] initialStakes;
    private int[] colOffsets;
    private CardData[] bankAccounts;
    private CardData[] accountOrder;
    private int lastHit;
    private boolean pendingRefresh;
    private Image boxImage;
    private String currentMessage;
    private Image bulletImage;
    private boolean canFire;
    private boolean canJump;
    private boolean canFinish;
    private int[] menuIds;
    private int[] gameMenuIds;
    private boolean fullBackground;
    private boolean isAttacking;
    private int adjustA;
    private int adjustB;
    private int adjustC;
    private boolean backConfirmed;
    private boolean isDead;
    private String errorText;
    private int lineHeight;
    private MessageConnection messageConnection;
    private String connectionInfo;
    private boolean bonusActive;
    private boolean isBlinking;
    private boolean isHighlighted;
    private boolean exitRequested2;
    private boolean isSelected;
    private boolean acceptInput;
    private boolean isExpanded;
    boolean isVisible;
    private int bannerFrame;
    private boolean dealingDone;
    private boolean isRotating;
    private boolean isScaled;
    private boolean busted;
    private boolean isReady;
    private int bonusScore;
    private int maxCombo;
    private byte betLevel;
    private int damageDealt;
    private int damageTaken;
    private int animFrame2;
    private byte attackType;
    private boolean busy;
    private boolean isCharging;
    private int chargeLevel;
    private byte animState;
    private int animTimer2;
    private boolean aimLeft;
    private boolean aimRight;
    private boolean aimUp;
    private boolean aimDown;
    private boolean aimFire;
    private int pendingCountC;
    private byte cursor2;
    private byte armorType;
    private boolean flagM;
    private boolean confirmed;
    private int critChance;
    private int animStep;
    private int blockChance;
    private int animPhase;
    private int[][] arrowOffsets;
    private int resultX0;
    private int goldAmount;
    private int gemAmount;
    private int keyAmount;
    private int resultX2;

    public GameCanvas() {
        char[] letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

        int[] zeros = { 0, 0, 0, 0, 0 };
        this.enemyImages = null;
        this.iconImages = null;
        this.swordImage = null;
        this.background = null;
        this.frameImage = null;
        this.playerImages = null;
        this.elapsed = 0;
        this.interval = 2;
        this.animFrame3 = 0;
        this.velocityY = 0;
        this.targetX = 3;
        this.sceneTimer = 0;
        this.sceneLimit = 13;
        this.animLimit = 32;
        this.accumulated = 0;
        this.activeIndex = -1;
        this.menuIndex = 0;
        String[] teamLabels = { "玩 家", "下 家", "上家" };
        String[] rankLabels = { "NO.1", "NO.2", "NO.3" };
        this.comp1 = 0;
        this.endFlag = -1;
        // The animator starts with all three values at 0.
        this.animator = new Combo(0, 0, 0);
        this.baseStake = 0;
        this.multiplier = 1;
        this.cardImages = null;
        this.selectBackImage = null;
        this.bonusCounts = new int[10];
        this.dialogState = (byte) 20;
        this.hitCount = 0;
        this.cursorIndex = 0;
        // A value of -1 means no card is selected yet.
        this.currentCard = (byte) -1;
        this.random = new Random();
        this.frameIndex = 0;
        this.combo = 0;
        this.cityImage = null;
        this.barImage = null;
        this.cardNumberImage1 = null;
        this.cardNumberImage2 = null;
        this.stageIndex = 82;
        this.arrowImage3 = null;
        this.footerImage = null;
        this.difenImage = null;
        this.jiaofenImage1 = null;
        this.jiaofenImage2 = null;
        this.jiaofenNumImage = null;
        this.okButtonImage = null;
        this.cancelButtonImage = null;
        this.checkImage = null;
        this.bottomBar = null;
        this.iconImages2 = new Image[10];
        this.bombImages = new Image[10];
        this.okImage = null;
        this.backImage = null;
        this.listImage = null;
        this.cloudImage = null;
        this.cursorImage = null;
        this.labelTop = null;
        this.labelBottom = null;
        this.houseImage = null;
        this.doorImage = null;
        this.num1Image = null;
        this.houseNameBgImage = null;
        this.frameTiles = null;
        this.blinkIcon = null;
        this.coverImage1 = null;
        this.buttonImage = null;
        this.arrowImage = null;
        this.flagImage = null;
        this.extraImage = null;
        this.bannerStrip = null;
        this.chestImage = null;
        this.exitImage = null;
        this.crateImage = null;
        this.num5Image = null;
        this.arrowImage2 = null;
        this.arrowImageAlt = null;
        this.hitImage = null;
        this.frames = null;
        this.coverStrImage = null;
        this.frameTable = null;
        this.overlayImage = null;
        this.bestScore = 0;
        this.difficulty = (byte) 0;
        this.currentScore = 1;
        this.endIndex = 1;
        this.indexBuffer = new int[] { 310, 20, 120, 600, 440, 200 };
        int[] ones = { 1, 1, 1, 1, 1, 1 };
        int[] stakeLevels = { 400, 500, 600, 750, 900, 1000 };
        this.bgIndex = -1;
        this.introStep = 0;
        this.frameSet = (byte) 0;
        this.animKind = (byte) 0;
        this.delayCounter = 0;
        // Every row but the last two has five lines, and the last two have only one each, so any
        // index into a row must stay within that row's own length.
        this.labelTable = new String[][] {
                { "管不了", "去吧", "不要", "懒得管", "这……真管不了" },
                { "泰山压顶", "这个必须管", "我才是老大", "管上 ", " 别嚣张 " },
                { "炸死你们", "哈哈!，翻倍翻倍", "花开满天, 哈哈!",
                        " 四季发财", "四季花开" },
                { "三驾马车", "三星贺喜", "三羊开泰", "三国杀",
                        " 三顾茅庐" },
                { "三拖一", "无敌三带一", "一下四张，呵呵!", "三横一竖 ", "三缺一" },
                { "一下五张，呵呵!", "看谁跑得快", "一家五口", "三局两胜",
                        "五子登科" },
                { "天下无双",
                        "四牛顶二虎",
                        "炸弹我都不要了",
                        "买四赠二 ", " 便宜你们了 " },
                { "顺顺利利得钞票", "看好了，顺子!", "搏一搏", " 一本数学书", "行运一条龙 " },
                { "一下6张哟!", "飞起来了，哈哈！", "让我跑一下哈!", "自由飞翔", "有钱人做飞机 " },
                { "嫦娥奔月", "成群结队", "非常6+4", "三三两两", " 你太臭了" },
                { "连理枝", "小对", "大对子", "鸳鸯配", "同心结" },
                { "像不像打连连看", "团结就是力量", "帮帮忙,没钱啦!", "嘿嘿，侥幸",
                        "一排双胞胎" },
                { "子母连珠弹", "大鬼带小鬼", "翻倍翻倍，哈哈哈!", "小巫见大巫", "龙腾四海" },
                { "独角戏", "单张", "遍寻天下为你独一", "到此一游 ", "形单影只" },
                { "我赢了！", "呵呵…小胜", "呵呵…小胜", "不好意思，请付款", "我赢了！" },
                { "哎…败了…", "气死我了！", "气死我了！", "哎…败了…", "哎…败了…" }, { "牌型错误" }, { "选择要出的牌" } };

        this.endingShown = true;
        this.deckOrder = new byte[10];
        this.dirty = false;
        this.exitPending = true;
        this.wasPressed = false;
        this.dirX = (byte) 0;
        this.currentIndex = (byte) -1;
        this.leftRow = -1;
        this.aimDir = -1;
        this.seatOrder = new byte[11];

        // These four tables are indexed in parallel and each holds nine entries.
        this.rowHeights = new int[] { 40, 80, 150, 200, 260, 350, 400, 550, 1000 };
        this.colWidths = new int[] { 0, 160, 240, 320, 400, 500, 620, 720, 888 };
        this.initialStakes = new int[] { 450, 450, 430, 410, 390, 370, 50, 30, 20 };
        this.colOffsets = new int[] { 255, 255, 295, 335, 375, 415, 140, 160, 180 };
        this.lastHit = 800;
        this.pendingRefresh = true;
        this.boxImage = null;
        this.currentMessage = "唐明皇最近迷上了一种新的名叫斗地主的游戏，王公大臣，后宫嫔妃乃至民间百姓江湖人士都争相效仿。于是出现了长安城中处处花开，无人不会斗地主，无处不在斗地主的壮阔景观。为了营造出与民同乐的气氛，唐明皇决定在长安城中举办一场超级斗地主大赛，胜者可以挑战自己，如果最后能战胜他就能满足挑战者一个愿望，于是长安城中万人涌动，后宫嫔妃犹如炸锅，王公大臣争相报名，江湖人士也欣欣向往，一时间长安城内人头攒动，参加斗地主大赛的人也引出了各种笑话，上演了一场空前绝后的搞笑聚会。";

        this.bulletImage = null;
        this.canFire = false;
        this.canJump = false;
        this.canFinish = true;
        this.menuIds = new int[7];
        this.gameMenuIds = new int[4];
        this.fullBackground = true;
        this.isAttacking = true;
        this.errorText = "jilu";
        this.adjustA = 0;
        this.adjustB = 0;
        this.adjustC = 0;
        this.backConfirmed = false;
        this.isDead = false;
        this.isVisible = false;
        // textFont is static and is read here without a null check, so it must be set before any
        // GameCanvas is built.
        this.lineHeight = textFont.getHeight() + 1;
        this.messageConnection = null;
        this.connectionInfo = "";
        this.bonusActive = false;
        this.isBlinking = false;
        this.isHighlighted = false;
        this.exitRequested2 = false;
        this.isSelected = false;
        this.acceptInput = false;
        this.isExpanded = false;
        this.bannerFrame = 0;
        this.dealingDone = false;
        this.isRotating = false;
        this.isScaled = false;
        this.busted = false;
        this.isReady = false;
        this.bonusScore = 0;
        this.maxCombo = 0;
        String[] footerLines = { "发行：示例公司", "网址：", "wap.publisher.example", "客服电话：", "010-00000000", "", "", "" };

        this.betLevel = (byte) 0;
        this.damageDealt = 0;
        this.damageTaken = 8;
        this.animFrame2 = 0;
        byte[] zeroBytes = new byte[] { 0, 0, 0, 0, 0, 0 };

        this.attackType = 3;
        this.busy = false;
        this.isCharging = false;
        this.chargeLevel = 0;
        this.animState = 0;
        this.animTimer2 = 165;
        this.aimLeft = false;
        this.aimRight = false;
        this.aimUp = false;
        this.aimDown = false;
        this.aimFire = false;
        this.pendingCountC = 0;
        this.cursor2 = 0;
        this.armorType = 0;
        this.flagM = false;
        this.confirmed = false;
        this.critChance = 0;
        this.animStep = 2;
        this.blockChance = 0;
        this.animPhase = 0;
        this.arrowOffsets = new int[][] { { 9, 35 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, { 9, 52 }, { 25, 24 }, { 12, 51 },
                { 21, 31 }, { 22, 58 }, { 11, 48 }, { 11, 46 } };

        this.resultX0 = 50;
        this.goldAmount = 150;
        this.gemAmount = 170;
        this.keyAmount = 40;
        this.resultX2 = 30;
        this.potionAmount = 40;
        this.isLooted = false;
        this.lootCount = 0;
        this.playerSeat = 0;
        this.isShining = false;
        this.assetsReady = false;
        this.isBidding = false;
        this.bottomSlideDone = false;
        this.textColor = -1;
        this.endingActive = false;
        this.scrollX = 40;
        this.pendingFrames = 0;
        this.hasRed = true;
        this.hasGreen = true;
        this.hasBlue = true;
        this.autoSaving = true;
        this.progress = 0;
        this.isDragging = true;
        this.elapsedMillis = 50L;
        this.exitTimer = 0;
        this.nextState = -1;
        this.actionCode = 2;
        this.playerHealth = 0;
        this.playerMana = 0;
        this.menuChoice = 0;
        this.scrollOffset2 = 0;
        // This also reads the static textFont, so it has the same precondition as lineHeight
        // above.
        this.fontSize = textFont.getHeight();
        this.boxImage = loadImage2("/wen.png");
        // bankAccounts is filled only while it is null, so any entries already present are kept;
        // accountOrder below is always rebuilt with 11 fresh entries.
        if (bankAccounts == null) {
            bankAccounts = new CardData[10];
            for (int index = 0; index < 10; index++) {
                bankAccounts[index] = new CardData(index, true);
            }
        }
        accountOrder = new CardData[11];
        for (int index = 0; index < 11; index++) {
            accountOrder[index] = new CardData(index, true);
        }

        // Load the single saved record; any missing or malformed store resets the save.
        GameCanvas game = this;
        RecordStore store = null;
        try {
            // Opening with createIfNecessary set to false makes a first run with no store throw,
            // which also falls through to the reset below.
            if ((store = RecordStore.openRecordStore(game.errorText, false)) == null) {
                throw new Exception();
            }
            // The store must hold exactly one record; zero or several records go to the catch
            // block and reset the save instead of loading a partial one.
            if (store.getNumRecords() != 1) {
                throw new Exception();
            }
            // Record ids in a RecordStore start at 1, so this reads the only record the check
            // above allows.
            game.loadState(store.getRecord(1));
            store.closeRecordStore();
        } catch (Exception ex) {
            // The store may already be open when the failure happens, so it is closed here before
            // the reset; an error on close is ignored so that resetSave always runs.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignored) {
            }
            // Any failure on the load path leaves the save reset, so the fields read later in this
            // constructor hold a known state either way.
            game.resetSave();
        }

        // A value of -1 in currentIndex marks a state with no seat order to rebuild; shuffleSeats
        // runs only when the loaded or reset save holds another value.
        if (currentIndex != -1) {
            shuffleSeats();
        }

        this.input = new TextWrapper("/qy", "S700");
        this.altRecipient = this.input.getRecipient();
        this.altMessage = this.input.getMessage();
        this.menuWidth = this.input.getMenuWidth();
        this.menuHeight = this.input.getMenuHeight();
        this.infoText = this.input.getInfoText();
        this.statusText = this.input.getStatusText();
        // Hint and help text are wrapped to 265 pixels with the given font, breaking on the
        // newline character.
        this.hintLines = wrapText(this.statusText, 265, textFont, '\n');
        this.platformUrl = this.input.getPlatformUrl();
        // infoText is read a second time here; the help lines are wrapped from this second value.
        this.infoText = this.input.getInfoText();
        this.helpLines = wrapText(this.infoText, 265, textFont, '\n');
        this.introStep = this.input.getIntroStep();
        this.locked = this.input.isLocked();
        // This overrides the value just read from the wrapper, so locked is always true after
        // construction whatever isLocked returns.
        this.locked=true;
        this.exitRequested = this.input.isExitRequested();
        urlMain = this.input.getUrl(0);
        urlShop = this.input.getUrl(1);
        urlAbout = this.input.getUrl(2);
        urlExit = this.input.getUrl(3);

        // The byte argument is menuWidth divided by menuHeight in integer division, so a
        // menuHeight of zero throws ArithmeticException; the result is also cut to a byte. For
        // example 240 by 80 gives 3.
        this.leftPanel = new InputHandler("fighter_start", (byte)(this.menuWidth / this.menuHeight), (byte)65, TextWrapper.wrapText(urlMain, 310, textFont, 'n'));
        this.leftPanel.init();
        this.input2 = new InputHandler("fighter_openpeople", (byte)(this.menuWidth / this.menuHeight), (byte)66, TextWrapper.wrapText(urlShop, 310, textFont, 'n'));
        this.input2.init();
        this.saveList = new InputHandler("fighter_buyMoney", (byte)(this.menuWidth / this.menuHeight), (byte)67, TextWrapper.wrapText(urlAbout, 310, textFont, 'n'));
        this.saveList.init();
        // This panel takes the same name and id as saveList, 67; only its wrapped text, from
        // urlExit, is different.
        this.bottomPanel = new InputHandler("fighter_buyMoney", (byte)(this.menuWidth / this.menuHeight), (byte)67, TextWrapper.wrapText(urlExit, 310, textFont, 'n'));
        this.bottomPanel.init();

        // Three piles are made, one per index from 0 to 2; each gets this canvas, so they are
        // built only after the loads above.
        piles = new Pile[3];
        for (int index = 0; index < 3; index++) {
            piles[index] = new Pile(this,index);
        }
        // The static instance is published only after the piles exist, so code that reaches the
        // canvas through instance sees them already built.
        instance = this;
        new Startup();
        GameCanvas game1 = this;
        // exitTimer is set to 1 before the state choice below; every path after this keeps that
        // value.
        game1.exitTimer = 1;
        if (game1.isAttacking) {
            GameCanvas game2 = this;
            // dirty2 is static, so the background MIDI player is made at most once per loaded
            // class; a second canvas finds dirty2 set and does not make one. In that case
            // bgmPlayer stays null on the new canvas and play below would throw if soundEnabled is
            // true.
            if (!game2.dirty2) {
                game2.dirty2 = true;
                game2.bgmPlayer = new MidiPlayer("/CG.mid");
            }
            if (soundEnabled) {
                game2.bgmPlayer.play();
            }
            // canFinish is set to true earlier in this constructor, so this branch is taken only
            // if a method called since then clears it.
            if (!game2.canFinish) {
                game2.exitToMenu();
                return;
            }
            game2.nextState = 55;
            // When canJump is already true, the image cache is dropped and the next state becomes
            // 199. Otherwise canJump is set, saved with saveState, and the images are loaded, so
            // that later runs take the first path.
            if (game2.canJump) {
                game2.cachedImages = null;
                game2.nextState = 199;
            } else {
                game2.canJump = true;
                game2.saveState();
                game2.loadImages();
            }
        } else if (this.introStep == 0) {
            this.nextState = 55;
        } else {
            loadStage(12, true);
        }
    }

    
}
