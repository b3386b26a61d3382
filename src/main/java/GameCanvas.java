import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;

public final class GameCanvas
extends FullCanvas implements Runnable {
    private int gameState;
    private int subState;
    private Image[][] cardFrames;
    private Image[] backgrounds;
    private int stageIndex;
    private int levelIndex;
    private int tickCount;
    private boolean paused;
    private int selectedIndex;
    private int stepSmall = 2;
    private int stepMedium = 4;
    private int stepLarge = 6;
    private int[][] orbitPoints = {{20, 20}, {-30, 100}, {-30, 200}, {20, 250}, {130, 250}, {180, 200}, {180, 100}, {130, 20}};
    // offset of the wink overlay relative to each player sprite
    private int[][] sizeTable = {{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58},
            {11, 48}, {9, 35}};
    private int cursorX;
    private int cursorY;
    private int targetX;
    private int targetY;
    private static byte difficulty = 2;
    private static byte gameMode;
    private Image[] tileImages;
    private Image[] digitImages;
    private Image frameImage;
    private Image[] iconImages;
    private Image[] buttonImages;
    private Image titleImage;
    private Image logoImage;
    private Image cursorImage;
    private Image arrowImage;
    private Image[] effectImages;
    public static Image splashImage = null;
    private static Image loadingImage = null;
    public static Image softkeyLeftImage = null;
    public static Image softkeyRightImage = null;
    private static Image popupImage = null;
    private static Image shadowImage = null;
    private static int loadStep = 0;
    /**
     * There is one slot per tracked key. The scroll code treats a value of 1 or more as held.
     */
    static byte[] keyStates = new byte[19];
    private static byte[] lastKeyStates = new byte[19];
    private int offsetX;
    private int offsetY;
    private int moveSpeed;
    private int slideX;
    private int slideY;
    private int flashTimer;
    private int shakeTimer;
    private int waitTimer;
    private int holdTimer;
    private static int lastKey = -1;
    int roundScore;
    private int comboCount;
    public static GameCanvas instance;
    public static Participant[] participants;
    private int turnIndex;
    private int dealerIndex;
    public static byte activeCard = -1;
    public static int[] cardCounts = new int[3];
    private GameLogic gameLogic;
    private int bet;
    private int winnings;
    private Animator animator;
    private Image[] girlImages;
    private Image panelImage;
    private int[] rankScores;
    private byte menuIndex;
    private int menuScroll;
    private int menuCount;
    private byte pageIndex;
    private static String[] PROP_NAMES;
    private static String[] PROP_DESCRIPTIONS;
    private Random random;
    static Font textFont;
    private static int lineCount;
    private int textWidth;
    private Image dialogImage;
    private MessageBox messageBox;
    private int dialogX;
    private int dialogY;
    private String titleText;
    private String[] helpLines;
    private String infoText;
    private String[] aboutLines;
    private String promptText;
    private int promptTimer;
    private Image shopImage;
    private Image[] propImages;
    private Image selectImage;
    private Image lockImage;
    private Image priceImage;
    private int shopIndex;
    private Image winImage;
    private Image loseImage;
    private Image tieImage;
    private static byte themeIndex;
    private static Image[] themeImages;
    private Image starImage;
    private Image heartImage;
    private Image coinImage;
    private Image chipImage;
    private Image timerImage;
    private Image scoreImage;
    private Image bonusImage;
    private Image[] numberImages;
    private Image[] smallNumberImages;
    private Image menuBgImage;
    private Image menuTitleImage;
    private Image startImage;
    private Image continueImage;
    private Image helpImage;
    private Image aboutImage;
    private Image settingsImage;
    private Image exitImage;
    private Image yesImage;
    private Image noImage;
    private Image backImage;
    private Image[] menuItemImages;
    private Image barImage;
    private Image barFillImage;
    private Image barFrameImage;
    private Image tableImage;
    private Image deckImage;
    private Image cardBackImage;
    private Image cardFaceImage;
    private Image highlightImage;
    private Image dealerImage;
    private Image betImage;
    private Image raiseImage;
    private Image foldImage;
    private Image callImage;
    private Image allInImage;
    private Image[] suitImages;
    private Image[] rankImages;
    private Image borderImage;
    private Image[] portraitImages;
    private Image[][] costumeImages;
    private Image maskImage;
    private int revealStep;
    private byte revealStage;
    private int revealX;
    private int revealY;
    private int[] revealOrder;
    private int revealTimer;
    public static int coins;
    private String[] resultLines;
    private int resultTimer;
    private boolean resultShown;
    private CardData[] hand;
    public static final boolean[] ownedItems;
    private int listTop;
    private int listCursor;
    private int listSize;
    private byte tabIndex;
    private byte optionIndex;
    private int optionTimer;
    private String[][] tableText;
    private boolean smsPending;
    private byte[] saveData;
    private String smsText;
    public static boolean musicEnabled;
    private boolean dirty = false;
    public static boolean soundEnabled = false;
    private static boolean dirty2 = false;
    private boolean exitPending;
    private static DataInputStream dataInput = null;
    private boolean wasPressed;
    private static int dialogCode = 0;
    private boolean exitRequested;
    private String altMessage;
    private String altRecipient;
    private String footerText;
    private String buttonText;
    private static String[] dialogText;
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
    private CardData activeSeat;
    private CardData hoverEntry;
    private int lastHit;
    private Image coinOverlay;
    private Image bottomBarImage;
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
    private String errorText;
    private int adjustA;
    private int adjustB;
    private int adjustC;
    private boolean backConfirmed;
    private int animFrame;
    private boolean isDead;
    boolean isVisible;
    private int returnState;
    private String[] helpLines2;
    private int lineHeight;
    private static RecordStore recordStore;
    private static int recordId;
    private int retryCount;
    private MessageConnection messageConnection;
    private String connectionInfo;
    private boolean bonusActive;
    private boolean isBlinking;
    private boolean isHighlighted;
    private boolean exitRequested2;
    private boolean isSelected;
    private boolean acceptInput;
    private boolean isExpanded;
    private int bannerFrame;
    private boolean dealingDone;
    private boolean isRotating;
    private boolean isScaled;
    private boolean busted;
    private boolean isReady;
    private int bonusScore;
    private int maxCombo;
    private byte cardKind;
    private int damageDealt;
    private int damageTaken;
    private int animFrame2;
    private byte attackType;
    private boolean busy;
    private int scrollX2;
    private int scrollY;
    private int skillPoints;
    private int skillMax;
    private boolean isCharging;
    private int chargeLevel;
    private Image[] animFrames;
    private byte animState;
    private int animTimer2;
    private boolean aimLeft;
    private boolean aimRight;
    private boolean aimUp;
    private boolean aimDown;
    private boolean aimFire;
    private int panelX;
    private int panelY;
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
    private int potionAmount;
    private boolean isLooted;
    private int lootCount;
    private Image exitLogo;
    private int playerSeat;
    private boolean isShining;
    private int selectCount;
    private int midSlideY;
    private int bottomSlideY;
    private boolean assetsReady;
    private boolean isBidding;
    private boolean bottomSlideDone;
    private int textColor;
    private boolean endingActive;
    private static Image backgroundImage;
    private int scrollX;
    private int pendingFrames;
    private boolean hasRed;
    private boolean hasGreen;
    private boolean hasBlue;
    private boolean autoSaving;
    private int progress;
    private int lastKeyCode;
    private boolean isDragging;
    private long frameStartTime;
    private long frameElapsed;
    private long elapsedMillis;
    private int exitTimer;
    private static Thread gameThread = null;
    private int nextState;
    public int actionCode;
    private int playerHealth;
    private int playerMana;
    private int menuChoice;
    private static int scrollOffset = 0;
    private int scrollOffset2;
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
    private static int backdropId = (alpha << 24) + (red << 16) + (green << 8) + blue;
    public static int soundVolume = 0;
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
        PROP_NAMES = new String[]{"天魔神戟", "九天狂刃", "乾坤神剑", "寒铁锁链", "神域魔枪", "金血还魂刀"};
        PROP_DESCRIPTIONS = new String[]{"1局得分为10倍.提示: 重复使用,当前卡片效果会覆盖前张卡片效果.", "50%1局得分为50倍.  提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "30%1局得分为100倍. 提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "10局得分为3倍,和大破天枪无叠加效果.提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "20局得分为2倍,和黄龙铜铃无叠加效果.提示:重复使用,当前卡片效果会覆盖前张卡片效果.", "九天狂刃或神域魔枪的效果翻倍。提示:重复使用,当前卡片效果会覆盖前张卡片效果."};
        // 64, 0 and 8 are Font.FACE_PROPORTIONAL, STYLE_PLAIN and SIZE_SMALL. updateScroll and
        // drawScrolledLines request the same font again, so their line heights match textFont.
        textFont = Font.getFont(64, 0, 8);
        themeIndex = 0;
        coins = 0;
        // The nine slots match the nine cardNames entries. PROP_NAMES covers only the first six.
        ownedItems = new boolean[9];
        musicEnabled = false;
    }

    /**
     * Each sprite is a pair of images: index 0 is the body and index 1 is the wink overlay. Rows
     * 0-2 and 7-10 stay null even though sizeTable has 11 entries. Only backgrounds[0] is filled.
     */
    private void loadPlayerImages() {
        cardFrames = new Image[11][2];
        cardFrames[3][0] = getImage("/player_3.png");
        cardFrames[4][0] = getImage("/player_4.png");
        cardFrames[5][0] = getImage("/player_5.png");
        cardFrames[6][0] = getImage("/player_6.png");
        cardFrames[3][1] = getImage("/wink3.png");
        cardFrames[4][1] = getImage("/wink4.png");
        cardFrames[5][1] = getImage("/wink5.png");
        cardFrames[6][1] = getImage("/wink6.png");
        backgrounds = new Image[3];
        backgrounds[0] = getImage("/bg5.png");
        // This advances the state machine to state 90 once loading is done.
        nextState = 90;
    }

    /**
     * The id must be 3 to 6, because only those rows of cardFrames are loaded. Other ids hold null
     * images. A frame of 0 draws the body alone. Any other frame also draws the wink overlay,
     * placed at the sizeTable offset for that id. The flip flag sends drawing through
     * drawImageDirect instead of Graphics.drawImage.
     */
    private void drawSprite(Graphics graphics, int id, int frame, int x, int y, boolean flip) {
        if (frame == 0) {
            if (!flip) {
                graphics.drawImage(this.cardFrames[id][0], x, y, 0);
                return;
            }
            this.drawImageDirect(graphics, this.cardFrames[id][0], x, y, 0);
            return;
        }
        if (!flip) {
            graphics.drawImage(this.cardFrames[id][0], x, y, 0);
            graphics.drawImage(this.cardFrames[id][1], x + sizeTable[id][0], y + sizeTable[id][1], 0);
            return;
        }
        this.drawImageDirect(graphics, this.cardFrames[id][0], x, y, 0);
        this.drawImageDirect(graphics, this.cardFrames[id][1], x + sizeTable[id][0], y + sizeTable[id][1], 0);
    }

    private void drawMenuLines(Graphics graphics, int n, int n2, String[] strArray) {
        // The clip stops above the bottom text row and its 5-pixel margin, so scrolled lines never
        // cover the softkey labels. Both scroll offsets and the line index share one row height
        // from textFont.
        graphics.setClip(0, 0, 320, 240 - textFont.getHeight() - 5);
        for (int i = 0; i < strArray.length; ++i) {
            // Row y is 5 plus scrollOffset plus i times the font height. With a 20-pixel font,
            // scrollOffset -100 and i 6, the row lands at y 25.
            this.drawOutlinedText(graphics, strArray[i], 160, 5 + scrollOffset + i * textFont.getHeight(), 1, -1, 17);
        }
        // The full 320x240 clip is restored so later drawing in the same paint is not cut off.
        graphics.setClip(0, 0, 320, 240);
    }

    private static void drawMenuText(Graphics graphics, int n, int n2, String[] strArray) {
        // This uses the same clip as drawMenuLines, but the text starts 100 pixels down and is
        // drawn without an outline.
        graphics.setClip(0, 0, 320, 240 - textFont.getHeight() - 5);
        for (int i = 0; i < strArray.length; ++i) {
            graphics.drawString(strArray[i], 160, 100 + scrollOffset + i * textFont.getHeight(), 17);
        }
        graphics.setClip(0, 0, 320, 240);
    }

    private static void updateScroll() {
        // Up-style keys (slots 0 and 2) scroll back toward the top, which is offset 0. One press
        // moves five lines. The offset is only ever a multiple of five line heights.
        if ((keyStates[0] >= 1 || keyStates[2] >= 1) && scrollOffset < 0) {
            scrollOffset += 5 * Font.getFont(64, 0, 8).getHeight();
        }
        // The lower bound is -(lineCount * height - 120), so the last lines can rise to about the
        // middle of the screen. For example, 30 lines at 20 pixels give a floor of -480. The test
        // runs before the subtraction, so one step can go past the floor by up to five lines.
        // lineCount must be set for the current text before this runs.
        if ((keyStates[1] >= 1 || keyStates[3] >= 1) && scrollOffset > -(lineCount * Font.getFont(64, 0, 8).getHeight() - 120)) {
            scrollOffset -= 5 * Font.getFont(64, 0, 8).getHeight();
        }
    }

    private void drawScrolledLines(Graphics graphics, int n, int n2, String[] strArray) {
        // The window begins at y 190 and is two font heights tall minus one pixel, so only two
        // rows show.
        graphics.setClip(0, 190, 320, (textFont.getHeight() << 1) - 1);
        // Here scrollOffset is used as a starting line index, not a pixel offset. A negative value
        // makes strArray[i] throw. Every line from that index to the end is drawn, and the clip
        // hides all but two.
        for (int i = scrollOffset; i < strArray.length; ++i) {
            this.drawOutlinedText(graphics, strArray[i], 160, 190 + (i - scrollOffset) * Font.getFont(64, 0, 8).getHeight(), -1, 1, 17);
        }
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Any failure to load, such as a missing resource, returns null instead of throwing. Callers
     * must allow for a null image.
     */
    private static Image loadImage(String string) {
        try {
            Image image;
            return image = Image.createImage(string);
        }
        catch (Exception exception) {
            return null;
        }
    }

}
