import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    private int timer;
    private Image[] backgrounds;
    private int cursorX;
    private int cursorY;
    private int[][] sizeTable = {{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58},
            {11, 48}, {9, 35}};
    private static byte mode;
    private Image[] bzImages;
    private Image[] buttonImages;
    private Image titleImage;
    private Image[] enemyImages;
    private Image[] iconImages;
    private Image swordImage;
    private Image background;
    private Image menuBackImage;
    private Image frameImage;
    private Image[] playerImages;
    public static Image logoImage = null;
    private static Image bannerImage = null;
    public static Image cardImage = null;
    public static Image cardSheet = null;
    private static Image bannerImage2 = null;
    private static Image blankCardImage = null;
    private int interval;
    private Image selectBackImage;
    static Font textFont;
    private Image numberImage;
    private int combo;
    private Image cityImage;
    private Image[] gemImages;
    private Image barImage;
    private Image cardNumberImage1;
    private Image cardNumberImage2;
    private Image arrowImage3;
    private Image footerImage;
    private Image difenImage;
    private static Image[] cgImages;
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
    private Image num4Image;
    private Image bannerStrip;
    private Image chestImage;
    private Image crateImage;
    private Image num5Image;
    private Image arrowImage2;
    private Image arrowImageAlt;
    private Image hitImage;
    private Image[] cardImages2;
    private Image[] frames;
    private Image coverStrImage;
    private Image[] cachedImages;
    private Image[][] frameTable;
    private int bestScore;
    private int bgIndex;
    private String[] labels;
    private int introStep;
    private CardData[] items;
    public static final boolean[] unlocked;
    private boolean endingShown;
    private byte[] deckOrder;
    private String rulesText;
    private static DataInputStream dataInput;
    private static int dialogCode;
    private byte currentIndex;
    private byte leftRow;
    private byte aimDir;
    private byte[] seatOrder;
    private Image coinOverlay;
    private Image bottomBarImage;
    private Image bulletImage;
    private int[] menuIds;
    private int[] gameMenuIds;
    private byte betLevel;
    private Image[] animFrames;
    private int selectCount;
    private int midSlideY;
    private int bottomSlideY;
    private boolean assetsReady;
    private boolean isBidding;
    private boolean bottomSlideDone;
    private static Image backgroundImage;
    private boolean isDragging;
    private int nextState;
    public int actionCode;
    private int playerHealth;
    private static int scrollOffset;

    /**
     * Loads the images and resets the fields a stage needs. Most fields load only while null, so
     * calling this again for a stage reuses what is cached. Those cached fields reload only after
     * unloadStage has set them back to null. When updateState is true, nextState takes the stage
     * number once loading is done, and the stage cases read nextState before that happens.
     */
    private void loadStage(int stage, boolean updateState) {
        switch (stage) {
            case 0: {
                if (cardImages2 == null) {
                    // When the previous stage was 3 or 7, stage 3's images are dropped before the
                    // two /lod images load, which keeps both sets from being held at once.
                    if (this.nextState == 3 || this.nextState == 7) {
                        unloadStage(3);
                    }

                    cardImages2 = new Image[2];

                    for (int i = 0; i < 2; i++) {
                        cardImages2[i] = loadImage2(new StringBuffer().append("/lod").append(i).append(".png").toString());
                    }
                }

                // This reads nextState before the assignment at the end of this method, so combo
                // keeps the stage we came from. For example, a call from stage 89 with updateState
                // true leaves combo at 89 and nextState at 0.
                this.combo = this.nextState;
                break;
            }
            case 2: {
                GameCanvas canvas = this;
                // These flags start from false or zero every time stage 2 is entered, even when
                // its images are still cached.
                canvas.selectCount = 0;
                canvas.midSlideY = 0;
                canvas.bottomSlideY = 0;
                canvas.assetsReady = false;
                canvas.isBidding = false;
                canvas.bottomSlideDone = false;

                if (this.blinkIcon == null) {
                    this.blinkIcon = loadImage2("/jt2.png");
                }

                byte idx;
                // Fills deckOrder with 0..9 in order, so deckOrder must hold at least 10 entries.
                for (idx = 0; idx < 10; idx++) {
                    this.deckOrder[idx] = idx;
                }

                loadMenuImages();

                if (this.coverStrImage == null) {
                    this.coverStrImage = loadImage2("/coverStr1.png");
                }

                if (this.cachedImages == null) {
                    this.cachedImages = new Image[3];

                    for (int i = 0; i < this.cachedImages.length; i++) {
                        this.cachedImages[i] = loadImage2(new StringBuffer().append("/ti").append(i + 1).append(".png").toString());
                    }
                }

                if (backgroundImage == null) {
                    backgroundImage = loadImage2("/ti4.png");
                }

                // frameTiles is shared by stages 2, 21, 77 and 89. unloadStage 2, 3 and 89 all
                // clear it, so whichever stage runs next loads it again here.
                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImage2("/ts0.png");
                    this.frameTiles[1] = loadImage2("/ts1.png");
                    this.frameTiles[2] = loadImage2("/ts2.png");
                }
                break;
            }
            case 3: {
                // The sub-step comes from playerHealth. A value other than 2, 3 or 21 loads
                // nothing here, but nextState is still updated below.
                switch (this.playerHealth) {
                    case 2: {
                        if (items == null) {
                            items = new CardData[9];

                            for (int i = 0; i < 9; i++) {
                                items[i] = new CardData(i, false);
                            }
                        }

                        // bannerImage, cardImage, cardSheet, bannerImage2, blankCardImage and
                        // logoImage are static, so every instance shares them. unloadStage(3)
                        // clears some of them for all instances.
                        bannerImage = loadImageIfNull(bannerImage, "dizhu");
                        frameImage = loadImageIfNull(frameImage, "jf");
                        if (this.jiaofenImage1 == null) {
                            this.jiaofenImage1 = loadImage2("/jiaofen1.png");
                        }

                        if (this.jiaofenImage2 == null) {
                            this.jiaofenImage2 = loadImage2("/jiaofen2.png");
                        }

                        if (this.jiaofenNumImage == null) {
                            this.jiaofenNumImage = loadImage2("/jiaofen_num.png");
                        }

                        if (cardImage == null) {
                            cardImage = loadImage2("/card.png");
                        }

                        if (cardSheet == null) {
                            cardSheet = loadImage2("/vcard.png");
                        }

                        if (bannerImage2 == null) {
                            bannerImage2 = loadImage2("/card_b2.png");
                        }

                        if (blankCardImage == null) {
                            blankCardImage = loadImage2("/card_b1.png");
                        }

                        if (logoImage == null) {
                            logoImage = loadImage2("/mk.png");
                        }

                        if (this.numberImage == null) {
                            this.numberImage = loadImage2("/Num.png");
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
                            this.labels = TextWrapper.wrapText(this.rulesText, 300, textFont, '/');
                        }

                        // footerImage, arrowImage3 and difenImage are named by bgIndex but load
                        // only while null. A bgIndex change shows up only after unloadStage(3) has
                        // cleared them.
                        if (this.footerImage == null) {
                            this.footerImage = loadImage2(new StringBuffer().append("/table").append(this.bgIndex).append(".png").toString());
                        }

                        // playerImages is always replaced with a new 3-slot array. When dragging,
                        // only slot 2 is filled, using currentIndex. Otherwise slots 0 and 1 are
                        // filled, using leftRow and aimDir. Drawing code has to skip the empty
                        // slots.
                        if (this.isDragging) {
                            this.playerImages = new Image[3];
                            this.playerImages[2] = loadImage2(new StringBuffer().append("/player_").append(this.currentIndex).append(".png").toString());
                        } else {
                            this.playerImages = new Image[3];
                            this.playerImages[0] = loadImage2(new StringBuffer().append("/player_").append(this.leftRow).append(".png").toString());
                            this.playerImages[1] = loadImage2(new StringBuffer().append("/player_").append(this.aimDir).append(".png").toString());
                        }

                        if (this.coverImage1 == null) {
                            this.coverImage1 = loadImage2("/cover1.png");
                        }

                        if (this.cardNumberImage1 == null) {
                            this.cardNumberImage1 = loadImage2("/cardNumber1.png");
                        }

                        if (this.cardNumberImage2 == null) {
                            this.cardNumberImage2 = loadImage2("/cardNumber2.png");
                        }

                        if (this.arrowImage3 == null) {
                            this.arrowImage3 = loadImage2(new StringBuffer().append("/bg").append(this.bgIndex).append(".png").toString());
                        }

                        if (this.difenImage == null) {
                            this.difenImage = loadImage2(new StringBuffer().append("/difen").append(this.bgIndex).append(".png").toString());
                        }

                        if (this.buttonImage == null) {
                            this.buttonImage = loadImage2("/jfString.png");
                        }

                        if (this.arrowImage == null) {
                            this.arrowImage = loadImage2("/num2.png");
                        }

                        if (this.flagImage == null) {
                            this.flagImage = loadImage2("/num3.png");
                        }

                        if (this.num4Image == null) {
                            this.num4Image = loadImage2("/num4.png");
                        }
                        break;
                    }
                    case 21: {
                        if (this.num5Image == null) {
                            this.num5Image = loadImage2("/num5.png");
                        }

                        if (this.bannerStrip == null) {
                            this.bannerStrip = loadImage2("/wenzi.png");
                        }

                        if (this.chestImage == null) {
                            this.chestImage = loadImage2("/tiao.png");
                        }

                        if (this.coverImage1 == null) {
                            this.coverImage1 = loadImage2("/cover1.png");
                        }

                        // The currentIndex wink image loads only while dragging. unloadStage(3)
                        // never clears arrowImageAlt, so it keeps the first one that was loaded.
                        if (this.isDragging && this.arrowImageAlt == null) {
                            this.arrowImageAlt = loadImage2(new StringBuffer().append("/wink").append(this.currentIndex).append(".png").toString());
                        }

                        if (this.arrowImage2 == null) {
                            this.arrowImage2 = loadImage2(new StringBuffer().append("/wink").append(this.aimDir).append(".png").toString());
                        }

                        if (this.hitImage == null) {
                            this.hitImage = loadImage2(new StringBuffer().append("/wink").append(this.leftRow).append(".png").toString());
                        }

                        if (this.crateImage == null) {
                            this.crateImage = loadImage2("/gameTs.png");
                        }

                        if (this.barImage == null) {
                            this.barImage = loadImage2("/frame.png");
                        }

                        if (this.frameTiles == null) {
                            this.frameTiles = new Image[3];
                            this.frameTiles[0] = loadImage2("/ts0.png");
                            this.frameTiles[1] = loadImage2("/ts1.png");
                            this.frameTiles[2] = loadImage2("/ts2.png");
                        }

                        // playerHealth goes to 0 after resetGame2, so calling stage 3 again runs
                        // none of the sub-steps until playerHealth is set once more.
                        resetGame2();
                        this.playerHealth = 0;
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
                        if (this.enemyImages == null) {
                            this.enemyImages = new Image[1];

                            // If reading or decoding the logo fails, the error is only printed and
                            // enemyImages[0] stays null. The outer null check then stops any retry
                            // until unloadStage(12) runs.
                            try {
                                byte[] bytes = readEncryptedResource("logo0.png");
                                this.enemyImages[0] = Image.createImage(bytes, 0, bytes.length);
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
                this.selectBackImage = loadImageIfNull(this.selectBackImage, "selback");
                // Unlike most stages, iconImages and buttonImages get new arrays and reload on
                // every call. The /tx images are numbered 6 and 7.
                this.iconImages = new Image[2];

                for (int i = 0; i < this.iconImages.length; i++) {
                    this.iconImages[i] = loadImage2(new StringBuffer().append("/tx").append(i + 6).append(".png").toString());
                }

                this.swordImage = loadImageIfNull(this.swordImage, "sword");
                this.menuBackImage = loadImageIfNull(this.menuBackImage, "menuback");
                this.buttonImages = new Image[6];

                for (int i = 0; i < this.buttonImages.length; i++) {
                    this.buttonImages[i] = loadImage2(new StringBuffer().append("/h").append(i).append(".png").toString());
                }
                break;
            }
            case 65:
            case 68: {
                this.actionCode = -1;
                break;
            }
            case 67: {
                // The current actionCode is copied into bestScore before it is reset to -1, so
                // this order has to stay.
                this.bestScore = this.actionCode;
                this.actionCode = -1;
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
                // cloudImage, labelTop, labelBottom and houseImage reload on every call. Only
                // cursorImage and doorImage are cached.
                this.cloudImage = loadImage2("/daDang.png");
                if (this.cursorImage == null) {
                    this.cursorImage = loadImage2("/jianTou.png");
                }

                this.labelTop = loadImage2("/money.png");
                this.labelBottom = loadImage2("/mq.png");
                this.houseImage = loadImage2("/sz1_1.png");
                if (this.doorImage == null) {
                    this.doorImage = loadImage2("/sz1.png");
                }

                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImage2("/ts0.png");
                    this.frameTiles[1] = loadImage2("/ts1.png");
                    this.frameTiles[2] = loadImage2("/ts2.png");
                }
                break;
            }
            case 78: {
                if (this.bulletImage == null) {
                    this.bulletImage = loadImage2("/dl.png");
                }
                break;
            }
            case 88: {
                if (this.okButtonImage == null) {
                    this.okButtonImage = loadImage2("/xr4.png");
                }

                if (this.cancelButtonImage == null) {
                    this.cancelButtonImage = loadImage2("/xr_0.png");
                }

                if (this.checkImage == null) {
                    this.checkImage = loadImage2("/xr_1.png");
                }

                if (this.bottomBar == null) {
                    this.bottomBar = loadImage2("/xr_2.png");
                }

                // iconImages2 and bombImages are filled here but not created here, so both must
                // already exist with at least 10 slots.
                for (int i = 0; i < 10; i++) {
                    this.iconImages2[i] = loadImage2(new StringBuffer().append("/T").append(i).append(".png").toString());
                    this.bombImages[i] = loadImage2(new StringBuffer().append("/tou").append(i).append(".png").toString());
                }

                if (this.okImage == null) {
                    this.okImage = loadImage2("/ok.png");
                }

                if (this.backImage == null) {
                    this.backImage = loadImage2("/back.png");
                }

                if (this.listImage == null) {
                    this.listImage = loadImage2("/name.png");
                }

                this.playerImages = new Image[10];
                // betLevel goes back to 0, so only player_0 is loaded, into slot 0 of a new
                // 10-slot array.
                this.betLevel = 0;
                this.playerImages[0] = loadImage2(new StringBuffer().append("/player_").append(this.betLevel).append(".png").toString());
                break;
            }
            case 89: {
                if (this.checkImage == null) {
                    this.checkImage = loadImage2("/xr_1.png");
                }

                if (this.cursorImage == null) {
                    this.cursorImage = loadImage2("/jianTou.png");
                }

                scrollOffset = 0;
                this.rulesText = "\u6b22\u8fce\u4f60\u6765\u5230\u5927\u5510\u7e41\u82b1\u4f3c\u9526\u7684\u957f\u5b89\u57ce\uff0c\u8fd9\u91cc\u5e94\u6709\u5c3d\u6709\uff0c\u4e0d\u8fc7\u6211\u4eec\u73b0\u5728\u53ef\u6ca1\u6709\u95f2\u5de5\u592b\u6e38\u89c8\uff0c\u7687\u4e0a\u4e3e\u884c\u7684\u6597\u5730\u4e3b\u5927\u8d5b\u9a6c\u4e0a\u5c31\u8981\u5f00\u59cb\u4e86\uff0c\u6211\u4eec\u5fc5\u987b\u5728\u957f\u5b89\u57ce\u4e2d\u5bfb\u627e\u66f4\u591a\u7684\u6597\u5730\u4e3b\u9ad8\u624b\uff0c\u7ed3\u6210\u4e00\u4e2a\u8054\u76df\uff0c\u4ee5\u4fbf\u786e\u4fdd\u80fd\u95ef\u8fdb\u6700\u540e\u7684\u51b3\u8d5b\uff0c\u83b7\u5f97\u548c\u7687\u4e0a\u5bf9\u51b3\u7684\u673a\u4f1a\uff0c\u73b0\u5728\uff0c\u5c31\u7531\u6211\u5e26\u9886\u4f60\u5f00\u59cb\u957f\u5b89\u7684\u65c5\u7a0b\u5427\uff01";
                // The intro text wraps to 305 pixels, not the 300 used for the rules text. Both
                // use '/' as the break marker.
                this.labels = TextWrapper.wrapText(this.rulesText, 305, textFont, '/');
                if (this.numberImage == null) {
                    this.numberImage = loadImage2("/Num.png");
                }

                if (this.barImage == null) {
                    this.barImage = loadImage2("/frame.png");
                }

                if (this.cityImage == null) {
                    this.cityImage = loadImage2("/city.png");
                }

                if (this.animFrames == null) {
                    this.animFrames = new Image[9];

                    for (int i = 0; i < 9; i++) {
                        this.animFrames[i] = loadImage2(new StringBuffer().append("/map").append(i + 1).append(".png").toString());
                    }
                }

                if (this.coinOverlay == null) {
                    this.coinOverlay = loadImage2("/houseUP.png");
                }

                if (this.bottomBarImage == null) {
                    this.bottomBarImage = loadImage2("/houseDOWN.png");
                }

                if (this.gemImages == null) {
                    this.gemImages = new Image[9];

                    for (int i = 0; i < 9; i++) {
                        this.gemImages[i] = loadImage2(new StringBuffer().append("/house").append(i).append(".png").toString());
                    }
                }

                if (this.num1Image == null) {
                    this.num1Image = loadImage2("/num1.png");
                }

                // playerImages is replaced with a one-slot array holding the currentIndex player
                // image.
                this.playerImages = new Image[1];
                if (this.playerImages[0] == null) {
                    this.playerImages[0] = loadImage2(new StringBuffer().append("/player_").append(this.currentIndex).append(".png").toString());
                }

                if (this.houseNameBgImage == null) {
                    this.houseNameBgImage = loadImage2("/houseNameBG.png");
                }

                if (this.frameTiles == null) {
                    this.frameTiles = new Image[3];
                    this.frameTiles[0] = loadImage2("/ts0.png");
                    this.frameTiles[1] = loadImage2("/ts1.png");
                    this.frameTiles[2] = loadImage2("/ts2.png");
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
                this.frames = null;
                this.coverStrImage = null;
                this.frameTiles = null;
                this.cachedImages = null;
                break;
            }
            case 3:
                this.cardNumberImage1 = null;
                this.cardNumberImage2 = null;
                // bannerImage, cardImage, cardSheet and logoImage are static, so this empties them
                // for every user. Stage 3 loads them again on its next entry.
                bannerImage = null;
                this.frameImage = null;
                cardImage = null;
                cardSheet = null;
                logoImage = null;
                this.numberImage = null;
                this.playerImages = null;
                this.buttonImages = null;
                this.selectBackImage = null;
                this.titleImage = null;
                this.bzImages = null;
                this.items = null;
                this.jiaofenNumImage = null;
                this.rulesText = null;
                this.coverImage1 = null;
                this.arrowImage3 = null;
                this.footerImage = null;
                this.difenImage = null;
                this.buttonImage = null;
                this.arrowImage = null;
                this.flagImage = null;
                this.num4Image = null;
                this.num5Image = null;
                this.bannerStrip = null;
                this.chestImage = null;
                this.arrowImage2 = null;
                this.hitImage = null;
                this.barImage = null;
                this.titleImage = null;
                this.frameTiles = null;
                break;
            case 5: {
                // Stage 5 loads here rather than releasing: four /bz images plus crateImage if it
                // is missing.
                this.bzImages = new Image[4];

                for (int i = 0; i < this.bzImages.length; i++) {
                    this.bzImages[i] = loadImage2(new StringBuffer().append("/bz").append(i).append(".png").toString());
                }

                if (this.crateImage == null) {
                    this.crateImage = loadImage2("/gameTs.png");
                }
                break;
            }
            case 7:
                this.frameTable = null;
                break;
            case 12:
                this.enemyImages = null;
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
                this.cloudImage = null;
                this.cursorImage = null;
                this.labelTop = null;
                this.labelBottom = null;
                // houseImage is reloaded rather than cleared, so it stays available after stage 77
                // is left.
                this.houseImage = loadImage2("/sz1_1.png");
                this.doorImage = null;
                break;
            }
            case 88: {
                this.listImage = null;
                this.okButtonImage = null;
                this.okImage = null;
                this.backImage = null;
                this.playerImages = null;
                this.cancelButtonImage = null;
                this.checkImage = null;
                this.bottomBar = null;

                // Only the entries are cleared. iconImages2 and bombImages keep their arrays so
                // stage 88 can fill them again.
                for (int i = 0; i < 10; i++) {
                    this.iconImages2[i] = null;
                    this.bombImages[i] = null;
                }
                break;
            }
            case 89: {
                this.animFrames = null;
                this.cursorImage = null;
                this.checkImage = null;
                this.coinOverlay = null;
                this.bottomBarImage = null;
                this.cityImage = null;
                this.barImage = null;
                this.gemImages = null;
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
    private void shuffleSeats() {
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
     * Builds the seven main-menu images once, while frames is null. menuIds[i] is set to i, so
     * menuIds needs at least 7 slots. unloadStage(2) clears frames, and the next stage-2 load
     * rebuilds them.
     */
    private void loadMenuImages() {
        if (this.frames == null) {
            this.frames = new Image[7];

            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0: {
                        this.frames[i] = loadImage2("/menuStart.png");
                        this.menuIds[i] = 0;
                        break;
                    }
                    case 1: {
                        this.frames[i] = loadImage2("/menuContine.png");
                        this.menuIds[i] = 1;
                        break;
                    }
                    case 2: {
                        this.frames[i] = loadImage2("/menuMore.png");
                        this.menuIds[i] = 2;
                        break;
                    }
                    case 3: {
                        this.frames[i] = loadImage2("/menuMusic.png");
                        this.menuIds[i] = 3;
                        break;
                    }
                    case 4: {
                        this.frames[i] = loadImage2("/menuHelp.png");
                        this.menuIds[i] = 4;
                        break;
                    }
                    case 5: {
                        this.frames[i] = loadImage2("/menuAbout.png");
                        this.menuIds[i] = 5;
                        break;
                    }
                    case 6: {
                        this.frames[i] = loadImage2("/menuExit.png");
                        this.menuIds[i] = 6;
                    }
                }
            }
        }
    }

    /**
     * Builds the four game-menu entries once. Column 0 holds the plain image and column 1 holds
     * the "_1" image. gameMenuIds[i] becomes i, so it needs 4 slots. unloadStage(7) clears
     * frameTable so the entries are rebuilt.
     */
    private void loadGameMenuImages() {
        if (this.frameTable == null) {
            this.frameTable = new Image[4][2];

            for (int i = 0; i < 4; i++) {
                switch (i) {
                    case 0: {
                        this.frameTable[0][0] = loadImage2("/gameMenu0.png");
                        this.frameTable[0][1] = loadImage2("/gameMenu0_1.png");
                        this.gameMenuIds[0] = 0;
                        break;
                    }
                    case 1: {
                        this.frameTable[1][0] = loadImage2("/gameMenu1.png");
                        this.frameTable[1][1] = loadImage2("/gameMenu1_1.png");
                        this.gameMenuIds[1] = 1;
                        break;
                    }
                    case 2: {
                        this.frameTable[2][0] = loadImage2("/gameMenu2.png");
                        this.frameTable[2][1] = loadImage2("/gameMenu2_1.png");
                        this.gameMenuIds[2] = 2;
                        break;
                    }
                    default: {
                        this.frameTable[3][0] = loadImage2("/gameMenu3.png");
                        this.frameTable[3][1] = loadImage2("/gameMenu3_1.png");
                        this.gameMenuIds[3] = 3;
                    }
                }
            }
        }
    }
}
