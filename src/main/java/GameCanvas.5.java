import com.nokia.mid.ui.FullCanvas;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends FullCanvas implements Runnable {
    private int cursorY;
    private int combo = 2;
    private int[][] sizeTable = new int[][]{{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58}, {11, 48}, {9, 35}};
    private int rowCount;
    private int bobOffset;
    private int animFrame2;
    private static byte mode;
    private Image[] iconImages;
    private Image swordImage;
    private Image menuBackImage;
    private Image[] playerImages;
    private static int tickCount = 0;
    static byte[] keyStates = new byte[19];
    private int cardIndex;
    private int animFrame3;
    private MidiPlayer bgmPlayer;
    static Font textFont;
    private String infoText;
    private String[] helpLines;
    private String linkUrl;
    private int pendingState;
    private Image[] cardImages2;
    private int currentScore;
    private int endIndex;
    private int bgIndex;
    private String[] labels;
    private int introStep;
    private boolean endingShown;
    private boolean dirty;
    public static boolean soundEnabled;
    private byte unlockedLevel;
    private byte currentIndex;
    private byte leftRow;
    private byte aimDir;
    private byte[] seatOrder;
    private int[] rowHeights;
    private int[] initialStakes;
    private CardData[] bankAccounts;
    private CardData[] accountOrder;
    private CardData activeSeat;
    private CardData hoverEntry;
    private int lastHit;
    private String currentMessage;
    private int[] menuIds;
    private boolean isDead;
    private int returnState;
    private String[] helpLines2;
    private boolean bonusActive;
    private boolean selectionLocked;
    private boolean exitPromptShown;
    private boolean exitRequested2;
    private boolean isSelected;
    private boolean acceptInput;
    private boolean isExpanded;
    private boolean dealingDone;
    private boolean isBlinking;
    private boolean levelLocked;
    private boolean busted;
    private int maxCombo;
    private byte betLevel;
    private int animTick;
    private byte moveFrames;
    private boolean selectionAnimating;
    private boolean selectionChanged;
    private int playerSeat;
    private boolean isShining;
    private boolean assetsReady;
    private boolean isBidding;
    private boolean bottomSlideDone;
    private boolean endingActive;
    private static Image backgroundImage;
    private int exitTimer;
    private int nextState;
    private int playerHealth;
    private static int scrollOffset;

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
                // counts, since the test is >= 1 and not == 1.
                if (keyStates[4] >= 1 || keyStates[16] >= 1) {
                    this.nextState = 2;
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
                this.handleInput();
                return;
            }
            case 88: {
                this.handleKeys();
                return;
            }
            // Seat picker over 9 seats, indices 0..8, laid out as rows of 5. Up and down jump by
            // 5, clamped to 8; left and right step by 1. The portrait for seatOrder[playerSeat] is
            // reloaded only when the index really moves. The old image is nulled first so it can
            // be freed before the new one loads.
            case 77: {
                if (this.selectionLocked || this.busted) return;
                if (keyStates[1] == 1) {
                    this.clearKeys();
                    // From the first row, 4 + 5 = 9 would pass the last seat, so the jump clamps
                    // to 8.
                    if (this.playerSeat < 5) {
                        this.playerSeat += 5;
                        if (this.playerSeat > 8) {
                            this.playerSeat = 8;
                        }
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImage2(new StringBuffer().append("/player_").append(this.seatOrder[this.playerSeat]).append(".png").toString());
                    }
                } else if (keyStates[0] == 1) {
                    this.clearKeys();
                    if (this.playerSeat >= 5) {
                        this.playerSeat -= 5;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImage2(new StringBuffer().append("/player_").append(this.seatOrder[this.playerSeat]).append(".png").toString());
                    }
                } else if (keyStates[2] == 1) {
                    this.clearKeys();
                    if (this.playerSeat > 0) {
                        --this.playerSeat;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImage2(new StringBuffer().append("/player_").append(this.seatOrder[this.playerSeat]).append(".png").toString());
                    }
                } else if (keyStates[3] == 1) {
                    this.clearKeys();
                    if (this.playerSeat < 8) {
                        ++this.playerSeat;
                        this.playerImages[0] = null;
                        this.playerImages[0] = GameCanvas.loadImage2(new StringBuffer().append("/player_").append(this.seatOrder[this.playerSeat]).append(".png").toString());
                    }
                } else if (keyStates[15] == 1 || keyStates[4] == 1) {
                    this.clearKeys();
                    // Only seats below bgIndex + 1 can be picked. Choosing a higher one locks the
                    // selection, and the guard above then ignores all input.
                    if (!(this.playerSeat < this.bgIndex + 1)) {
                        this.selectionLocked = true;
                    } else {
                        this.bonusActive = false;
                        this.clearKeys();
                        this.leftRow = this.seatOrder[this.bgIndex + 1];
                        this.aimDir = this.seatOrder[this.playerSeat];
                        // isSelected works as a two-press confirm. A seat with no money (order <=
                        // 0) first sets the flag and returns; the second confirm goes on.
                        if (this.isSelected) {
                            this.isSelected = false;
                        } else {
                            if (this.bankAccounts[this.aimDir].order <= 0) {
                                this.isSelected = true;
                                return;
                            }
                        }
                        // On level 8 the chosen partner must hold at least lastHit, otherwise the
                        // run is marked busted and input stops.
                        if (this.bgIndex == 8) {
                            if (this.bankAccounts[this.aimDir].count < this.lastHit) {
                                this.busted = true;
                                return;
                            }
                        }
                        // An opponent first met at this level gets that level's starting amount
                        // from rowHeights.
                        if (this.accountOrder[this.leftRow].order == 0) {
                            this.accountOrder[this.leftRow].order = this.rowHeights[this.bgIndex];
                        }
                        // A broke partner takes half of the player's money (currentIndex), and the
                        // player keeps the other half. For example, with 300 the partner gets 150
                        // and the player is left with 150. Integer division drops the odd unit, so
                        // 301 gives 150 and 150. The change is saved at once.
                        if (this.bankAccounts[this.aimDir].order <= 0) {
                            CardData cardData = this.bankAccounts[this.aimDir];
                            cardData.order += this.bankAccounts[this.currentIndex].order / 2;
                            cardData = this.bankAccounts[this.currentIndex];
                            cardData.order /= 2;
                            this.saveState();
                        }
                        this.hoverEntry = this.accountOrder[this.leftRow];
                        this.activeSeat = this.bankAccounts[this.aimDir];
                        this.loadStage(0, true);
                    }
                } else if (keyStates[16] == 1) {
                    this.clearKeys();
                    if (this.isSelected) {
                        this.isSelected = false;
                    } else {
                        this.bonusActive = true;
                        this.loadStage(0, true);
                    }
                }
                // Keys are cleared again at the end so a key that matched no branch does not stay
                // latched into the next tick.
                this.clearKeys();
                return;
            }
            // Level select over betLevel 0..8, wrapping at both ends. moveFrames and
            // selectionAnimating start a short slide, and no input is read until it ends.
            // levelLocked blocks every key except 15.
            case 89: {
                if (this.selectionAnimating) return;
                if (!this.levelLocked && this.acceptInput && (keyStates[1] == 1 || keyStates[3] == 1)) {
                    this.clearKeys();
                    if (this.betLevel >= 8) {
                        this.moveFrames = 3;
                        this.betLevel = 0;
                    } else {
                        this.moveFrames = 3;
                        ++this.betLevel;
                    }
                    this.selectionChanged = true;
                    this.selectionAnimating = true;
                    return;
                }
                if (!this.levelLocked && this.acceptInput && (keyStates[0] == 1 || keyStates[2] == 1)) {
                    this.clearKeys();
                    if (this.betLevel <= 0) {
                        this.moveFrames = 3;
                        this.betLevel = 8;
                    } else {
                        this.moveFrames = 3;
                        --this.betLevel;
                    }
                    this.selectionChanged = true;
                    this.selectionAnimating = true;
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
                            this.isExpanded = true;
                            this.isShining = false;
                            this.loadStage(0, true);
                            return;
                        }
                        // Only levels up to unlockedLevel can be entered. Picking a higher one
                        // sets levelLocked.
                        if (this.betLevel <= this.unlockedLevel) {
                            scrollOffset = 0;
                            this.moveFrames = 3;
                            this.bgIndex = this.betLevel;
                            // Any level above 0 goes first to the seat picker (isShining, screen
                            // 77). Level 0 starts at once against fixed seats 0 and 1.
                            if (this.betLevel != 0) {
                                this.isShining = true;
                                this.loadStage(0, true);
                                return;
                            }
                            this.acceptInput = true;
                            this.betLevel = 0;
                            this.animTick = 0;
                            if (this.bgIndex == 0) {
                                this.leftRow = this.seatOrder[0];
                                this.aimDir = this.seatOrder[1];
                                if (this.accountOrder[this.leftRow].order == 0) {
                                    this.accountOrder[this.leftRow].order = this.rowHeights[this.bgIndex];
                                }
                                if (this.accountOrder[this.aimDir].order == 0) {
                                    this.accountOrder[this.aimDir].order = this.rowHeights[this.bgIndex];
                                }
                                this.activeSeat = this.accountOrder[this.aimDir];
                                this.hoverEntry = this.accountOrder[this.leftRow];
                            } else {
                                // Level 8 takes its opponent from seat slot 9, not bgIndex + 1,
                                // which would also be 9. It is spelled out separately.
                                if (this.bgIndex == 8) {
                                    this.leftRow = this.seatOrder[9];
                                } else {
                                    this.leftRow = this.seatOrder[this.bgIndex + 1];
                                }
                                this.aimDir = this.seatOrder[this.playerSeat];
                                if (this.accountOrder[this.leftRow].order == 0) {
                                    this.accountOrder[this.leftRow].order = this.rowHeights[this.bgIndex];
                                }
                                // The first time a seat is used, it is given its starting stake
                                // once, and isNew is cleared so the stake is never granted again.
                                if (this.bankAccounts[this.aimDir].order == 0 && this.bankAccounts[this.aimDir].isNew) {
                                    this.bankAccounts[this.aimDir].isNew = false;
                                    this.bankAccounts[this.aimDir].order = this.initialStakes[this.playerSeat];
                                    this.saveState();
                                }
                                if (this.bankAccounts[this.aimDir].order <= 0) {
                                    // Unlike the picker, this adds half of the partner's own
                                    // non-positive balance, not half of the player's.
                                    this.bankAccounts[this.aimDir].order += this.bankAccounts[this.aimDir].order / 2;
                                    this.bankAccounts[this.currentIndex].order = this.bankAccounts[this.currentIndex].order / 2;
                                    this.saveState();
                                }
                                this.hoverEntry = this.accountOrder[this.leftRow];
                                this.activeSeat = this.bankAccounts[this.aimDir];
                            }
                            this.isExpanded = false;
                            this.isShining = false;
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
                // menu through loadStage with isExpanded set.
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
                        this.iconImages[i] = GameCanvas.loadImage2(new StringBuffer().append("/tx").append(i).append(".png").toString());
                    }
                    if (this.swordImage == null) {
                        this.swordImage = GameCanvas.loadImage2("/sword.png");
                    }
                    if (this.menuBackImage == null) {
                        this.menuBackImage = GameCanvas.loadImage2("/menuback.png");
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
                    this.exitTimer = 0;
                }
                if (keyStates[4] < 1 && keyStates[15] < 1) return;
                try {
                    ((MIDlet) SK_MIDlet.instance).platformRequest(this.linkUrl);
                } catch (ConnectionNotFoundException connectionNotFoundException) {
                    // empty catch block
                }
                this.exitTimer = 0;
                return;
            }
            // Key 15 reloads images. Back drops the static background and leaves to the menu.
            case 199: {
                if (keyStates[15] == 1) {
                    this.clearKeys();
                    backgroundImage = null;
                    this.loadImages();
                    return;
                }
                if (keyStates[16] != 1) return;
                this.clearKeys();
                backgroundImage = null;
                this.exitToMenu();
                return;
            }
            // Main menu: ignores input until assets are loaded, bidding is shown and the bottom
            // slide has finished. The cursor wraps over 7 entries (0..6), and menuIds maps the
            // cursor to an action.
            case 2: {
                if (!this.assetsReady || !this.isBidding || !this.bottomSlideDone) return;
                if (this.exitRequested2) return;
                if (!this.isBlinking && keyStates[2] >= 1) {
                    --this.cardIndex;
                    this.clearKeys();
                } else if (!this.isBlinking && keyStates[3] >= 1) {
                    ++this.cardIndex;
                    this.clearKeys();
                }
                this.cardIndex = this.cardIndex < 0 ? 6 : this.cardIndex;
                this.cardIndex = this.cardIndex > 6 ? 0 : this.cardIndex;
                this.maxCombo = this.menuIds[this.cardIndex];
                // Reached when no confirm was pressed. Only back acts here, and only on entry 0
                // during blink, where it cancels the blink prompt.
                if ((this.isBlinking || keyStates[4] < 1) && keyStates[15] < 1) {
                    if (keyStates[16] >= 1) {
                        this.clearKeys();
                        switch (this.cardIndex) {
                            case 0: {
                                if (this.isBlinking) {
                                    this.endingActive = false;
                                    this.isBlinking = false;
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
                switch (this.maxCombo) {
                    // Action 0 needs two presses when a game exists: the first sets isBlinking and
                    // the second resets and starts the ending. currentIndex of -1 means no player,
                    // so it starts at once.
                    case 0: {
                        if (this.isBlinking) {
                            this.endingActive = true;
                            this.isBlinking = false;
                            this.resetGame();
                            this.dealingDone = false;
                            this.endingShown = false;
                            this.loadStage(0, true);
                            break;
                        }
                        if (this.currentIndex == -1) {
                            this.endingActive = true;
                            this.endingShown = false;
                            this.dirty = false;
                            this.loadStage(0, true);
                            break;
                        }
                        this.isBlinking = true;
                        break;
                    }
                    case 1: {
                        // With no player, action 1 sets exitRequested2, and the guard above then
                        // freezes the menu.
                        if (this.currentIndex == -1) {
                            this.exitRequested2 = true;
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
            // Loading screen: playerHealth counts ticks since entry and pendingState names the
            // screen being loaded. Work is spread over fixed ticks (1 unloads, 2 or 3 loads, 21
            // switches), so each step gets its own frame. Every branch that ends the load must
            // reset playerHealth to 0, or the next load starts mid-count.
            case 0: {
                this.isBlinking = false;
                ++this.playerHealth;
                // At tick 21 the loaded cards are released no matter which screen is pending,
                // because every sequence finishes by then.
                if (this.playerHealth == 21) {
                    this.cardImages2 = null;
                }
                switch (this.pendingState) {
                    case 2: {
                        if (this.endingActive) {
                            switch (this.playerHealth) {
                                case 1: {
                                    this.unloadStage(2);
                                    break;
                                }
                                case 2: {
                                    this.loadStage(78, false);
                                    this.labels = TextWrapper.wrapText(this.currentMessage, 290, GameCanvas.textFont, '/');
                                    break;
                                }
                                case 21: {
                                    this.playerHealth = 0;
                                    this.nextState = 78;
                                    break;
                                }
                            }
                            return;
                        }
                        if (this.dirty) {
                            switch (this.playerHealth) {
                                case 1: {
                                    this.unloadStage(2);
                                    this.currentScore = this.endIndex;
                                    break;
                                }
                                case 2: {
                                    this.loadStage(89, false);
                                    break;
                                }
                                case 21: {
                                    this.playerHealth = 0;
                                    this.nextState = 89;
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.playerHealth) {
                            case 1: {
                                this.unloadStage(2);
                                this.currentScore = this.endIndex;
                                break;
                            }
                            case 2: {
                                this.betLevel = (byte) 0;
                                this.loadStage(88, false);
                                break;
                            }
                            case 21: {
                                this.playerHealth = 0;
                                this.nextState = 88;
                                break;
                            }
                        }
                        return;
                    }
                    case 3: {
                        if (this.dirty) {
                            switch (this.playerHealth) {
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
                                    this.playerHealth = 0;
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
                        switch (this.playerHealth) {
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
                                this.playerHealth = 0;
                                this.nextState = 2;
                                this.cardIndex = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    case 7: {
                        switch (this.playerHealth) {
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
                                this.playerHealth = 0;
                                this.nextState = 2;
                                this.cardIndex = 0;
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
                        switch (this.playerHealth) {
                            case 1: {
                                this.unloadStage(50);
                                break;
                            }
                        }
                        return;
                    }
                    case 89: {
                        if (this.isShining) {
                            switch (this.playerHealth) {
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
                                    this.playerHealth = 0;
                                    this.nextState = 77;
                                    this.cardIndex = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        // This path restarts music on tick 21 before calling loadStage(3). It only
                        // reaches play() if tick 2 has already assigned bgmPlayer.
                        if (!this.isExpanded) {
                            if (this.playerHealth == 21) {
                                if (GameCanvas.soundEnabled) {
                                    this.bgmPlayer.play();
                                }
                            }
                            this.loadStage(3, false);
                            switch (this.playerHealth) {
                                case 1: {
                                    if (this.bgmPlayer != null) {
                                        this.bgmPlayer.stop();
                                    }
                                    this.unloadStage(89);
                                    break;
                                }
                                case 2: {
                                    // randomInt(0, 2) picks the suffix for "/ziyou<n>.mid", so the
                                    // track changes from game to game.
                                    int track = GameUtils.randomInt(0, 2);
                                    this.bgmPlayer = new MidiPlayer(new StringBuffer().append("/ziyou").append(track).append(".mid").toString());
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.playerHealth) {
                            case 1: {
                                this.unloadStage(89);
                                break;
                            }
                            case 2: {
                                this.loadStage(2, false);
                                break;
                            }
                            case 21: {
                                this.playerHealth = 0;
                                this.nextState = 2;
                                this.isExpanded = false;
                                this.cardIndex = 0;
                                break;
                            }
                        }
                        return;
                    }
                    case 88: {
                        if (this.bonusActive) {
                            switch (this.playerHealth) {
                                case 1: {
                                    this.unloadStage(88);
                                    break;
                                }
                                case 2: {
                                    this.loadStage(2, false);
                                    break;
                                }
                                case 21: {
                                    this.playerHealth = 0;
                                    this.nextState = 2;
                                    this.bonusActive = false;
                                    this.cardIndex = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        switch (this.playerHealth) {
                            case 1: {
                                this.unloadStage(88);
                                break;
                            }
                            case 2: {
                                this.loadStage(89, false);
                                break;
                            }
                            case 21: {
                                this.betLevel = (byte) 0;
                                this.playerHealth = 0;
                                this.nextState = 89;
                                break;
                            }
                        }
                        return;
                    }
                    case 77: {
                        if (this.bonusActive) {
                            switch (this.playerHealth) {
                                case 1 : {
                                    this.acceptInput = true;
                                    break;
                                }
                                case 2: {
                                    this.loadStage(89, false);
                                    break;
                                }
                                case 21: {
                                    this.playerHealth = 0;
                                    this.nextState = 89;
                                    this.isExpanded = false;
                                    this.cardIndex = 0;
                                    break;
                                }
                            }
                            return;
                        }
                        if (this.playerHealth == 21) {
                            if (GameCanvas.soundEnabled) {
                                this.bgmPlayer.play();
                            }
                        }
                        this.loadStage(3, false);
                        switch (this.playerHealth) {
                            case 1: {
                                if (this.bgmPlayer != null) {
                                    this.bgmPlayer.stop();
                                }
                                this.unloadStage(88);
                                this.unloadStage(77);
                                break;
                            }
                            case 2: {
                                int track = GameUtils.randomInt(0, 2);
                                this.bgmPlayer = new MidiPlayer(new StringBuffer().append("/ziyou").append(track).append(".mid").toString());
                                break;
                            }
                        }
                        return;
                    }
                    case 55: {
                        switch (this.playerHealth) {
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
                                this.playerHealth = 0;
                                this.nextState = 2;
                                this.cardIndex = 0;
                                if (!GameCanvas.soundEnabled) break;
                                this.bgmPlayer.play();
                                break;
                            }
                        }
                        return;
                    }
                    case 90: {
                        switch (this.playerHealth) {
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
                                this.playerHealth = 0;
                                this.nextState = 2;
                                this.cardIndex = 0;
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
}
