import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import java.io.IOException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;
import javax.microedition.io.ConnectionNotFoundException;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import javax.microedition.lcdui.Canvas;

public final class GameCanvas
extends FullCanvas implements Runnable {
    private int letterboxOffset;
    private int frameCount;
    private Image[][] introSprites;
    private Image[] backgrounds;
    private int introScene;
    private int introPart;
    private int offsetY;
    private boolean flyingActive;
    private int orbitIndex0;
    private int orbitIndex1 = 2;
    private int orbitIndex2 = 4;
    private int orbitIndex3 = 6;
    private int[][] orbitPoints = {{20, 20}, {-30, 100}, {-30, 200}, {20, 250}, {130, 250}, {180, 200}, {180, 100}, {130, 20}};
    // offset of the wink overlay relative to each player sprite
    private int[][] introWinkOffsets = {{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58},
            {11, 48}, {9, 35}};
    private int slideX;
    private int bobOffset;
    private int riseY;
    private int sceneTicks;
    private static byte difficulty = 2;
    private static byte gameMode;
    private Image[] bzImages;
    private Image[] buttonImages;
    private Image propFrameImage;
    private Image[] logoImages;
    private Image[] iconImages;
    private Image swordImage;
    private Image background;
    private Image menuBackImage;
    private Image frameImage;
    private Image[] playerImages;
    public static Image markImage = null;
    private static Image landlordImage = null;
    public static Image cardImage = null;
    public static Image cardSheet = null;
    private static Image deckCardImage = null;
    private static Image blankCardImage = null;
    private static int tickCount = 0;
    /**
     * There is one slot per tracked key. The scroll code treats a value of 1 or more as held.
     */
    static byte[] keyStates = new byte[19];
    private static byte[] keyHeld = new byte[19];
    private int menuCursor;
    private int interval;
    private int elapsed;
    private int aiWaitTicks;
    private int aiWaitLimit;
    private int turnTicks;
    private int turnLimit;
    private int animFrameCount;
    private int animFrame;
    private static int currentPlayer = -1;
    int lastPlayer;
    private int bidCursor;
    public static GameCanvas instance;
    public static Pile[] piles;
    private int pausedMode;
    private int winner;
    public static byte landlordSeat = -1;
    public static int[] cardCodes = new int[3];
    private Combination lastCombination;
    private int bidValue;
    private int multiplier;
    private MidiPlayer bgmPlayer;
    private Image[] shopImages;
    private Image selectBackImage;
    private int[] bonusCounts;
    private byte propRowHeight;
    private int gameMenuCursor;
    private int shopCursor;
    private byte usedItem;
    private static String[] itemNames;
    private static String[] itemDescriptions;
    private Random random;
    static Font textFont;
    static int lineCount;
    private int descScrollY;
    private Image numberImage;
    private TextWrapper input;
    private int menuWidth;
    private int menuHeight;
    private String infoText;
    private String[] helpLines;
    private String statusText;
    private String[] hintLines;
    private String linkUrl;
    private int previousStage;
    private Image cityImage;
    private Image[] houseImages;
    private Image barImage;
    private Image cardNumberImage1;
    private Image cardNumberImage2;
    private int stageIndex;
    private Image tableBgImage;
    private Image tableImage;
    private Image difenImage;
    private static byte shownPile;
    private static Image[] cgImages;
    private Image jiaofenImage1;
    private Image jiaofenImage2;
    private Image jiaofenNumImage;
    private Image bgTileImage;
    private Image descPanelImage;
    private Image namePlateImage;
    private Image bottomBar;
    private Image[] headIconsLit;
    private Image[] headIcons;
    private Image okImage;
    private Image backImage;
    private Image listImage;
    private Image daDangImage;
    private Image cursorImage;
    private Image labelTop;
    private Image labelBottom;
    private Image decimalPointImage;
    private Image digitsImage;
    private Image num1Image;
    private Image houseNameBgImage;
    private Image[] frameTiles;
    private Image blinkIcon;
    private Image coverImage1;
    private Image buttonImage;
    private Image num2Image;
    private Image num3Image;
    private Image num4Image;
    private Image bannerStrip;
    private Image offerBarImage;
    private Image exitImage;
    private Image gameTsImage;
    private Image num5Image;
    private Image winkImage1;
    private Image winkImage2;
    private Image winkImage0;
    private Image[] loadingImages;
    private Image[] menuImages;
    private Image coverStrImage;
    private Image[] menuPanelImages;
    private Image[][] gameMenuImages;
    private Image overlayImage;
    private int savedMode;
    private byte revealStage;
    private int stakeUnit;
    private int initialStakeUnit;
    private int[] levelThresholds;
    private int storyLevel;
    public static int coins;
    private String[] labels;
    private int introStep;
    private boolean locked;
    private CardData[] items;
    public static final boolean[] unlocked;
    private int firstOfferItem;
    private int secondOfferItem;
    private int thirdOfferItem;
    private byte playerCallout;
    private byte aiCallout;
    private int calloutVariant;
    private String[][] labelTable;
    private boolean endingShown;
    private byte[] deckOrder;
    private String rulesText;
    public static boolean showFooter;
    private boolean dirty = false;
    public static boolean soundEnabled = false;
    private static boolean bgmCreated = false;
    private boolean exitPending;
    private static DataInputStream dataInput = null;
    private boolean wasPressed;
    private static int dialogCode = 0;
    private boolean createMidletMsg;
    private String msgTxt;
    private String sendMsgTo;
    private String msgTxt2;
    private String msgTxt1;
    private static String[] dialogText;
    private static String urlMain;
    private static String urlShop;
    private static String urlAbout;
    private static String urlExit;
    private InputHandler leftPanel;
    private InputHandler ascii;
    private InputHandler sel;
    private InputHandler bottomPanel;
    private byte unlockedLevel;
    private byte currentIndex;
    private byte opponentId;
    private byte partnerId;
    private byte[] seatOrder;
    private int[] opponentStakes;
    private int[] levelMoneyGoals;
    private int[] moneyRewards;
    private int[] strengthRewards;
    private CardData[] data;
    private CardData[] opponentAccounts;
    private CardData partnerAccount;
    private CardData opponentAccount;
    private int requiredTacit;
    private Image topBarImage;
    private Image bottomBarImage;
    private boolean resultSavePending;
    private Image questionMarkImage;
    private String prologueText;
    private Image prologueHeaderImage;
    private boolean canFire;
    private boolean introSeen;
    private boolean canFinish;
    private int[] menuIds;
    private int[] gameMenuIds;
    private boolean fullBackground;
    private boolean skipSplash;
    private String saveStoreName;
    private int humanGain;
    private int secondGain;
    private int thirdGain;
    private boolean paidFlag;
    private int frame;
    private boolean isDead;
    boolean playRequested;
    private int returnState;
    private String[] helpLines2;
    private int lineHeight;
    private static RecordStore rs;
    private static int rsItemID;
    private int retid;
    private MessageConnection conn;
    private String connInfo;
    private boolean backPressed;
    private boolean selectionLocked;
    private boolean exitPromptShown;
    private boolean emptySaveNotice;
    private boolean partnerBrokePrompt;
    private boolean acceptInput;
    private boolean backToMenu;
    private int dealStep;
    private boolean dealingDone;
    private boolean overwritePromptShown;
    private boolean levelLocked;
    private boolean tacitTooLow;
    private boolean isReady;
    private int noticeTimer;
    private int menuAction;
    private byte betLevel;
    private int tileDrift;
    private int bioLines;
    private int animFrame2;
    private byte houseSlideStep;
    private boolean busy;
    private int mapScrollX;
    private int mapScrollY;
    private int scrollStepX;
    private int scrollStepY;
    private boolean scrollStartPending;
    private int scrollFrame;
    private Image[] mapImages;
    private byte animState;
    private int panelFullWidth;
    private boolean panelStep1Done;
    private boolean panelStep2Done;
    private boolean panelStep3Done;
    private boolean offerVisible;
    private boolean offerClosing;
    private int panelX;
    private int panelY;
    private int summaryTimer;
    private byte offerCursor;
    private byte chosenItem;
    private boolean difenShown;
    private boolean biddingDone;
    private int opponentWinkFrame;
    private int animStep;
    private int opponentWinkPause;
    private int animPhase;
    private int[][] winkOffsets;
    private int calloutX0;
    private int calloutY0;
    private int calloutX1;
    private int calloutY1;
    private int calloutX2;
    private int calloutY2;
    private boolean notEnoughMoney;
    private int notEnoughMoneyTimer;
    private Image exitLogo;
    private int partnerCursor;
    private boolean partnerSelectPending;
    private int topSlideY;
    private int midSlideY;
    private int bottomSlideY;
    private boolean topSlideDone;
    private boolean midSlideDone;
    private boolean bottomSlideDone;
    private int textColor;
    private boolean prologueActive;
    private static Image backgroundImage;
    private int resultDelay;
    private int pendingFrames;
    private boolean humanWon;
    private boolean secondWon;
    private boolean thirdWon;
    private boolean autoSavePending;
    private int autoSaveTimer;
    private int lastKeyCode;
    private boolean firstMatch;
    private long frameStart;
    private long frameElapsed;
    private long frameDelay;
    private int running;
    private static Thread gameThread = null;
    private int nextState;
    public int mode;
    private int loadTick;
    private int pausedState;
    private int menuChoice;
    private static int scrollOffset = 0;
    private int adjust2;
    private int animTimer;
    private int pauseTimer;
    private static int alpha = 117;
    private static int red = 24;
    private static int green = 24;
    private static int blue = 100;
    /**
     * The colour is packed as ARGB: (117<<24) + (24<<16) + (24<<8) + 100, which gives 0x75181864.
     * Changing alpha, red, green or blue later does not update this value.
     */
    private static int backdropColor = (alpha << 24) + (red << 16) + (green << 8) + blue;
    public static int bufferColor = 0;
    private int fontSize;

    static {
        // These arrays are local and are not kept after the initializer runs.
        String[] cardNames = new String[]{"\u5929\u9b54\u795e\u621f", "\u4e5d\u5929\u72c2\u5203", "\u4e7e\u5764\u795e\u5251",
                "\u5bd2\u94c1\u9501\u94fe", "\u795e\u57df\u9b54\u67aa", "\u91d1\u8840\u8fd8\u9b42\u5200",
                "\u4e3b\u9898", "\u4e3b\u9898", "\u4e3b\u9898"};
        String[] cardDescriptions = new String[]{"1\u5c40\u5f97\u5206\u4e3a10\u500d.", "50%1\u5c40\u5f97\u5206\u4e3a50\u500d.",
                "30%1\u5c40\u5f97\u5206\u4e3a100\u500d.",
                "10\u5c40\u5f97\u5206\u4e3a3\u500d,\u548c\u4e5d\u5929\u72c2\u5203\u65e0\u53e0\u52a0\u6548\u679c.",
                "20\u5c40\u5f97\u5206\u4e3a2\u500d,\u548c\u795e\u57df\u9b54\u67aa\u65e0\u53e0\u52a0\u6548\u679c.",
                "\u4e5d\u5929\u72c2\u5203\u6216\u795e\u57df\u9b54\u67aa\u7684\u6548\u679c\u7ffb\u500d\u3002",
                "\u6f58\u91d1\u83b2\u4e3b\u9898\u3002", "\u674e\u5e08\u5e08\u4e3b\u9898\u3002",
                "\u6248\u4e09\u5a18\u4e3b\u9898\u3002"};
        itemNames = new String[]{"天魔神戟", "九天狂刃", "乾坤神剑", "寒铁锁链", "神域魔枪", "金血还魂刀"};
        itemDescriptions = new String[]{"1局得分为10倍.提示: 重复使用,当前卡片效果会覆盖前张卡片效果.", "50%1局得分为50倍.  提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "30%1局得分为100倍. 提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "10局得分为3倍,和大破天枪无叠加效果.提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "20局得分为2倍,和黄龙铜铃无叠加效果.提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "九天狂刃或神域魔枪的效果翻倍。提示:重复使用,当前卡片效果会覆盖前张卡片效果."};
        // updateScroll and drawScrolledLines request the same font again, so their line heights
        // match textFont.
        textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        shownPile = 0;
        coins = 0;
        // The nine slots match the nine cardNames entries. itemNames covers only the first six.
        unlocked = new boolean[9];
        showFooter = false;
    }

    /**
     * Each sprite is a pair of images: index 0 is the body and index 1 is the wink overlay. Rows
     * 0-2 and 7-10 stay null even though introWinkOffsets has 11 entries. Only backgrounds[0] is filled.
     */
    private void loadPlayerImages() {
        introSprites = new Image[11][2];
        introSprites[3][0] = loadImageOrBlank("/player_3.png");
        introSprites[4][0] = loadImageOrBlank("/player_4.png");
        introSprites[5][0] = loadImageOrBlank("/player_5.png");
        introSprites[6][0] = loadImageOrBlank("/player_6.png");
        introSprites[3][1] = loadImageOrBlank("/wink3.png");
        introSprites[4][1] = loadImageOrBlank("/wink4.png");
        introSprites[5][1] = loadImageOrBlank("/wink5.png");
        introSprites[6][1] = loadImageOrBlank("/wink6.png");
        backgrounds = new Image[3];
        backgrounds[0] = loadImageOrBlank("/bg5.png");
        // This advances the state machine to state 90 once loading is done.
        nextState = 90;
    }

    /**
     * The id must be 3 to 6, because only those rows of introSprites are loaded. Other ids hold null
     * images. A frame of 0 draws the body alone. Any other frame also draws the wink overlay,
     * placed at the introWinkOffsets offset for that id. The flip flag sends drawing through
     * drawImageFlipped instead of Graphics.drawImage.
     */
    private void drawSprite(Graphics graphics, int id, int frame, int x, int y, boolean flip) {
        if (frame == 0) {
            if (!flip) {
                graphics.drawImage(this.introSprites[id][0], x, y, 0);
                return;
            }
            this.drawImageFlipped(graphics, this.introSprites[id][0], x, y, 0);
            return;
        }
        if (!flip) {
            graphics.drawImage(this.introSprites[id][0], x, y, 0);
            graphics.drawImage(this.introSprites[id][1], x + introWinkOffsets[id][0], y + introWinkOffsets[id][1], 0);
            return;
        }
        this.drawImageFlipped(graphics, this.introSprites[id][0], x, y, 0);
        this.drawImageFlipped(graphics, this.introSprites[id][1], x + introWinkOffsets[id][0], y + introWinkOffsets[id][1], 0);
    }

    private void drawMenuLines(Graphics graphics, int width, int height, String[] lines) {
        // The clip stops above the bottom text row and its 5-pixel margin, so scrolled lines never
        // cover the softkey labels. Both scroll offsets and the line index share one row height
        // from textFont.
        graphics.setClip(0, 0, 320, 240 - textFont.getHeight() - 5);
        for (int i = 0; i < lines.length; ++i) {
            // Row y is 5 plus scrollOffset plus i times the font height. With a 20-pixel font,
            // scrollOffset -100 and i 6, the row lands at y 25.
            this.drawOutlinedText(graphics, lines[i], 160, 5 + scrollOffset + i * textFont.getHeight(), 1, -1, Graphics.TOP | Graphics.HCENTER);
        }
        // The full 320x240 clip is restored so later drawing in the same paint is not cut off.
        graphics.setClip(0, 0, 320, 240);
    }

    private static void drawMenuText(Graphics graphics, int width, int height, String[] lines) {
        // This uses the same clip as drawMenuLines, but the text starts 100 pixels down and is
        // drawn without an outline.
        graphics.setClip(0, 0, 320, 240 - textFont.getHeight() - 5);
        for (int i = 0; i < lines.length; ++i) {
            graphics.drawString(lines[i], 160, 100 + scrollOffset + i * textFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setClip(0, 0, 320, 240);
    }

    private static void updateScroll() {
        // Up-style keys (slots 0 and 2) scroll back toward the top, which is offset 0. One press
        // moves five lines. The offset is only ever a multiple of five line heights.
        if ((keyStates[0] >= 1 || keyStates[2] >= 1) && scrollOffset < 0) {
            scrollOffset += 5 * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        }
        // The lower bound is -(lineCount * height - 120), so the last lines can rise to about the
        // middle of the screen. For example, 30 lines at 20 pixels give a floor of -480. The test
        // runs before the subtraction, so one step can go past the floor by up to five lines.
        // lineCount must be set for the current text before this runs.
        if ((keyStates[1] >= 1 || keyStates[3] >= 1) && scrollOffset > -(lineCount * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 120)) {
            scrollOffset -= 5 * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        }
    }

    private void drawScrolledLines(Graphics graphics, int width, int top, String[] lines) {
        // The window begins at y 190 and is two font heights tall minus one pixel, so only two
        // rows show.
        graphics.setClip(0, 190, 320, (textFont.getHeight() << 1) - 1);
        // Here scrollOffset is used as a starting line index, not a pixel offset. A negative value
        // makes lines[i] throw. Every line from that index to the end is drawn, and the clip
        // hides all but two.
        for (int i = scrollOffset; i < lines.length; ++i) {
            this.drawOutlinedText(graphics, lines[i], 160, 190 + (i - scrollOffset) * Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight(), -1, 1, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Any failure to load, such as a missing resource, returns null instead of throwing. Callers
     * must allow for a null image.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        }
        catch (Exception exception) {
            return null;
        }
    }



    /**
     * Loads the images and resets the fields a stage needs. Most fields load only while null, so
     * calling this again for a stage reuses what is cached. Those cached fields reload only after
     * unloadStage has set them back to null. When updateState is true, nextState takes the stage
     * number once loading is done, and the stage cases read nextState before that happens.
     */
    private void loadStage(int stage, boolean updateState) {
        switch (stage) {
            case 0: {
                if (loadingImages == null) {
                    // When the previous stage was 3 or 7, stage 3's images are dropped before the
                    // two /lod images load, which keeps both sets from being held at once.
                    if (this.nextState == 3 || this.nextState == 7) {
                        unloadStage(3);
                    }

                    loadingImages = new Image[2];

                    for (int i = 0; i < 2; i++) {
                        loadingImages[i] = loadImageOrBlank(new StringBuffer().append("/lod").append(i).append(".png").toString());
                    }
                }

                // This reads nextState before the assignment at the end of this method, so previousStage
                // keeps the stage we came from. For example, a call from stage 89 with updateState
                // true leaves previousStage at 89 and nextState at 0.
                this.previousStage = this.nextState;
                break;
            }
            case 2: {
                // These flags start from false or zero every time stage 2 is entered, even when
                // its images are still cached.
                this.topSlideY = 0;
                this.midSlideY = 0;
                this.bottomSlideY = 0;
                this.topSlideDone = false;
                this.midSlideDone = false;
                this.bottomSlideDone = false;

                if (this.blinkIcon == null) {
                    this.blinkIcon = loadImageOrBlank("/jt2.png");
                }

                byte idx;
                // Fills deckOrder with 0..9 in order, so deckOrder must hold at least 10 entries.
                for (idx = 0; idx < 10; idx++) {
                    this.deckOrder[idx] = idx;
                }

                loadMenuImages();

                if (this.coverStrImage == null) {
                    this.coverStrImage = loadImageOrBlank("/coverStr1.png");
                }

                if (this.menuPanelImages == null) {
                    this.menuPanelImages = new Image[3];

                    for (int i = 0; i < this.menuPanelImages.length; i++) {
                        this.menuPanelImages[i] = loadImageOrBlank(new StringBuffer().append("/ti").append(i + 1).append(".png").toString());
                    }
                }

                if (backgroundImage == null) {
                    backgroundImage = loadImageOrBlank("/ti4.png");
                }

                // frameTiles is shared by stages 2, 21, 77 and 89. unloadStage 2, 3 and 89 all
                // clear it, so whichever stage runs next loads it again here.
                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImageOrBlank("/ts0.png");
                    this.frameTiles[1] = loadImageOrBlank("/ts1.png");
                    this.frameTiles[2] = loadImageOrBlank("/ts2.png");
                }
                break;
            }
            case 3: {
                // The sub-step comes from loadTick. A value other than 2, 3 or 21 loads
                // nothing here, but nextState is still updated below.
                switch (this.loadTick) {
                    case 2: {
                        if (items == null) {
                            items = new CardData[9];

                            for (int i = 0; i < 9; i++) {
                                items[i] = new CardData(i, false);
                            }
                        }

                        // landlordImage, cardImage, cardSheet, deckCardImage, blankCardImage and
                        // markImage are static, so every instance shares them. unloadStage(3)
                        // clears some of them for all instances.
                        landlordImage = getCachedImage(landlordImage, "dizhu");
                        frameImage = getCachedImage(frameImage, "jf");
                        if (this.jiaofenImage1 == null) {
                            this.jiaofenImage1 = loadImageOrBlank("/jiaofen1.png");
                        }

                        if (this.jiaofenImage2 == null) {
                            this.jiaofenImage2 = loadImageOrBlank("/jiaofen2.png");
                        }

                        if (this.jiaofenNumImage == null) {
                            this.jiaofenNumImage = loadImageOrBlank("/jiaofen_num.png");
                        }

                        if (cardImage == null) {
                            cardImage = loadImageOrBlank("/card.png");
                        }

                        if (cardSheet == null) {
                            cardSheet = loadImageOrBlank("/vcard.png");
                        }

                        if (deckCardImage == null) {
                            deckCardImage = loadImageOrBlank("/card_b2.png");
                        }

                        if (blankCardImage == null) {
                            blankCardImage = loadImageOrBlank("/card_b1.png");
                        }

                        if (markImage == null) {
                            markImage = loadImageOrBlank("/mk.png");
                        }

                        if (this.numberImage == null) {
                            this.numberImage = loadImageOrBlank("/Num.png");
                        }
                        break;
                    }
                    case 3: {
                        // The rules text is wrapped into labels only while endingShown is false.
                        // The wrap is 300 pixels wide in textFont and uses '/' as the break
                        // marker, and scrolling starts again from the top.
                        if (!this.endingShown) {
                            scrollOffset = 0;
                            this.rulesText = "\u6e38\u620f\u89c4\u5219\uff1a\u6e38\u620f\u6839\u636e\u5bf9\u624b\u91d1\u94b1\u6301\u6709\u91cf\u4e00\u5171\u5206\u4e3a9\u5173\uff0c\u6bcf\u5c40\u5f00\u59cb\u4e4b\u524d\u73a9\u5bb6\u53ef\u4ee5\u7528\u6301\u6709\u91d1\u94b1\u8d2d\u4e70\u4e0d\u540c\u724c\u578b\u9053\u5177\u3002\u5f53\u73a9\u5bb6\u6218\u80dc\u5f53\u524d\u5173\u5361\u5bf9\u624b\u540e\u5373\u53ef\u9009\u62e9\u6218\u80dc\u7684\u5bf9\u624b\u4f5c\u4e3a\u81ea\u5df1\u7684\u642d\u6863\u3002\u6311\u6218\u5b8c\u6240\u6709\u5bf9\u624b\u540e\uff0c\u73a9\u5bb6\u624b\u4e2d\u91d1\u94b1\u6570\u8fbe\u5230800\uff0c\u4e14\u4e0e\u6218\u80dc\u540e\u7684\u5bf9\u624b\u642d\u6863\u9ed8\u5951\u8fbe\u523080%\u4ee5\u4e0a\u5373\u53ef\u6311\u6218\u7687\u5e1d\u3002\u57f9\u517b\u9ed8\u5951\u5ea6\u7684\u65b9\u6cd5\u5c31\u662f\u4e0e\u642d\u6863\u4e00\u8d77\u6311\u6218\uff0c\u53cc\u65b9\u5171\u540c\u5b8c\u6210\u724c\u5c40\u80dc\u5229\u6570\u8d8a\u591a\uff0c\u9ed8\u5951\u503c\u8d8a\u9ad8\u3002\u5f53\u642d\u6863\u91d1\u94b1\u4e3a\u201c0\u201d\u65f6\uff0c\u518d\u6b21\u9009\u62e9\u8fd9\u4e2a\u642d\u6863\u7cfb\u7edf\u4f1a\u5c06\u73a9\u5bb6\u91d1\u94b1\u81ea\u52a8\u5e73\u5206\u7ed9\u642d\u6863\u73a9\u5bb6\u3002";
                            this.labels = wrapText(this.rulesText, 300, textFont, '/');
                        }

                        // tableImage, tableBgImage and difenImage are named by storyLevel but load
                        // only while null. A storyLevel change shows up only after unloadStage(3) has
                        // cleared them.
                        if (this.tableImage == null) {
                            this.tableImage = loadImageOrBlank(new StringBuffer().append("/table").append(this.storyLevel).append(".png").toString());
                        }

                        // playerImages is always replaced with a new 3-slot array. On the first match (firstMatch),
                        // only slot 2 is filled, using currentIndex. Otherwise slots 0 and 1 are
                        // filled, using opponentId and partnerId. Drawing code has to skip the empty
                        // slots.
                        if (this.firstMatch) {
                            this.playerImages = new Image[3];
                            this.playerImages[2] = loadImageOrBlank(new StringBuffer().append("/player_").append(this.currentIndex).append(".png").toString());
                        } else {
                            this.playerImages = new Image[3];
                            this.playerImages[0] = loadImageOrBlank(new StringBuffer().append("/player_").append(this.opponentId).append(".png").toString());
                            this.playerImages[1] = loadImageOrBlank(new StringBuffer().append("/player_").append(this.partnerId).append(".png").toString());
                        }

                        if (this.coverImage1 == null) {
                            this.coverImage1 = loadImageOrBlank("/cover1.png");
                        }

                        if (this.cardNumberImage1 == null) {
                            this.cardNumberImage1 = loadImageOrBlank("/cardNumber1.png");
                        }

                        if (this.cardNumberImage2 == null) {
                            this.cardNumberImage2 = loadImageOrBlank("/cardNumber2.png");
                        }

                        if (this.tableBgImage == null) {
                            this.tableBgImage = loadImageOrBlank(new StringBuffer().append("/bg").append(this.storyLevel).append(".png").toString());
                        }

                        if (this.difenImage == null) {
                            this.difenImage = loadImageOrBlank(new StringBuffer().append("/difen").append(this.storyLevel).append(".png").toString());
                        }

                        if (this.buttonImage == null) {
                            this.buttonImage = loadImageOrBlank("/jfString.png");
                        }

                        if (this.num2Image == null) {
                            this.num2Image = loadImageOrBlank("/num2.png");
                        }

                        if (this.num3Image == null) {
                            this.num3Image = loadImageOrBlank("/num3.png");
                        }

                        if (this.num4Image == null) {
                            this.num4Image = loadImageOrBlank("/num4.png");
                        }
                        break;
                    }
                    case 21: {
                        if (this.num5Image == null) {
                            this.num5Image = loadImageOrBlank("/num5.png");
                        }

                        if (this.bannerStrip == null) {
                            this.bannerStrip = loadImageOrBlank("/wenzi.png");
                        }

                        if (this.offerBarImage == null) {
                            this.offerBarImage = loadImageOrBlank("/tiao.png");
                        }

                        if (this.coverImage1 == null) {
                            this.coverImage1 = loadImageOrBlank("/cover1.png");
                        }

                        // The currentIndex wink image loads only on the first match (firstMatch). unloadStage(3)
                        // never clears winkImage2, so it keeps the first one that was loaded.
                        if (this.firstMatch && this.winkImage2 == null) {
                            this.winkImage2 = loadImageOrBlank(new StringBuffer().append("/wink").append(this.currentIndex).append(".png").toString());
                        }

                        if (this.winkImage1 == null) {
                            this.winkImage1 = loadImageOrBlank(new StringBuffer().append("/wink").append(this.partnerId).append(".png").toString());
                        }

                        if (this.winkImage0 == null) {
                            this.winkImage0 = loadImageOrBlank(new StringBuffer().append("/wink").append(this.opponentId).append(".png").toString());
                        }

                        if (this.gameTsImage == null) {
                            this.gameTsImage = loadImageOrBlank("/gameTs.png");
                        }

                        if (this.barImage == null) {
                            this.barImage = loadImageOrBlank("/frame.png");
                        }

                        if (this.frameTiles == null) {
                            this.frameTiles = new Image[3];
                            this.frameTiles[0] = loadImageOrBlank("/ts0.png");
                            this.frameTiles[1] = loadImageOrBlank("/ts1.png");
                            this.frameTiles[2] = loadImageOrBlank("/ts2.png");
                        }

                        // loadTick goes to 0 after resetRound, so calling stage 3 again runs
                        // none of the sub-steps until loadTick is set once more.
                        resetRound();
                        this.loadTick = 0;
                        break;
                    }
                }
                break;
            }
            case 7: {
                loadGameMenuImages();
                break;
            }
            case 12: {
                switch (introStep) {
                    case 1: {
                        if (this.logoImages == null) {
                            this.logoImages = new Image[1];

                            // If reading or decoding the logo fails, the error is only printed and
                            // logoImages[0] stays null. The outer null check then stops any retry
                            // until unloadStage(12) runs.
                            try {
                                byte[] bytes = readEncryptedResource("logo0.png");
                                this.logoImages[0] = Image.createImage(bytes, 0, bytes.length);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case 50: {
                this.selectBackImage = getCachedImage(this.selectBackImage, "selback");
                // Unlike most stages, iconImages and buttonImages get new arrays and reload on
                // every call. The /tx images are numbered 6 and 7.
                this.iconImages = new Image[2];

                for (int i = 0; i < this.iconImages.length; i++) {
                    this.iconImages[i] = loadImageOrBlank(new StringBuffer().append("/tx").append(i + 6).append(".png").toString());
                }

                this.swordImage = getCachedImage(this.swordImage, "sword");
                this.menuBackImage = getCachedImage(this.menuBackImage, "menuback");
                this.buttonImages = new Image[6];

                for (int i = 0; i < this.buttonImages.length; i++) {
                    this.buttonImages[i] = loadImageOrBlank(new StringBuffer().append("/h").append(i).append(".png").toString());
                }
                break;
            }
            case 65:
            case 68: {
                this.mode = -1;
                break;
            }
            case 67: {
                // The current mode is copied into savedMode before it is reset to -1, so
                // this order has to stay.
                this.savedMode = this.mode;
                this.mode = -1;
                break;
            }
            case 69: {
                // This loads the stage held in dialogCode and marks it as the next state. If the
                // outer updateState is true, the line below then overwrites nextState with 69. For
                // example, with dialogCode 50 the images for stage 50 load, but nextState ends at
                // 69.
                loadStage(dialogCode, true);
                break;
            }
            case 77: {
                // daDangImage, labelTop, labelBottom and decimalPointImage reload on every call. Only
                // cursorImage and digitsImage are cached.
                this.daDangImage = loadImageOrBlank("/daDang.png");
                if (this.cursorImage == null) {
                    this.cursorImage = loadImageOrBlank("/jianTou.png");
                }

                this.labelTop = loadImageOrBlank("/money.png");
                this.labelBottom = loadImageOrBlank("/mq.png");
                this.decimalPointImage = loadImageOrBlank("/sz1_1.png");
                if (this.digitsImage == null) {
                    this.digitsImage = loadImageOrBlank("/sz1.png");
                }

                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImageOrBlank("/ts0.png");
                    this.frameTiles[1] = loadImageOrBlank("/ts1.png");
                    this.frameTiles[2] = loadImageOrBlank("/ts2.png");
                }
                break;
            }
            case 78: {
                if (this.prologueHeaderImage == null) {
                    this.prologueHeaderImage = loadImageOrBlank("/dl.png");
                }
                break;
            }
            case 88: {
                if (this.bgTileImage == null) {
                    this.bgTileImage = loadImageOrBlank("/xr4.png");
                }

                if (this.descPanelImage == null) {
                    this.descPanelImage = loadImageOrBlank("/xr_0.png");
                }

                if (this.namePlateImage == null) {
                    this.namePlateImage = loadImageOrBlank("/xr_1.png");
                }

                if (this.bottomBar == null) {
                    this.bottomBar = loadImageOrBlank("/xr_2.png");
                }

                // headIconsLit and headIcons are filled here but not created here, so both must
                // already exist with at least 10 slots.
                for (int i = 0; i < 10; i++) {
                    this.headIconsLit[i] = loadImageOrBlank(new StringBuffer().append("/T").append(i).append(".png").toString());
                    this.headIcons[i] = loadImageOrBlank(new StringBuffer().append("/tou").append(i).append(".png").toString());
                }

                if (this.okImage == null) {
                    this.okImage = loadImageOrBlank("/ok.png");
                }

                if (this.backImage == null) {
                    this.backImage = loadImageOrBlank("/back.png");
                }

                if (this.listImage == null) {
                    this.listImage = loadImageOrBlank("/name.png");
                }

                this.playerImages = new Image[10];
                // betLevel goes back to 0, so only player_0 is loaded, into slot 0 of a new
                // 10-slot array.
                this.betLevel = 0;
                this.playerImages[0] = loadImageOrBlank(new StringBuffer().append("/player_").append(this.betLevel).append(".png").toString());
                break;
            }
            case 89: {
                if (this.namePlateImage == null) {
                    this.namePlateImage = loadImageOrBlank("/xr_1.png");
                }

                if (this.cursorImage == null) {
                    this.cursorImage = loadImageOrBlank("/jianTou.png");
                }

                scrollOffset = 0;
                this.rulesText = "\u6b22\u8fce\u4f60\u6765\u5230\u5927\u5510\u7e41\u82b1\u4f3c\u9526\u7684\u957f\u5b89\u57ce\uff0c\u8fd9\u91cc\u5e94\u6709\u5c3d\u6709\uff0c\u4e0d\u8fc7\u6211\u4eec\u73b0\u5728\u53ef\u6ca1\u6709\u95f2\u5de5\u592b\u6e38\u89c8\uff0c\u7687\u4e0a\u4e3e\u884c\u7684\u6597\u5730\u4e3b\u5927\u8d5b\u9a6c\u4e0a\u5c31\u8981\u5f00\u59cb\u4e86\uff0c\u6211\u4eec\u5fc5\u987b\u5728\u957f\u5b89\u57ce\u4e2d\u5bfb\u627e\u66f4\u591a\u7684\u6597\u5730\u4e3b\u9ad8\u624b\uff0c\u7ed3\u6210\u4e00\u4e2a\u8054\u76df\uff0c\u4ee5\u4fbf\u786e\u4fdd\u80fd\u95ef\u8fdb\u6700\u540e\u7684\u51b3\u8d5b\uff0c\u83b7\u5f97\u548c\u7687\u4e0a\u5bf9\u51b3\u7684\u673a\u4f1a\uff0c\u73b0\u5728\uff0c\u5c31\u7531\u6211\u5e26\u9886\u4f60\u5f00\u59cb\u957f\u5b89\u7684\u65c5\u7a0b\u5427\uff01";
                // The intro text wraps to 305 pixels, not the 300 used for the rules text. Both
                // use '/' as the break marker.
                this.labels = wrapText(this.rulesText, 305, textFont, '/');
                if (this.numberImage == null) {
                    this.numberImage = loadImageOrBlank("/Num.png");
                }

                if (this.barImage == null) {
                    this.barImage = loadImageOrBlank("/frame.png");
                }

                if (this.cityImage == null) {
                    this.cityImage = loadImageOrBlank("/city.png");
                }

                if (this.mapImages == null) {
                    this.mapImages = new Image[9];

                    for (int i = 0; i < 9; i++) {
                        this.mapImages[i] = loadImageOrBlank(new StringBuffer().append("/map").append(i + 1).append(".png").toString());
                    }
                }

                if (this.topBarImage == null) {
                    this.topBarImage = loadImageOrBlank("/houseUP.png");
                }

                if (this.bottomBarImage == null) {
                    this.bottomBarImage = loadImageOrBlank("/houseDOWN.png");
                }

                if (this.houseImages == null) {
                    this.houseImages = new Image[9];

                    for (int i = 0; i < 9; i++) {
                        this.houseImages[i] = loadImageOrBlank(new StringBuffer().append("/house").append(i).append(".png").toString());
                    }
                }

                if (this.num1Image == null) {
                    this.num1Image = loadImageOrBlank("/num1.png");
                }

                // playerImages is replaced with a one-slot array holding the currentIndex player
                // image.
                this.playerImages = new Image[1];
                if (this.playerImages[0] == null) {
                    this.playerImages[0] = loadImageOrBlank(new StringBuffer().append("/player_").append(this.currentIndex).append(".png").toString());
                }

                if (this.houseNameBgImage == null) {
                    this.houseNameBgImage = loadImageOrBlank("/houseNameBG.png");
                }

                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImageOrBlank("/ts0.png");
                    this.frameTiles[1] = loadImageOrBlank("/ts1.png");
                    this.frameTiles[2] = loadImageOrBlank("/ts2.png");
                }
                break;
            }
            case 90: {
                // Six slots are allocated, but only cg0 is loaded here.
                cgImages = new Image[6];
                cgImages[0] = loadImage("/CG/cg0.png");
                break;
            }
        }

        if (updateState) {
            this.nextState = stage;
        }

        // Asks for collection straight away so released images free memory before the next load.
        System.gc();
    }

    /**
     * Releases the images a stage holds by setting their fields to null, so the next loadStage
     * call reloads them. Static fields cleared here are cleared for every instance.
     */
    private void unloadStage(int stage) {
        switch (stage) {
            case 2: {
                backgroundImage = null;
                this.iconImages = null;
                this.swordImage = null;
                this.menuBackImage = null;
                this.background = null;
                this.menuImages = null;
                this.coverStrImage = null;
                this.frameTiles = null;
                this.menuPanelImages = null;
                break;
            }
            case 3:
                this.cardNumberImage1 = null;
                this.cardNumberImage2 = null;
                // landlordImage, cardImage, cardSheet and markImage are static, so this empties them
                // for every user. Stage 3 loads them again on its next entry.
                landlordImage = null;
                this.frameImage = null;
                cardImage = null;
                cardSheet = null;
                markImage = null;
                this.numberImage = null;
                this.playerImages = null;
                this.buttonImages = null;
                this.selectBackImage = null;
                this.propFrameImage = null;
                this.bzImages = null;
                this.items = null;
                this.jiaofenNumImage = null;
                this.rulesText = null;
                this.coverImage1 = null;
                this.tableBgImage = null;
                this.tableImage = null;
                this.difenImage = null;
                this.buttonImage = null;
                this.num2Image = null;
                this.num3Image = null;
                this.num4Image = null;
                this.num5Image = null;
                this.bannerStrip = null;
                this.offerBarImage = null;
                this.winkImage1 = null;
                this.winkImage0 = null;
                this.barImage = null;
                this.propFrameImage = null;
                this.frameTiles = null;
                break;
            case 5: {
                // Stage 5 loads here rather than releasing: four /bz images plus gameTsImage if it
                // is missing.
                this.bzImages = new Image[4];

                for (int i = 0; i < this.bzImages.length; i++) {
                    this.bzImages[i] = loadImageOrBlank(new StringBuffer().append("/bz").append(i).append(".png").toString());
                }

                if (this.gameTsImage == null) {
                    this.gameTsImage = loadImageOrBlank("/gameTs.png");
                }
                break;
            }
            case 7:
                this.gameMenuImages = null;
                break;
            case 12:
                this.logoImages = null;
                break;
            case 50: {
                this.selectBackImage = null;
                this.swordImage = null;
                this.menuBackImage = null;

                // iconImages and buttonImages must be non-null here, which means stage 50 has to
                // have been loaded first.
                for (int i = 0; i < this.iconImages.length; i++) {
                    this.iconImages[i] = null;
                }

                this.iconImages = null;

                for (int i = 0; i < this.buttonImages.length; i++) {
                    this.buttonImages[i] = null;
                }

                this.buttonImages = null;
                break;
            }
            case 77: {
                this.daDangImage = null;
                this.cursorImage = null;
                this.labelTop = null;
                this.labelBottom = null;
                // decimalPointImage is reloaded rather than cleared, so it stays available after stage 77
                // is left.
                this.decimalPointImage = loadImageOrBlank("/sz1_1.png");
                this.digitsImage = null;
                break;
            }
            case 88: {
                this.listImage = null;
                this.bgTileImage = null;
                this.okImage = null;
                this.backImage = null;
                this.playerImages = null;
                this.descPanelImage = null;
                this.namePlateImage = null;
                this.bottomBar = null;

                // Only the entries are cleared. headIconsLit and headIcons keep their arrays so
                // stage 88 can fill them again.
                for (int i = 0; i < 10; i++) {
                    this.headIconsLit[i] = null;
                    this.headIcons[i] = null;
                }
                break;
            }
            case 89: {
                this.mapImages = null;
                this.cursorImage = null;
                this.namePlateImage = null;
                this.topBarImage = null;
                this.bottomBarImage = null;
                this.cityImage = null;
                this.barImage = null;
                this.houseImages = null;
                this.rulesText = null;
                this.numberImage = null;
                this.cityImage = null;
                this.num1Image = null;
                this.playerImages = null;
                this.houseNameBgImage = null;
                this.frameTiles = null;
                break;
            }
            case 90:
                cgImages = null;
        }

        System.gc();
    }

    /**
     * Resets the first nine unlocked flags, so unlocked must have at least 9 entries.
     */
    private static void clearFlags() {
        for (int i = 0; i < 9; i++) {
            unlocked[i] = false;
        }
    }

    private static byte[] readEncryptedResource(String name) throws IOException {
        for (int i = 0; i < ((Object[]) null).length; i++) {
            if (name.equals(null)) {
                dataInput = new DataInputStream(name.getClass().getResourceAsStream(new StringBuffer().append("/").append(i).toString()));
                byte[] buffer = new byte[((int[]) null)[i]];
                dataInput.readFully(buffer);
                dataInput.close();
                dataInput = null;

                // stored bytes are shifted up by 8
                for (int j = 0; j < buffer.length; j++) {
                    buffer[j] = (byte) (buffer[j] - 8);
                }

                return buffer;
            }
        }

        return null;
    }

    /**
     * Sets seatOrder to 0..n-1, then moves every entry after position currentIndex one slot left.
     * The last slot keeps its old value. For example, with length 4 and currentIndex 1, [0,1,2,3]
     * becomes [0,2,3,3].
     */
    private void buildSeatOrder() {
        byte idx;
        for (idx = 0; idx < this.seatOrder.length; idx++) {
            this.seatOrder[idx] = idx;
        }

        boolean started = false;

        for (int i = 0; i < this.seatOrder.length; i++) {
            if (started && i != this.seatOrder.length) {
                this.seatOrder[i - 1] = this.seatOrder[i];
            }

            // seatOrder still starts as identity, so shifting begins with the index right after
            // currentIndex.
            if (this.seatOrder[this.currentIndex] == i) {
                started = true;
            }
        }
    }

    /**
     * Builds the seven main-menu images once, while menuImages is null. menuIds[i] is set to i, so
     * menuIds needs at least 7 slots. unloadStage(2) clears menuImages, and the next stage-2 load
     * rebuilds them.
     */
    private void loadMenuImages() {
        if (this.menuImages == null) {
            this.menuImages = new Image[7];

            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0: {
                        this.menuImages[i] = loadImageOrBlank("/menuStart.png");
                        this.menuIds[i] = 0;
                        break;
                    }
                    case 1: {
                        this.menuImages[i] = loadImageOrBlank("/menuContine.png");
                        this.menuIds[i] = 1;
                        break;
                    }
                    case 2: {
                        this.menuImages[i] = loadImageOrBlank("/menuMore.png");
                        this.menuIds[i] = 2;
                        break;
                    }
                    case 3: {
                        this.menuImages[i] = loadImageOrBlank("/menuMusic.png");
                        this.menuIds[i] = 3;
                        break;
                    }
                    case 4: {
                        this.menuImages[i] = loadImageOrBlank("/menuHelp.png");
                        this.menuIds[i] = 4;
                        break;
                    }
                    case 5: {
                        this.menuImages[i] = loadImageOrBlank("/menuAbout.png");
                        this.menuIds[i] = 5;
                        break;
                    }
                    case 6: {
                        this.menuImages[i] = loadImageOrBlank("/menuExit.png");
                        this.menuIds[i] = 6;
                    }
                }
            }
        }
    }

    /**
     * Builds the four game-menu entries once. Column 0 holds the plain image and column 1 holds
     * the "_1" image. gameMenuIds[i] becomes i, so it needs 4 slots. unloadStage(7) clears
     * gameMenuImages so the entries are rebuilt.
     */
    private void loadGameMenuImages() {
        if (this.gameMenuImages == null) {
            this.gameMenuImages = new Image[4][2];

            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0: {
                        this.gameMenuImages[0][0] = loadImageOrBlank("/gameMenu0.png");
                        this.gameMenuImages[0][1] = loadImageOrBlank("/gameMenu0_1.png");
                        this.gameMenuIds[0] = 0;
                        break;
                    }
                    case 1: {
                        this.gameMenuImages[1][0] = loadImageOrBlank("/gameMenu1.png");
                        this.gameMenuImages[1][1] = loadImageOrBlank("/gameMenu1_1.png");
                        this.gameMenuIds[1] = 1;
                        break;
                    }
                    case 2: {
                        this.gameMenuImages[2][0] = loadImageOrBlank("/gameMenu2.png");
                        this.gameMenuImages[2][1] = loadImageOrBlank("/gameMenu2_1.png");
                        this.gameMenuIds[2] = 2;
                        break;
                    }
                    default: {
                        this.gameMenuImages[3][0] = loadImageOrBlank("/gameMenu3.png");
                        this.gameMenuImages[3][1] = loadImageOrBlank("/gameMenu3_1.png");
                        this.gameMenuIds[3] = 3;
                    }
                }
            }
        }
    }

    public GameCanvas() {
        char[] letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

        int[] zeros = { 0, 0, 0, 0, 0 };
        this.logoImages = null;
        this.iconImages = null;
        this.swordImage = null;
        this.background = null;
        this.frameImage = null;
        this.playerImages = null;
        this.menuCursor = 0;
        this.interval = 2;
        this.elapsed = 0;
        this.aiWaitTicks = 0;
        this.aiWaitLimit = 3;
        this.turnTicks = 0;
        this.turnLimit = 13;
        this.animFrameCount = 32;
        this.animFrame = 0;
        this.lastPlayer = -1;
        this.bidCursor = 0;
        String[] teamLabels = { "玩 家", "下 家", "上家" };
        String[] rankLabels = { "NO.1", "NO.2", "NO.3" };
        this.pausedMode = 0;
        this.winner = -1;
        // The animator starts with all three values at 0.
        this.lastCombination = new Combination(0, 0, 0);
        this.bidValue = 0;
        this.multiplier = 1;
        this.shopImages = null;
        this.selectBackImage = null;
        this.bonusCounts = new int[10];
        this.propRowHeight = 20;
        this.gameMenuCursor = 0;
        this.shopCursor = 0;
        // A value of -1 means no card is selected yet.
        this.usedItem = -1;
        this.random = new Random();
        this.descScrollY = 0;
        this.previousStage = 0;
        this.cityImage = null;
        this.barImage = null;
        this.cardNumberImage1 = null;
        this.cardNumberImage2 = null;
        this.stageIndex = 82;
        this.tableBgImage = null;
        this.tableImage = null;
        this.difenImage = null;
        this.jiaofenImage1 = null;
        this.jiaofenImage2 = null;
        this.jiaofenNumImage = null;
        this.bgTileImage = null;
        this.descPanelImage = null;
        this.namePlateImage = null;
        this.bottomBar = null;
        this.headIconsLit = new Image[10];
        this.headIcons = new Image[10];
        this.okImage = null;
        this.backImage = null;
        this.listImage = null;
        this.daDangImage = null;
        this.cursorImage = null;
        this.labelTop = null;
        this.labelBottom = null;
        this.decimalPointImage = null;
        this.digitsImage = null;
        this.num1Image = null;
        this.houseNameBgImage = null;
        this.frameTiles = null;
        this.blinkIcon = null;
        this.coverImage1 = null;
        this.buttonImage = null;
        this.num2Image = null;
        this.num3Image = null;
        this.num4Image = null;
        this.bannerStrip = null;
        this.offerBarImage = null;
        this.exitImage = null;
        this.gameTsImage = null;
        this.num5Image = null;
        this.winkImage1 = null;
        this.winkImage2 = null;
        this.winkImage0 = null;
        this.menuImages = null;
        this.coverStrImage = null;
        this.gameMenuImages = null;
        this.overlayImage = null;
        this.savedMode = 0;
        this.revealStage = 0;
        this.stakeUnit = 1;
        this.initialStakeUnit = 1;
        this.levelThresholds = new int[] { 310, 20, 120, 600, 440, 200 };
        int[] ones = { 1, 1, 1, 1, 1, 1 };
        int[] stakeLevels = { 400, 500, 600, 750, 900, 1000 };
        this.storyLevel = -1;
        this.introStep = 0;
        this.playerCallout = 0;
        this.aiCallout = 0;
        this.calloutVariant = 0;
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
        this.unlockedLevel = 0;
        this.currentIndex = -1;
        this.opponentId = -1;
        this.partnerId = -1;
        this.seatOrder = new byte[11];

        // These four tables are indexed in parallel and each holds nine entries.
        this.opponentStakes = new int[] { 40, 80, 150, 200, 260, 350, 400, 550, 1000 };
        this.levelMoneyGoals = new int[] { 0, 160, 240, 320, 400, 500, 620, 720, 888 };
        this.moneyRewards = new int[] { 450, 450, 430, 410, 390, 370, 50, 30, 20 };
        this.strengthRewards = new int[] { 255, 255, 295, 335, 375, 415, 140, 160, 180 };
        this.requiredTacit = 800;
        this.resultSavePending = true;
        this.questionMarkImage = null;
        this.prologueText = "唐明皇最近迷上了一种新的名叫斗地主的游戏，王公大臣，后宫嫔妃乃至民间百姓江湖人士都争相效仿。于是出现了长安城中处处花开，无人不会斗地主，无处不在斗地主的壮阔景观。为了营造出与民同乐的气氛，唐明皇决定在长安城中举办一场超级斗地主大赛，胜者可以挑战自己，如果最后能战胜他就能满足挑战者一个愿望，于是长安城中万人涌动，后宫嫔妃犹如炸锅，王公大臣争相报名，江湖人士也欣欣向往，一时间长安城内人头攒动，参加斗地主大赛的人也引出了各种笑话，上演了一场空前绝后的搞笑聚会。";

        this.prologueHeaderImage = null;
        this.canFire = false;
        this.introSeen = false;
        this.canFinish = true;
        this.menuIds = new int[7];
        this.gameMenuIds = new int[4];
        this.fullBackground = true;
        this.skipSplash = true;
        this.saveStoreName = "jilu";
        this.humanGain = 0;
        this.secondGain = 0;
        this.thirdGain = 0;
        this.paidFlag = false;
        this.isDead = false;
        this.playRequested = false;
        // textFont is static and is read here without a null check, so it must be set before any
        // GameCanvas is built.
        this.lineHeight = textFont.getHeight() + 1;
        this.conn = null;
        this.connInfo = "";
        this.backPressed = false;
        this.selectionLocked = false;
        this.exitPromptShown = false;
        this.emptySaveNotice = false;
        this.partnerBrokePrompt = false;
        this.acceptInput = false;
        this.backToMenu = false;
        this.dealStep = 0;
        this.dealingDone = false;
        this.overwritePromptShown = false;
        this.levelLocked = false;
        this.tacitTooLow = false;
        this.isReady = false;
        this.noticeTimer = 0;
        this.menuAction = 0;
        String[] footerLines = { "发行：示例公司", "网址：", "wap.publisher.example", "客服电话：", "010-00000000", "", "", "" };

        this.betLevel = 0;
        this.tileDrift = 0;
        this.bioLines = 8;
        this.animFrame2 = 0;
        byte[] zeroBytes = new byte[] { 0, 0, 0, 0, 0, 0 };

        this.houseSlideStep = 3;
        this.busy = false;
        this.scrollStartPending = false;
        this.scrollFrame = 0;
        this.animState = 0;
        this.panelFullWidth = 165;
        this.panelStep1Done = false;
        this.panelStep2Done = false;
        this.panelStep3Done = false;
        this.offerVisible = false;
        this.offerClosing = false;
        this.summaryTimer = 0;
        this.offerCursor = 0;
        this.chosenItem = 0;
        this.difenShown = false;
        this.biddingDone = false;
        this.opponentWinkFrame = 0;
        this.animStep = 2;
        this.opponentWinkPause = 0;
        this.animPhase = 0;
        this.winkOffsets = new int[][] { { 9, 35 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, { 9, 52 }, { 25, 24 }, { 12, 51 },
                { 21, 31 }, { 22, 58 }, { 11, 48 }, { 11, 46 } };

        this.calloutX0 = 50;
        this.calloutY0 = 150;
        this.calloutX1 = 170;
        this.calloutY1 = 40;
        this.calloutX2 = 30;
        this.calloutY2 = 40;
        this.notEnoughMoney = false;
        this.notEnoughMoneyTimer = 0;
        this.partnerCursor = 0;
        this.partnerSelectPending = false;
        this.topSlideDone = false;
        this.midSlideDone = false;
        this.bottomSlideDone = false;
        this.textColor = -1;
        this.prologueActive = false;
        this.resultDelay = 40;
        this.pendingFrames = 0;
        this.humanWon = true;
        this.secondWon = true;
        this.thirdWon = true;
        this.autoSavePending = true;
        this.autoSaveTimer = 0;
        this.firstMatch = true;
        this.frameDelay = 50L;
        this.running = 0;
        this.nextState = -1;
        this.mode = 2;
        this.loadTick = 0;
        this.pausedState = 0;
        this.menuChoice = 0;
        this.adjust2 = 0;
        // This also reads the static textFont, so it has the same precondition as lineHeight
        // above.
        this.fontSize = textFont.getHeight();
        this.questionMarkImage = loadImageOrBlank("/wen.png");
        // data is filled only while it is null, so any entries already present are kept;
        // opponentAccounts below is always rebuilt with 11 fresh entries.
        if (data == null) {
            data = new CardData[10];
            for (int index = 0; index < 10; index++) {
                data[index] = new CardData(index, true);
            }
        }
        opponentAccounts = new CardData[11];
        for (int index = 0; index < 11; index++) {
            opponentAccounts[index] = new CardData(index, true);
        }

        // Load the single saved record; any missing or malformed store resets the save.
        RecordStore store = null;
        try {
            // Opening with createIfNecessary set to false makes a first run with no store throw,
            // which also falls through to the reset below.
            if ((store = RecordStore.openRecordStore(this.saveStoreName, false)) == null) {
                throw new Exception();
            }
            // The store must hold exactly one record; zero or several records go to the catch
            // block and reset the save instead of loading a partial one.
            if (store.getNumRecords() != 1) {
                throw new Exception();
            }
            // Record ids in a RecordStore start at 1, so this reads the only record the check
            // above allows.
            this.loadGame(store.getRecord(1));
            store.closeRecordStore();
        } catch (Exception ex) {
            // The store may already be open when the failure happens, so it is closed here before
            // the reset; an error on close is ignored so that erase always runs.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignored) {
            }
            // Any failure on the load path leaves the save reset, so the fields read later in this
            // constructor hold a known state either way.
            this.erase();
        }

        // A value of -1 in currentIndex marks a state with no seat order to rebuild; buildSeatOrder
        // runs only when the loaded or reset save holds another value.
        if (currentIndex != -1) {
            buildSeatOrder();
        }

        this.input = new TextWrapper("/qy", "S700");
        this.sendMsgTo = this.input.getRecipient();
        this.msgTxt = this.input.getMessage();
        this.menuWidth = this.input.getMenuWidth();
        this.menuHeight = this.input.getMenuHeight();
        this.infoText = this.input.getInfoText();
        this.statusText = this.input.getStatusText();
        // Hint and help text are wrapped to 265 pixels with the given font, breaking on the
        // newline character.
        this.hintLines = wrapText(this.statusText, 265, textFont, '\n');
        this.linkUrl = this.input.getPlatformUrl();
        // infoText is read a second time here; the help lines are wrapped from this second value.
        this.infoText = this.input.getInfoText();
        this.helpLines = wrapText(this.infoText, 265, textFont, '\n');
        this.introStep = this.input.getIntroStep();
        this.locked = this.input.isLocked();
        // This overrides the value just read from the wrapper, so locked is always true after
        // construction whatever isLocked returns.
        this.locked=true;
        this.createMidletMsg = this.input.isExitRequested();
        urlMain = this.input.getUrl(0);
        urlShop = this.input.getUrl(1);
        urlAbout = this.input.getUrl(2);
        urlExit = this.input.getUrl(3);

        // The byte argument is menuWidth divided by menuHeight in integer division, so a
        // menuHeight of zero throws ArithmeticException; the result is also cut to a byte. For
        // example 240 by 80 gives 3.
        this.leftPanel = new InputHandler("fighter_start", (byte)(this.menuWidth / this.menuHeight), (byte)65, wrapText(urlMain, 310, textFont, 'n'));
        this.leftPanel.init();
        this.ascii = new InputHandler("fighter_openpeople", (byte)(this.menuWidth / this.menuHeight), (byte)66, wrapText(urlShop, 310, textFont, 'n'));
        this.ascii.init();
        this.sel = new InputHandler("fighter_buyMoney", (byte)(this.menuWidth / this.menuHeight), (byte)67, wrapText(urlAbout, 310, textFont, 'n'));
        this.sel.init();
        // This panel takes the same name and id as sel, 67; only its wrapped text, from
        // urlExit, is different.
        this.bottomPanel = new InputHandler("fighter_buyMoney", (byte)(this.menuWidth / this.menuHeight), (byte)67, wrapText(urlExit, 310, textFont, 'n'));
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
        // running is set to 1 before the loop starts, so the loop cannot end at once; every path
        // after this keeps that value.
        this.running = 1;
        new Startup();
        if (this.skipSplash) {
            // bgmCreated is static, so the background MIDI player is made at most once per loaded
            // class; a second canvas finds bgmCreated set and does not make one. In that case
            // bgmPlayer stays null on the new canvas and play below would throw if soundEnabled is
            // true.
            if (!bgmCreated) {
                bgmCreated = true;
                this.bgmPlayer = new MidiPlayer("/CG.mid");
            }
            if (soundEnabled) {
                this.bgmPlayer.play();
            }
            // canFinish is set to true earlier in this constructor, so this branch is taken only
            // if a method called since then clears it.
            if (!this.canFinish) {
                this.toMenu();
                return;
            }
            this.nextState = 55;
            // When introSeen is already true, the image cache is dropped and the next state becomes
            // 199. Otherwise introSeen is set, saved with saveGame, and the images are loaded, so
            // that later runs take the first path.
            if (this.introSeen) {
                this.menuPanelImages = null;
                this.nextState = 199;
            } else {
                this.introSeen = true;
                this.saveGame();
                this.loadPlayerImages();
            }
        } else if (this.introStep == 0) {
            this.nextState = 55;
        } else {
            loadStage(12, true);
        }
    }

    /**
     * Writes the serialized state to the store named by saveStoreName. It adds a record when the store
     * does not hold exactly one record, and otherwise overwrites record ID 1. On any failure the
     * state is simply not saved and the store is closed if it was opened.
     */
    private void saveGame()
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(saveStoreName, true);
			// A store with zero records gets its first record here. Overwriting ID 1 in the other
			// branch only works if that first record was given ID 1.
			if(store.getNumRecords() != 1)
			{
				byte[] bytes= serialize();
				store.addRecord(bytes, 0, bytes.length);
			}
			else
			{
				byte[] bytes= serialize();
				store.setRecord(1, bytes, 0, bytes.length);
			}
			store.closeRecordStore();
		}
        catch(Exception exception)
        {
            try
            {
                if (store != null)
                {
					store.closeRecordStore();
				}
            }
            catch(Exception ignored) {}
		}
	}

    /**
     * Reads fields in exactly the order serialize() writes them: two bytes, then money, count and
     * enabled for every data entry, then money for every opponentAccounts entry, then introSeen. data and
     * opponentAccounts must already hold arrays of the same lengths used when saving, or the reads
     * shift and fail with EOF.
     */
    private void loadGame(byte[] record)
		throws IOException
    {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		
		this.unlockedLevel=in.readByte();
		this.currentIndex=in.readByte();
		
		for(int i = 0; i < this.data.length; i++)
		{
			this.data[i].money = in.readInt();
		}

		for(int j = 0; j < this.data.length; j++)
		{
			this.data[j].count = in.readInt();
		}

		for(int k = 0; k < this.data.length; k++)
		{
			this.data[k].enabled = in.readBoolean();
		}

		for(int l = 0; l < this.opponentAccounts.length; l++)
		{
			this.opponentAccounts[l].money = in.readInt();
		}

		this.introSeen = in.readBoolean();
	}

    /**
     * Byte layout: unlockedLevel, currentIndex, then data.length ints of money, then data.length ints of
     * count, then data.length booleans, then opponentAccounts.length ints, then introSeen. With 10 data
     * entries and 11 opponentAccounts entries that is 2 + 40 + 40 + 10 + 44 + 1 = 137 bytes. Any
     * change here must be mirrored in loadGame().
     */
    private byte[] serialize()
		throws IOException
    {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);

		out.writeByte(this.unlockedLevel);
		out.writeByte(this.currentIndex);
		
		for(int i = 0; i < data.length; i++)
		{
			out.writeInt(data[i].money);
		}

		for(int j = 0; j < data.length; j++)
		{
			out.writeInt(data[j].count);
		}

		for(int k = 0; k < data.length; k++)
		{
			out.writeBoolean(data[k].enabled);
		}

		for(int l = 0; l < opponentAccounts.length; l++)
		{
			out.writeInt(opponentAccounts[l].money);
		}

		out.writeBoolean(introSeen);

		return buffer.toByteArray();
	}

    /**
     * Drops the whole store, then writes a fresh record holding reset header values and the
     * current card arrays. A failed delete is ignored, so the save that follows overwrites the old
     * record instead.
     */
    private void erase()
    {
		try 
		{
			RecordStore.deleteRecordStore(saveStoreName);
    	} 
		catch (Exception exception) 
		{
		}
		this.unlockedLevel = 0;
		this.currentIndex = -1;
		this.introSeen = false;
		saveGame();
	}

    /**
     * Both arrays are nulled just above, so both are always rebuilt with default entries. Every
     * index i starts as CardData(i, true) before the first save.
     */
    private void resetSaveData()
    {
		acceptInput = false;
		dirty = false;
		unlockedLevel = 0;
		currentIndex = -1;
		data = null;
		opponentAccounts = null;
		
		if(this.data == null)
		{
			this.data = new CardData[10];
			for(int i = 0; i < 10; i++)
			{
				this.data[i] = new CardData(i, true);
			}
		}

		if(this.opponentAccounts == null)
		{
			this.opponentAccounts = new CardData[11];
			for(int j = 0; j < 11; j++)
			{
				this.opponentAccounts[j] = new CardData(j, true);
			}
		}
		saveGame();
	}

    /**
     * Settles one round among three seats (A, B, C) and sets the score change for each. The seat
     * matching landlordSeat stakes double. When it wins it gains twice the stake and the other two
     * each lose one stake, so the three gains always sum to zero. Example: stakeUnit 10, bidPoints 2,
     * multiplier 1 gives a stake of 20. If seat 0 wins, humanGain = 40 and secondGain = thirdGain = -20.
     */
    private void settleRound()
    {
		// The outcome depends only on whether the winner is the selected seat. The count change
		// for the active player is applied only while scoring is non-zero.
		if(winner == landlordSeat)
        {
			if(landlordSeat == 0)
			{
				if(storyLevel != 0)
				{
					data[partnerId].count += 2 * piles[landlordSeat].bidPoints;
				}
				saveGame();
				// The shift binds looser than the multiplication, so the whole product is doubled:
				// (stakeUnit * bidPoints * multiplier) * 2.
				humanGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
				secondGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
				thirdGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			} 
			else if(landlordSeat == 1)
			{
				if(storyLevel != 0)
				{
					data[partnerId].count--;
					// Counts are clamped at zero after any decrease, so a loss never leaves a
					// negative count.
					if (data[partnerId].count < 0)
					{
						data[partnerId].count = 0;
					}
				}
				humanGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
				secondGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
				thirdGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			} 
			else
			{
				if(storyLevel != 0)
				{
					data[partnerId].count += piles[landlordSeat].bidPoints;
				}
				humanGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
				secondGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier;
				thirdGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
			}
        } 
		else if(landlordSeat == 0)
		{
			if(storyLevel != 0)
			{
				data[partnerId].count -= 2 * piles[landlordSeat].bidPoints;
				if (data[partnerId].count < 0)
				{
					data[partnerId].count = 0;
				}
			}
			humanGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
			secondGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			thirdGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
		} 
		else if(landlordSeat == 1)
		{
			if(storyLevel != 0)
			{
				data[partnerId].count++;
			}
			humanGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			secondGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
			thirdGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
		} 
		else
		{
			if(storyLevel != 0)
			{
				data[partnerId].count -= piles[landlordSeat].bidPoints;
				if (data[partnerId].count < 0)
				{
					data[partnerId].count = 0;
				}
			}
			humanGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			secondGain = stakeUnit * piles[landlordSeat].bidPoints * multiplier;
			thirdGain = -stakeUnit * piles[landlordSeat].bidPoints * multiplier << 1;
		}
        // The animation reflects only seat A's result. A gain of exactly zero counts as a loss.
        if(humanGain > 0)
        {
			playerCallout = 14;
        }
        else
        {
			playerCallout = 15;
        }
		mode = 10;
	}

    /**
     * Ends the round once someone has gone out. The player's own going-out has already been
     * settled by settleRound, which leads through mode 10 to the result; when a computer player
     * went out, the round is settled here and goes straight to the result (mode 13).
     */
    private void finishRound()
    {
		if(winner != 0)
		{
			settleRound();
			mode = 13;
		}
	}

    /** Deals the next round with the same players and returns to the table. */
    private void startNextRound()
    {
		resetRound();
	}

    /**
     * Returns the given image untouched when it is non-null. Otherwise it loads "/<name>.png" and
     * returns null if loading fails, so callers must handle null.
     */
    private static Image getCachedImage(Image image, String name)
    {
        if(image != null)
        {
			return image;
        }
        try
        {
            return Image.createImage((new StringBuffer()).append("/").append(name).append(".png").toString());
        }
        catch(Exception exception)
        {
			return null;
        }
    }

    /**
     * Main loop: it handles keys for the current state, paints when visible, then sleeps the rest
     * of frameDelay. It ends when running becomes 0, then stops sound and shuts the MIDlet down.
     */
    public final void run()
    {
        while(running != 0)
        {
			frameStart = System.currentTimeMillis();
            // Each payment screen ignores input while paidFlag is set, which blocks a second
            // confirm while a send is in progress. Every path after a send clears paidFlag again.
            if(nextState == 65 && !paidFlag)
            {
                if(keyStates[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					nextState = 72;
                } 
				else if(keyStates[16] == 1)
                {
                    clearKeys();
					elapsed = 0;
					nextState = 3;
					loadStage(0, true);
                } 
				else if(keyStates[0] == 1)
                {
                    // The scroll offset steps by 20 and stays between -200 and 0.
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keyStates[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            // payment confirmation screen; lastState tells which purchase is pending
            if(nextState == 69 && !paidFlag)
            {
                if(keyStates[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keyStates[1] == 1 && adjust2 > -200)
				{
					adjust2 -= 20;
                }
                if(dialogCode == 65)
                {
                    if(keyStates[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						// A purchase counts only if the send succeeded, exactly one segment went
						// out (retid 1024 = 1 << 10), and the connection string contains '@'. On
						// success the state returns to the originating screen; any failure leads
						// to state 71.
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
						{
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 65;
						} 
						else
						{
							paidFlag = false;
							nextState = 71;
						}
                    } 
					else if(keyStates[16] == 1)
                    {
                        clearKeys();
						elapsed = 0;
						nextState = 3;
						loadStage(0, true);
                    }
                } 
				else if(dialogCode == 66)
                {
                    if(keyStates[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 66;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keyStates[16] == 1)
                    {
                        clearKeys();
						nextState = 88;
                    }
                } 
				else if(dialogCode == 67)
                {
                    if(keyStates[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 67;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keyStates[16] == 1)
                    {
                        clearKeys();
						commitPage();
                    }
                } 
				else if(dialogCode == 68)
                {
                    if(keyStates[15] == 1)
                    {
                        clearKeys();
						paidFlag = true;
						if(sendMsg(msgTxt1, msgTxt2) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							nextState = 68;
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    } 
					else if(keyStates[16] == 1)
                    {
                        clearKeys();
						elapsed = 0;
						nextState = 3;
						loadStage(0, true);
                    }
                }
            }
            if(nextState == 66 && !paidFlag)
            {
                if(keyStates[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					// Sending resumes from sentCount, so a purchase interrupted earlier continues
					// where it stopped. markSent() returning true means the required number has
					// been reached. Without createMidletMsg only one message is sent per confirm
					// press.
					for(int k = ascii.sentCount; k < ascii.needCount; k++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(ascii.markSent())
							{
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keyStates[16] == 1)
                {
                    clearKeys();
					nextState = 88;
                } 
				else if(keyStates[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keyStates[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 67 && !paidFlag)
            {
                if(keyStates[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					for(int l = sel.sentCount; l < sel.needCount; l++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(sel.markSent())
							{
								// purchase complete: reset the stored send counter and grant the bonus
								sel.sentCount = 0;
								try
								{
									RecordStore.deleteRecordStore(sel.storeName);
								}
								catch(RecordStoreException recordstoreexception) { }
								try
								{
									RecordStore store = RecordStore.openRecordStore(sel.storeName, true);
									byte record[] = new byte[1];
									record[0] = sel.sentCount;
									store.addRecord(record, 0, record.length);
									store.closeRecordStore();
								}
								catch(RecordStoreException recordstoreexception) { }
								// Grants the bonus by adding 100 to the money of the current card,
								// then persists it immediately.
								data[currentIndex].money = data[currentIndex].money + 100;
								saveGame();
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keyStates[16] == 1)
                {
                    clearKeys();
					commitPage();
                } 
				else if(keyStates[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keyStates[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 68 && !paidFlag)
            {
                if(keyStates[15] == 1)
                {
                    clearKeys();
					paidFlag = true;
					for(int i = bottomPanel.sentCount; i < bottomPanel.needCount; i++)
                    {
						if(sendMsg(sendMsgTo, msgTxt) && retid == 1024 && checkConnectionInfo(connInfo))
                        {
							retid = 0;
							connInfo = "";
							paidFlag = false;
							if(bottomPanel.markSent())
							{
								nextState = 70;
							}
							else if(!createMidletMsg)
							{
								break;
							}
                        } 
						else
                        {
							paidFlag = false;
							nextState = 71;
                        }
                    }
                } 
				else if(keyStates[16] == 1)
                {
                    clearKeys();
					elapsed = 0;
					nextState = 3;
					loadStage(0, true);
                } 
				else if(keyStates[0] == 1)
                {
                    if(adjust2 < 0)
                    {
						adjust2 += 20;
                    }
                } 
				else if(keyStates[1] == 1 && adjust2 > -200)
                {
					adjust2 -= 20;
                }
            }
            if(nextState == 154 && !paidFlag)
            {
                if(keyStates[16] >= 1)
                {
					exitPending = false;
					exitPending = false;
                    try
                    {
                        ((MIDlet)SK_MIDlet.instance).platformRequest(linkUrl);
                    }
                    catch(Exception exception1) { }
					running = 0;
                }
                if(keyStates[15] >= 1)
                {
					exitLogo = null;
					nextState = 2;
					isDead = false;
                    clearKeys();
                }
            }
            if(nextState == 151 && !paidFlag)
            {
                if(keyStates[15] >= 1)
                {
					exitLogo = null;
					nextState = 2;
					isDead = false;
                    clearKeys();
                }
                if(keyStates[16] >= 1)
                {
					nextState = 150;
                }
				clearKeys();
            }
            if(nextState == 150 && !paidFlag)
            {
                if(keyStates[15] >= 1)
                {
					exitPending = false;
					exitPending = false;
                    try
                    {
                        ((MIDlet)SK_MIDlet.instance).platformRequest(linkUrl);
                    }
                    catch(Exception exception2) { }
					running = 0;
                }
                if(keyStates[16] >= 1)
                {
					running = 0;
					clearKeys();
                }
            }
            if(isShown())
            {
				runStateMachine();
				repaint();
				serviceRepaints();
				frame++;
            }
            try
            {
				frameElapsed = System.currentTimeMillis() - frameStart;
                // A negative elapsed time, for example after a clock change, skips the sleep
                // instead of passing a huge or negative delay.
                if(frameElapsed >= 0L && frameElapsed < frameDelay)
                {
					Thread.sleep(frameDelay - frameElapsed);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        if(bgmPlayer != null)
        {
			bgmPlayer.stop();
			bgmPlayer = null;
        }
        SK_MIDlet.shutdown();
    }

	// splits text into lines no wider than the given width, breaking at '\n'
	static String[] wrapText(String text, int maxWidth, Font font, char c)
    {
		scrollOffset = 0;
		lineCount = 0;
        Vector lines = new Vector();
        int start = 0;
        int end = text.length();
        while(start < end) 
		{
			lineCount++;
            if(text.charAt(start) == '\n')
            {
                lines.addElement("");
                start++;
                continue;
            }
            boolean lineEnded = false;
            for(int offset = 1; start + offset < end; offset++)
            {
                if(text.charAt(start + offset) == '\n')
                {
                    lines.addElement(text.substring(start, start + offset));
                    start += offset + 1;
                    lineEnded = true;
                    break;
                }
                // Measures characters start through start + offset inclusive. If that exceeds the
                // width, the line ends before character start + offset.
                if(font.charsWidth(text.toCharArray(), start, offset + 1) > maxWidth)
                {
                    lines.addElement(text.substring(start, start + offset));
					start += offset;
                    lineEnded = true;
                    break;
                }
            }
            if(!lineEnded)
            {
                lines.addElement(text.substring(start));
                break;
            }
        }
        
        String result[] = new String[lines.size()];
        for(int i = 0; i < result.length; i++)
        {
            result[i] = (String)lines.elementAt(i);
        }

        return result;
    }

    /**
     * Makes sure the "TLJMoney" store holds a record, adding four zero bytes when it is empty.
     * rsItemID is taken as the next record ID minus one, which is the last record only if no
     * records were added after it.
     */
    private static void initRecord()
    {
        String storeName = "TLJMoney";
        byte emptyRecord[] = new byte[4];
        for(int i = 0; i < 4; i++)
        {
			emptyRecord[i] = 0;
        }
        try
        {
            rs = RecordStore.openRecordStore(storeName, true);
            rsItemID = rs.getNextRecordID();
            if(rsItemID > 0)
            {
				rsItemID--;
            }
            if(rs.getNumRecords() == 0)
            {
                rsItemID = rs.addRecord(emptyRecord, 0, emptyRecord.length);
            } 
			else
            {
                byte record[] = rs.getRecord(rsItemID);
                ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                DataInputStream dataStream = new DataInputStream(byteStream);
                // The value is read only to check that the record holds at least an int; it is
                // then discarded.
                dataStream.readInt();
                dataStream.close();
                byteStream.close();
            }
            rs.closeRecordStore();
        }
        catch(Exception exception)
        {
            try
            {
                rs.closeRecordStore();
            }
            catch(Exception exception3) { }
        }
    }

    // a sent message's connection string containing '@' counts as delivered
    private boolean checkConnectionInfo(String info)
    {
        char chars[] = new char[info.length()];
        for(int x = 0; x < connInfo.length(); x++)
        {
			chars[x] = info.charAt(x);
            if(chars[x] == '@')
            {
				return true;
            }
        }

        return false;
    }

    private boolean sendMsg(String address, String text)
    {
		exitPending = false;
		conn = null;
		boolean sent = true;
		try
        {
            String url = (new StringBuffer()).append("sms://").append(address).toString();
			conn = (MessageConnection)Connector.open(url);
			Object message = (TextMessage)conn.newMessage("text");
			((TextMessage)message).setAddress(url);
			((TextMessage)message).setPayloadText(text);
			conn.send((Message) message);
			retid = conn.numberOfSegments((Message) message);
			if(retid > 0)
			{
				retid = retid << 10;
			}
			connInfo = conn.toString();
		}
        catch(Throwable throwable) {
            sent = false;
		}

        if(conn != null)
		{
            try
            {
				conn.close();
				return sent;
            }
            catch(Exception exception1){
				return false;
			}
		}
        return false;
    }

    /**
     * Left and right cycle bet through 0..9 with wraparound and reload the matching player image.
     * Confirm either opens the ascii purchase screen or starts a round with next = bet.
     */
    private void keyActions()
    {
        if(keyStates[3] == 1)
        {
            clearKeys();
            if(betLevel >= 9)
            {
				betLevel = 0;
            } 
			else
            {
				betLevel++;
            }
			descScrollY = 0;
			playerImages[0] = null;
			playerImages[0] = loadImageOrBlank((new StringBuffer()).append("/player_").append(betLevel).append(".png").toString());
			return;
        } 
		if(keyStates[2] == 1)
        {
            clearKeys();
            if(betLevel <= 0)
            {
				betLevel = 9;
            } 
			else
            {
				betLevel--;
            }
			descScrollY = 0;
			playerImages[0] = null;
			playerImages[0] = loadImageOrBlank((new StringBuffer()).append("/player_").append(betLevel).append(".png").toString());
			return;
        } 
		if(keyStates[15] != 1 && keyStates[4] != 1)
        {
            if(keyStates[16] == 1)
            {
                clearKeys();
				backPressed = true;
				loadStage(0, true);
            }
            return;
        }
        clearKeys();
        // Bets 0 and 1 never need the ascii purchase. Higher bets require it unless it is already
        // done or locked is set.
        if(!ascii.isDone() && betLevel > 1 && !locked)
        {
			adjust2 = 0;
			dialogCode = 66;
			dialogText = ascii.texts;
			loadStage(66, true);
            return;
        }
        busy = false;
		animFrame2 = 0;
		currentIndex = betLevel;
		betLevel = 0;
		buildSeatOrder();
		// The selected card is set to money 50 before the nine cards listed in seatOrder are reloaded
		// from the level tables. If seatOrder contains currentIndex, its value is overwritten.
		data[currentIndex].money = 50;
        for(int i = 0; i < 9; i++)
        {
			data[seatOrder[i]].money = moneyRewards[i];
			data[seatOrder[i]].count = strengthRewards[i];
        }
        saveGame();
        loadStage(0, true);
    }

    private void toMenu()
    {
		nextState = 55;
		loadStage(0, true);
		bgmPlayer.stop();
    }

    // Per-tick update of the current screen state.
    private synchronized void runStateMachine() {
        // Dispatches on nextState once per tick; each case reads keyStates and either stays put or
        // sets nextState for the following tick. The method is synchronized so a transition is
        // never half applied while another thread touches the same fields.
        switch (this.nextState) {
            case 3: {
                this.tick();
                return;
            }
            case 5: {
                // Either key 4 or key 16 dismisses this screen to the main menu (2). A held key
                // counts, since the test is >= 1 and not == 1; keys are cleared so the same press
                // does not also act on the menu.
                if (keyStates[4] >= 1 || keyStates[16] >= 1) {
                    this.nextState = 2;
                    this.clearKeys();
                    return;
                }
                return;
            }
            // Scrolling text screen: key 16 returns to returnState, which the caller sets first
            // (the help entry sets 2). Keys are cleared so the same press does not also act on the
            // screen it returns to.
            case 104: {
                this.updateScroll();
                if (keyStates[16] < 1) return;
                this.nextState = this.returnState;
                this.isDead = false;
                this.clearKeys();
                return;
            }
            // Same as 104 but always returns to the main menu.
            case 107: {
                this.updateScroll();
                if (keyStates[16] < 1) return;
                this.nextState = 2;
                this.isDead = false;
                this.clearKeys();
                return;
            }
            // Intro splash: tickCount rises each frame and introStep picks a hold of 25 or 50
            // ticks before moving to loading screen 55. tickCount is static, so it is zeroed here
            // for the next user. Any other introStep never leaves this state.
            case 12: {
                ++tickCount;
                switch (this.introStep) {
                    case 1: {
                        if (tickCount != 25) return;
                        this.clearKeys();
                        this.unloadStage(12);
                        this.nextState = 55;
                        tickCount = 0;
                        return;
                    }
                    case 2: {
                        if (tickCount != 50) return;
                        this.clearKeys();
                        this.unloadStage(12);
                        this.nextState = 55;
                        tickCount = 0;
                        return;
                    }
                    default:
                }
                return;
            }
            case 7: {
                this.updatePauseMenu();
                return;
            }
            case 88: {
                this.keyActions();
                return;
            }
            // Seat picker over 9 seats, indices 0..8, laid out as rows of 5. Up and down jump by
            // 5, clamped to 8; left and right step by 1. The portrait for seatOrder[partnerCursor] is
            // reloaded only when the index really moves. The old image is nulled first so it can
            // be freed before the new one loads.
            case 77: {
                if (this.selectionLocked || this.tacitTooLow) return;
                if (keyStates[1] == 1) {
                    this.clearKeys();
                    // From the first row, 4 + 5 = 9 would pass the last seat, so the jump clamps
                    // to 8.
                    if (this.partnerCursor < 5) {
                        this.partnerCursor += 5;
                        if (this.partnerCursor > 8) {
                            this.partnerCursor = 8;
                        }
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImageOrBlank(new StringBuffer().append("/player_").append(this.seatOrder[this.partnerCursor]).append(".png").toString());
                    }
                } else if (keyStates[0] == 1) {
                    this.clearKeys();
                    if (this.partnerCursor >= 5) {
                        this.partnerCursor -= 5;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImageOrBlank(new StringBuffer().append("/player_").append(this.seatOrder[this.partnerCursor]).append(".png").toString());
                    }
                } else if (keyStates[2] == 1) {
                    this.clearKeys();
                    if (this.partnerCursor > 0) {
                        --this.partnerCursor;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImageOrBlank(new StringBuffer().append("/player_").append(this.seatOrder[this.partnerCursor]).append(".png").toString());
                    }
                } else if (keyStates[3] == 1) {
                    this.clearKeys();
                    if (this.partnerCursor < 8) {
                        ++this.partnerCursor;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImageOrBlank(new StringBuffer().append("/player_").append(this.seatOrder[this.partnerCursor]).append(".png").toString());
                    }
                } else if (keyStates[15] == 1 || keyStates[4] == 1) {
                    this.clearKeys();
                    // Only seats below storyLevel + 1 can be picked. Choosing a higher one locks the
                    // selection, and the guard above then ignores all input.
                    if (!(this.partnerCursor < this.storyLevel + 1)) {
                        this.selectionLocked = true;
                    } else {
                        this.backPressed = false;
                        this.clearKeys();
                        this.opponentId = this.seatOrder[this.storyLevel + 1];
                        this.partnerId = this.seatOrder[this.partnerCursor];
                        // partnerBrokePrompt works as a two-press confirm. A seat with no money (money <=
                        // 0) first sets the flag and returns; the second confirm goes on.
                        if (this.partnerBrokePrompt) {
                            this.partnerBrokePrompt = false;
                        } else {
                            if (this.data[this.partnerId].money <= 0) {
                                this.partnerBrokePrompt = true;
                                return;
                            }
                        }
                        // On level 8 the chosen partner must hold at least requiredTacit, otherwise the
                        // run is marked tacitTooLow and input stops.
                        if (this.storyLevel == 8) {
                            if (this.data[this.partnerId].count < this.requiredTacit) {
                                this.tacitTooLow = true;
                                return;
                            }
                        }
                        // An opponent first met at this level gets that level's starting amount
                        // from opponentStakes.
                        if (this.opponentAccounts[this.opponentId].money == 0) {
                            this.opponentAccounts[this.opponentId].money = this.opponentStakes[this.storyLevel];
                        }
                        // A broke partner takes half of the player's money (currentIndex), and the
                        // player keeps the other half. For example, with 300 the partner gets 150
                        // and the player is left with 150. Integer division drops the odd unit, so
                        // 301 gives 150 and 150. The change is saved at once.
                        if (this.data[this.partnerId].money <= 0) {
                            CardData cardData = this.data[this.partnerId];
                            cardData.money += this.data[this.currentIndex].money / 2;
                            cardData = this.data[this.currentIndex];
                            cardData.money /= 2;
                            this.saveGame();
                        }
                        this.opponentAccount = this.opponentAccounts[this.opponentId];
                        this.partnerAccount = this.data[this.partnerId];
                        this.loadStage(0, true);
                    }
                } else if (keyStates[16] == 1) {
                    this.clearKeys();
                    if (this.partnerBrokePrompt) {
                        this.partnerBrokePrompt = false;
                    } else {
                        this.backPressed = true;
                        this.loadStage(0, true);
                    }
                }
                // Keys are cleared again at the end so a key that matched no branch does not stay
                // latched into the next tick.
                this.clearKeys();
                return;
            }
            // Level select over betLevel 0..8, wrapping at both ends. houseSlideStep and
            // scrollStartPending start a short slide, and no input is read until it ends.
            // levelLocked blocks every key except 15.
            case 89: {
                if (this.busy) return;
                if (!this.levelLocked && this.acceptInput && (keyStates[1] == 1 || keyStates[3] == 1)) {
                    this.clearKeys();
                    if (this.betLevel >= 8) {
                        this.houseSlideStep = 3;
                        this.betLevel = 0;
                    } else {
                        this.houseSlideStep = 3;
                        ++this.betLevel;
                    }
                    this.scrollStartPending = true;
                    this.busy = true;
                    return;
                }
                if (!this.levelLocked && this.acceptInput && (keyStates[0] == 1 || keyStates[2] == 1)) {
                    this.clearKeys();
                    if (this.betLevel <= 0) {
                        this.houseSlideStep = 3;
                        this.betLevel = 8;
                    } else {
                        this.houseSlideStep = 3;
                        --this.betLevel;
                    }
                    this.scrollStartPending = true;
                    this.busy = true;
                    return;
                }
                // The precedence is (!levelLocked && key 4) || key 15, so key 15 works even while
                // levelLocked is set.
                if (!this.levelLocked && keyStates[4] == 1 || keyStates[15] == 1) {
                    this.clearKeys();
                    // When acceptInput is false, this press only pages the intro labels two lines
                    // at a time. Input turns on once the last page shows.
                    if (this.acceptInput) {
                        if (this.exitPromptShown) {
                            this.exitPromptShown = false;
                            scrollOffset = 0;
                            this.backToMenu = true;
                            this.partnerSelectPending = false;
                            this.loadStage(0, true);
                            return;
                        }
                        // Only levels up to unlockedLevel can be entered. Picking a higher one
                        // sets levelLocked.
                        if (this.betLevel <= this.unlockedLevel) {
                            scrollOffset = 0;
                            this.houseSlideStep = 3;
                            this.storyLevel = this.betLevel;
                            // Any level above 0 goes first to the seat picker (partnerSelectPending, screen
                            // 77). Level 0 starts at once against fixed seats 0 and 1.
                            if (this.betLevel != 0) {
                                this.partnerSelectPending = true;
                                this.loadStage(0, true);
                                return;
                            }
                            this.acceptInput = true;
                            this.betLevel = 0;
                            this.animFrame2 = 0;
                            if (this.storyLevel == 0) {
                                this.opponentId = this.seatOrder[0];
                                this.partnerId = this.seatOrder[1];
                                if (this.opponentAccounts[this.opponentId].money == 0) {
                                    this.opponentAccounts[this.opponentId].money = this.opponentStakes[this.storyLevel];
                                }
                                if (this.opponentAccounts[this.partnerId].money == 0) {
                                    this.opponentAccounts[this.partnerId].money = this.opponentStakes[this.storyLevel];
                                }
                                this.partnerAccount = this.opponentAccounts[this.partnerId];
                                this.opponentAccount = this.opponentAccounts[this.opponentId];
                            } else {
                                // Level 8 takes its opponent from seat slot 9, not storyLevel + 1,
                                // which would also be 9. It is spelled out separately.
                                if (this.storyLevel == 8) {
                                    this.opponentId = this.seatOrder[9];
                                } else {
                                    this.opponentId = this.seatOrder[this.storyLevel + 1];
                                }
                                this.partnerId = this.seatOrder[this.partnerCursor];
                                if (this.opponentAccounts[this.opponentId].money == 0) {
                                    this.opponentAccounts[this.opponentId].money = this.opponentStakes[this.storyLevel];
                                }
                                // The first time a seat is used, it is given its starting stake
                                // once, and enabled is cleared so the stake is never granted again.
                                if (this.data[this.partnerId].money == 0 && this.data[this.partnerId].enabled) {
                                    this.data[this.partnerId].enabled = false;
                                    this.data[this.partnerId].money = this.moneyRewards[this.partnerCursor];
                                    this.saveGame();
                                }
                                if (this.data[this.partnerId].money <= 0) {
                                    // Unlike the picker, this adds half of the partner's own
                                    // non-positive balance, not half of the player's.
                                    this.data[this.partnerId].money += this.data[this.partnerId].money / 2;
                                    this.data[this.currentIndex].money = this.data[this.currentIndex].money / 2;
                                    this.saveGame();
                                }
                                this.opponentAccount = this.opponentAccounts[this.opponentId];
                                this.partnerAccount = this.data[this.partnerId];
                            }
                            this.backToMenu = false;
                            this.partnerSelectPending = false;
                            this.loadStage(0, true);
                        } else {
                            this.levelLocked = true;
                        }
                    }
                    // Reached after confirm handling as well, so the label page can still advance
                    // in the same press.
                    if (scrollOffset + 2 >= this.labels.length) {
                        this.acceptInput = true;
                        return;
                    }
                    scrollOffset += 2;
                    return;
                }
                // Back key toggles the exit prompt. Confirming while it is shown returns to the
                // menu through loadStage with backToMenu set.
                if (!this.levelLocked && this.acceptInput && keyStates[16] == 1) {
                    this.clearKeys();
                    if (this.exitPromptShown) {
                        this.exitPromptShown = false;
                        return;
                    }
                    this.exitPromptShown = true;
                }
                return;
            }
            // Keys 4 or 15 go to state 377. Back reloads the menu art that is missing, allocating
            // a fresh icon array each time, and returns to the menu.
            case 379: {
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    if (keyStates[16] != 1) return;
                    this.isDead = false;
                    this.clearKeys();
                    this.iconImages = new Image[6];
                    for (int i = 0; i < this.iconImages.length; ++i) {
                        if (this.iconImages[i] != null) continue;
                        this.iconImages[i] = GameCanvas.loadImageOrBlank(new StringBuffer().append("/tx").append(i).append(".png").toString());
                    }
                    if (this.swordImage == null) {
                        this.swordImage = GameCanvas.loadImageOrBlank("/sword.png");
                    }
                    if (this.menuBackImage == null) {
                        this.menuBackImage = GameCanvas.loadImageOrBlank("/menuback.png");
                    }
                    this.nextState = 2;
                    return;
                }
                this.nextState = 377;
                return;
            }
            // Link screen: confirm asks the platform to open linkUrl. If no handler exists the
            // exception is ignored and the screen stays.
            case 119: {
                if (keyStates[16] >= 1) {
                    this.running = 0;
                }
                if (keyStates[4] < 1 && keyStates[15] < 1) return;
                try {
                    ((MIDlet) SK_MIDlet.instance).platformRequest(this.linkUrl);
                } catch (ConnectionNotFoundException connectionNotFoundException) {
                    // empty catch block
                }
                this.running = 0;
                return;
            }
            // Key 15 reloads images. Back drops the static background and leaves to the menu.
            case 199: {
                if (keyStates[15] == 1) {
                    this.clearKeys();
                    backgroundImage = null;
                    this.loadPlayerImages();
                    return;
                }
                if (keyStates[16] != 1) return;
                this.clearKeys();
                backgroundImage = null;
                this.toMenu();
                return;
            }
            // Main menu: ignores input until assets are loaded, bidding is shown and the bottom
            // slide has finished. The cursor wraps over 7 entries (0..6), and menuIds maps the
            // cursor to an action.
            case 2: {
                if (!this.topSlideDone || !this.midSlideDone || !this.bottomSlideDone) return;
                if (this.emptySaveNotice) return;
                if (!this.overwritePromptShown && keyStates[2] >= 1) {
                    --this.menuCursor;
                    this.clearKeys();
                } else if (!this.overwritePromptShown && keyStates[3] >= 1) {
                    ++this.menuCursor;
                    this.clearKeys();
                }
                this.menuCursor = this.menuCursor < 0 ? 6 : this.menuCursor;
                this.menuCursor = this.menuCursor > 6 ? 0 : this.menuCursor;
                this.menuAction = this.menuIds[this.menuCursor];
                // Reached when no confirm was pressed. Only back acts here, and only on entry 0
                // during blink, where it cancels the blink prompt.
                if ((this.overwritePromptShown || keyStates[4] < 1) && keyStates[15] < 1) {
                    if (keyStates[16] >= 1) {
                        this.clearKeys();
                        switch (this.menuCursor) {
                            case 0: {
                                if (this.overwritePromptShown) {
                                    this.prologueActive = false;
                                    this.overwritePromptShown = false;
                                    this.dirty = true;
                                    this.endingShown = false;
                                    this.loadStage(0, true);
                                }
                            }
                        }
                    }
                    return;
                }
                this.isDead = false;
                switch (this.menuAction) {
                    // Action 0 needs two presses when a game exists: the first sets overwritePromptShown and
                    // the second resets and starts the ending. currentIndex of -1 means no player,
                    // so it starts at once.
                    case 0: {
                        if (this.overwritePromptShown) {
                            this.prologueActive = true;
                            this.overwritePromptShown = false;
                            this.resetSaveData();
                            this.dealingDone = false;
                            this.endingShown = false;
                            this.loadStage(0, true);
                            break;
                        }
                        if (this.currentIndex == -1) {
                            this.prologueActive = true;
                            this.endingShown = false;
                            this.dirty = false;
                            this.loadStage(0, true);
                            break;
                        }
                        this.overwritePromptShown = true;
                        break;
                    }
                    case 1: {
                        // With no player, action 1 sets emptySaveNotice, and the guard above then
                        // freezes the menu.
                        if (this.currentIndex == -1) {
                            this.emptySaveNotice = true;
                            break;
                        }
                        this.dirty = true;
                        this.endingShown = false;
                        this.loadStage(0, true);
                        break;
                    }
                    case 2: {
                        this.nextState = 154;
                        break;
                    }
                    case 3: {
                        this.nextState = 98;
                        break;
                    }
                    case 4: {
                        this.helpLines2 = GameCanvas.wrapText("帮助\n右软键：非玩家出牌时为游戏暂停，左软键：游戏菜单\n[游戏玩法]\n该游戏由三人玩一副牌,地主为一方,其余两家为另一方,双方对战,先出完手中牌的一方胜.每轮都由玩家先叫分,每人只能叫一次,叫牌时可以叫1分,2分,3分,不叫.在叫分前玩家还可以使用道具.\n[按键控制]\n方向键上:抽出选定的牌;\n方向键下:放回选定的牌;\n方向键左/右:选择要出的牌;\n中间键(数字键5):出牌;\n右软键:玩家出牌时为不出;\n左软键:游戏菜单。\n[游戏规则]\n游戏根据对手金钱持有量一共分为9关，每局开始之前玩家可以用持有金钱购买不同牌型道具。当玩家战胜当前关卡对手后即可选择战胜的对手作为自己的搭档。挑战完所有对手后，玩家手中金钱数达到800，且与战胜后的对手搭档默契达到80%以上即可挑战皇帝。培养默契度的方法就是与搭档一起挑战，双方共同完成牌局胜利数越多，默契值越高。当搭档金钱为“0”时，系统会将玩家金钱自动平分给搭档玩家。", 315, textFont, '\n');
                        this.returnState = 2;
                        this.nextState = 104;
                        break;
                    }
                    case 5: {
                        // Help text is rewrapped each time it opens so it matches the current
                        // font, and scrolling restarts at the top.
                        this.helpLines = GameCanvas.wrapText(this.infoText, 265, textFont, '\n');
                        GameCanvas.scrollOffset = 0;
                        this.nextState = 107;
                        break;
                    }
                    case 6: {
                        this.clearKeys();
                        this.nextState = 151;
                        break;
                    }
                }
                this.clearKeys();
                return;
            }
            // Loading screen: loadTick counts ticks since entry and previousStage names the
            // screen being loaded. Work is spread over fixed ticks (1 unloads, 2 or 3 loads, 21
            // switches), so each step gets its own frame. Every branch that ends the load must
            // reset loadTick to 0, or the next load starts mid-count.
            case 0: {
                this.overwritePromptShown = false;
                ++this.loadTick;
                // At tick 21 the loaded cards are released no matter which screen is pending,
                // because every sequence finishes by then.
                if (this.loadTick == 21) {
                    this.loadingImages = null;
                }
                switch (this.previousStage) {
                    case 2: {
                        if (this.prologueActive) {
                            switch (this.loadTick) {
                                case 1: {
                                    this.unloadStage(2);
                                    break;
                                }
                                case 2: {
                                    this.loadStage(78, false);
                                    this.labels = wrapText(this.prologueText, 290, GameCanvas.textFont, '/');
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 78;
                                    break;
                                }
                            }
                            return;
                        }
                        if (this.dirty) {
                            switch (this.loadTick) {
                                case 1: {
                                    this.unloadStage(2);
                                    this.stakeUnit = this.initialStakeUnit;
                                    break;
                                }
                                case 2: {
                                    this.loadStage(89, false);
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 89;
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.loadTick) {
                            case 1: {
                                this.unloadStage(2);
                                this.stakeUnit = this.initialStakeUnit;
                                break;
                            }
                            case 2: {
                                this.betLevel = 0;
                                this.loadStage(88, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 88;
                                break;
                            }
                        }
                        return;
                    }
                    case 3: {
                        if (this.dirty) {
                            switch (this.loadTick) {
                                case 1: {
                                    this.acceptInput = true;
                                    if (this.bgmPlayer == null) break;
                                    this.bgmPlayer.stop();
                                    break;
                                }
                                case 2: {
                                    this.bgmPlayer = new MidiPlayer("/tittle.mid");
                                    break;
                                }
                                case 3: {
                                    this.loadStage(89, false);
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 89;
                                    this.dirty = false;
                                    // soundEnabled only decides whether the new player starts. It
                                    // is still created at tick 2 either way.
                                    if (!GameCanvas.soundEnabled) break;
                                    this.bgmPlayer.play();
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.loadTick) {
                            case 1: {
                                this.bgmPlayer = new MidiPlayer("/tittle.mid");
                                break;
                            }
                            case 2: {
                                break;
                            }
                            case 3: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 2;
                                this.menuCursor = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    case 7: {
                        switch (this.loadTick) {
                            case 1: {
                                this.bgmPlayer = new MidiPlayer("/tittle.mid");
                                break;
                            }
                            case 2: {
                                this.unloadStage(7);
                                break;
                            }
                            case 3: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 2;
                                this.menuCursor = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    // Screens 51 and 52 call loadStage(3) on every tick and never set nextState
                    // here, so leaving this state depends on loadStage or other code.
                    case 51:
                    case 52: {
                        this.loadStage(3, false);
                        switch (this.loadTick) {
                            case 1: {
                                this.unloadStage(50);
                                break;
                            }
                        }
                        return;
                    }
                    case 89: {
                        if (this.partnerSelectPending) {
                            switch (this.loadTick) {
                                case 1: {
                                    this.unloadStage(89);
                                    break;
                                }
                                case 2: {
                                    this.loadStage(77, false);
                                    this.loadStage(88, false);
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 77;
                                    this.menuCursor = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        // This path restarts music on tick 21 before calling loadStage(3). It only
                        // reaches play() if tick 2 has already assigned bgmPlayer.
                        if (!this.backToMenu) {
                            if (this.loadTick == 21) {
                                if (GameCanvas.soundEnabled) {
                                    this.bgmPlayer.play();
                                }
                            }
                            this.loadStage(3, false);
                            switch (this.loadTick) {
                                case 1: {
                                    if (this.bgmPlayer != null) {
                                        this.bgmPlayer.stop();
                                    }
                                    this.unloadStage(89);
                                    break;
                                }
                                case 2: {
                                    // GameUtils.random(0, 2) picks the suffix for "/ziyou<n>.mid", so the
                                    // track changes from game to game.
                                    int track = GameUtils.random(0, 2);
                                    this.bgmPlayer = new MidiPlayer(new StringBuffer().append("/ziyou").append(track).append(".mid").toString());
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.loadTick) {
                            case 1: {
                                this.unloadStage(89);
                                break;
                            }
                            case 2: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 2;
                                this.backToMenu = false;
                                this.menuCursor = 0;
                                break;
                            }
                        }
                        return;
                    }
                    case 88: {
                        if (this.backPressed) {
                            switch (this.loadTick) {
                                case 1: {
                                    this.unloadStage(88);
                                    break;
                                }
                                case 2: {
                                    this.loadStage(2, false);
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 2;
                                    this.backPressed = false;
                                    this.menuCursor = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.loadTick) {
                            case 1: {
                                this.unloadStage(88);
                                break;
                            }
                            case 2: {
                                this.loadStage(89, false);
                                break;
                            }
                            case 21: {
                                this.betLevel = 0;
                                this.loadTick = 0;
                                this.nextState = 89;
                                break;
                            }
                        }
                        return;
                    }
                    case 77: {
                        if (this.backPressed) {
                            switch (this.loadTick) {
                                case 1 : {
                                    this.acceptInput = true;
                                    break;
                                }
                                case 2: {
                                    this.loadStage(89, false);
                                    break;
                                }
                                case 21: {
                                    this.loadTick = 0;
                                    this.nextState = 89;
                                    this.backToMenu = false;
                                    this.menuCursor = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        if (this.loadTick == 21) {
                            if (GameCanvas.soundEnabled) {
                                this.bgmPlayer.play();
                            }
                        }
                        this.loadStage(3, false);
                        switch (this.loadTick) {
                            case 1: {
                                if (this.bgmPlayer != null) {
                                    this.bgmPlayer.stop();
                                }
                                this.unloadStage(88);
                                this.unloadStage(77);
                                break;
                            }
                            case 2: {
                                int track = GameUtils.random(0, 2);
                                this.bgmPlayer = new MidiPlayer(new StringBuffer().append("/ziyou").append(track).append(".mid").toString());
                                break;
                            }
                        }
                        return;
                    }
                    case 55: {
                        switch (this.loadTick) {
                            case 1: {
                                this.bgmPlayer = new MidiPlayer("/tittle.mid");
                                break;
                            }
                            // Screens 55 and 90 load at tick 13 rather than 2 or 3, so the title
                            // music player exists well before the switch at 21.
                            case 13: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 2;
                                this.menuCursor = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    case 90: {
                        switch (this.loadTick) {
                            case 1: {
                                this.unloadStage(90);
                                this.bgmPlayer = new MidiPlayer("/tittle.mid");
                                break;
                            }
                            case 5: {
                                break;
                            }
                            case 13: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.loadTick = 0;
                                this.nextState = 2;
                                this.menuCursor = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    default:
                }
                return;
            }
            default:
        }
    }

    /**
     * Returns 0 when the current account's money is not positive, or is exactly 1 while the active
     * seat's money is also not positive; every other path returns 1, 2, 3 or -1.
     */
    private int getRoundOutcome() {
        // Both accounts are read without a null check, so currentIndex must index data and
        // partnerAccount and opponentAccount must be set before this runs.
        if(data[currentIndex].money > 0 && (partnerAccount.money > 0 || data[currentIndex].money > 1)) {
            if(storyLevel < unlockedLevel && (opponentAccount.money <= 0 || partnerAccount.money <= 0)) {
                return 2;
            } else if(storyLevel == 0) {
                if((opponentAccount.money > 0 && partnerAccount.money > 0) || data[currentIndex].money < levelMoneyGoals[1]) {
                    if(opponentAccount.money <= 0 || partnerAccount.money <= 0) {
                        return 2;
                    }
                } else {
                    return 1;
                }
            } else if(storyLevel == 8 && opponentAccount.money <= 0) {
                return 1;
            } else {
                // storyLevel must be a valid index into levelMoneyGoals here, because every value other
                // than 0 and the earlier cases reaches this lookup.
                if(opponentAccount.money > 0 || data[currentIndex].money < levelMoneyGoals[storyLevel]) {
                    if(opponentAccount.money <= 0) {
                        return 2;
                    }

                    if(partnerAccount.money <= 0) {
                        return 3;
                    }
                } else {
                    return 1;
                }
            }

            // Reached only when both opponentAccount and partnerAccount have positive money and the
            // threshold branch did not return.
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Fills piles[0..2].amount from multiplier * stakeUnit, so piles must hold at least three
     * entries. The first branch runs when landlordSeat equals winner, and the second runs
     * otherwise.
     */
    private void computePayouts() {
        int index;
        if(landlordSeat == winner) {
            for(index = 0; index < 3; ++index) {
                // The product is computed in int before it is stored, so a large stake overflows
                // before the later long multipliers apply.
                piles[index].amount = multiplier * bidValue;
                if(index == landlordSeat) {
                    // The chosen pile gets double the base and the other two get the negated base.
                    // For example, base 100 with landlordSeat 1 gives -100, 200, -100.
                    piles[index].amount <<= 1;
                } else {
                    piles[index].amount = -piles[index].amount;
                }
            }

            // Only pile 0 gets the card and bonus multipliers. The other two piles are then
            // recomputed from it, overwriting their values from the loop above.
            if(landlordSeat == 0) {
                // Card 0 always multiplies by 10. Card 1 multiplies by 50 on about half of draws,
                // and card 2 by 100 on about a third. Any other card leaves the amount unchanged.
                switch(usedItem) {
                    case 0:
                        piles[0].amount *= 10L;
                        break;
                    case 1:
                        // Math.abs on the remainder maps the negative results of nextInt() % n
                        // into 0..n-1, so the chance stays about 1/n.
                        if(Math.abs(random.nextInt() % 2) == 0) {
                            piles[0].amount *= 50L;
                        }
                        break;
                    case 2:
                        if(Math.abs(random.nextInt() % 3) == 0) {
                            piles[0].amount *= 100L;
                        }
                }

                // The six checks cover distinct zero and non-zero patterns of bonusCounts[3..5],
                // so at most one of them applies. The all-zero and only-5 patterns apply no
                // factor.
                if(bonusCounts[3] > 0 && bonusCounts[4] == 0 && bonusCounts[5] == 0) {
                    piles[0].amount *= 3L;
                }

                if(bonusCounts[3] == 0 && bonusCounts[4] > 0 && bonusCounts[5] == 0) {
                    piles[0].amount <<= 1;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] > 0 && bonusCounts[5] == 0) {
                    piles[0].amount *= 3L;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] == 0 && bonusCounts[5] > 0) {
                    piles[0].amount *= 6L;
                }

                if(bonusCounts[3] == 0 && bonusCounts[4] > 0 && bonusCounts[5] > 0) {
                    piles[0].amount <<= 2;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] > 0 && bonusCounts[5] > 0) {
                    piles[0].amount *= 6L;
                }

                // Each losing pile pays half of pile 0's final amount with the opposite sign.
                // Integer division drops the remainder when that amount is odd.
                piles[1].amount = -piles[0].amount / 2L;
                piles[2].amount = -piles[0].amount / 2L;
            }
        } else {
            // Here every pile starts at the positive base and only the chosen pile becomes -2
            // times the base. For example, base 100 with landlordSeat 2 gives 100, 100, -200.
            for(index = 0; index < 3; ++index) {
                piles[index].amount = multiplier * bidValue;
                if(index == landlordSeat) {
                    piles[index].amount = -2L * piles[index].amount;
                }
            }

            // This applies only when pile 0 was not chosen. Pile 0 is scaled by the same card and
            // bonus rules as the other branch.
            if(landlordSeat != 0) {
                switch(usedItem) {
                    case 0:
                        piles[0].amount *= 10L;
                        break;
                    case 1:
                        if(Math.abs(random.nextInt() % 2) == 0) {
                            piles[0].amount *= 50L;
                        }
                        break;
                    case 2:
                        if(Math.abs(random.nextInt() % 3) == 0) {
                            piles[0].amount *= 100L;
                        }
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] == 0 && bonusCounts[5] == 0) {
                    piles[0].amount *= 3L;
                }

                if(bonusCounts[3] == 0 && bonusCounts[4] > 0 && bonusCounts[5] == 0) {
                    piles[0].amount <<= 1;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] > 0 && bonusCounts[5] == 0) {
                    piles[0].amount *= 3L;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] == 0 && bonusCounts[5] > 0) {
                    piles[0].amount *= 6L;
                }

                if(bonusCounts[3] == 0 && bonusCounts[4] > 0 && bonusCounts[5] > 0) {
                    piles[0].amount <<= 2;
                }

                if(bonusCounts[3] > 0 && bonusCounts[4] > 0 && bonusCounts[5] > 0) {
                    piles[0].amount *= 6L;
                }

                // The chosen pile subtracts pile 0's scaled amount and adds the other unchosen
                // pile's amount. Any landlordSeat other than 1 is treated as pile 2.
                if(landlordSeat == 1) {
                    piles[1].amount -= piles[0].amount;
                    piles[1].amount += piles[2].amount;
                } else {
                    piles[2].amount -= piles[0].amount;
                    piles[2].amount += piles[1].amount;
                }
            }
        }

    }

    // Draws a stack of banners, plus one copy that cycles through three positions
    private void drawDeck(Graphics g, int roundsDealt) {
        // The stack is drawn 6 - roundsDealt times, each copy one pixel higher, so roundsDealt in
        // 0..6 sets its height. When roundsDealt is 6 or more, nothing is stacked.
        int yPos = 165;
        int xPos = (320 - deckCardImage.getWidth()) / 2;
        g.setClip(0,0,320,240);
        for(int x=0;x<(6-roundsDealt);x++){
            g.drawImage(deckCardImage, xPos, yPos-x, Graphics.TOP|Graphics.LEFT);
        }
        switch(dealStep %3){
            case 0:
                g.drawImage(deckCardImage, xPos, 170 + deckCardImage.getHeight(), Graphics.TOP|Graphics.LEFT);
                break;
            case 1:
                g.drawImage(deckCardImage, xPos+ deckCardImage.getWidth()+12, yPos-(6-roundsDealt), Graphics.TOP|Graphics.LEFT);
                break;
            case 2:
                g.drawImage(deckCardImage, xPos- deckCardImage.getWidth()-12, yPos-(6-roundsDealt), Graphics.TOP|Graphics.LEFT);
                break;
        }
        // dealStep picks the extra copy's position via dealStep % 3 and is reset after 1000 so the
        // counter stays small.
        dealStep++;
        if(dealStep>1000){dealStep=0;}
    }

    /**
     * This covers the 320x240 screen with a 7x9 grid of 75-pixel tiles, starting one tile
     * off-screen so the diagonal drift never leaves a gap.
     */
    private void drawTiledBackground(Graphics g) {
        for(int col = 0; col < 7; ++col) {
            for(int row = 0; row < 9; ++row) {
                g.drawImage(bgTileImage,  -75 + col * 75 + tileDrift, -75 + row * 75 + tileDrift, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The offset wraps at 75, one full tile, so the pattern loops seamlessly.
        ++tileDrift;
        if(tileDrift == 75) {
            tileDrift = 0;
        }
    }

    /**
     * Draws the text four times in outlineColor at one-pixel offsets, then once in fillColor, to
     * give a one-pixel outline.
     */
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int fillColor, int anchor) {
        g.setColor(outlineColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
    }

    private void drawSelectScreen(Graphics g) {
        this.drawTiledBackground(g);
        // Centres a strip of five cells: two before betLevel, betLevel itself, and two after.
        int startX = (320 - (5 * this.headIcons[0].getWidth() + 12)) / 2;

        int slot;
        for(slot = 0; slot < 2; ++slot) {
            if(slot == 0) {
                // The two cells before betLevel wrap around a ring of ten. betLevel 0 shows images
                // 8 and 9, and betLevel 1 shows 9 and 0.
                if(this.betLevel - 2 < 0) {
                    if(this.betLevel == 0) {
                        g.drawImage(this.headIcons[8], startX - 4 + slot * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(this.headIcons[9], startX - 4 + slot * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(this.headIcons[this.betLevel - 2], startX - 4 + slot * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                }
            } else if(this.betLevel - 1 < 0) {
                g.drawImage(this.headIcons[9 - this.betLevel], startX - 4 + slot * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.headIcons[this.betLevel - 1], startX - 4 + slot * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        for(slot = 0; slot < 3; ++slot) {
            if(slot == 0) {
                // The centre cell uses headIconsLit to mark the current selection. The cells after
                // it wrap past 9 back to 0.
                g.drawImage(this.headIconsLit[this.betLevel], startX - 4 + (slot + 2) * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else if(this.betLevel + slot > 9) {
                g.drawImage(this.headIcons[this.betLevel + slot - 10], startX - 4 + (slot + 2) * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.headIcons[this.betLevel + slot], startX - 4 + (slot + 2) * (3 + this.headIcons[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.drawImage(this.descPanelImage, 320 - this.descPanelImage.getWidth(), 30, Graphics.LEFT | Graphics.TOP);
        int plateY = 195 - this.namePlateImage.getHeight();
        g.drawImage(this.bottomBar, 320 / 2, 240 - this.bottomBar.getHeight(), Graphics.HCENTER | Graphics.TOP);
        g.drawImage(playerImages[0], 80 + 10, plateY - this.playerImages[0].getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(this.namePlateImage, 80, plateY, Graphics.HCENTER | Graphics.TOP);
        // The clip shows one 14-pixel row of listImage. The image is shifted up 14 * betLevel
        // pixels so the row for the current level appears.
        g.setClip(0, plateY + (this.namePlateImage.getHeight() - 14) / 2, 320, 14);
        g.drawImage(this.listImage, 80, plateY + (this.namePlateImage.getHeight() - 14) / 2 - 14 * this.betLevel, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, 320, 240);
        if(!this.ascii.isDone() && !this.locked && this.betLevel > 1) {
            g.drawImage( null, 80 + 5, 40, Graphics.HCENTER | Graphics.TOP);
        }

        // listImage is treated as 12 equal rows when finding this row height.
        int rowHeight = this.listImage.getHeight() / 12;
        g.setClip(0, (240 - rowHeight) / 2 + 3 + 10, 320, rowHeight);
        g.setClip(0, 0, 320, 240);
        ++this.animFrame2;
        if(this.animFrame2 >= 4) {
            if(this.animFrame2 < 8) {
                ;
            } else {
                this.animFrame2 = 0;
            }
        }

            g.drawImage(okImage, 0, 240, Graphics.LEFT|Graphics.BOTTOM);
            g.drawImage(backImage, 320, 240, Graphics.RIGHT|Graphics.BOTTOM);
        g.setColor(1);
        int textX = 320 - this.descPanelImage.getWidth() + this.descPanelImage.getWidth() / 2;
        String[] lines = this.data[this.betLevel].descriptionParts;
        g.setClip(0, 48, 320, this.bioLines * textFont.getHeight());
        g.setColor(16777215);

        // Scrolls the description lines upward inside the clip area
        for(int line = 0; line < lines.length; ++line) {
            g.setColor(1);
            drawOutlinedText(g, lines[line], textX, 48 + line * textFont.getHeight() - this.descScrollY + 50, 1, 16777215, Graphics.TOP | Graphics.HCENTER);
        }

        g.setClip(0, 0, 320, 240);
        // Once the text has scrolled past the entry's level count in lines plus 50 pixels, it
        // restarts below the clip window.
        if(this.descScrollY > this.data[this.betLevel].level * textFont.getHeight() + 50) {
            this.descScrollY = -this.bioLines * textFont.getHeight() + 50;
        } else {
            ++this.descScrollY;
        }
    }

    /**
     * tenths / 10 is drawn first. Values of 1000 and over skip the separator and the last digit.
     */
    private void drawScore(Graphics g, int tenths, int unusedX, int y) {
        int whole = tenths / 10;
        if(tenths >= 1000) {
            drawNumber(g, whole, this.digitsImage, 160, y);
            drawDigit(g, 10, this.digitsImage, 160 + 30, y);
        } else {
            drawNumber(g, whole, this.digitsImage, 160, y);
            int gap = 10;
            // This widens the gap when the leading part has two digits, so the separator image
            // does not overlap it.
            if(whole > 9) {
                gap += 10;
            }

            g.drawImage(this.decimalPointImage, 160 + gap + 1, y + 9, Graphics.TOP | Graphics.LEFT);
            drawNumber(g, tenths % 10, this.digitsImage, 160 + gap + this.decimalPointImage.getWidth() + 2, y);
            drawDigit(g, 10, this.digitsImage, 160 + gap + this.decimalPointImage.getWidth() + 2 + 10, y);
        }

    }

    /**
     * The image is a 4x4 grid of frames stepped diagonally by houseSlideStep. Each call lowers
     * houseSlideStep by one until it reaches 0.
     */
    private void drawLockedIcon(Graphics g, Image image, int x, int y) {
        int iconW = image.getWidth() / 4;
        int iconH = image.getHeight() / 4;
        g.setClip(x, y, (iconW << 2) + 20, (iconH << 2) + 20);
        g.drawImage(image, x - iconW * houseSlideStep, y - iconH * houseSlideStep, Graphics.TOP | Graphics.LEFT);
        if(houseSlideStep > 0) {
            --houseSlideStep;
        }

        // The locked label appears only once the animation has finished and the entry is past the
        // unlocked limit unlockedLevel.
        if(houseSlideStep == 0 && this.betLevel > this.unlockedLevel) {
            g.setColor(16777215);
            drawOutlinedText(g, "未开启", x - iconW * houseSlideStep + 15, y - iconH * houseSlideStep + 15, 1, 16777215, Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(0, 0, 320, 240);
    }

    private void drawCityMap(Graphics g) {
        int[][] positions = new int[][]{{271, 175}, {20, 224}, {146, 275}, {252, 68}, {169, 163}, {248, 0}, {159, 18},
                {0, 58}, {59, 0}};
        // This centres the selected entry on the 320x240 screen, then clamps the result to the
        // map's scroll range: x in -50..0 and y in -130..0.
        int targetX = -(positions[this.betLevel][0] - (320 - this.mapImages[this.betLevel].getWidth() >> 1));
        int targetY = -(positions[this.betLevel][1] - (240 - this.mapImages[this.betLevel].getHeight() >> 1));

        int shifted;
        if(targetX > 0) {
            targetX = 0;
        } else if(targetX < -50) {
            targetX = -50;
        }

        if(targetY > 0) {
            targetY = 0;
        } else if(targetY < -130) {
            targetY = -130;
        }

        // Start a ten-frame scroll from the current map position to the new target
        if(this.scrollStartPending) {
            this.scrollStartPending = false;
            // Splits the distance into ten equal steps. Integer division can leave the map a few
            // pixels short of the target when the scroll ends.
            this.scrollStepX = (this.mapScrollX - targetX) / 10;
            this.scrollStepY = (this.mapScrollY - targetY) / 10;
        }

        if(!this.busy) {
            this.mapScrollX = targetX;
            this.mapScrollY = targetY;
        } else {
            this.mapScrollX -= this.scrollStepX;
            this.mapScrollY -= this.scrollStepY;
            ++this.scrollFrame;
            // After ten frames the scroll stops, and the next frame snaps the map to the exact
            // target.
            if(this.scrollFrame > 9) {
                this.scrollFrame = 0;
                this.busy = false;
            }
        }

        g.drawImage(this.cityImage, this.mapScrollX, this.mapScrollY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.mapImages[this.betLevel], positions[this.betLevel][0] + this.mapScrollX, positions[this.betLevel][1] + this.mapScrollY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 320, 240);
        ++this.animFrame2;
        g.setClip(0, 0, 320, 240);
        if(this.acceptInput && !this.busy) {
            int cursorX = positions[this.betLevel][0] + 20 + this.mapScrollX;
            int cursorY = positions[this.betLevel][1] + this.mapImages[this.betLevel].getHeight() / 2 + this.mapScrollY;
            int iconX = cursorX + 20 + 5;
            int iconY = cursorY;
            switch(this.betLevel) {
                case 0:
                    shifted = cursorX - this.mapImages[this.betLevel].getWidth();
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], shifted, iconY);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        // Shifts houseNameBgImage up 16 pixels per entry so the clip shows only this
                        // entry's 16-pixel name strip.
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageFlipped(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    shifted = iconY - (this.mapImages[this.betLevel].getHeight() - this.cursorImage.getHeight());
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], iconX, shifted);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, iconX, shifted + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, shifted + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, shifted + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageRotated90(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    shifted = iconY - this.mapImages[this.betLevel].getHeight();
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], iconX, shifted);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, iconX, shifted + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, shifted + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, shifted + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageRotated90(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    shifted = cursorX - this.mapImages[this.betLevel].getWidth() + 10;
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], shifted, iconY);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageFlipped(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:
                default:
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], iconX, iconY);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, iconX, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    g.drawImage(this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                    shifted = cursorX - this.mapImages[this.betLevel].getWidth() - 20;
                    this.drawLockedIcon(g, this.houseImages[this.betLevel], shifted, iconY);
                    if(this.houseSlideStep == 0) {
                        g.drawImage(this.namePlateImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageFlipped(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
            }
        }

        int barY = 0;
        if(this.acceptInput) {
            // Some entries show the info bar at the bottom instead of the top
            switch(this.betLevel + 1) {
                case 6:
                case 7:
                case 9:
                    barY = 240 - this.bottomBarImage.getHeight();
                default:
                    if(barY == 0) {
                        g.drawImage(this.topBarImage, 40, barY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(this.bottomBarImage, 40, barY, Graphics.TOP | Graphics.LEFT);
                    }

                    if(this.digitsImage == null) {
                        this.digitsImage = this.loadImageOrBlank("/sz1.png");
                    }

                    if(barY == 0) {
                        drawNumber(g, this.betLevel + 1, this.digitsImage, 155, barY + 22);
                        drawNumber(g, this.data[this.currentIndex].money, this.digitsImage, 114, barY + 1);
                        drawNumber(g, this.levelMoneyGoals[this.betLevel], this.digitsImage, 213, barY + 1);
                    } else {
                        // The bottom bar draws its numbers 10 pixels lower than the top overlay.
                        drawNumber(g, this.betLevel + 1, this.digitsImage, 155, barY + 22 + 10);
                        drawNumber(g, this.data[this.currentIndex].money, this.digitsImage, 114, barY + 1 + 10);
                        drawNumber(g, this.levelMoneyGoals[this.betLevel], this.digitsImage, 213, barY + 1 + 10);
                    }
            }
        }

            if(!this.acceptInput) {
                this.drawImageFlipped(g, this.playerImages[0], 0, 240 - this.playerImages[0].getHeight() - 45, Graphics.TOP | Graphics.LEFT);
                this.drawBottomBar(g, 0, 240 - this.barImage.getHeight(), 320, 9);
                this.drawScrolledLines(g, 320, 190, this.labels);
                this.drawBobbingIcon(g);
            }

            if(this.okImage == null) {
                this.okImage = this.loadImageOrBlank("/ok.png");
            }

            if(this.backImage == null) {
                this.backImage = this.loadImageOrBlank("/back.png");
            }

            g.setClip(0, 0, 320, 240);
            if(this.acceptInput) {
                // When the bar sits at the bottom, the soft-key images move to the top edge so
                // they do not overlap it.
                if(this.acceptInput && barY == 0) {
                    g.drawImage(this.okImage, 0, 240, Graphics.LEFT|Graphics.BOTTOM);
                    g.drawImage(this.backImage, 320, 240, Graphics.RIGHT|Graphics.BOTTOM);
                } else {
                    g.drawImage(this.okImage, 0, this.okImage.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
                    g.drawImage(this.backImage, 320, this.okImage.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
                }
            }

        if(this.levelLocked) {
            this.drawMessage(g, "尚未开启", 0, 100, -1);
            ++this.noticeTimer;
            // The message stays on screen for eleven frames, then clears.
            if(this.noticeTimer > 10) {
                this.noticeTimer = 0;
                this.levelLocked = false;
            }
        }

        if(this.exitPromptShown) {
            if(this.fullBackground) {
                ScreenBuffer.drawBuffer(g, backdropColor, 0, 0, 320, 240);
            } else {
                g.setClip(0, 0, 320, 240);
                g.setColor(254, 196, 0);
                g.fillRect(0, 0, 320, 240);
            }

            g.setClip(0, 0, 320, 240);
            g.setColor(16777215);
            this.drawMessage(g, "是否返回主菜单?", 0, 70, -1);
            if(okImage == null) {
                this.okImage = this.loadImageOrBlank("/ok.png");
            }

            g.drawImage(okImage, 26, 120, Graphics.TOP | Graphics.LEFT);
            if(this.exitImage == null) {
                this.exitImage = this.loadImageOrBlank("/tuiChu.png");
            }

            g.drawImage(exitImage, 294 - exitImage.getWidth(), 120, Graphics.TOP | Graphics.LEFT);
        }

    }

    private void drawBlinkingFrame(Graphics g, Image image, int x, int y) {
        ++this.animState;
        int offset = 0;
        // Cycles through three equal-width frames, four calls each, before starting again.
        if(this.animState >= 4) {
            if(this.animState < 8) {
                offset = 0 + image.getWidth() / 3;
            } else if(this.animState < 12) {
                offset = 0 + (image.getWidth() / 3 << 1);
            } else {
                this.animState = 0;
            }
        }

        g.setClip(x, y, image.getWidth() / 3, image.getHeight());
        g.drawImage(image, x - offset, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 320, 240);
    }

    private void drawBadge(Graphics g, int x, int y) {
        int size = this.barImage.getWidth();
        // The clip width and height both come from barImage's width, and the image is drawn 8
        // pixels left, so only part of it shows.
        g.setClip(x, y, size - 16, size - 8);
        g.drawImage(this.barImage, x - 8, y, Graphics.TOP | Graphics.LEFT);
    }

	/**
	 * Draws a bar across the 320-pixel width from tiles of barImage whose 8-pixel ends are cut
	 * off, then adds the two ends only at the outer edges. The last middle tile is placed flush
	 * with the right cap so a leftover that is not a full step still gets covered.
	 */
	private void drawBottomBar(final Graphics graphics, final int x, final int y, final int width, final int height) {
		graphics.setClip(0, 0, 0x140, 0xf0);
		final int tileWidth = barImage.getWidth();
		final int span = 320 - 16;
		final int step = tileWidth - 16;
		// top strip: repeated middle tiles, then the two 8-pixel end caps
		for (int i = 0; i < span / step; ++i) {
			drawBarTile(graphics, 8 + step * i, y);
		}
		drawBarTile(graphics, 8 + span - step, y);
		// The left cap is the first 8 columns of the bar, and the right cap is its last 8 columns,
		// which are drawn by shifting the image so its right edge meets x = 320.
		graphics.setClip(0, y, 8, tileWidth);
		graphics.drawImage(barImage, 0, y, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(320 - 8, y, 8, tileWidth);
		graphics.drawImage(barImage, 320 - tileWidth, y, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, 0x140, 0xf0);
		// strip of 9 pixels just above the top strip
		graphics.setClip(0, y - 9, 0x140, 9);
		final int badgeY = y - 9;
		for (int l = 0; l < span / step; ++l) {
			drawBadge(graphics, 8 + step * l, badgeY);
		}
		drawBadge(graphics, 8 + span - step, badgeY);
		graphics.setClip(0, badgeY, 8, tileWidth - 8);
		graphics.drawImage(barImage, 0, badgeY, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(320 - 8, badgeY, 8, tileWidth - 8);
		graphics.drawImage(barImage, 320 - tileWidth, badgeY, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(0, 0, 0x140, 0xf0);
		graphics.setClip(0, 0, 0x140, 0xf0);
	}

	private void drawBarTile(final Graphics graphics, final int x, final int y) {
		final int width = barImage.getWidth();
		// The clip shows only the middle width - 16 columns of the tile, so that tiles placed step
		// pixels apart meet without showing their end caps.
		graphics.setClip(x, y, width - 16, width);
		graphics.drawImage(barImage, x - 8, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * cols and rows count 10-pixel edge tiles across and down. The side and bottom positions assume
	 * frameTiles[0] is 10 pixels wide, and the fill is drawn first so the frame covers its edges.
	 */
	private void drawPanelBox(final Graphics graphics, final int x, final int y, final int cols, final int rows) {
		graphics.setColor(104, 36, 25);
		graphics.fillRect(x + 5 - 1, y + frameTiles[0].getHeight(), cols * 10 + 40 - 10 + 1, 40 + (rows - 1) * 10 - (frameTiles[0].getHeight() << 1));
		for (int i = 0; i < cols; ++i) {
			graphics.drawImage(frameTiles[0], x + 20 + i * 10, y, 0);
		}
		for (int j = 0; j < cols; ++j) {
			drawImageRotated180(graphics, frameTiles[0], x + 20 + j * 10, y + 25 + rows * 10, 0);
		}
		for (int k = 0; k < rows; ++k) {
			this.drawImageFlipped(graphics, frameTiles[2], x, y + 10 + k * 10, 0);
		}
		for (int l = 0; l < rows; ++l) {
			graphics.drawImage(frameTiles[2], x + 20 + cols * frameTiles[0].getWidth() + 15, y + 10 + l * 10, 0);
		}
		drawImageRotated90(graphics, frameTiles[1], x, y, 0);
		drawImageRotated180(graphics, frameTiles[1], x, y + 20 + (rows - 1) * 10, 0);
		graphics.drawImage(frameTiles[1], x + 20 + cols * frameTiles[0].getWidth(), y, 0);
		final Image image = frameTiles[1];
		final int cornerX = x + 20 + cols * frameTiles[0].getWidth();
		final int cornerY = y + 20 + (rows - 1) * 10;
		// bottom-right corner is the corner tile rotated by 270 degrees
		final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		directGraphics.drawImage(image, cornerX, cornerY, 0, 270);
	}

	private void drawMessage(final Graphics graphics, final String text, final int x, final int y, final int boxType) {
		// 134 and 123 draw a taller box with a fixed second line under text, and any other code
		// except -2 draws a single line across the screen.
		if (boxType == 134) {
			drawPanelBox(graphics, 3, y, 27, 2);
			graphics.setColor(textColor);
			graphics.drawString(text, 160, y + 6, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("\u7ee7\u7eed\u5219\u4e8e\u4f60\u5e73\u5206\u91d1\u94b1\u3002", 160, y + 6 + textFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
		} else if (boxType == 123) {
			drawPanelBox(graphics, 3, y, 27, 2);
			graphics.setColor(textColor);
			graphics.drawString(text, 160, y + 6, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("\u91cd\u65b0\u5f00\u59cb\u5427\uff01", 160, y + 6 + textFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
		} else if (boxType == -2) {
			// Width type (-2): the box is sized to the text at 10 pixels per character past the
			// first one, and the string is centered inside the box, including the 40 pixels of
			// corners.
			final int innerWidth = (text.length() - 1) * 10;
			drawPanelBox(graphics, x, y, innerWidth / 10, 0);
			graphics.setColor(textColor);
			graphics.drawString(text, ((x << 1) + 40 + innerWidth) / 2, y + 6, Graphics.TOP | Graphics.HCENTER);
		} else {
			drawPanelBox(graphics, 3, y, 27, 0);
			graphics.setColor(textColor);
			graphics.drawString(text, 160, y + 6, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * The icon bobs down one pixel every 10 frames and holds for the 30th frame before the counter
	 * resets. The counter is shared with paintStage.
	 */
	private void drawBobbingIcon(final Graphics graphics) {
		if (animFrame2 < 10) {
			graphics.drawImage(blinkIcon, 302, 225, Graphics.TOP | Graphics.LEFT);
		} else if (animFrame2 < 20) {
			graphics.drawImage(blinkIcon, 302, 226, Graphics.TOP | Graphics.LEFT);
		} else if (animFrame2 < 30) {
			graphics.drawImage(blinkIcon, 302, 227, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawImage(blinkIcon, 302, 227, Graphics.TOP | Graphics.LEFT);
			animFrame2 = 0;
		}
		++animFrame2;
	}

	/**
	 * Returns the number of decimal digits of the magnitude, so a caller can right-align with
	 * digitCount(value) * digitWidth.
	 */
	private static int digitCount(int value) {
		if (value < 0) {
			value = -value;
		}
		if (value < 10) {
			return 1;
		}
		if (value < 100) {
			return 2;
		}
		if (value < 1000) {
			return 3;
		}
		if (value < 10000) {
			return 4;
		}
		if (value < 100000) {
			return 5;
		}
		return 1 + digitCount(value / 10);
	}

	private void paintStage(final Graphics graphics) {
		// Each panelStep flag closes one step of the screen in order: banner slides in, box grows,
		// summary shows, box grows again, then the offer list. Clearing the flags in reverse order
		// reruns the steps.
		if (!panelStep1Done) {
			// Slides the banner down 3 pixels per frame until its bottom edge reaches the top of
			// the screen, then starts the next step with the frame counter reset.
			if (panelY <= difenImage.getHeight()) {
				panelY += 3;
				if (panelY > difenImage.getHeight()) {
					panelY = difenImage.getHeight();
					panelStep1Done = true;
					animFrame2 = 0;
				}
			}
			panelX = 160;
			graphics.drawImage(difenImage, panelX, -difenImage.getHeight() + panelY, Graphics.TOP | Graphics.HCENTER);
		} else if (!panelStep2Done) {
			final int fullWidth = panelFullWidth;
			int width = 0;
			int height = 0;
			graphics.drawImage(difenImage, 160, 0, Graphics.TOP | Graphics.HCENTER);
			// The box grows in five frames from a tenth of the target width and 12 pixels high to
			// the full size; e.g. with panelFullWidth = 200 the widths go 20, 40, 60, 80, 200.
			if (animFrame2 < 1) {
				width = fullWidth / 10;
				height = 12;
			} else if (animFrame2 < 2) {
				width = fullWidth / 10 << 1;
				height = 24;
			} else if (animFrame2 < 3) {
				width = fullWidth / 10 * 3;
				height = 36;
			} else if (animFrame2 < 4) {
				width = fullWidth / 10 << 2;
				height = 48;
			} else if (animFrame2 < 5) {
				width = fullWidth;
				height = 122;
			} else {
				animFrame2 = 0;
				panelStep2Done = true;
				width = fullWidth;
				height = 122;
			}
			// Centers the box on the 320x240 screen; the +40 covers the frame's corner pieces, and
			// the +7 moves it slightly below true center.
			panelX = (320 - (width + 40)) / 2;
			panelY = (240 - (height + 40)) / 2 + 7;
			drawPanelBox(graphics, panelX, panelY, width / 10, height / 10);
		} else if (!panelStep3Done) {
			final int fullWidth = panelFullWidth;
			graphics.drawImage(difenImage, 160, 0, Graphics.TOP | Graphics.HCENTER);
			panelX = (320 - fullWidth - 40) / 2;
			panelY = 46;
			graphics.drawImage(coverImage1, 160, panelY - coverImage1.getHeight(), Graphics.TOP | Graphics.HCENTER);
			graphics.setClip(0, panelY - coverImage1.getHeight() / 2 - 6, 320, bannerStrip.getHeight() / 3);
			graphics.drawImage(bannerStrip, 160, panelY - coverImage1.getHeight() / 2 - (bannerStrip.getHeight() / 3 << 1) - 6, Graphics.TOP | Graphics.HCENTER);
			graphics.setClip(0, 0, 320, 240);
			drawPanelBox(graphics, panelX, panelY, fullWidth / 10, 12);
			graphics.setColor(6788851);
			graphics.setClip(panelX + 15, panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, panelX + 15, panelY + 28 - buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			final int middleX = (320 - buttonImage.getWidth() / 3) / 2;
			graphics.setClip(middleX, panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, middleX - buttonImage.getWidth() / 3, panelY + 28 - buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			graphics.setClip(middleX + (middleX - (panelX + 15)), panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, middleX + (middleX - (panelX + 15)) - (buttonImage.getWidth() / 3 << 1), panelY + 28 - buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, 320, 240);
			final int lineX = panelX + 15;
			int lineY = panelY + 28;
			graphics.drawLine(lineX, lineY, panelX + 40 + fullWidth - 15, lineY);
			lineY += 28;
			graphics.drawLine(lineX, lineY, panelX + 40 + fullWidth - 15, lineY);
			graphics.setColor(textColor);
			// The first account's title is shown for frames 0 to 11 and hidden for 12 to 18, then
			// the counter wraps, so it blinks.
			if (animFrame2 < 12) {
				graphics.drawString(data[currentIndex].title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
			} else if (animFrame2 > 18) {
				animFrame2 = 0;
			}
			drawDigit(graphics, 10, num2Image, 157, lineY - 15);
			drawNumber(graphics, 0, num2Image, 157 + 16, lineY - 15);
			int amount = data[currentIndex].money;
			// Right-aligns the amount: the strip holds ten digit glyphs, so each digit is width/10
			// wide; for 345 the number starts 3 digit widths left of the inner right edge.
			drawNumber(graphics, amount, num3Image, panelX + 40 + fullWidth - 15 - digitCount(amount) * (num3Image.getWidth() / 10), lineY - 15);
			graphics.setColor(6788851);
			lineY += 28;
			graphics.drawLine(lineX, lineY, panelX + 40 + fullWidth - 15, lineY);
			graphics.setColor(textColor);
			graphics.drawString(opponentAccount.title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
			drawDigit(graphics, 10, num2Image, 157, lineY - 15);
			drawNumber(graphics, 0, num2Image, 157 + 16, lineY - 15);
			amount = opponentAccount.money;
			drawNumber(graphics, amount, num3Image, panelX + 40 + fullWidth - 15 - digitCount(amount) * (num3Image.getWidth() / 10), lineY - 15);
			graphics.setColor(6788851);
			lineY += 28;
			graphics.drawLine(lineX, lineY, panelX + 40 + fullWidth - 15, lineY);
			graphics.setColor(textColor);
			graphics.drawString(partnerAccount.title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
			drawDigit(graphics, 10, num2Image, 157, lineY - 15);
			drawNumber(graphics, 0, num2Image, 157 + 16, lineY - 15);
			amount = partnerAccount.money;
			drawNumber(graphics, amount, num3Image, panelX + 40 + fullWidth - 15 - digitCount(amount) * (num3Image.getWidth() / 10), lineY - 15);
			graphics.setColor(6788851);
			graphics.setColor(1);
			// The summary stays on screen for 40 frames before the next step starts.
			if (++summaryTimer == 40) {
				summaryTimer = 0;
				panelStep3Done = true;
				animFrame2 = 0;
			}
		} else if (!offerVisible) {
			final int fullWidth = panelFullWidth;
			graphics.drawImage(difenImage, 160, 0, Graphics.TOP | Graphics.HCENTER);
			int width = 0;
			int height = 0;
			if (animFrame2 < 1) {
				width = fullWidth / 10;
				height = 12;
			} else if (animFrame2 < 2) {
				width = fullWidth / 10 << 1;
				height = 24;
			} else if (animFrame2 < 3) {
				width = fullWidth / 10 * 3;
				height = 36;
			} else if (animFrame2 < 4) {
				width = fullWidth / 10 << 2;
				height = 48;
			} else if (animFrame2 < 5) {
				width = fullWidth;
				height = 122;
			} else {
				// Choosing the offers on the frame that closes the box means the three indices are
				// fixed for the whole shop screen and are only redrawn when this step runs again.
				animFrame2 = 0;
				offerVisible = true;
				difenShown = true;
				width = fullWidth;
				height = 122;
				// pick one offer from each group of three items
				firstOfferItem = GameUtils.random(0, 2);
				secondOfferItem = GameUtils.random(3, 5);
				thirdOfferItem = GameUtils.random(6, 8);
			}
			panelX = (320 - (width + 40)) / 2;
			panelY = (240 - (height + 40)) / 2 + 7;
			drawPanelBox(graphics, panelX, panelY, width / 10, height / 10);
		} else {
			final int fullWidth = panelFullWidth;
			graphics.drawImage(difenImage, 160, 0, Graphics.TOP | Graphics.HCENTER);
			for (int i = 0; i < 3; ++i) {
				graphics.drawImage(blankCardImage, 95 + i * (3 + blankCardImage.getWidth()), 4, Graphics.TOP | Graphics.LEFT);
			}
			panelX = (320 - fullWidth - 40) / 2;
			panelY = 46;
			graphics.drawImage(coverImage1, 160, panelY - coverImage1.getHeight(), Graphics.TOP | Graphics.HCENTER);
			graphics.setClip(0, panelY - coverImage1.getHeight() / 2 - 6, 320, bannerStrip.getHeight() / 3);
			graphics.drawImage(bannerStrip, 160, panelY - coverImage1.getHeight() / 2 - 6, Graphics.TOP | Graphics.HCENTER);
			graphics.setClip(0, 0, 320, 240);
			drawPanelBox(graphics, panelX, panelY, fullWidth / 10, 12);
			int textX = 0;
			int textY = 0;
			graphics.setClip(0, 0, 320, 240);
			graphics.setColor(textColor);
			graphics.drawString("\u5f53\u524d\u91d1\u94b1\u6570\uff1a", textX = panelX + 15, textY = panelY + 9, Graphics.TOP | Graphics.LEFT);
			drawNumber(graphics, data[currentIndex].money, num3Image, textX + 103, textY + 3);
			graphics.setColor(6788851);
			graphics.drawLine(textX = panelX + 15, textY = panelY + 28, panelX + 40 + fullWidth - 15, textY);
			graphics.setColor(textColor);
			final String firstOffer = new StringBuffer().append(items[firstOfferItem].title).append("\uff0c").append("\u9700").append(items[firstOfferItem].value).append("\u91d1").toString();
			final int rowStep = offerBarImage.getHeight() + 6;
			// The marker moves by rowStep - 7 per row, the same spacing as the three offer lines drawn
			// below.
			graphics.drawImage(offerBarImage, 160, textY + 5 + (rowStep - 7) * offerCursor, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(firstOffer, 160, textY + 6, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(new StringBuffer().append(items[secondOfferItem].title).append("\uff0c").append("\u9700").append(items[secondOfferItem].value).append("\u91d1").toString(), 160, textY + rowStep, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(new StringBuffer().append(items[thirdOfferItem].title).append("\uff0c").append("\u9700").append(items[thirdOfferItem].value).append("\u91d1").toString(), 160, textY + (rowStep << 1) - 7, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(6788851);
			graphics.drawLine(textX = panelX + 15, textY = panelY + 120, panelX + 40 + fullWidth - 15, textY);
			graphics.setColor(1);
			// offerCursor picks one of the three rows; any other value leaves chosenItem at its last
			// choice.
			switch (offerCursor) {
			case 0: {
				chosenItem = (byte)firstOfferItem;
				break;
			}
			case 1: {
				chosenItem = (byte)secondOfferItem;
				break;
			}
			case 2: {
				chosenItem = (byte)thirdOfferItem;
				break;
			}
			default:
				break;
			}
			graphics.setColor(textColor);
			graphics.drawString(items[chosenItem].description, 160, textY + 3, Graphics.TOP | Graphics.HCENTER);
			final int okX = panelX + 5;
			if (okImage == null) {
				okImage = loadImageOrBlank("/ok.png");
			}
			if (exitImage == null) {
				exitImage = loadImageOrBlank("/tuiChu.png");
			}
			// Uses okImage's height before the second null check, so the first load has to succeed
			// for this line to work.
			final int buttonY = 240 - okImage.getHeight() - 5;
			if (okImage == null) {
				okImage = loadImageOrBlank("/ok.png");
			}
			graphics.drawImage(okImage, okX, buttonY, Graphics.TOP | Graphics.LEFT);
			final int exitX = panelX + fullWidth + 40 - 5 - 37;
			if (exitImage == null) {
				exitImage = loadImageOrBlank("/tuiChu.png");
			}
			graphics.drawImage(exitImage, exitX, buttonY, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, 320, 240);
			// The "not enough money" notice stays up for 19 frames and then clears itself.
			if (notEnoughMoney) {
				drawMessage(graphics, "\u91d1\u94b1\u4e0d\u8db3", 0, 100, -1);
				if (++notEnoughMoneyTimer >= 19) {
					notEnoughMoneyTimer = 0;
					notEnoughMoney = false;
				}
			}
		}
		++animFrame2;
	}

	/**
	 * Draws the image for 9 frames, then sets animStep to -1 and moves on to phase 1. The clip is
	 * only reset on the drawing frames.
	 */
	private void drawSlideImage(final Graphics graphics, final int x, final int y, final Image image) {
		graphics.setClip(x, y, image.getWidth(), image.getHeight());
		if (animStep < 9) {
			this.drawImageFlipped(graphics, image, x, y, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 0, 320, 240);
			++animStep;
		} else {
			animStep = -1;
			animPhase = 1;
		}
	}

    private void drawTable(Graphics graphics) {
        graphics.drawImage(this.tableBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        int nudgeY = 0;
        int nudgeX = 0;

        // A few opponentId values need a small nudge to line the sprite up; every other row uses no
        // shift.
        if (this.opponentId == 5) {
            nudgeY = 10;
            nudgeX = -3;
        } else if (this.opponentId == 4) {
            nudgeX = 8;
        } else if (this.opponentId == 7) {
            nudgeX = 5;
        } else if (this.opponentId == 9) {
            nudgeY = -4;
        }

        if (this.mode != 30) {
            graphics.drawImage(this.playerImages[0], nudgeX + 250, 170 - this.playerImages[0].getHeight() + 8 + nudgeY, Graphics.TOP | Graphics.LEFT);
            // opponentWinkPause at 0 or 45 means the wink is showing; any other value counts up
            // frame by frame until it reaches 45 and the effect shows again.
            if (this.opponentWinkPause != 0 && this.opponentWinkPause != 45) {
                ++this.opponentWinkPause;
            } else {
                // The wink is placed from winkOffsets indexed by opponentId, so opponentId must
                // be a valid row of that table.
                int hitX = 250 + this.winkOffsets[this.opponentId][0] + nudgeX;
                int hitY = 170 - this.playerImages[0].getHeight() + this.winkOffsets[this.opponentId][1] + 8 + nudgeY;
                graphics.setClip(hitX, hitY, this.winkImage0.getWidth(), this.winkImage0.getHeight());

                // The wink image stays up for 9 frames; then opponentWinkFrame resets and opponentWinkPause
                // becomes 1, which starts the pause.
                if (this.opponentWinkFrame < 9) {
                    graphics.drawImage(this.winkImage0, hitX, hitY, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, 320, 240);

                    ++this.opponentWinkFrame;
                } else {
                    // Setting opponentWinkPause to 1 leaves the 0 and 45 states, so the counting branch
                    // runs on later frames.
                    this.opponentWinkFrame = 0;
                    this.opponentWinkPause = 1;
                }
            }
        }

        graphics.setClip(0, 0, 320, 240);
        // The second player's nudge comes from partnerId; each branch sets both values, so none is
        // left from the opponentId check.
        if (this.partnerId == 5) {
            nudgeY = 10;
            nudgeX = -3;
        } else if (this.partnerId == 4) {
            nudgeY = 0;
            nudgeX = 8;
        } else if (this.partnerId == 7) {
            nudgeY = 0;
            nudgeX = 5;
        } else if (this.partnerId == 9) {
            nudgeY = -4;
            nudgeX = 0;
        } else {
            nudgeY = 0;
            nudgeX = 0;
        }

        // the left-hand player is mirrored, so the horizontal shift is reversed
        int mirroredX = -nudgeX;
        if (this.mode != 30) {
            drawImageFlipped(graphics, this.playerImages[1], 70 - this.playerImages[1].getWidth() + mirroredX, 170 - this.playerImages[1].getHeight() + 8 + nudgeY, Graphics.TOP | Graphics.LEFT);
            // animPhase at 0 or 90 shows the arrow; any other value counts up, giving a pause of
            // about 90 frames.
            if (this.animPhase != 0 && this.animPhase != 90) {
                ++this.animPhase;
            } else {
                // The arrow's x offset is measured from the sprite's right edge, because this
                // sprite is drawn mirrored.
                drawSlideImage(graphics, 70 - this.playerImages[1].getWidth() + (this.playerImages[1].getWidth() - (this.winkOffsets[this.partnerId][0] + this.winkImage1.getWidth())) + mirroredX, 170 - this.playerImages[1].getHeight() + this.winkOffsets[this.partnerId][1] + 8 + nudgeY, this.winkImage1);
            }
        }

        graphics.setClip(0, 0, 320, 240);
        graphics.drawImage(this.tableImage, 0, 240 - this.tableImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        if (this.mode != 31 && this.mode != 22 && this.mode != 30) {
            if (this.mode != 8 && this.mode != 9 && this.mode != 30) {
                if (piles[2] != null) {
                    if (this.mode == 2) {
                        // While dealing, elapsed / interval is the number of cards dealt so far
                        // and stands in for the pile size; e.g. elapsed 35 with interval 3 shows
                        // 11.
                        if (this.elapsed / this.interval > 9) {
                            // The ones digit moves 3 pixels right when a tens digit is drawn at
                            // 74; with one digit it sits at 71 plus one glyph width, since the
                            // strip holds ten digits side by side.
                            drawDigit(graphics, this.elapsed / this.interval % 10, this.cardNumberImage1, 74 + this.cardNumberImage1.getWidth() / 10 - 3, 167);
                        } else {
                            drawDigit(graphics, this.elapsed / this.interval % 10, this.cardNumberImage1, 71 + this.cardNumberImage1.getWidth() / 10 - 3, 167);
                        }

                        if (this.elapsed / this.interval > 9) {
                            // The tens digit is drawn only above 9, so counts of 100 or more pass
                            // a value over 9 to drawDigit.
                            drawDigit(graphics, this.elapsed / this.interval / 10, this.cardNumberImage1, 74, 167);
                        }
                    } else {
                        // Outside dealing the counter shows the real number of cards left in
                        // piles[2].
                        if (piles[2].cards.size() > 9) {
                            drawDigit(graphics, piles[2].cards.size() % 10, this.cardNumberImage1, 74 + this.cardNumberImage1.getWidth() / 10 - 3, 167);
                        } else {
                            drawDigit(graphics, piles[2].cards.size() % 10, this.cardNumberImage1, 71 + this.cardNumberImage1.getWidth() / 10 - 3, 167);
                        }

                        if (piles[2].cards.size() > 9) {
                            drawDigit(graphics, piles[2].cards.size() / 10, this.cardNumberImage1, 74, 167);
                        }
                    }
                }

                if (piles[1] != null) {
                    if (this.mode == 2) {
                        // Same two-digit layout as the left counter, anchored at 225 and 228 for
                        // piles[1].
                        if (this.elapsed / this.interval > 9) {
                            drawDigit(graphics, this.elapsed / this.interval % 10, this.cardNumberImage2, 228 + this.cardNumberImage2.getWidth() / 10 - 3, 167);
                        } else {
                            drawDigit(graphics, this.elapsed / this.interval % 10, this.cardNumberImage2, 225 + this.cardNumberImage2.getWidth() / 10 - 3, 167);
                        }

                        if (this.elapsed / this.interval > 9) {
                            drawDigit(graphics, this.elapsed / this.interval / 10, this.cardNumberImage2, 228, 167);
                        }
                    } else {
                        if (piles[1].cards.size() > 9) {
                            drawDigit(graphics, piles[1].cards.size() % 10, this.cardNumberImage2, 228 + this.cardNumberImage2.getWidth() / 10 - 3, 167);
                        } else {
                            drawDigit(graphics, piles[1].cards.size() % 10, this.cardNumberImage2, 225 + this.cardNumberImage2.getWidth() / 10 - 3, 167);
                        }

                        if (piles[1].cards.size() > 9) {
                            drawDigit(graphics, piles[1].cards.size() / 10, this.cardNumberImage2, 228, 167);
                        }
                    }
                }
            }
        }

        if (this.difenShown) {
            graphics.drawImage(this.difenImage, 160, 0, Graphics.HCENTER | Graphics.TOP);
            if (landlordSeat != -1) {
                // With no active pile both values show 1.
                drawSignedNumber(graphics, piles[landlordSeat].bidPoints, this.num5Image, 187, 1);
                drawSignedNumber(graphics, this.multiplier, this.num5Image, 187, 16);
            } else {
                drawSignedNumber(graphics, 1, this.num5Image, 187, 1);
                drawSignedNumber(graphics, 1, this.num5Image, 187, 16);
            }

            graphics.setClip(0, 0, 320, 240);

            for (int slot = 0; slot < 3; ++slot) {
                if (this.biddingDone) {
                    // Slots sit 3 pixels apart, with the blank card's width as the slot width.
                    int cardX = 107 + slot * (3 + blankCardImage.getWidth());
                    // Each card code packs suit times 100 plus rank; e.g. 214 is suit 2, rank 14.
                    int rank = cardCodes[slot] % 100;
                    int suit = cardCodes[slot] / 100;
                    // the card sheet holds 18x26 cells: column by rank, row by suit
                    graphics.setClip(cardX, 2, 18, 26);
                    // Ranks 16 and 17 map to sheet columns 3 and 4, after the columns for ranks 3
                    // to 15; e.g. rank 17 becomes 4, at x offset (4 - 3) * 18 = 18.
                    if (rank == 16 || rank == 17) {
                        rank -= 13;
                    }

                    // The sheet is moved left and up so the clipped 18x26 cell falls on the slot.
                    graphics.drawImage(cardImage, cardX - (rank - 3) * 18, 2 - suit * 26, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(blankCardImage, 107 + slot * (3 + blankCardImage.getWidth()), 2, Graphics.TOP | Graphics.LEFT);
                }
            }

            graphics.setClip(0, 0, 320, 240);
        }

        graphics.setClip(0, 0, 320, 240);
        // Hands and the turn marker are left out during dealing and full-screen overlays; piles 0,
        // 1 and 2 must not be null here.
        if (this.mode != 2 && this.mode != 8 && this.mode != 9 && this.mode != 7 && this.mode != 30 && this.mode != 31 && this.mode != 22) {
            piles[1].drawRightHand(graphics);
            piles[2].drawLeftHand(graphics);
            // Only one marker of the banner strip is drawn, by the active pile; -1 draws none.
            switch (landlordSeat) {
                case 0: {
                    drawBlinkingFrame(graphics, landlordImage, 320 - landlordImage.getWidth() / 3, 220 - landlordImage.getHeight() - 10);
                    break;
                }
                case 1: {
                    drawBlinkingFrame(graphics, landlordImage, 320 - landlordImage.getWidth() / 3, 20);
                    break;
                }
                case 2:
                    drawBlinkingFrame(graphics, landlordImage, 0, 20);
                    break;
                default:
                    break;
            }

            piles[0].drawHand(graphics);
        }

        if (this.mode == 13) {
            graphics.setClip(0, 0, 320, 240);
            drawMessage(graphics, "按确定键查看结果", 0, 100, -1);
        }

        // shownPile is used as an index without a check, so it must always name an existing
        // pile.
        Pile labelPile = piles[shownPile];
        int labelX = 0;
        int labelY = 0;
        switch (labelPile.seatIndex) {
            case 0:
                if (labelPile.playedCards.size() != 1) {
                    // Labels are 8 pixels apart and the last one is 18 wide, so the row is
                    // centred; e.g. 3 names span 34 pixels and start at x 143.
                    labelX = (320 - ((labelPile.playedCards.size() - 1 << 3) + 18)) / 2;
                } else {
                    labelX = 151;
                }

                labelY = 171;
                break;
            case 1:
                // Layout 1 ends the label row to the left of the pile's anchor, growing leftward
                // by 8 pixels per extra name.
                labelX = labelPile.anchorX - 16 - (labelPile.playedCards.size() - 1 << 3);
                labelY = labelPile.anchorY - 20;
                break;
            case 2:
                labelX = labelPile.offsetX + 16;
                labelY = labelPile.offsetY - 20;
                break;
            default:
                break;
        }

        for (int labelIndex = 0; labelIndex < labelPile.playedCards.size(); ++labelIndex) {
            Pile.drawPileLabel(graphics, labelX + (labelIndex << 3), labelY, GameUtils.intAt(labelPile.playedCards, labelIndex), GameUtils.intAt(labelPile.playedSuits, labelIndex), cardImage);
        }

        if (this.mode != 2 && this.mode != 8 && this.mode != 9 && this.mode != 7 && this.mode != 30 && this.mode != 31 && this.mode != 22) {
            piles[0].drawOverlay(graphics);
        }

        graphics.setClip(0, 0, 320, 240);
        if (this.mode == 9 || this.mode == 30 || this.mode == 8 || this.mode == 31 || this.mode == 22) {
            int stackX = (320 - deckCardImage.getWidth()) / 2;
            graphics.setClip(0, 0, 320, 240);

            // Six copies one pixel apart draw a stacked deck.
            for (int layer = 0; layer < 6; ++layer) {
                graphics.drawImage(deckCardImage, stackX, 165 - layer, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The footer is turned off on screens 16, 30, 31 and 22, which draw their own bottom area.
        if (this.mode == 16 || this.mode == 30 || this.mode == 31 || this.mode == 22) {
            showFooter = false;
        } else {
            showFooter = true;
        }

        switch (this.mode) {
            case 0:
                return;
            case 1:
                graphics.setClip(0, 0, 320, 240);
                graphics.setClip(0, 0, this.gameTsImage.getWidth() / 3, 240);
                // The gameTs strip holds three frames side by side; each clip shows one frame: left
                // edge, right edge, then centre.
                graphics.drawImage(this.gameTsImage, -this.gameTsImage.getWidth() / 3 << 1, 240, Graphics.LEFT | Graphics.BOTTOM);
                graphics.setClip(320 - this.gameTsImage.getWidth() / 3, 0, this.gameTsImage.getWidth() / 3, 240);
                graphics.drawImage(this.gameTsImage, 320 + this.gameTsImage.getWidth() / 3, 240, Graphics.RIGHT | Graphics.BOTTOM);
                graphics.setClip((320 - this.gameTsImage.getWidth() / 3) / 2, 0, this.gameTsImage.getWidth() / 3, 240);
                graphics.drawImage(this.gameTsImage, (320 - this.gameTsImage.getWidth() / 3) / 2, 240 - this.gameTsImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 320, 240);
                return;
            case 2:
                // Once elapsed / interval reaches the hand size, dealing is over and the switch
                // falls through with nothing drawn.
                if (this.elapsed / this.interval < piles[0].cards.size()) {
                    piles[0].drawDealing(graphics, this.elapsed / this.interval);
                    // The banner advances once every three dealt cards.
                    this.drawDeck(graphics, (this.elapsed / this.interval + 1) / 3);
                    return;
                }

                break;
            case 3:
                // An empty values list selects row 0 of labelTable in place of the aiCallout row.
                if (piles[1].playedSuits.size() == 0) {
                    this.drawMessage(graphics, this.labelTable[0][this.calloutVariant], this.calloutX1, this.calloutY1, 1);
                    return;
                } else {
                    graphics.setClip(0, 0, 320, 240);
                    this.drawMessage(graphics, this.labelTable[this.aiCallout][this.calloutVariant], this.calloutX1, this.calloutY1, 1);
                    return;
                }

            case 4:
                if (piles[2].playedSuits.size() == 0) {
                    this.drawMessage(graphics, this.labelTable[0][this.calloutVariant], this.calloutX2, this.calloutY2, 2);
                    return;
                } else {
                    graphics.setClip(0, 0, 320, 240);
                    this.drawMessage(graphics, this.labelTable[this.aiCallout][this.calloutVariant], this.calloutX2, this.calloutY2, 2);
                    return;
                }

            case 6:
                return;
            case 7:
                this.drawPauseMenu(graphics);
                return;
            case 8:
                return;
            case 9:
                if (this.animFrame < this.animFrameCount) {
                    this.drawMessage(graphics, "开始发牌", 0, 100, -1);
                    return;
                }

                break;
            case 10:
                this.drawMessage(graphics, this.labelTable[this.playerCallout][this.calloutVariant], this.calloutX0, this.calloutY0, 0);
                return;
            case 11: {
                // move the pending adjustments onto the balances one step per frame
                if (this.pendingFrames > this.resultDelay) {
                    if (this.humanGain > 0) {
                        if (this.humanGain != 0) {
                            this.data[this.currentIndex].money++;
                            this.humanGain--;
                        }
                    } else if (this.humanGain != 0) {
                        if (this.data[this.currentIndex].money > 0) {
                            this.data[this.currentIndex].money--;
                        }

                        this.humanGain++;
                    }

                    if (this.secondGain > 0) {
                        if (this.secondGain != 0) {
                            this.opponentAccount.money++;
                            this.secondGain--;
                        }
                    } else if (this.secondGain != 0) {
                        if (this.opponentAccount.money > 0) {
                            this.opponentAccount.money--;
                        }

                        this.secondGain++;
                    }

                    if (this.thirdGain > 0) {
                        if (this.thirdGain != 0) {
                            this.partnerAccount.money++;
                            this.thirdGain--;
                        }
                    } else if (this.thirdGain != 0) {
                        if (this.partnerAccount.money > 0) {
                            this.partnerAccount.money--;
                        }

                        this.thirdGain++;
                    }
                } else {
                    ++this.pendingFrames;
                }

                graphics.setClip(0, 0, 320, 240);
                if (!this.panelStep1Done) {
                    // panel opening animation
                    int panelWidth = this.panelFullWidth;
                    graphics.drawImage(this.difenImage, 160, 0, Graphics.HCENTER | Graphics.TOP);
                    int boxWidth;
                    int boxHeight;
                    // The panel grows over five frames, in tenths of its full width and 12 pixel
                    // steps of height, then full size; after that panelStep1Done switches to the finished
                    // panel.
                    if (this.animFrame2 < 1) {
                        boxWidth = panelWidth / 10;
                        boxHeight = 12;
                    } else if (this.animFrame2 < 2) {
                        boxWidth = panelWidth / 10 << 1;
                        boxHeight = 24;
                    } else if (this.animFrame2 < 3) {
                        boxWidth = panelWidth / 10 * 3;
                        boxHeight = 36;
                    } else if (this.animFrame2 < 4) {
                        boxWidth = panelWidth / 10 << 2;
                        boxHeight = 48;
                    } else if (this.animFrame2 < 5) {
                        boxWidth = panelWidth;
                        boxHeight = 122;
                    } else {
                        this.animFrame2 = 0;
                        this.panelStep1Done = true;
                        boxWidth = panelWidth;
                        boxHeight = 122;
                    }

                    this.panelX = (320 - (boxWidth + 40)) / 2;
                    this.panelY = (240 - (boxHeight + 40)) / 2 + 7;
                    // drawPanelBox takes sizes in 10 pixel units.
                    this.drawPanelBox(graphics, this.panelX, this.panelY, boxWidth / 10, boxHeight / 10);
                } else if (!this.panelStep2Done) {
                    int panelWidth = this.panelFullWidth;
                    graphics.drawImage(this.difenImage, 160, 0, Graphics.HCENTER | Graphics.TOP);
                    this.panelX = (320 - panelWidth - 40) / 2;
                    this.panelY = 46;
                    graphics.drawImage(this.coverImage1, 160, this.panelY - this.coverImage1.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    graphics.setClip(0, this.panelY - this.coverImage1.getHeight() / 2 - 6, 320, this.bannerStrip.getHeight() / 3);
                    graphics.drawImage(this.bannerStrip, 160, this.panelY - this.coverImage1.getHeight() / 2 - (this.bannerStrip.getHeight() / 3 << 1) - 6, Graphics.HCENTER | Graphics.TOP);
                    graphics.setClip(0, 0, 320, 240);
                    this.drawPanelBox(graphics, this.panelX, this.panelY, panelWidth / 10, 12);
                    graphics.setColor(6788851);
                    int buttonX = this.panelX + 15;
                    int buttonY = this.panelY + 28 - this.buttonImage.getHeight();
                    // The button image holds three frames; each clip shows one frame, left, middle
                    // and right, at mirrored positions.
                    graphics.setClip(buttonX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, buttonX, buttonY, Graphics.TOP | Graphics.LEFT);
                    int middleX = (320 - this.buttonImage.getWidth() / 3) / 2;
                    graphics.setClip(middleX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, middleX - this.buttonImage.getWidth() / 3, buttonY, Graphics.TOP | Graphics.LEFT);
                    // The right button mirrors the left one around the centred middle button.
                    int rightX = middleX + (middleX - (this.panelX + 15));
                    graphics.setClip(rightX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, rightX - (this.buttonImage.getWidth() / 3 << 1), buttonY, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, 320, 240);
                    int lineX = this.panelX + 15;
                    int lineY = this.panelY + 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    lineY += 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    graphics.setColor(this.textColor);
                    // The first title blinks: shown for frames 0 to 11, hidden up to 18, then the
                    // count wraps.
                    if (this.animFrame2 < 12) {
                        graphics.drawString(this.data[this.currentIndex].title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
                    } else if (this.animFrame2 > 18) {
                        this.animFrame2 = 0;
                    }

                    // A set colour flag draws the adjustment in the arrow digits; a nonzero value
                    // starts 7 pixels further left in the side digits, likely to make room for a
                    // sign.
                    if (this.humanWon) {
                        drawDigit(graphics, 10, this.num2Image, 157, lineY - 15);
                        drawNumber(graphics, this.humanGain, this.num2Image, 173, lineY - 15);
                    } else if (this.humanGain != 0) {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.humanGain, this.num4Image, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.humanGain, this.num4Image, 173, lineY - 15);
                    }

                    // The balance is right aligned: its left x is the right margin less digit
                    // count times one glyph width.
                    drawNumber(graphics, this.data[this.currentIndex].money, this.num3Image, this.panelX + 40 + panelWidth - 15 - digitCount(this.data[this.currentIndex].money) * (this.num3Image.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    lineY += 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    graphics.setColor(this.textColor);
                    graphics.drawString(this.opponentAccount.title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
                    if (this.secondWon) {
                        drawDigit(graphics, 10, this.num2Image, 157, lineY - 15);
                        drawNumber(graphics, this.secondGain, this.num2Image, 173, lineY - 15);
                    } else if (this.secondGain != 0) {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.secondGain, this.num4Image, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.secondGain, this.num4Image, 173, lineY - 15);
                    }

                    drawNumber(graphics, this.opponentAccount.money, this.num3Image, this.panelX + 40 + panelWidth - 15 - digitCount(this.opponentAccount.money) * (this.num3Image.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    lineY += 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    graphics.setColor(this.textColor);
                    graphics.drawString(this.partnerAccount.title, lineX, lineY - 18, Graphics.TOP | Graphics.LEFT);
                    if (this.thirdWon) {
                        drawDigit(graphics, 10, this.num2Image, 157, lineY - 15);
                        drawNumber(graphics, this.thirdGain, this.num2Image, 173, lineY - 15);
                    } else if (this.thirdGain != 0) {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.thirdGain, this.num4Image, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.num4Image, 157, lineY - 15);
                        drawNumber(graphics, this.thirdGain, this.num4Image, 173, lineY - 15);
                    }

                    drawNumber(graphics, this.partnerAccount.money, this.num3Image, this.panelX + 40 + panelWidth - 15 - digitCount(this.partnerAccount.money) * (this.num3Image.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    graphics.setColor(1);
                    // Autosave starts once all three adjustments reach zero and keeps the message
                    // up for 30 frames before saving, so the save never stores a balance in
                    // mid-count.
                    if (this.autoSavePending) {
                        if (this.thirdGain == 0 && this.secondGain == 0 && this.humanGain == 0) {
                            ++this.autoSaveTimer;
                            this.drawMessage(graphics, "自动存档成功", 0, 100, -1);
                            if (this.autoSaveTimer == 30) {
                                this.saveGame();
                                this.autoSaveTimer = 0;
                                this.autoSavePending = false;
                            }
                        }
                    } else {
                        graphics.setClip(0, 0, 320, 240);
                        switch (this.getRoundOutcome()) {
                            case -1:
                                this.drawMessage(graphics, "按确定键继续", 0, 100, -1);
                                break;
                            case 0:
                                this.drawMessage(graphics, "您失败了！", 0, 100, -1);
                                break;
                            case 1: {
                                // While storyLevel is below unlockedLevel there are more stages; only at level
                                // 8 is the whole game cleared.
                                if (this.storyLevel < this.unlockedLevel) {
                                    this.drawMessage(graphics, "按确定键继续", 0, 100, -1);
                                    break;
                                }

                                String info;
                                if (this.unlockedLevel == 8) {
                                    info = "恭喜您通关了！";
                                } else {
                                    info = "恭喜过关！";
                                }

                                this.drawMessage(graphics, info, 0, 100, -1);
                                break;
                            }
                            case 2:
                                this.drawMessage(graphics, this.opponentAccount.title + "没钱了。", 0, 100, 123);
                                break;
                            case 3:
                                this.drawMessage(graphics, this.partnerAccount.title + "没钱了。", 0, 100, 123);
                                break;
                            default:
                                break;
                        }

                        // The updated entries go back into their slots; when storyLevel is not 0
                        // partnerAccount goes into data, not opponentAccounts.
                        if (this.storyLevel == 0) {
                            this.opponentAccounts[this.partnerId] = this.partnerAccount;
                            this.opponentAccounts[this.opponentId] = this.opponentAccount;
                        } else {
                            this.opponentAccounts[this.opponentId] = this.opponentAccount;
                            this.data[this.partnerId] = this.partnerAccount;
                        }

                        // resultSavePending saves once, on the first frame that shows the result.
                        if (this.resultSavePending) {
                            this.resultSavePending = false;
                            this.saveGame();
                        }
                    }
                }

                ++this.animFrame2;
                break;
            }
            case 12:
                if (this.animFrame < this.animFrameCount) {
                    // The score is stored as its absolute value so the message never shows a minus
                    // sign.
                    if (piles[landlordSeat].bidPoints < 0) {
                        piles[landlordSeat].bidPoints = -piles[landlordSeat].bidPoints;
                    }

                    if (landlordSeat == 0) {
                        this.drawMessage(graphics, "" + piles[landlordSeat].bidPoints + "分", this.calloutX0, this.calloutY0, landlordSeat);
                        break;
                    }

                    if (landlordSeat == 1) {
                        this.drawMessage(graphics, "" + piles[landlordSeat].bidPoints + "分", this.calloutX1, this.calloutY1, landlordSeat);
                        break;
                    }

                    if (landlordSeat == 2) {
                        this.drawMessage(graphics, "" + piles[landlordSeat].bidPoints + "分", this.calloutX2, this.calloutY2, landlordSeat);
                    }

                    // When landlordSeat is not 0, 1 or 2 nothing is drawn and the method returns.
                    return;
                }

                break;
            case 16:
                this.drawBidTabs(graphics);
                return;
            case 17:
                this.drawItemDetails(graphics);
                return;
            case 18:
                this.drawMessage(graphics, this.labelTable[this.playerCallout][0], 0, 100, -1);
                return;
            case 22:
                this.drawMessage(graphics, this.data[this.currentIndex].title + "使用" + this.items[this.chosenItem].title, 0, 100, -1);
                return;
            case 30:
                drawImageFlipped(graphics, this.playerImages[2], 0, 240 - this.playerImages[2].getHeight() - 45, Graphics.TOP | Graphics.LEFT);
                // Same arrow timing as the side players, but with a 45 frame period and rows
                // picked by currentIndex.
                if (this.animPhase != 0 && this.animPhase != 45) {
                    ++this.animPhase;
                } else {
                    drawSlideImage(graphics, 0 + (this.playerImages[2].getWidth() - (this.winkOffsets[this.currentIndex][0] + this.winkImage2.getWidth())), 240 - this.playerImages[2].getHeight() - 45 + this.winkOffsets[this.currentIndex][1], this.winkImage2);
                }

                this.drawBottomBar(graphics, 0, 240 - this.barImage.getHeight(), 320, 9);
                graphics.setColor(1);
                this.drawScrolledLines(graphics, 320, 190, this.labels);
                this.drawBobbingIcon(graphics);
                return;
            case 31:
                this.paintStage(graphics);
                return;
            default:
                break;
        }
    }

   private void commitPage(){
     nextState=3;
     mode=savedMode;
   }
   /**
    * Each call draws one frame and advances the intro by one step, so the slide-in speed is tied
    * to how often it is repainted.
    */
   private void drawTitleScreen(Graphics graphics){
     graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
     
     // The two upper panels start fully above the screen and are pulled down by their slide
     // offsets, 10 pixels per frame.
     graphics.drawImage(menuPanelImages[1], 160, (-menuPanelImages[1].getHeight())+midSlideY, Graphics.HCENTER | Graphics.TOP);
     graphics.drawImage(menuPanelImages[2], 160, (-menuPanelImages[2].getHeight()) + topSlideY, Graphics.HCENTER | Graphics.TOP);
     graphics.drawImage(menuPanelImages[0], 160, 240-bottomSlideY, Graphics.HCENTER | Graphics.TOP);
     
     // the three panels slide in one after another
     if (!topSlideDone) {
          // Runs first: after 17 frames the offset reaches 170, is pinned there, and only then
          // does the next panel begin to move.
          this.topSlideY += 10;
          if (this.topSlideY >= 169){
               this.topSlideY = 170;
               this.topSlideDone = true;
          }
     }
     
     if((topSlideDone==true)&&(midSlideDone==false)) {
          this.midSlideY += 10;
          // Pinned at 110 after 11 frames; reaching it releases the bottom panel.
          if (this.midSlideY >= 110){
               this.midSlideY = 110;
               this.midSlideDone = true;
          }
     }
     if((topSlideDone==true)&&(midSlideDone==true)&&(bottomSlideDone==false)) {
          this.bottomSlideY += 10;
          // The bottom panel rises from y = 240 and stops once its top is at or above 143, which
          // takes 10 frames (240 - 100 = 140).
          if((240-bottomSlideY) <= 143){
            bottomSlideDone = true;
          }
     }
     
     // Places the current frame 2 pixels above the bottom edge of the 240-pixel-high screen;
     // menuCursor must be a valid index into menuImages.
     panelY = 240-menuImages[menuCursor].getHeight()-2;
     
     // The animated frame and its two side images appear only after all three panels have finished
     // sliding.
     if((topSlideDone==true)&&(midSlideDone==true)&&(bottomSlideDone==true)) {
          graphics.drawImage(menuImages[menuCursor], 160, panelY, Graphics.HCENTER | Graphics.TOP);
          graphics.drawImage(coverStrImage, 206, panelY, Graphics.TOP | Graphics.LEFT);
          
          drawImageFlipped(graphics, coverStrImage, 102, panelY, Graphics.TOP | Graphics.LEFT);
     }
     
     // Resets the clip so the prompts below cover the whole 320 by 240 screen.
     graphics.setClip(0, 0, 320, 240);
     // **************************************************************************
     // *****************显示覆盖游戏存档提示框*****************************//
     if (overwritePromptShown) {
          if (this.fullBackground) {
               ScreenBuffer.drawBuffer(graphics, backdropColor, 0, 0, 320, 240);
          } else {
               graphics.setClip(0, 0, 320, 240);
               graphics.setColor(254, 196, 0);
               graphics.fillRect(0, 0, 320, 240);
          }
          graphics.setClip(0, 0, 320, 240);
          graphics.setColor(0xffffff);
          drawMessage(graphics, "已有存档，是否覆盖?", 0, 70, 0xffffffff);
          // The button images are loaded on first use and then kept.
          if(okImage==null){okImage=loadImageOrBlank("/ok.png");}
          graphics.drawImage(okImage, 26, 120, Graphics.TOP | Graphics.LEFT);
          if(exitImage==null){exitImage=loadImageOrBlank("/tuiChu.png");}
          graphics.drawImage(exitImage, 294 - exitImage.getWidth(), 120, Graphics.TOP | Graphics.LEFT);
     }
     // *****************覆盖游戏存档选择框显示完毕*****************************//
     // **************************************************************************
     if (this.emptySaveNotice) {
          if (this.fullBackground) {
               ScreenBuffer.drawBuffer(graphics, backdropColor, 0, 0, 320, 240);
          } else {
               graphics.setClip(0, 0, 320, 240);
               graphics.setColor(254, 196, 0);
               graphics.fillRect(0, 0, 320, 240);
          }
          graphics.setClip(0, 0, 320, 240);
          drawMessage(graphics, "存档为空", 0, 100, 0xffffffff);
          // The empty-save notice counts its own frames and hides itself after 11 repaints.
          this.noticeTimer++;
          if (this.noticeTimer > 10) {
               this.noticeTimer = 0;
               this.emptySaveNotice = false;
          }
     }
   }

    /**
     * Advances the game by one frame: opens the pause menu when allowed, then runs the handler for
     * the current mode. Each case changes mode to move the flow on, for example dealing (2),
     * bidding (16), human turn (1), AI turns (0, 3, 4) and result (11, 13).
     */
    private void tick() {
        // any mode that allows it opens the pause menu on the pause key
        if (mode != 17 && mode != 2 && mode != 9 && mode != 30 && mode != 31 && mode != 16 && mode != 13 && mode != 11
                && mode != 7 && mode != 22 && keyStates[15] == 1) {
            // The interrupted mode is stored before the switch to mode 7, so the pause menu can
            // return to it.
            pausedMode = mode;
            loadStage(7, false);
            gameMenuCursor = 0;
            paidFlag = false;
            mode = 7;
            // Keys are cleared so the same pause press is not read again by the pause handler in
            // this frame.
            clearKeys();
        }
        switch (mode) {
            case 0:
                // AI play waits until aiWaitTicks passes aiWaitLimit, so an AI move is not made on
                // the same frame the turn begins.
                aiWaitTicks++;
                if (aiWaitTicks > aiWaitLimit) {
                    if (mode != 11) {
                        if (currentPlayer != 0) {
                            // A new random variant in 0 to 4 is chosen for each AI move, before
                            // that move is shown.
                            calloutVariant = GameUtils.random(0, 4);
                            // When the last combination on the table came from this same player,
                            // everyone else passed, so the AI leads freely instead of following.
                            if (lastPlayer == currentPlayer) {
                                Combination combination;
                                GameUtils.playCombination(combination = GameUtils.chooseLead(piles[currentPlayer]), piles[currentPlayer]);
                                // Combination types 5 and above double the stake. Two such plays
                                // make it four times the value before them.
                                if (combination.type >= 5) {
                                    multiplier <<= 1;
                                }
                                lastCombination = combination;
                                lastPlayer = currentPlayer;
                                // callout shown for the combination just played
                                if (combination.type == 1 && combination.count == 1) {
                                    aiCallout = 13;
                                } else if (combination.type == 1) {
                                    aiCallout = 7;
                                } else if (combination.type == 2 && combination.count == 2) {
                                    aiCallout = 10;
                                } else if (combination.type == 2 && combination.count > 2) {
                                    aiCallout = 11;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 0) {
                                    aiCallout = 3;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 1) {
                                    aiCallout = 4;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 2) {
                                    aiCallout = 5;
                                } else if (combination.type == 3 && combination.count == 6 && (combination.kicker == 0 || combination.kicker == 1)) {
                                    aiCallout = 8;
                                } else if (combination.type == 3 && combination.count == 6 && combination.kicker == 2) {
                                    aiCallout = 9;
                                } else if (combination.type == 5 && combination.count == 4) {
                                    aiCallout = 2;
                                } else if (combination.type == 4 && combination.count == 4 && combination.kicker == 1) {
                                    aiCallout = 6;
                                } else if (combination.type == 6 && combination.count == 2) {
                                    aiCallout = 12;
                                }
                                // The winner is set only once (winner == -1), so a later emptied
                                // hand in the same round cannot overwrite the first player to go
                                // out.
                                if (piles[currentPlayer].cards.size() == 0 && winner == -1) {
                                    winner = currentPlayer;
                                    finishRound();
                                }
                            } else {
                                // A null choice means this AI cannot or will not beat the last
                                // combination and passes. Its shown played cards are cleared.
                                FollowChoice choice;
                                if ((choice = GameUtils.chooseFollow(lastCombination, piles[currentPlayer], lastPlayer)) != null) {
                                    GameUtils.playCombination(choice.combination, piles[currentPlayer]);
                                    if (choice.combination.type >= 5) {
                                        multiplier <<= 1;
                                    }
                                    lastCombination = choice.combination;
                                    lastPlayer = currentPlayer;
                                    // This callout table matches the lead table above, except the
                                    // human table in mode 1 also accepts kicker 2 for type 4.
                                    if (lastCombination.type == 1 && lastCombination.count == 1) {
                                        aiCallout = 13;
                                    } else if (lastCombination.type == 1) {
                                        aiCallout = 7;
                                    } else if (lastCombination.type == 2 && lastCombination.count == 2) {
                                        aiCallout = 10;
                                    } else if (lastCombination.type == 2 && lastCombination.count > 2) {
                                        aiCallout = 11;
                                    } else if (lastCombination.type == 3 && lastCombination.count == 3 && lastCombination.kicker == 0) {
                                        aiCallout = 3;
                                    } else if (lastCombination.type == 3 && lastCombination.count == 3 && lastCombination.kicker == 1) {
                                        aiCallout = 4;
                                    } else if (lastCombination.type == 3 && lastCombination.count == 3 && lastCombination.kicker == 2) {
                                        aiCallout = 5;
                                    } else if (lastCombination.type == 3 && lastCombination.count == 6 && (lastCombination.kicker == 0 || lastCombination.kicker == 1)) {
                                        aiCallout = 8;
                                    } else if (lastCombination.type == 3 && lastCombination.count == 6 && lastCombination.kicker == 2) {
                                        aiCallout = 9;
                                    } else if (lastCombination.type == 5 && lastCombination.count == 4) {
                                        aiCallout = 2;
                                    } else if (lastCombination.type == 4 && lastCombination.count == 4 && lastCombination.kicker == 1) {
                                        aiCallout = 6;
                                    } else if (lastCombination.type == 6 && lastCombination.count == 2) {
                                        aiCallout = 12;
                                    }
                                    if (piles[currentPlayer].cards.size() == 0 && winner == -1) {
                                        winner = currentPlayer;
                                        finishRound();
                                    }
                                } else {
                                    piles[currentPlayer].playedSuits.removeAllElements();
                                    piles[currentPlayer].playedCards.removeAllElements();
                                }
                            }
                        }
                        // finishRound may switch to mode 13. In that case the turn is not handed
                        // on.
                        if (mode != 13) {
                            // Player indices wrap after 2 back to 0, the human.
                            if (currentPlayer > 2) {
                                currentPlayer = 0;
                            }
                            // Player 1 and player 2 each get their own display mode (3 and 4), and
                            // the human gets mode 1.
                            if (currentPlayer == 1) {
                                mode = 3;
                                break;
                            }
                            if (currentPlayer == 2) {
                                mode = 4;
                                break;
                            }
                            if (currentPlayer == 0) {
                                mode = 1;
                            }
                        }
                    }
                    // This return stops processing for the frame after an AI move, even when mode
                    // was 11 and nothing was played.
                    return;
                }
                break;
            case 1:
                // A key state of 1 or 3 counts as a press, so this handles both a first press and
                // a held or repeated key.
                if (keyStates[0] == 1 || keyStates[0] == 3) {
                    // The cursor is 1-based while the selected entries are 0-based card indices,
                    // hence cursor - 1.
                    int found = 0;
                    for (int i = 0; i < piles[0].selected.size(); i++) {
                        if (GameUtils.intAt(piles[0].selected, i) == piles[0].cursor - 1) {
                            found = 1;
                            break;
                        }
                    }
                    if (found == 0) {
                        int i;
                        // This finds the insertion point that keeps the selected indices in
                        // ascending order. The removal loop further down depends on that order.
                        for (i = 0; i < piles[0].selected.size() && piles[0].cursor - 1 >= GameUtils.intAt(piles[0].selected, i); i++) {}
                        piles[0].selected.insertElementAt(new Integer(piles[0].cursor - 1), i);
                    }
                    clearKeys();
                } else if (keyStates[1] == 1 || keyStates[1] == 3) {
                    for (int i = 0; i < piles[0].selected.size(); i++) {
                        if (piles[0].cursor - 1 == GameUtils.intAt(piles[0].selected, i)) {
                            piles[0].selected.removeElementAt(i);
                            break;
                        }
                    }
                    clearKeys();
                } else if (keyStates[2] != 1 && keyStates[2] != 3) {
                    if ((keyStates[3] == 1 || keyStates[3] == 3) && piles[0].cards.size() > 0) {
                        piles[0].cursor++;
                        clearKeys();
                    }
                } else if (piles[0].cards.size() > 0) {
                    piles[0].cursor--;
                    clearKeys();
                }
                // The cursor wraps from 1 to the last card and back. On an empty hand it becomes
                // 0, and the second line then leaves it at 0.
                piles[0].cursor = piles[0].cursor < 1 ? piles[0].cards.size() : piles[0].cursor;
                piles[0].cursor = piles[0].cursor > piles[0].cards.size() ? 1 : piles[0].cursor;
                // keyStates[4], keyStates[6] or a pending playRequested all submit the selection.
                // keyStates[16] passes instead.
                if (keyStates[4] != 1 && !playRequested && keyStates[6] != 1) {
                    if (keyStates[16] == 1) {
                        // Passing is refused when the human made the last play, because then the
                        // human has to lead.
                        if (piles[0].cards.size() > 0 && lastPlayer != 0) {
                            calloutVariant = GameUtils.random(0, 4);
                            playerCallout = 0;
                            piles[0].playedSuits.removeAllElements();
                            piles[0].playedCards.removeAllElements();
                            piles[0].selected.removeAllElements();
                            piles[0].cursor = piles[0].cards.size();
                            mode = 10;
                        }
                        clearKeys();
                    }
                } else {
                    clearKeys();
                    calloutVariant = GameUtils.random(0, 4);
                    playRequested = false;
                    // A cursor beyond the hand size skips the selection and is handled as a pass
                    // in the else branch below.
                    if (piles[0].cursor <= piles[0].cards.size() || piles[0].cards.size() <= 0) {
                        Vector selectedCards = new Vector();
                        // Cards are gathered in reverse selection order before they are analysed.
                        for (int i = piles[0].selected.size() - 1; i >= 0; i--) {
                            selectedCards.addElement(piles[0].cards.elementAt(GameUtils.intAt(piles[0].selected, i)));
                        }
                        if (selectedCards.size() > 0) {
                            Combination combination;
                            // A selection that forms no valid combination shows callout 16 and
                            // goes to mode 18, which returns to mode 1 after turnLimit ticks.
                            if ((combination = GameUtils.analyze(selectedCards)) == null) {
                                playerCallout = 16;
                                mode = 18;
                            } else {
                                if (combination.type == 1 && combination.count == 1) {
                                    playerCallout = 13;
                                } else if (combination.type == 1) {
                                    playerCallout = 7;
                                } else if (combination.type == 2 && combination.count == 2) {
                                    playerCallout = 10;
                                } else if (combination.type == 2 && combination.count > 2) {
                                    playerCallout = 11;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 0) {
                                    playerCallout = 3;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 1) {
                                    playerCallout = 4;
                                } else if (combination.type == 3 && combination.count == 3 && combination.kicker == 2) {
                                    playerCallout = 5;
                                } else if (combination.type == 3 && combination.count == 6 && (combination.kicker == 0 || combination.kicker == 1)) {
                                    playerCallout = 8;
                                } else if (combination.type == 3 && combination.count == 6 && combination.kicker == 2) {
                                    playerCallout = 9;
                                } else if (combination.type == 5 && combination.count == 4) {
                                    playerCallout = 2;
                                } else if (combination.type == 4 && combination.count == 4 && (combination.kicker == 1 || combination.kicker == 2)) {
                                    playerCallout = 6;
                                } else if (combination.type == 6 && combination.count == 2) {
                                    playerCallout = 12;
                                }
                                // An empty placeholder combination stands for a free lead. It is
                                // used when nothing has been played, and when the human's own
                                // earlier play is the one still on the table.
                                if (lastCombination == null) {
                                    lastCombination = new Combination(0, 0, 0);
                                }
                                if (lastPlayer == 0) {
                                    lastCombination = new Combination(0, 0, 0);
                                }
                                // lastCombination can no longer be null at this point, so only the
                                // canBeat result decides.
                                if (!GameUtils.canBeat(lastCombination, combination) && lastCombination != null) {
                                    playerCallout = 16;
                                    mode = 18;
                                } else {
                                    if (combination.type >= 5) {
                                        multiplier <<= 1;
                                    }
                                    piles[0].playedCards.removeAllElements();
                                    piles[0].playedSuits.removeAllElements();
                                    // selected indices are ascending, so each earlier removal shifts the next one by one
                                    for (int i = 0; i < piles[0].selected.size(); i++) {
                                        // Example: selected {2,5,7}. The removals happen at 2,
                                        // then 5-1=4, then 7-2=5, because each earlier removal
                                        // shifts later cards left by one.
                                        int index = GameUtils.intAt(piles[0].selected, i) - i;
                                        piles[0].playedCards.addElement(piles[0].cards.elementAt(index));
                                        piles[0].playedSuits.addElement(piles[0].suits.elementAt(index));
                                        piles[0].cards.removeElementAt(index);
                                        piles[0].suits.removeElementAt(index);
                                        // The human's hand may run out partway through this loop.
                                        // settleRound runs once, on the first emptying.
                                        if (piles[0].cards.size() == 0 && winner == -1) {
                                            winner = 0;
                                            settleRound();
                                        }
                                        if (piles[0].playedCards.size() != 0) {
                                            shownPile = 0;
                                        }
                                        // These are set on every pass of the loop. The human's
                                        // turn ends only if at least one card was moved.
                                        mode = 10;
                                        aiWaitTicks = 0;
                                        lastPlayer = 0;
                                    }
                                    lastCombination = combination;
                                }
                            }
                            piles[0].selected.removeAllElements();
                            piles[0].cursor = piles[0].cards.size();
                        }
                    } else {
                        piles[0].playedSuits.removeAllElements();
                        piles[0].playedCards.removeAllElements();
                        piles[0].selected.removeAllElements();
                        piles[0].cursor = piles[0].cards.size();
                        mode = 10;
                        playerCallout = 0;
                        clearKeys();
                    }
                }
                // Once anyone has gone out, the round result is shown before any further input is
                // read.
                if (winner != -1) {
                    finishRound();
                    return;
                }
                break;
            case 2:
                elapsed++;
                // Dealing lasts interval ticks per card in the human hand. For example, 17
                // cards at interval 3 last 51 ticks.
                if (elapsed / interval < piles[0].cards.size()) {
                    mode = 2;
                    return;
                }
                adjust2 = 0;
                if (!endingShown) {
                    adjust2 = 0;
                    dialogCode = 68;
                    // In story mode, a dialog runs before bidding unless locked is set or the
                    // dialog source has finished.
                    if (!locked && !bottomPanel.isDone()) {
                        dialogText = bottomPanel.texts;
                        loadStage(68, true);
                        return;
                    }
                    mode = 16;
                    elapsed = 0;
                    return;
                }
                mode = 16;
                elapsed = 0;
                return;
            case 3:
                animFrame++;
                // The animation frame cycles from 0 to animFrameCount while the AI turn is shown.
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (piles[1].playedCards.size() != 0) {
                    shownPile = 1;
                }
                // After turnLimit ticks, player 1's display turn ends and control passes to player
                // 2, through mode 0.
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    currentPlayer = 2;
                    mode = 0;
                    return;
                }
                break;
            case 4:
                animFrame++;
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (piles[2].playedCards.size() != 0) {
                    shownPile = 2;
                }
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    // Player 2 hands back to the human (0). mode 0 then sets mode 1.
                    currentPlayer = 0;
                    mode = 0;
                    return;
                }
                break;
            case 6:
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    mode = 0;
                    return;
                }
                break;
            case 7:
                updatePauseMenu();
                return;
            case 8:
                // Mode 8 moves on to mode 9 at once. The frame counter is only reset when it runs
                // past animFrameCount.
                mode = 9;
                animFrame++;
                if (animFrame > animFrameCount) {
                    mode = 9;
                    animFrame = 0;
                    return;
                }
                break;
            case 9:
                animFrame++;
                // A fixed 23-frame animation (frames 0 to 22) runs before dealing starts.
                if (animFrame > 22) {
                    mode = 2;
                    animFrame = 0;
                    return;
                }
                break;
            case 10:
                animFrame++;
                if (animFrame > animFrameCount) {
                    animFrame = 0;
                }
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    aiWaitTicks = 0;
                    currentPlayer = 1;
                    // Callouts 14 and 15 end the round after the human's turn, through the result
                    // screen (mode 13), instead of passing the turn on.
                    if (playerCallout != 14 && playerCallout != 15) {
                        mode = 0;
                        return;
                    }
                    mode = 13;
                    return;
                }
                break;
            case 11:
                if (!autoSavePending) {
                    if (!endingShown) {
                        // Result keys are accepted only after all three gains have been reset to
                        // 0.
                        if (humanGain == 0 && secondGain == 0 && thirdGain == 0 && (keyStates[4] == 1 || keyStates[15] == 1)) {
                            clearKeys();
                            resultDelay = 40;
                            switch (getRoundOutcome()) {
                                case 1:
                                    // Result 1 advances a level only if storyLevel has reached
                                    // it. Otherwise control falls through to case -1 and the game
                                    // is over.
                                    if (storyLevel >= unlockedLevel) {
                                        // Level 8 is the last level. Clearing it resets progress
                                        // and returns to the start.
                                        if (unlockedLevel == 8) {
                                            resetSaveData();
                                            dirty = false;
                                            loadStage(0, true);
                                            break;
                                        }
                                        unlockedLevel++;
                                        betLevel = unlockedLevel;
                                        if (unlockedLevel >= 2) {
                                            // For each opponent up to the new level, the previous
                                            // level's bonus is taken off and the new one added.
                                            // For example, when going from level 3 to 4, 50 is
                                            // removed and 150 added on top of moneyRewards[i], a
                                            // net gain of 100. Level 2 only adds its bonus.
                                            for (int i = 0; i < unlockedLevel + 1; i++) {
                                                // At level 2 there is no earlier bonus to take back.
                                                // The opponent at index level has only just joined
                                                // and gets only the add.
                                                if (unlockedLevel != 2 && i != unlockedLevel) {
                                                    data[seatOrder[i]].money -= moneyRewards[i] + (unlockedLevel - 2) * 50;
                                                    data[seatOrder[i]].count -= strengthRewards[i] + (unlockedLevel - 2) * 35;
                                                }
                                                data[seatOrder[i]].money += moneyRewards[i] + (unlockedLevel - 1) * 50;
                                                data[seatOrder[i]].count += strengthRewards[i] + (unlockedLevel - 1) * 35;
                                            }
                                        }
                                        saveGame();
                                        dirty = true;
                                        loadStage(0, true);
                                        break;
                                    }
                                case -1:
                                    startNextRound();
                                    break;
                                case 0:
                                    resetSaveData();
                                    dirty = false;
                                    loadStage(0, true);
                                    break;
                                case 2:
                                    dirty = true;
                                    loadStage(0, true);
                                    break;
                                case 3:
                                    dirty = true;
                                    loadStage(0, true);
                                    break;
                                default:
                                    break;
                            }
                            resultSavePending = false;
                            autoSavePending = true;
                            animFrame2 = 0;
                            panelStep1Done = false;
                            panelStep2Done = false;
                            panelX = 0;
                            panelY = 0;
                            summaryTimer = 0;
                            difenShown = false;
                            biddingDone = false;
                            pendingFrames = 0;
                            humanWon = true;
                            secondWon = true;
                            thirdWon = true;
                            // The result screen state is reset once here, so a later round starts
                            // with the panel closed and all three players marked as winners again.
                            autoSavePending = true;
                            autoSaveTimer = 0;
                            return;
                        }
                        break;
                    }
                    // In free mode, keys 4 or 15 start a new round with new music, and key 16
                    // leaves to the start screen.
                    if (keyStates[4] != 1 && keyStates[15] != 1) {
                        if (keyStates[16] == 1) {
                            clearKeys();
                            if (bgmPlayer != null) {
                                bgmPlayer.stop();
                            }
                            loadStage(0, true);
                            return;
                        }
                        break;
                    }
                    clearKeys();
                    autoSavePending = true;
                    animFrame2 = 0;
                    panelStep1Done = false;
                    panelStep2Done = false;
                    panelX = 0;
                    panelY = 0;
                    summaryTimer = 0;
                    difenShown = false;
                    biddingDone = false;
                    pendingFrames = 0;
                    humanWon = true;
                    secondWon = true;
                    thirdWon = true;
                    autoSavePending = true;
                    autoSaveTimer = 0;
                    if (bgmPlayer != null) {
                        bgmPlayer.stop();
                    }
                    // Picks one of the free-play tracks numbered 0 to 2 by building its resource
                    // name.
                    int track = GameUtils.random(0, 2);
                    String path = new StringBuffer().append("/ziyou").append(track).append(".mid").toString();
                    bgmPlayer = new MidiPlayer(path);
                    if (soundEnabled) {
                        bgmPlayer.play();
                    }
                    // Money below the threshold of the unlocked level allows play to go on. At or
                    // above it, the game over screen is shown.
                    if (data[currentIndex].money < levelThresholds[storyLevel]) {
                        dirty = true;
                        loadStage(0, true);
                        break;
                    }
                    startNextRound();
                    return;
                }
                clearKeys();
                return;
            case 12:
                animFrame++;
                if (animFrame > animFrameCount) {
                    // After the landlord animation, the human plays through mode 1 if they are the
                    // landlord. Otherwise the AI plays through mode 0.
                    if (currentPlayer == 0) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    animFrame = 0;
                    return;
                }
                break;
            case 13:
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    break;
                }
                clearKeys();
                // A gain above zero marks that player as a winner on the result screen. A zero or
                // negative gain marks a loss.
                if (humanGain > 0) {
                    humanWon = true;
                } else {
                    humanWon = false;
                }
                if (secondGain > 0) {
                    secondWon = true;
                } else {
                    secondWon = false;
                }
                if (thirdGain > 0) {
                    thirdWon = true;
                } else {
                    thirdWon = false;
                }
                mode = 11;
                break;
            case 16:
                // The left soft key opens the props screen (mode 17), whose exit comes back here
                // and drops these images again. prop0 to prop5 are the props, prop6 the cursor.
                if (keyStates[15] == 1) {
                    shopImages = new Image[7];
                    for (int i = 0; i < 7; i++) {
                        shopImages[i] = loadImageOrBlank(new StringBuffer().append("/prop").append(i).append(".png").toString());
                    }
                    propFrameImage = loadImageOrBlank("/propFrame.png");
                    mode = 17;
                }
                // Bidding input is read only while bidCursor is in 0 to 3. Any value of 4 or more
                // ignores bids but still clears keys.
                if (bidCursor < 4) {
                    if (keyStates[2] == 1 || keyStates[2] == 3) {
                        bidCursor--;
                    }
                    if (keyStates[3] == 1 || keyStates[3] == 3) {
                        bidCursor++;
                    }
                    bidCursor = bidCursor > 3 ? 0 : bidCursor;
                    bidCursor = bidCursor < 0 ? 3 : bidCursor;
                    if (keyStates[4] == 1) {
                        paidFlag = false;
                        // Cursor 0 to 3 maps to a bid of 3 down to 0. A bid of 0 is stored as -1,
                        // which means no bid.
                        piles[0].bidPoints = 3 - bidCursor;
                        if (piles[0].bidPoints == 0) {
                            piles[0].bidPoints = -1;
                        }
                        // A bid of 3 is the highest, so the human becomes landlord at once.
                        if (piles[0].bidPoints == 3) {
                            bidValue = 3;
                            currentPlayer = 0;
                        } else if (piles[0].bidPoints != -1 || piles[1].bidPoints != -1 || piles[2].bidPoints != -1) {
                            // The highest bid wins. A tie goes to the lower player index, because
                            // only a strictly higher bid takes over.
                            if (piles[1].bidPoints > piles[0].bidPoints) {
                                if (piles[2].bidPoints > piles[1].bidPoints) {
                                    bidValue = piles[2].bidPoints;
                                    currentPlayer = 2;
                                } else {
                                    bidValue = piles[1].bidPoints;
                                    currentPlayer = 1;
                                }
                            } else if (piles[2].bidPoints > piles[0].bidPoints) {
                                bidValue = piles[2].bidPoints;
                                currentPlayer = 2;
                            } else {
                                bidValue = piles[0].bidPoints;
                                currentPlayer = 0;
                            }
                        }
                        // When no one bids, player 1 becomes landlord at a bid value of 1.
                        if (currentPlayer == -1) {
                            currentPlayer = 1;
                            bidValue = 1;
                        }
                        // The landlord is fixed before the bottom cards are added, so they go to
                        // that pile.
                        GameUtils.makeLandlord(piles[currentPlayer]);
                        lastPlayer = currentPlayer;
                        landlordSeat = (byte) currentPlayer;
                        // the landlord takes the three bottom cards
                        for (int i = 0; i < 3; i++) {
                            GameUtils.addCard(piles[landlordSeat], cardCodes[i]);
                        }
                        mode = 12;
                        biddingDone = true;
                    }
                }
                clearKeys();
                return;
            case 17:
                {
                    // Keys 0 and 2 move the cursor back and keys 1 and 3 move it forward. Any
                    // state of 1 or more counts, so a held key repeats every frame.
                    if (keyStates[0] < 1 && keyStates[2] < 1) {
                        if (keyStates[1] >= 1 || keyStates[3] >= 1) {
                            shopCursor++;
                            clearKeys();
                        }
                    } else {
                        shopCursor--;
                        clearKeys();
                    }
                    // The shop cursor wraps over items 0 to 5.
                    shopCursor = shopCursor < 0 ? 5 : shopCursor;
                    shopCursor = shopCursor > 5 ? 0 : shopCursor;
                    if (keyStates[16] >= 1) {
                        // Leaving drops the shop images so they can be reclaimed, and returns to
                        // bidding.
                        shopImages = null;
                        propFrameImage = null;
                        mode = 16;
                    }
                    if (keyStates[4] >= 1 || keyStates[15] >= 1) {
                        paidFlag = false;
                        switch (shopCursor) {
                            case 0:
                                if (bonusCounts[0] > 0) {
                                    bonusCounts[0]--;
                                    usedItem = 0;
                                }
                                break;
                            case 1:
                                if (bonusCounts[1] > 0) {
                                    bonusCounts[1]--;
                                    usedItem = 1;
                                }
                                break;
                            case 2:
                                if (bonusCounts[2] > 0) {
                                    bonusCounts[2]--;
                                    usedItem = 2;
                                }
                                break;
                            case 3:
                                if (bonusCounts[3] > 0) {
                                    // Items 3 to 5 are counted in steps of 10 or 20, so a count
                                    // below one step can go negative once used.
                                    bonusCounts[3] -= 10;
                                    usedItem = 3;
                                }
                                break;
                            case 4:
                                if (bonusCounts[4] > 0) {
                                    bonusCounts[4] -= 20;
                                    usedItem = 4;
                                }
                                break;
                            case 5:
                                if (bonusCounts[5] > 0) {
                                    bonusCounts[5] -= 20;
                                    usedItem = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    clearKeys();
                    return;
                }
            case 18:
                turnTicks++;
                if (turnTicks > turnLimit) {
                    turnTicks = 0;
                    mode = 1;
                    return;
                }
                break;
            case 22:
                animFrame++;
                if (animFrame > 22) {
                    animFrame = 0;
                    mode = 8;
                    return;
                }
                break;
            case 30:
                if (keyStates[4] != 1 && keyStates[15] != 1) {
                    break;
                }
                clearKeys();
                // story pages advance two lines at a time
                if (scrollOffset + 2 >= labels.length) {
                    // The story images are released, and the two portraits for the offer screen
                    // are loaded in their place.
                    playerImages[2] = null;
                    winkImage2 = null;
                    playerImages[0] = loadImage(new StringBuffer().append("/player_").append(opponentId).append(".png").toString());
                    playerImages[1] = loadImage(new StringBuffer().append("/player_").append(partnerId).append(".png").toString());
                    animFrame2 = 0;
                    scrollOffset = 0;
                    mode = 31;
                    return;
                }
                scrollOffset += 2;
                return;
            case 31:
                // Offer input runs only while the offer is shown and no lack-of-money notice is
                // up. After notEnoughMoney is set, this block does not run again in this mode.
                if (offerVisible && !notEnoughMoney) {
                    if (keyStates[0] == 1) {
                        clearKeys();
                        // The offer cursor wraps over the three offers, 0 to 2.
                        if (offerCursor != 0) {
                            offerCursor--;
                            return;
                        }
                        offerCursor = 2;
                        return;
                    }
                    if (keyStates[1] == 1) {
                        clearKeys();
                        if (offerCursor != 2) {
                            offerCursor++;
                            return;
                        }
                        offerCursor = 0;
                        return;
                    }
                    if (keyStates[15] != 1 && keyStates[4] != 1) {
                        // Skipping the offer closes the panel and goes to mode 8 without buying
                        // anything.
                        if (keyStates[16] == 1) {
                            clearKeys();
                            animFrame = 0;
                            offerCursor = 0;
                            mode = 8;
                            panelStep1Done = false;
                            panelStep2Done = false;
                            panelStep3Done = false;
                            offerVisible = false;
                            offerClosing = false;
                            animFrame2 = 0;
                            return;
                        }
                        break;
                    }
                    clearKeys();
                    animFrame = 0;
                    switch (offerCursor) {
                        case 0:
                            this.chosenItem = (byte) firstOfferItem;
                            break;
                        case 1:
                            this.chosenItem = (byte) secondOfferItem;
                            break;
                        case 2:
                            this.chosenItem = (byte) thirdOfferItem;
                            break;
                        default:
                            break;
                    }
                    // A purchase needs enough money to cover the price, leaving at least zero.
                    if (data[currentIndex].money - items[this.chosenItem].value >= 0) {
                        data[currentIndex].money -= items[this.chosenItem].value;
                        // Money is saved before ownership is set and saved, so both updates are
                        // recorded.
                        saveGame();
                        byte boughtItem = this.chosenItem;
                        unlocked[boughtItem] = true;
                        // Items are applied after the new item is marked owned, so it takes effect
                        // at once.
                        GameUtils.applyItems();
                        clearFlags();
                        offerCursor = 0;
                        mode = 22;
                        panelStep1Done = false;
                        panelStep2Done = false;
                        panelStep3Done = false;
                        offerVisible = false;
                        offerClosing = false;
                        animFrame2 = 0;
                        return;
                    }
                    notEnoughMoney = true;
                    return;
                }
                break;
            default:
                break;
        }
    }

  /**
   * Draws the screen for the current nextState and, in most states, also reads keyStates and
   * changes state, so each frame both paints and steps the state machine. All layout assumes a
   * 320x240 screen.
   */
  protected final void paint(Graphics g)
  {
    g.setFont(textFont);
    stateSwitch: switch (nextState)
    {
    default:
      break;
    case 0:
      this.exitPending = true;
      int progress = this.loadTick;
      g.setColor(254, 196, 0);
      g.fillRect(0, 0, 320, 240);
      g.drawImage(this.loadingImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
      // Above 20 only the backdrop and the first image are drawn, with no bar or number.
      if (this.loadTick <= 20)
      {
        // The bar image is clipped to a width proportional to progress. For example, progress 10
        // reveals 10*320/20 = 160 pixels, half the bar. The clip is reset at once so later drawing
        // is not cut off.
        g.setClip(0, 0, this.loadTick * 320 / 20, 240);
        g.drawImage(this.loadingImages[1], 0, 175, Graphics.TOP | Graphics.LEFT);
        int barTop = 240 - this.loadingImages[1].getHeight() - 20;
        g.setClip(0, 0, 320, 240);
        if (this.digitsImage == null)
          this.digitsImage = loadImageOrBlank("/sz1.png");

        // loadTick runs 0..20 and is shown as a percentage in steps of 5. The x position
        // shifts with the digit count so the number stays roughly centred: 100 starts at 142, one
        // digit (0 or 5) at 155, two digits at 150. For example, progress 7 gives 35, drawn at
        // 150.
        if (progress * 5 == 100)
          drawNumber(g, progress * 5, this.digitsImage, 142, barTop - 22);
        else if (progress * 5 < 10)
          drawNumber(g, progress * 5, this.digitsImage, 155, barTop - 22);
        else
          drawNumber(g, progress * 5, this.digitsImage, 150, barTop - 22);

        // Glyph 10 of the same digit strip is drawn just right of the number, at x 170.
        drawDigit(g, 10, this.digitsImage, 170, barTop - 22);
      }
      return;
    case 4:
      return;
    case 70:
      this.exitPending = true;
      // The screen that raised the dialog is redrawn first, chosen by dialogCode, so the message
      // box sits on top of it.
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
        break;
      }
      ScreenBuffer.drawBuffer(g, backdropColor, 0, 30, 320, 180);
      g.setClip(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("发送成功", 160, 111, Graphics.TOP | Graphics.HCENTER);
      g.drawString("确定", 320, 210, Graphics.BOTTOM | Graphics.RIGHT);
      // Only keyStates[16], the key for the right-hand label, closes this notice. Until it is
      // pressed, nothing changes and paint returns.
      if (keyStates[16] < 1)
        return;
      clearKeys();
      // Each dialogCode leads to a different follow-up: 65 and 68 go back to state 3, 66 to state
      // 88, and 67 calls commitPage().
      switch (dialogCode)
      {
      case 65:
        this.elapsed = 0;
        this.nextState = 3;
        this.mode = 16;
        break;
      case 66:
        this.nextState = 88;
        break;
      case 67:
        commitPage();
        break;
      case 68:
        this.elapsed = 0;
        this.nextState = 3;
        this.mode = 16;
      }

      break;
    case 71:
      this.exitPending = true;
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
        break;
      }
      ScreenBuffer.drawBuffer(g, backdropColor, 0, 30, 320, 180);
      g.setClip(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("发送失败", 160, 120 - this.fontSize, Graphics.TOP | Graphics.HCENTER);
      g.drawString("是否重试", 160, 105 + this.fontSize + 3, Graphics.TOP | Graphics.HCENTER);
      g.drawString("是", 0, 210, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString("否", 320, 210, Graphics.BOTTOM | Graphics.RIGHT);
      // keyStates[15] (left label, "yes") sets nextState back to the dialogCode value 65..68,
      // which shows that dialog again as a retry. keyStates[16] gives up and takes the same exit
      // the success dialog would.
      switch (dialogCode)
      {
      case 65:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 65;
        }
        else if (keyStates[16] >= 1)
        {
          this.elapsed = 0;
          clearKeys();
          // The music is stopped before loadStage(0, true) so it does not keep playing into the
          // reloaded stage.
          if (this.bgmPlayer != null)
            this.bgmPlayer.stop();

          this.nextState = 3;
          loadStage(0, true);
        }
        break;
      case 66:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 66;
        }
        else if (keyStates[16] >= 1)
        {
          clearKeys();
          this.nextState = 88;
        }
        break;
      case 67:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 67;
        }
        else if (keyStates[16] >= 1)
        {
          clearKeys();
          commitPage();
        }
        break;
      case 68:
        if (keyStates[15] >= 1)
        {
          clearKeys();
          this.nextState = 68;
        }
        else if (keyStates[16] >= 1)
        {
          this.elapsed = 0;
          clearKeys();
          if (this.bgmPlayer != null)
          {
            this.bgmPlayer.stop();
          }
          this.nextState = 3;
          loadStage(0, true);
        }break;
      }
      break;
    case 12:
      this.exitPending = true;
      g.setClip(0, 0, 320, 240);
      g.setColor(10079232);
      g.fillRect(0, 0, 320, 240);
      switch (this.introStep)
      {
      case 1:
        g.drawImage(this.logoImages[0], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
        break;
      case 2:
        // In step 2 the image switches once tickCount reaches 25.
        if (tickCount < 25)
          g.drawImage(this.logoImages[0], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
        else
          g.drawImage(this.logoImages[1], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
      }

      // This draw runs after the introStep switch in every case. It covers whatever the switch
      // drew, using logoImages[1] only when logoImages[0] is null.
      if (this.logoImages[0] == null)
        g.drawImage(this.logoImages[1], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
      else
        g.drawImage(this.logoImages[0], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
      break;
    case 89:
      drawCityMap(g);
      break;
    case 88:
      drawSelectScreen(g);
      break;
    case 55:
      // bgmCreated is static, so the music player is created once per run no matter how often this
      // screen is shown.
      if (!bgmCreated)
      {
        bgmCreated = true;
        this.bgmPlayer = new MidiPlayer("/CG.mid");
      }
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("是否开启声音？", 160, 113, Graphics.TOP | Graphics.HCENTER);
      g.drawString("是", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString("否", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      if (keyStates[15] >= 1)
      {
        clearKeys();
        soundEnabled = true;
        this.bgmPlayer.play();
        // The first pass through here (introSeen false) sets introSeen, saves state and loads images.
        // A later pass drops the cached images and moves to state 199. When canFinish is false,
        // both answers leave through toMenu().
        if (this.canFinish)
        {
          if (this.introSeen)
          {
            this.menuPanelImages = null;
            this.nextState = 199;
          }
          else
          {
            this.introSeen = true;
            saveGame();
            loadPlayerImages();
          }
        }
        else
        {
          toMenu();
          return;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        soundEnabled = false;
        if (this.canFinish)
        {
          if (this.introSeen)
          {
            this.menuPanelImages = null;
            this.nextState = 199;
          }
          else
          {
            this.introSeen = true;
            saveGame();
            loadPlayerImages();
          }
        }
        else
        {
          toMenu();
        }
      }
      break;
    case 99:
      this.exitPending = true;
      if (backgroundImage == null)
      {
        g.setColor(1);
        g.fillRect(0, 0, 320, 240);
      }
      else
      {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
      g.setColor(16777215);
      if (soundEnabled)
      {
        drawOutlinedText(g, "声音开启", 160, 113, 1, -1, Graphics.TOP | Graphics.HCENTER);
        drawOutlinedText(g, "关闭", 0, 240, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      }
      else
      {
        drawOutlinedText(g, "声音关闭", 160, 113, 1, -1, Graphics.TOP | Graphics.HCENTER);
        drawOutlinedText(g, "打开", 0, 240, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      }
      drawOutlinedText(g, "返回", 320, 240, 1, -1, Graphics.BOTTOM | Graphics.RIGHT);
      // The left key toggles sound and pauses or resumes the music to match. Unlike screen 98,
      // this screen returns to state 3.
      if (keyStates[15] >= 1)
      {
        clearKeys();
        if (soundEnabled)
        {
          this.bgmPlayer.pause();
          soundEnabled = false;
        }
        else
        {
          this.bgmPlayer.play();
          soundEnabled = true;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        this.nextState = 3;
      }
      break;
    case 98:
      this.exitPending = true;
      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setColor(16777215);
      if (soundEnabled)
      {
        drawOutlinedText(g, "声音开启", 160, 113, 1, -1, Graphics.TOP | Graphics.HCENTER);
        drawOutlinedText(g, "关闭", 0, 240, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      }
      else
      {
        drawOutlinedText(g, "声音关闭", 160, 113, 1, -1, Graphics.TOP | Graphics.HCENTER);
        drawOutlinedText(g, "打开", 0, 240, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      }
      drawOutlinedText(g, "返回", 320, 240, 1, -1, Graphics.BOTTOM | Graphics.RIGHT);
      if (keyStates[15] >= 1)
      {
        clearKeys();
        if (soundEnabled)
        {
          this.bgmPlayer.pause();
          soundEnabled = false;
        }
        else
        {
          this.bgmPlayer.play();
          soundEnabled = true;
        }
      }
      else if (keyStates[16] >= 1)
      {
        clearKeys();
        // Screen 98 returns to state 2, unlike 99, which returns to state 3.
        this.nextState = 2;
      }
      break;
    case 150:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      // Stage 2 resources are unloaded every frame this screen is shown, before the exit logo is
      // loaded.
      unloadStage(2);
      if (this.exitLogo == null)
      {
        try
        {
          // A failed load leaves exitLogo null, and the logo is then simply not drawn.
          this.exitLogo = Image.createImage("/logo/exit.png");
        }
        catch (Exception e)
        {
        }
      }
      if (this.exitLogo != null)
      {
        g.drawImage(this.exitLogo, 160, 240 - this.exitLogo.getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
      }
      g.setColor(16777215);
      drawMenuText(g, 320, 240, wrapText("更多精彩游戏\n尽在游戏频道\nwap.gameportal.example", 300, textFont, '\n'));
      g.setColor(255, 0, 0);
      g.drawString("确定", 2, 235, Graphics.BOTTOM | Graphics.LEFT);
      g.setColor(16777215);
      g.drawString("退出", 318, 235, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 151:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("是否退出？", 160, 120, Graphics.TOP | Graphics.HCENTER);
      g.drawString("否", 0, 235, Graphics.BOTTOM | Graphics.LEFT);
      g.setColor(255, 0, 0);
      g.drawString("是", 318, 235, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 153:
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawOutlinedText(g, "是否返回主菜单？", 160, 120, 1, -1, Graphics.TOP | Graphics.HCENTER);
      drawOutlinedText(g, "是", 2, 238, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      drawOutlinedText(g, "否", 318, 238, 1, -1, Graphics.BOTTOM | Graphics.RIGHT);
      // Input is only handled while paidFlag is false. clearKeys() runs even when no key was
      // pressed, so held keys do not carry over to the next frame.
      if (!this.paidFlag)
      {
        if (keyStates[16] >= 1)
        {
          this.nextState = 3;
          clearKeys();
        }
        if (keyStates[15] >= 1)
        {
          // Going back to the menu stops the music before state 7 and the stage reload.
          if (this.bgmPlayer != null)
            this.bgmPlayer.stop();

          this.nextState = 7;
          loadStage(0, true);
          clearKeys();
        }
        clearKeys();
        return;
      }
      break;
    case 154:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawMenuText(g, 320, 240, wrapText("是否退出游戏\n并激活联网", 300, textFont, '\n'));
      g.setColor(16777215);
      g.drawString("否", 2, 235, Graphics.BOTTOM | Graphics.LEFT);
      g.setColor(255, 0, 0);
      g.drawString("是", 318, 235, Graphics.BOTTOM | Graphics.RIGHT);
      return;
    case 199:
      if (backgroundImage == null)
        backgroundImage = loadImageOrBlank("/ti4.png");

      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawOutlinedText(g, "是否观看精彩动画？", 160, 120, 1, -1, Graphics.TOP | Graphics.HCENTER);
      drawOutlinedText(g, "是", 2, 238, 1, -1, Graphics.BOTTOM | Graphics.LEFT);
      drawOutlinedText(g, "否", 318, 238, 1, -1, Graphics.BOTTOM | Graphics.RIGHT);
      return;
    case 104:
      if (backgroundImage == null)
      {
        g.setColor(1);
        g.fillRect(0, 0, 320, 240);
      }
      else
      {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      }
      drawMenuLines(g, 320, 240, this.helpLines2);
      g.setClip(0, 0, 320, 240);
      if (this.backImage == null)
        this.backImage = loadImageOrBlank("/back.png");

      g.drawImage(this.backImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 107:
      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      drawMenuLines(g, 320, 240, this.helpLines);
      if (this.backImage == null)
        this.backImage = loadImageOrBlank("/back.png");

      g.drawImage(this.backImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 119:
      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setColor(16777215);
      drawMenuLines(g, 320, 240, this.hintLines);
      g.drawString("访问", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
      g.drawString("退出", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      break;
    case 72:
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      g.drawString("载入中，请稍后", 160, 120, Graphics.TOP | Graphics.HCENTER);
      break;
    case 65:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 66:
      drawSelectScreen(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 67:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 68:
      drawTable(g);
      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 69:
      switch (dialogCode)
      {
      case 65:
        drawTable(g);
        break;
      case 66:
        drawSelectScreen(g);
        break;
      case 67:
        drawTable(g);
        break;
      case 68:
        drawTable(g);
      }

      drawHelpText(g, 0, 30, 320, 180, dialogText);
      break;
    case 77:
      drawTiledBackground(g);
      // Everything in this screen is placed relative to checkY, which is 222 minus the height of
      // namePlateImage.
      int checkY = 222 - this.namePlateImage.getHeight();
      g.drawImage(this.daDangImage, 160, 240 - this.bottomBar.getHeight(), Graphics.TOP | Graphics.HCENTER);
      // The player image is nudged sideways for seatOrder values 6 and 5. All other values draw it
      // at x 80.
      if (this.seatOrder[this.partnerCursor] == 6)
      {
        g.drawImage(this.playerImages[0], 90, checkY - this.playerImages[0].getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
      }
      else if (this.seatOrder[this.partnerCursor] == 5)
      {
        g.drawImage(this.playerImages[0], 100, checkY - this.playerImages[0].getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
      }
      else
      {
        g.drawImage(this.playerImages[0], 80, checkY - this.playerImages[0].getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
      }
      // This centres the five top slots and the four bottom slots. For example, with 40-pixel
      // icons the top row starts at (320-(12+200))/2-4 = 50 and the bottom row at (320-(9+160))/2
      // = 75.
      int topRowX = (320 - (12 + 5 * this.headIcons[0].getWidth())) / 2 - 4;
      int bottomRowX = (320 - (9 + this.headIcons[0].getWidth() * 4)) / 2;
      int slotWidth = 3 + this.headIcons[0].getWidth();
      for (int slot = 0; slot < 9; slot++)
      {
        if (slot < 5)
        {
          // seatOrder maps slot position to image index. Slots up to storyLevel inclusive show
          // iconImages and the rest show headIcons. When storyLevel is 0, every slot shows
          // headIcons.
          if ((this.storyLevel > 0) && (slot < this.storyLevel + 1))
            g.drawImage(this.headIconsLit[this.seatOrder[slot]], topRowX + slot * (slotWidth + 3), 0, Graphics.TOP | Graphics.LEFT);
          else
            g.drawImage(this.headIcons[this.seatOrder[slot]], topRowX + slot * (slotWidth + 3), 0, Graphics.TOP | Graphics.LEFT);

        }
        else if ((this.storyLevel > 0) && (slot < this.storyLevel + 1))
          g.drawImage(this.headIconsLit[this.seatOrder[slot]], bottomRowX + (slot - 5) * (slotWidth + 3), this.headIcons[0].getHeight() + 5, Graphics.TOP | Graphics.LEFT);
        else
          g.drawImage(this.headIcons[this.seatOrder[slot]], bottomRowX + (slot - 5) * (slotWidth + 3), this.headIcons[0].getHeight() + 5, Graphics.TOP | Graphics.LEFT);

      }

      // The cursor is drawn offset 20 pixels right of and below the selected slot, on the row that
      // slot belongs to.
      if (this.partnerCursor < 5)
        g.drawImage(this.cursorImage, topRowX + this.partnerCursor * (slotWidth + 3) + 20, 20, Graphics.TOP | Graphics.LEFT);
      else
        g.drawImage(this.cursorImage, bottomRowX + (this.partnerCursor - 5) * (slotWidth + 3) + 20, this.headIcons[0].getHeight() + 5 + 20, Graphics.TOP | Graphics.LEFT);

      g.drawImage(this.labelTop, 160, 78, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.labelBottom, 160, 88 + this.labelTop.getHeight() + 13, Graphics.TOP | Graphics.LEFT);
      // Details are shown only for a revealed seat, using the same reveal rule as the slots.
      // Hidden seats show questionMarkImage placeholders instead.
      if ((this.storyLevel > 0) && (this.partnerCursor < this.storyLevel + 1))
      {
        drawNumber(g, this.data[this.seatOrder[this.partnerCursor]].money, this.digitsImage, 160, 83 + this.labelTop.getHeight());
        // Counts above 999 are displayed as 1000.
        if (this.data[this.seatOrder[this.partnerCursor]].count > 999)
          drawScore(g, 1000, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight());
        else
          drawScore(g, this.data[this.seatOrder[this.partnerCursor]].count, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight());

      }
      else
      {
        g.drawImage(this.questionMarkImage, 160, 83 + this.labelTop.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.questionMarkImage, 160, 93 + this.labelTop.getHeight() + 13 + this.labelBottom.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

      g.drawImage(this.namePlateImage, 80, checkY, Graphics.TOP | Graphics.HCENTER);
      // listImage is a vertical strip of 14-pixel rows. The clip exposes one row, and shifting the
      // image up by 14*seatOrder selects which one. For example, seatOrder 3 shifts it up by 42
      // pixels.
      g.setClip(-8, checkY + (this.namePlateImage.getHeight() - 14) / 2, 320, 14);
      g.drawImage(this.listImage, 80, checkY + (this.namePlateImage.getHeight() - 14) / 2 - 14 * this.seatOrder[this.partnerCursor], Graphics.TOP | Graphics.HCENTER);
      g.setClip(0, 0, 320, 240);
      if ((!this.ascii.isDone()) && (!this.locked) && (this.betLevel > 1))
        g.drawImage(null, 85, 40, Graphics.TOP | Graphics.HCENTER);
      int rowHeight = this.listImage.getHeight() / 12;
      g.setClip(0, (240 - rowHeight) / 2 + 3 + 10, 320, rowHeight);
      g.setClip(0, 0, 320, 240);
      this.animFrame2 += 1;
      if (this.animFrame2 >= 4)
      {
        if (this.animFrame2 >= 8)
          this.animFrame2 = 0;

      }
      g.drawImage(this.okImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
      g.drawImage(this.backImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      g.setColor(1);
      // Both notices share noticeTimer as a timer. Each stays up for 11 frames and then clears its
      // own flag. If both are active, the shared counter advances twice per frame.
      if (this.selectionLocked)
      {
        drawMessage(g, "尚未开启", 0, 100, -1);
        this.noticeTimer += 1;
        if (this.noticeTimer > 10)
        {
          this.noticeTimer = 0;
          this.selectionLocked = false;
        }
      }
      if (this.tacitTooLow)
      {
        drawMessage(g, "搭档默契值需达到80%", 0, 100, -1);
        this.noticeTimer += 1;
        if (this.noticeTimer > 10)
        {
          this.noticeTimer = 0;
          this.tacitTooLow = false;
        }
      }
      if (this.partnerBrokePrompt)
      {
        // The overlay uses the buffered backdrop when fullBackground is set, and otherwise a plain
        // filled screen.
        if (this.fullBackground)
          ScreenBuffer.drawBuffer(g, backdropColor, 0, 0, 320, 240);
        else
        {
          g.setClip(0, 0, 320, 240);
          g.setColor(254, 196, 0);
          g.fillRect(0, 0, 320, 240);
        }
        g.setClip(0, 0, 320, 240);
        drawMessage(g, "搭档没钱了", 0, 70, 134);
        if (this.okImage == null)
          this.okImage = loadImageOrBlank("/ok.png");

        if (this.backImage == null)
          this.backImage = loadImageOrBlank("/back.png");

        g.setClip(0, 0, 320, 240);
        g.drawImage(this.okImage, 26, 160, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.backImage, 225, 160, Graphics.TOP | Graphics.LEFT);
      }
      break;
    case 2:
      drawTitleScreen(g);
      break;
    case 3:
      // Pause is not allowed while mode is 11, 31 or 1. Otherwise the current state is saved
      // in pausedState so state 93 can return to it.
      if ((this.mode != 11) && (this.mode != 31) && (this.mode != 1) && (keyStates[16] >= 1))
      {
        // This guard keeps a pause from overwriting pausedState with 93 itself.
        if (this.nextState != 93)
        {
          this.pausedState = this.nextState;
          this.nextState = 93;
        }
        if ((soundEnabled) && (this.bgmPlayer != null))
          this.bgmPlayer.pause();

        clearKeys();
      }
      drawTable(g);
      break;
    case 5:
      g.setColor(0);
      g.drawString("帮助", 144, 5, 0);
      break;
    case 90:
      switch (this.introScene)
      {
      case 0:
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
        g.setColor(0);
        g.fillRect(0, 0, 320, 120 + this.letterboxOffset);
        g.fillRect(0, 120 - this.letterboxOffset, 320, 120 + this.letterboxOffset);
        g.setClip(0, 25, 320, 190);
        switch (this.introPart)
        {
        case 0:
          // From frame 6 to 19, offsetY and letterboxOffset alternate between -30 and 0 every two frames,
          // which makes the view jump. After that the view scrolls up by 4 per frame.
          this.frameCount += 1;
          if (this.frameCount >= 6)
            if (this.frameCount < 8)
            {
              this.letterboxOffset = (this.offsetY = -30);
            }
            else if (this.frameCount < 10)
            {
              this.letterboxOffset = (this.offsetY = 0);
            }
            else if (this.frameCount < 12)
            {
              this.letterboxOffset = (this.offsetY = -30);
            }
            else if (this.frameCount < 14)
            {
              this.letterboxOffset = (this.offsetY = 0);
            }
            else if (this.frameCount < 16)
            {
              this.letterboxOffset = (this.offsetY = -30);
            }
            else if (this.frameCount < 18)
            {
              this.letterboxOffset = (this.offsetY = 0);
            }
            else if (this.frameCount < 20)
            {
              this.letterboxOffset = (this.offsetY = -30);
            }
            else if (this.offsetY > -this.backgrounds[0].getHeight() / 3 - 90 - 4)
            {
              this.offsetY -= 4;
              this.letterboxOffset -= 4;
            }
            else if (this.slideX > -(160 + this.introSprites[3][0].getWidth() / 2))
            {
              this.slideX -= 5;
              drawSprite(g, 3, 0, 320 + this.slideX, 90 + this.bobOffset, false);
            }
            else
            {
              // While sprite 3 holds at centre, the flag passed to drawSprite toggles every 10
              // frames. At 40 frames the counters are reset and the scene moves to part 1.
              this.sceneTicks += 1;
              if (this.sceneTicks < 10)
                drawSprite(g, 3, 0, 320 + this.slideX, 90 + this.bobOffset, true);
              else if (this.sceneTicks < 20)
                drawSprite(g, 3, 0, 320 + this.slideX, 90 + this.bobOffset, false);
              else if (this.sceneTicks < 30)
                drawSprite(g, 3, 0, 320 + this.slideX, 90 + this.bobOffset, true);
              else if (this.sceneTicks < 40)
                drawSprite(g, 3, 0, 320 + this.slideX, 90 + this.bobOffset, false);
              else
              {
                drawSprite(g, 3, 0, 160 - this.introSprites[3][0].getWidth() / 2, 90 + this.bobOffset, false);
                this.introPart = 1;
                this.letterboxOffset = (this.offsetY = 0);
                this.frameCount = (this.sceneTicks = 0);
                this.bobOffset = (this.slideX = 0);
              }
            }
          g.setColor(0);
          g.setClip(0, 0, 320, 240);
          g.fillRect(0, 120 + this.backgrounds[0].getHeight() / 2, 320, 120);
          break;
        case 1:
          g.setColor(0);
          g.fillRect(0, 0, 320, 240);
          g.setClip(0, 25, 320, 190);
          g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
          // Sprites 4 and 5 slide in from opposite edges at 3 pixels per frame until slideX
          // reaches 128.
          if (this.slideX < 128)
          {
            drawSprite(g, 3, 0, 160 - this.introSprites[3][0].getWidth() / 2, 90 + this.bobOffset, false);
            drawSprite(g, 4, 0, -this.introSprites[4][0].getWidth() + this.slideX, 95, false);
            drawSprite(g, 5, 0, 320 - this.slideX, 100, false);
            this.slideX += 3;
          }
          else
          {
            this.sceneTicks += 1;
            if (this.sceneTicks < 40)
            {
              drawSprite(g, 3, 1, 160 - this.introSprites[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 1, -this.introSprites[4][0].getWidth() + this.slideX, 95, false);
              drawSprite(g, 5, 1, 320 - this.slideX, 100, false);
              // For 40 frames sprite 3 bobs up 2 pixels on alternating pairs of frames.
              if (this.sceneTicks % 4 < 2)
                this.bobOffset = -2;
              else
                this.bobOffset = 0;
            }
            else if (this.riseY > -110)
            {
              this.riseY -= 3;
              drawSprite(g, 3, 0, 160 - this.introSprites[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 0, -this.introSprites[4][0].getWidth() + this.slideX, 95, false);
              drawSprite(g, 5, 0, 320 - this.slideX, 100, false);
              drawSprite(g, 6, 0, 160 - this.introSprites[6][0].getWidth() / 2, 200 + this.riseY, false);
            }
            else
            {
              drawSprite(g, 3, 1, 160 - this.introSprites[3][0].getWidth() / 2, 90 + this.bobOffset, false);
              drawSprite(g, 4, 1, -this.introSprites[4][0].getWidth() + this.slideX, 95, false);
              drawSprite(g, 5, 1, 320 - this.slideX, 100, false);
              drawSprite(g, 6, 1, 160 - this.introSprites[6][0].getWidth() / 2, 200 + this.riseY, false);
              this.frameCount += 1;
              if (this.frameCount > 10)
              {
                this.frameCount = 0;
                this.introPart = 2;
              }
            }
          }
          g.setColor(0);
          g.fillRect(0, 120 + this.backgrounds[0].getHeight() / 2, 320, 120);
          break;
        case 2:
          g.setColor(0);
          g.fillRect(0, 0, 320, 240);
          g.setClip(0, 25, 320, 190);
          g.drawImage(this.backgrounds[0], 0, 120 - this.backgrounds[0].getHeight() / 2, 0);
          drawSprite(g, 4, 1, -this.introSprites[4][0].getWidth() + this.slideX, 95, false);
          drawSprite(g, 5, 1, 320 - this.slideX, 100, false);
          drawSprite(g, 6, 1, 160 - this.introSprites[6][0].getWidth() / 2, 200 + this.riseY, false);
          if (this.slideX > 0)
          {
            this.slideX -= 5;
          }
          else
          {
            g.setColor(15700992);
            // An orange circle grows 20 pixels per frame, centred on (85, 125), until frameCount
            // reaches 180. Then the next scene starts.
            g.fillRoundRect(65 - this.frameCount, 105 - this.frameCount, 40 + (this.frameCount << 1), 40 + (this.frameCount << 1), 360, 360);
            if (this.frameCount < 180)
              this.frameCount += 20;
            else
            {
              this.letterboxOffset = (this.offsetY = 0);
              this.frameCount = (this.sceneTicks = 0);
              this.riseY = (this.bobOffset = 0);
              this.slideX = 0;
              this.introScene = 1;
              // The previous scene's images are released before the next scene's images are
              // loaded, so both sets are not held at the same time.
              this.backgrounds[0] = null;
              for (int row = 3; row < 7; row++)
                for (int frame = 0; frame < 2; frame++)
                  this.introSprites[row][frame] = null;

              this.backgrounds[1] = loadImageOrBlank("/ti4.png");
              this.introSprites[1][0] = loadImageOrBlank("/player_1.png");
              this.introSprites[1][1] = loadImageOrBlank("/wink1.png");
              this.introSprites[7][0] = loadImageOrBlank("/player_7.png");
              this.introSprites[8][0] = loadImageOrBlank("/player_8.png");
              this.introSprites[9][0] = loadImageOrBlank("/player_9.png");
              this.introSprites[10][0] = loadImageOrBlank("/player_0.png");
              this.introSprites[7][1] = loadImageOrBlank("/wink7.png");
              this.introSprites[8][1] = loadImageOrBlank("/wink8.png");
              this.introSprites[9][1] = loadImageOrBlank("/wink9.png");
              this.introSprites[10][1] = loadImageOrBlank("/wink0.png");
            }
          }break;
        }break;
      case 1:
        g.setColor(0);
        g.drawImage(this.backgrounds[1], 0, 0, 0);
        g.fillRect(0, 0, 320, 25);
        g.fillRect(0, 215, 320, 25);
        g.setClip(0, 25, 320, 190);
        if (this.bobOffset < this.introSprites[7][0].getHeight() - 5)
        {
          this.bobOffset += 5;
          drawSprite(g, 7, 0, 160 - this.introSprites[7][0].getWidth() / 2, 240 - this.bobOffset - 25, false);
        }
        else
        {
          this.sceneTicks += 1;
          if (this.sceneTicks < 10)
          {
            drawSprite(g, 7, 1, 160 - this.introSprites[7][0].getWidth() / 2 + this.slideX, 240 - this.bobOffset - 25, false);
          }
          else
          {
            // The group slides left 5 pixels per frame until slideX passes -640, which takes
            // about 128 frames. Past -160 the second frame of each sprite is used.
            if (this.slideX > -640)
            {
              if (this.slideX > -160)
              {
                drawSprite(g, 7, 0, 160 - this.introSprites[7][0].getWidth() / 2 + this.slideX, 240 - this.bobOffset - 25, false);
                drawSprite(g, 9, 0, 320 + this.slideX - 50, 105, false);
                drawSprite(g, 1, 0, 320 + this.slideX + 80, 105, false);
                drawSprite(g, 10, 0, 320 + this.slideX + 10, 115, false);
              }
              else
              {
                drawSprite(g, 7, 1, 160 - this.introSprites[7][0].getWidth() / 2 + this.slideX, 240 - this.bobOffset - 25, false);
                drawSprite(g, 9, 1, 320 + this.slideX - 50, 105, false);
                drawSprite(g, 1, 1, 320 + this.slideX + 80, 105, false);
                drawSprite(g, 10, 1, 320 + this.slideX + 10, 115, false);
              }
              this.slideX -= 5; break;
            }
            // The images for sprites 7 and 9 are released and those for sprites 0 and 3 are loaded
            // for the last part.
            this.sceneTicks = (this.bobOffset = this.slideX = 0);
            this.introScene = 2;
            this.introSprites[7][0] = null;
            this.introSprites[7][1] = null;
            this.introSprites[9][0] = null;
            this.introSprites[9][1] = null;
            this.introSprites[0][0] = loadImageOrBlank("/player_10.png");
            this.introSprites[0][1] = loadImageOrBlank("/wink10.png");
            this.introSprites[3][0] = loadImageOrBlank("/player_3.png");
            this.introSprites[3][1] = loadImageOrBlank("/wink3.png");
          }
        }
        break;
      case 2:
        this.frameCount += 1;
        g.drawImage(this.backgrounds[1], 0, 0, 0);
        g.setColor(0);
        g.fillRect(0, 0, 320, 25);
        g.fillRect(0, 215, 320, 25);
        g.setClip(0, 25, 320, 190);
        if (this.flyingActive)
        {
          // Four sprites circle through the eight orbitPoints. Their indexes start 2 apart (0, 2,
          // 4, 6), step every 4 frames and wrap from 7 back to 0.
          drawSprite(g, 3, 1, 0 + this.orbitPoints[this.orbitIndex0][0] + 20, 0 + this.orbitPoints[this.orbitIndex0][1] - 20, false);
          drawSprite(g, 10, 1, 0 + this.orbitPoints[this.orbitIndex1][0] + 20, 0 + this.orbitPoints[this.orbitIndex1][1] - 20, false);
          drawSprite(g, 8, 1, 0 + this.orbitPoints[this.orbitIndex2][0] + 20, 0 + this.orbitPoints[this.orbitIndex2][1] - 20, false);
          drawSprite(g, 1, 1, 0 + this.orbitPoints[this.orbitIndex3][0] + 20, 0 + this.orbitPoints[this.orbitIndex3][1] - 20, false);
          this.sceneTicks += 1;
          if (this.sceneTicks % 4 == 0)
          {
            this.orbitIndex0 += 1;
            this.orbitIndex1 += 1;
            this.orbitIndex2 += 1;
            this.orbitIndex3 += 1;
          }
          if (this.orbitIndex0 > 7)
            this.orbitIndex0 = 0;

          if (this.orbitIndex1 > 7)
            this.orbitIndex1 = 0;

          if (this.orbitIndex2 > 7)
            this.orbitIndex2 = 0;

          if (this.orbitIndex3 > 7)
            this.orbitIndex3 = 0;

        }
        // Sprite 0 slides in at 3 pixels per frame. When it stops, the circling sprites start.
        if (this.slideX > -(160 + this.introSprites[0][0].getWidth() / 2))
        {
          this.slideX -= 3;
          drawSprite(g, 0, 0, 320 + this.slideX, 120 - this.introSprites[0][0].getHeight() / 2, false);
        }
        else
        {
          drawSprite(g, 0, 1, 320 + this.slideX, 120 - this.introSprites[0][0].getHeight() / 2, false);
          this.flyingActive = true;
        }
        // Until sceneTicks passes 30, the closing bars are skipped and paint exits the whole switch.
        if (this.sceneTicks <= 30)
          break stateSwitch;
        g.setColor(0);
        g.fillRect(0, 0, 320, 25 + this.letterboxOffset);
        g.fillRect(0, 215 - this.letterboxOffset, 320, 25 + this.letterboxOffset);
        // The top and bottom bars grow by 5 pixels per frame. At letterboxOffset 95 each one is 120 pixels
        // tall and the screen is covered. The scene's images are then dropped and state 55
        // follows.
        if (this.letterboxOffset < 95)
        {
          this.letterboxOffset += 5;
        }
        else
        {
          this.introSprites = null;
          this.backgrounds = null;
          this.nextState = 55;
          loadStage(0, true);
          this.bgmPlayer.stop();
        }
      }

      break;
    case 93:
      g.setColor(254, 196, 0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(16777215);
      drawOutlinedText(g, "暂停", 160, 111, 1, -1, Graphics.TOP | Graphics.HCENTER);
      if (this.backImage == null)
        this.backImage = loadImageOrBlank("/back.png");

      g.drawImage(this.backImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      if (keyStates[16] < 1)
        return;
      clearKeys();
      // Returns to the state that was saved when pause was entered. The music resumes only if
      // sound is on and a player exists.
      this.nextState = this.pausedState;
      if ((this.bgmPlayer == null) || (!soundEnabled))
        break;
      this.bgmPlayer.play();
      return;
    case 78:
      g.setColor(1);
      g.fillRect(0, 0, 320, 240);
      g.drawImage(this.prologueHeaderImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      int headerHeight = this.prologueHeaderImage.getHeight();
      int textTop = 240 - headerHeight - 20;
      // scrolling ending text below the header image
      g.setClip(0, headerHeight, 320, 240 - headerHeight - 20);
      g.setColor(16777215);
      // Each line is placed fontSize pixels below the previous one and moved up by adjust2.
      // All text starts textTop pixels below the header.
      for (int line = 0; line < this.labels.length; line++)
        g.drawString(this.labels[line], 160, headerHeight - this.adjust2 + line * this.fontSize + textTop, Graphics.TOP | Graphics.HCENTER);
      g.setClip(0, 0, 320, 240);
      g.drawString("跳过", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
      g.setColor(16777215);
      // The ending stops once the scroll passes lineCount text heights plus textTop, or when
      // keyStates[16] is exactly 1. All ending flags are then reset before stage 0 is reloaded.
      if ((this.adjust2 > lineCount * textFont.getHeight() + textTop) || (keyStates[16] == 1))
      {
        this.prologueHeaderImage = null;
        this.adjust2 = 0;
        this.prologueActive = false;
        this.nextState = 2;
        this.endingShown = false;
        this.dirty = false;
        loadStage(0, true);
      }
      else
      {
        // The text scrolls 2 pixels per frame.
        this.adjust2 += 2;
      }
      clearKeys();
      return;
    }
    return;
  }

    /**
     * Draws value from a strip of 11 equal-width glyph cells, one clipped cell per character. The
     * strip is shifted left by digit cells so the wanted glyph lands inside the clip. For example,
     * with value 42 and a 10-pixel cell, '4' is clipped to x..x+10 with the strip drawn at x-40,
     * and '2' is clipped to x+10..x+20 with the strip at x+10-20.
     */
    private static void drawNumber(Graphics graphics, int value, Image image, int x, int y) {
        String digits = new StringBuffer().append("").append(value).toString();
        int height = image.getHeight();
        int cellWidth = image.getWidth() / 11;
        for (int pos = 0; pos < digits.length(); pos++) {
            int digit = digits.charAt(pos) - '0';
            graphics.setClip(x + pos * cellWidth, y, cellWidth, height);
            graphics.drawImage(image, x + (pos - digit) * cellWidth, y, 0);
        }
        // Restores the full 320x240 screen clip so later drawing is not confined to the last digit
        // cell.
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Draws one glyph cell. Index 10 is read from an 11-cell strip, and 0 to 9 from a 10-cell
     * strip, so the same image gives a different cell width depending on which glyph is asked for.
     */
    private static void drawDigit(Graphics graphics, int digit, Image image, int x, int y) {
        int height = image.getHeight();
        int cellWidth;
        if (digit == 10) {
            cellWidth = image.getWidth() / 11;
        } else {
            cellWidth = image.getWidth() / 10;
        }
        graphics.setClip(x, y, cellWidth, height);
        graphics.drawImage(image, x - digit * cellWidth, y, 0);
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Like drawNumber, but uses a 10-cell strip and always starts at x = 187; the x argument is
     * not used. A green "-" is drawn first when value is negative.
     */
    private static void drawSignedNumber(Graphics graphics, int value, Image image, int x, int y) {
        String digits = new StringBuffer().append("").append(value).toString();
        int height = image.getHeight();
        int cellWidth = image.getWidth() / 10;
        if (value < 0) {
            graphics.setClip(0, 0, 320, 240);
            graphics.setColor(0, 255, 0);
            graphics.drawString("-", 187, y - 5, 0);
        }
        for (int pos = 0; pos < digits.length(); pos++) {
            int digit = digits.charAt(pos) - '0';
            graphics.setClip(187 + pos * cellWidth, y, cellWidth, height);
            graphics.drawImage(image, 187 + (pos - digit) * cellWidth, y, 0);
        }
        graphics.setClip(0, 0, 320, 240);
    }

    public final void startGame() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void drawBidTabs(Graphics graphics) {
        // Centres four tabs with three 5-pixel gaps: the total width is 4 * tabWidth + 15.
        int startX = ((320 - (jiaofenImage1.getWidth() << 2)) - 15) / 2;
        for (int index = 0; index < 4; index++) {
            if (bidCursor == index) {
                graphics.drawImage(jiaofenImage1, startX + index * (jiaofenImage1.getWidth() + 5), 153, Graphics.TOP | Graphics.LEFT);
                int row;
                // The icon strip holds 8 rows. Tab 3 maps to row -1, so its icons come from the
                // first two rows of the strip.
                if ((row = bidCursor) == 3) {
                    row = -1;
                }
                int iconX = startX + index * (jiaofenImage1.getWidth() + 5) + ((jiaofenImage1.getWidth() - jiaofenNumImage.getWidth()) / 2);
                int iconY = 153 + ((jiaofenImage1.getHeight() - (jiaofenNumImage.getHeight() / 8)) / 2);
                graphics.setClip(iconX, iconY, jiaofenNumImage.getWidth(), jiaofenNumImage.getHeight() / 8);
                // The selected tab shows the even strip row 2 * (row + 1). For example, tab 0 uses
                // row 2 and tab 3 uses row 0.
                graphics.drawImage(jiaofenNumImage, iconX, iconY - ((((row + 1) * jiaofenNumImage.getHeight()) / 8) << 1), Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 320, 240);
            } else {
                graphics.drawImage(jiaofenImage2, startX + index * (jiaofenImage1.getWidth() + 5), 153, Graphics.TOP | Graphics.LEFT);
                int row = index;
                if (index == 3) {
                    row = -1;
                }
                int iconX = startX + index * (jiaofenImage1.getWidth() + 5) + ((jiaofenImage1.getWidth() - jiaofenNumImage.getWidth()) / 2);
                int iconY = 153 + ((jiaofenImage1.getHeight() - (jiaofenNumImage.getHeight() / 8)) / 2);
                graphics.setClip(iconX, iconY, jiaofenNumImage.getWidth(), jiaofenNumImage.getHeight() / 8);
                // Unselected tabs show the odd row just below, 2 * (row + 1) + 1. For example, tab
                // 0 uses row 3 and tab 3 uses row 1.
                graphics.drawImage(jiaofenNumImage, iconX, iconY - (((((row + 1) << 1) + 1) * jiaofenNumImage.getHeight()) / 8), Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 320, 240);
            }
        }
    }

    public static void drawImageFlipped(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, anchor, DirectGraphics.FLIP_HORIZONTAL);
    }

    private static void drawImageRotated180(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, anchor, DirectGraphics.ROTATE_180);
    }

    private static void drawImageRotated90(Graphics graphics, Image image, int x, int y, int anchor) {
        DirectUtils.getDirectGraphics(graphics).drawImage(image, x, y, anchor, DirectGraphics.ROTATE_90);
    }

    public final void pointerPressed(int x, int y) {
    }

    // Maps directions and soft keys to negative codes and letter keys to their keypad digits.
    private int mapKeyCode(int keyCode) {
        // The sign is dropped first, so a device that reports soft keys as negative codes and one
        // that reports them as positive codes both hit the same cases below.
        this.lastKeyCode = Math.abs(keyCode);
        int absKeyCode = this.lastKeyCode;
        try {
            // getGameAction may throw IllegalArgumentException for a code the device does not
            // know; the catch leaves the absolute code in place.
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    this.lastKeyCode = -1;
                    break;
                case Canvas.DOWN:
                    this.lastKeyCode = -2;
                    break;
                case Canvas.LEFT:
                    this.lastKeyCode = -3;
                    break;
                case Canvas.RIGHT:
                    this.lastKeyCode = -4;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
        // Codes 5/20, 6/21 and 7/22 are folded into -5, -6 and -7, which keyPressed treats as fire
        // and the two soft keys.
        switch (this.lastKeyCode) {
            case 5:
            case 20:
                this.lastKeyCode = -5;
                break;
            case 6:
            case 21:
                this.lastKeyCode = -6;
                break;
            case 7:
            case 22:
                this.lastKeyCode = -7;
                break;
            default:
                break;
        }
        // This switch runs last and tests the code before any game-action mapping. As a result the
        // digit keys 2, 4, 6 and 8 stay digits even though they also report UP, LEFT, RIGHT and
        // DOWN. Letter codes such as 114 or 116 are also turned into their keypad digits here.
        switch (absKeyCode) {
            case Canvas.KEY_POUND:
            case 106:
                this.lastKeyCode = Canvas.KEY_POUND;
                break;
            case Canvas.KEY_STAR:
            case 117:
                this.lastKeyCode = Canvas.KEY_STAR;
                break;
            case Canvas.KEY_NUM0:
            case 109:
                this.lastKeyCode = Canvas.KEY_NUM0;
                break;
            case Canvas.KEY_NUM1:
            case 114:
                this.lastKeyCode = Canvas.KEY_NUM1;
                break;
            case Canvas.KEY_NUM2:
            case 116:
                this.lastKeyCode = Canvas.KEY_NUM2;
                break;
            case Canvas.KEY_NUM3:
            case 121:
                this.lastKeyCode = Canvas.KEY_NUM3;
                break;
            case Canvas.KEY_NUM4:
            case 102:
                this.lastKeyCode = Canvas.KEY_NUM4;
                break;
            case Canvas.KEY_NUM5:
            case 103:
                this.lastKeyCode = Canvas.KEY_NUM5;
                break;
            case Canvas.KEY_NUM6:
            case 104:
                this.lastKeyCode = Canvas.KEY_NUM6;
                break;
            case Canvas.KEY_NUM7:
            case 118:
                this.lastKeyCode = Canvas.KEY_NUM7;
                break;
            case Canvas.KEY_NUM8:
            case 98:
                this.lastKeyCode = Canvas.KEY_NUM8;
                break;
            case Canvas.KEY_NUM9:
            case 110:
                this.lastKeyCode = Canvas.KEY_NUM9;
                break;
            default:
                break;
        }
        return this.lastKeyCode;
    }

    /**
     * Sets one of the 19 keyStates slots. Direction keys and their keypad digits share slots 0 to
     * 3, fire and 5 share slot 4, and 1/3/7/9 use the diagonal slots 8/6/9/7. Codes with no
     * mapping leave every slot unchanged.
     */
    public final void keyPressed(int keyCode) {
        int slot = -1;
        switch (mapKeyCode(keyCode)) {
            case Canvas.KEY_POUND:
                slot = 17;
                break;
            case Canvas.KEY_STAR:
                slot = 18;
                break;
            case Canvas.KEY_NUM0:
                slot = 5;
                break;
            default:
                break;
            case -7:
                slot = 16;
                break;
            case -6:
                slot = 15;
                break;
            case -5:
            case Canvas.KEY_NUM5:
                slot = 4;
                break;
            case -4:
            case Canvas.KEY_NUM6:
                slot = 3;
                break;
            case -3:
            case Canvas.KEY_NUM4:
                slot = 2;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                slot = 1;
                break;
            case -1:
            case Canvas.KEY_NUM2:
                slot = 0;
                break;
            case Canvas.KEY_NUM1:
                slot = 8;
                break;
            case Canvas.KEY_NUM3:
                slot = 6;
                break;
            case Canvas.KEY_NUM7:
                slot = 9;
                break;
            case Canvas.KEY_NUM9:
                slot = 7;
                break;
        }
        if (slot != -1) {
            keyStates[slot] = 1;
        }
    }

    /**
     * Returns the first three piles and all per-game fields to a fresh-game state. It expects
     * piles to hold at least three entries; any exception is printed and ends the reset early.
     */
    private void resetRound() {
        this.resultSavePending = true;
        this.autoSavePending = true;
        this.animFrame2 = 0;
        this.panelStep1Done = false;
        this.panelStep2Done = false;
        this.panelX = 0;
        this.panelY = 0;
        this.summaryTimer = 0;
        this.difenShown = false;
        this.biddingDone = false;
        int pileIndex = 0;
        try {
            for (; pileIndex < 3; pileIndex++) {
                piles[pileIndex].cards.removeAllElements();
                piles[pileIndex].suits.removeAllElements();
                for (int slot = 0; slot < piles[pileIndex].suitVectors.length; slot++) {
                    // The arrays are filled with new Vectors, not cleared in place, so any Vector
                    // taken from them earlier keeps its old contents.
                    piles[pileIndex].suitVectors[slot] = new Vector();
                }
                for (int slot = 0; slot < piles[pileIndex].rankVectors.length; slot++) {
                    piles[pileIndex].rankVectors[slot] = new Vector();
                }
                for (int slot = 0; slot < piles[pileIndex].valueVectors.length; slot++) {
                    piles[pileIndex].valueVectors[slot] = new Vector();
                }
                for (int slot = 0; slot < piles[pileIndex].extraVectors.length; slot++) {
                    piles[pileIndex].extraVectors[slot] = new Vector();
                }
                piles[pileIndex].selected.removeAllElements();
                piles[pileIndex].hiddenCards.removeAllElements();
                piles[pileIndex].playedSuits.removeAllElements();
                piles[pileIndex].playedCards.removeAllElements();
                piles[pileIndex].bidPoints = -1;
                // Every pile restarts with no top card (-1) and state code 17.
                piles[pileIndex].cursor = 17;
            }
            this.usedItem = -1;
            GameUtils.reset();
            GameUtils.resetSlot(1);
            GameUtils.resetSlot(2);
            GameUtils.resetPile(piles[0]);
            landlordSeat = -1;
            currentPlayer = -1;
            this.lastPlayer = -1;
            this.bidCursor = 0;
            this.lastCombination = new Combination(0, 0, 0);
            this.winner = -1;
            this.bidValue = 0;
            // On the first run mode moves from 0 to 1, and that byte is stored under "fastGame".
            // The store is deleted first, so it always holds a single one-byte record.
            // Record-store errors are ignored, and mode stays 1 in memory either way.
            if (gameMode == 0) {
                gameMode = (byte) (gameMode + 1);
                try {
                    RecordStore.deleteRecordStore("fastGame");
                } catch (RecordStoreException ex) {
                }
                try {
                    RecordStore store = RecordStore.openRecordStore("fastGame", true);
                    byte[] bytes;
                    (bytes = new byte[1])[0] = gameMode;
                    store.addRecord(bytes, 0, bytes.length);
                    store.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            } else {
                initRecord();
            }
            this.multiplier = 1;
            this.nextState = 3;
            // firstMatch is consumed here: the first match gives action code 30 once and is then
            // cleared; otherwise the code is 31.
            if (this.firstMatch) {
                this.firstMatch = false;
                this.mode = 30;
                return;
            }
            this.mode = 31;
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Any key release clears every slot, so releasing one of two keys held together also drops the
     * other.
     */
    public final void keyReleased(int keyCode) {
        clearKeys();
    }

    static void clearKeys() {
        for (int i = 0; i < 19; i++) {
            keyStates[i] = 0;
            keyHeld[i] = 0;
        }
    }

    /**
     * When the resource is missing, a blank 2x2 image is returned instead of null, so callers can
     * draw it and measure it without checking.
     */
    private static Image loadImageOrBlank(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            ex.printStackTrace();
            return Image.createImage(2, 2);
        }
    }

    /**
     * When exit is pending, going into the background switches to state 93. The state being left
     * is saved in pausedState. The check against 93 keeps a second hide from overwriting that saved
     * state with 93 itself.
     */
    protected final void hideNotify() {
        if (this.exitPending) {
            if (this.nextState != 93) {
                this.pausedState = this.nextState;
                this.nextState = 93;
            }
            if (soundEnabled && this.bgmPlayer != null) {
                this.bgmPlayer.stop();
            }
        }
    }

    /**
     * Draws the row menu either over the buffered backdrop or over a flat orange fill. The
     * HCENTER|TOP anchor centres each row on x = 160.
     */
    private void drawPauseMenu(Graphics graphics) {
        if (this.fullBackground) {
            ScreenBuffer.drawBuffer(graphics, backdropColor, 0, 0, 320, 240);
        } else {
            graphics.setClip(0, 0, 320, 240);
            graphics.setColor(254, 196, 0);
            graphics.fillRect(0, 0, 320, 240);
        }
        graphics.setClip(0, 0, 320, 240);
        int top = (240 - ((this.gameMenuImages[0][0].getHeight() + 5) * 4)) / 2;
        for (int row = 0; row < 4; row++) {
            graphics.drawImage(this.gameMenuImages[row][1], 160, top + row * (this.gameMenuImages[0][0].getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
        }
        this.gameMenuImages[0][0].getHeight();
        // The highlighted frame for gameMenuCursor is drawn over the plain frame of the same row, so
        // gameMenuCursor must be a valid row of gameMenuImages.
        graphics.drawImage(this.gameMenuImages[this.gameMenuCursor][0], 160, top + this.gameMenuCursor * (this.gameMenuImages[0][0].getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
        // The soft-key images are loaded on first use and then kept.
        if (this.okImage == null) {
            this.okImage = loadImageOrBlank("/ok.png");
        }
        if (this.backImage == null) {
            this.backImage = loadImageOrBlank("/back.png");
        }
        graphics.setClip(0, 0, 320, 240);
        // The BOTTOM|LEFT and BOTTOM|RIGHT anchors pin ok and back to the two bottom corners.
        graphics.drawImage(this.okImage, 0, 240, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(this.backImage, 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Draws the item list with the selected entry first, and then the other entries in grey.
     */
    private void drawItemDetails(Graphics graphics) {
        graphics.setClip(0, 0, 320, 240);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(0, 0, 320, 240);
        int screenWidth = 320;
        // The nested fills draw a bevelled border 4 pixels deep around the 160-pixel-high list
        // panel.
        graphics.setColor(16771512);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(0, 0, screenWidth, 160);
        graphics.setColor(9211788);
        graphics.fillRect(1, 1, screenWidth - 2, 158);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(2, 2, screenWidth - 4, 156);
        graphics.setColor(5923423);
        graphics.fillRect(3, 3, screenWidth - 6, 154);
        graphics.setColor(2114109);
        graphics.fillRect(4, 4, screenWidth - 8, 152);
        graphics.drawImage(this.propFrameImage, 0, 0, 0);
        drawImageFlipped(graphics, this.propFrameImage, 320, 0, Graphics.TOP | Graphics.RIGHT);
        drawImageRotated90(graphics, this.propFrameImage, 0, 160, Graphics.BOTTOM | Graphics.LEFT);
        drawImageRotated180(graphics, this.propFrameImage, 320, 160, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setColor(251, 239, 176);
        for (int index = 0; index < GameCanvas.itemNames.length; index++) {
            if (index == this.shopCursor) {
                // Items 3, 4 and 5 are stored in larger units: the shown count is bonusCounts / 10
                // for item 3 and bonusCounts / 20 for items 4 and 5. For example, a stored value
                // of 45 for item 4 shows as 2.
                if (index == 3) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[3] / 10)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else if (index == 4) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[4] / 20)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else if (index == 5) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[5] / 20)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[index])).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                }
                graphics.drawString(GameCanvas.itemNames[index], 43, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.shopImages[index], 18, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(145, 25 + this.shopCursor * 20, 20, 20);
                graphics.drawImage(this.shopImages[6], 145 - ((this.frame % 9 / 3) * 20), 25 + this.propRowHeight * this.shopCursor, Graphics.TOP | Graphics.LEFT);
                graphics.setClip(0, 0, 320, 240);
                // The "使用" soft label appears only when the selected item has a positive count.
                if (this.bonusCounts[index] > 0) {
                    graphics.setColor(194, 192, 184);
                    graphics.drawString("使用", 0, 240, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.setColor(251, 239, 176);
                }
                // The description is wrapped to 304 pixels, the 320-pixel screen less its margins,
                // and is laid out below the panel starting at y = 168.
                this.helpLines2 = wrapText(GameCanvas.itemDescriptions[index], 304, GameCanvas.textFont, '\n');
                for (int lineIndex = 0; lineIndex < this.helpLines2.length; lineIndex++) {
                    graphics.drawString(this.helpLines2[lineIndex], 2, 168 + lineIndex * this.lineHeight, 0);
                }
            }
        }
        graphics.setClip(0, 0, 320, 240);
        for (int index = 0; index < GameCanvas.itemNames.length; index++) {
            if (index != this.shopCursor) {
                if (index == 3) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[3] / 10)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else if (index == 4) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[4] / 20)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else if (index == 5) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[5] / 20)).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[index])).append("").toString(), 158, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(194, 192, 184);
                graphics.drawString(GameCanvas.itemNames[index], 43, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.shopImages[index], 18, 18 + index * 20, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.drawString("返回", 320, 240, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Drawn as a screen, but this also steps the decrement counters on every frame before anything
     * is painted.
     */
    private void updatePauseMenu() {
        // Indexes 0 or 2 move the cursor back and 1 or 3 move it forward. The else-if allows only
        // one step per call, and clearing the keys keeps a held key from moving it again on the
        // next frame.
        if (keyStates[0] >= 1
                || keyStates[2] >= 1) {
            gameMenuCursor--;
            clearKeys();
        } else if (keyStates[1] >= 1
                || keyStates[3] >= 1) {
            gameMenuCursor++;
            clearKeys();
        }
        // the menu has four entries and wraps around
        gameMenuCursor = gameMenuCursor < 0 ? 3 : gameMenuCursor;
        gameMenuCursor = gameMenuCursor > 3 ? 0 : gameMenuCursor;
        // gameMenuCursor has already been wrapped into 0..3 here, so gameMenuIds must hold at least four
        // entries.
        menuChoice = gameMenuIds[gameMenuCursor];
        // Key 16 leaves the menu at once, setting state 3 and handing pausedMode back through
        // mode, just like choice 0 but without unloadStage.
        if (keyStates[16] >= 1) {
            clearKeys();
            nextState = 3;
            mode = pausedMode;
        }
        // Keys 4 and 15 both confirm the highlighted entry. The keys are cleared before the switch
        // so the press is not handled again in the next state.
        if (keyStates[4] >= 1
                || keyStates[15] >= 1) {
            clearKeys();
            switch (menuChoice) {
                case 0:
                    // Only choice 0 calls unloadStage(7) before it returns to state 3.
                    unloadStage(7);
                    nextState = 3;
                    mode = pausedMode;
                    break;
                case 1:
                    nextState = 99;

                    break;
                case 2:
                    // The text is wrapped to 315 pixels, a little under the 320-wide screen, and
                    // split at each newline.
                    helpLines2 = wrapText(
                            "\u5e2e\u52a9\n\u53f3\u8f6f\u952e\uff1a\u975e\u73a9\u5bb6\u51fa\u724c\u65f6\u4e3a\u6e38\u620f\u6682\u505c\uff0c\u5de6\u8f6f\u952e\uff1a\u6e38\u620f\u83dc\u5355\n[\u6e38\u620f\u73a9\u6cd5]\n\u8be5\u6e38\u620f\u7531\u4e09\u4eba\u73a9\u4e00\u526f\u724c,\u5730\u4e3b\u4e3a\u4e00\u65b9,\u5176\u4f59\u4e24\u5bb6\u4e3a\u53e6\u4e00\u65b9,\u53cc\u65b9\u5bf9\u6218,\u5148\u51fa\u5b8c\u624b\u4e2d\u724c\u7684\u4e00\u65b9\u80dc.\u6bcf\u8f6e\u90fd\u7531\u73a9\u5bb6\u5148\u53eb\u5206,\u6bcf\u4eba\u53ea\u80fd\u53eb\u4e00\u6b21,\u53eb\u724c\u65f6\u53ef\u4ee5\u53eb1\u5206,2\u5206,3\u5206,\u4e0d\u53eb.\u5728\u53eb\u5206\u524d\u73a9\u5bb6\u8fd8\u53ef\u4ee5\u4f7f\u7528\u9053\u5177.\n[\u6309\u952e\u63a7\u5236]\n\u65b9\u5411\u952e\u4e0a:\u62bd\u51fa\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u4e0b:\u653e\u56de\u9009\u5b9a\u7684\u724c;\n\u65b9\u5411\u952e\u5de6/\u53f3:\u9009\u62e9\u8981\u51fa\u7684\u724c;\n\u4e2d\u95f4\u952e(\u6570\u5b57\u952e5):\u51fa\u724c;\n\u53f3\u8f6f\u952e:\u73a9\u5bb6\u51fa\u724c\u65f6\u4e3a\u4e0d\u51fa;\n\u5de6\u8f6f\u952e:\u6e38\u620f\u83dc\u5355\u3002\n[\u6e38\u620f\u89c4\u5219]\n\u6e38\u620f\u6839\u636e\u5bf9\u624b\u91d1\u94b1\u6301\u6709\u91cf\u4e00\u5171\u5206\u4e3a9\u5173\uff0c\u6bcf\u5c40\u5f00\u59cb\u4e4b\u524d\u73a9\u5bb6\u53ef\u4ee5\u7528\u6301\u6709\u91d1\u94b1\u8d2d\u4e70\u4e0d\u540c\u724c\u578b\u9053\u5177\u3002\u5f53\u73a9\u5bb6\u6218\u80dc\u5f53\u524d\u5173\u5361\u5bf9\u624b\u540e\u5373\u53ef\u9009\u62e9\u6218\u80dc\u7684\u5bf9\u624b\u4f5c\u4e3a\u81ea\u5df1\u7684\u642d\u6863\u3002\u6311\u6218\u5b8c\u6240\u6709\u5bf9\u624b\u540e\uff0c\u73a9\u5bb6\u624b\u4e2d\u91d1\u94b1\u6570\u8fbe\u5230800\uff0c\u4e14\u4e0e\u6218\u80dc\u540e\u7684\u5bf9\u624b\u642d\u6863\u9ed8\u5951\u8fbe\u523080%\u4ee5\u4e0a\u5373\u53ef\u6311\u6218\u7687\u5e1d\u3002\u57f9\u517b\u9ed8\u5951\u5ea6\u7684\u65b9\u6cd5\u5c31\u662f\u4e0e\u642d\u6863\u4e00\u8d77\u6311\u6218\uff0c\u53cc\u65b9\u5171\u540c\u5b8c\u6210\u724c\u5c40\u80dc\u5229\u6570\u8d8a\u591a\uff0c\u9ed8\u5951\u503c\u8d8a\u9ad8\u3002\u5f53\u642d\u6863\u91d1\u94b1\u4e3a\u201c0\u201d\u65f6\uff0c\u7cfb\u7edf\u4f1a\u5c06\u73a9\u5bb6\u91d1\u94b1\u81ea\u52a8\u5e73\u5206\u7ed9\u642d\u6863\u73a9\u5bb6\u3002",
                            315, textFont, '\n');
                    // The current nextState is saved so the help screen (104) knows where to go
                    // back to.
                    returnState = nextState;
                    nextState = 104;

                    break;
                case 3:
                    nextState = 153;

                    break;

                default:
                    break;
            }
        }
    }

    private void drawHelpText(Graphics g, int x, int y, int w, int h,
            String[] text) {
        pauseTimer--;
        animTimer--;
        // The backdrop goes down first and the text is drawn over it.
        ScreenBuffer
                .drawBuffer(g, backdropColor, 0, 30, 320, 180);
        // The clip is 160 high, so lines scrolled outside 30..190 are cut off and do not cover the
        // softkey labels.
        g.setClip(0, 30, 320, 160);
        g.setColor(0xffffff);
        for (int i = 0; i < text.length; i++) {
            // Each line sits fontSize pixels below the one before. For example, with fontSize 16
            // and no scroll, line 2 is drawn at y = 42 + 32 = 74.
            g.drawString(text[i], 160,
                    42 + adjust2 + i * fontSize,
                    Graphics.HCENTER | Graphics.TOP);
        }
        // The full-screen clip is put back so the labels below the text area are drawn.
        g.setClip(0, 0, 320, 240);
        g.drawString("确定", 0, 240 - 30, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("返回", 320, 240 - 30,
                Graphics.RIGHT | Graphics.BOTTOM);
        g.setColor(0xffffff);
    }}
