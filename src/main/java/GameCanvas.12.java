import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends FullCanvas implements Runnable {

    private int timer;
    private Image[][] cardFrames;
    private Image[] backgrounds;
    private int cursorY;
    private int dealCount;
    private int columnCount = 2;
    private int maxItems = 6;
    private int[][] spawnPoints = new int[][]{{20, 20}, {-30, 100}, {-30, 200}, {20, 250}, {130, 250}, {180, 200}, {180, 100}, {130, 20}};
    private int[][] sizeTable = new int[][]{{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58}, {11, 48}, {9, 35}};
    private static byte pageState = 2;
    private static byte mode = 0;
    private Image[] buttonImages;
    private Image titleImage;
    public static Image cardSheet = null;
    static byte[] keyStates = new byte[19];
    private static byte[] keyHeld = new byte[19];
    private int interval;
    private static int lastSelection = -1;
    int activeIndex;
    private int menuIndex;
    public static Pile[] piles;
    private int bonusTime;
    public static byte activePile = -1;
    private Combo animator;
    private int baseStake;

    private int multiplier;
    private MidiPlayer bgmPlayer;
    private int[] bonusCounts;
    private byte dialogState;
    private int hitCount;
    private int cursorIndex;
    private byte currentCard;
    private static String[] itemNames;
    private static String[] itemDescriptions;
    static Font textFont;
    private Image jiaofenImage1;
    private Image jiaofenImage2;
    private Image jiaofenNumImage;
    private Image okImage;
    private Image backImage;
    private Image[][] frameTable;
    public static boolean soundEnabled;
    private boolean exitPending;

    private boolean pendingRefresh;
    private boolean fullBackground;
    private int animFrame;
    private String[] helpLines2;
    private int lineHeight;
    private int animFrame2;
    private boolean aimLeft;
    private boolean aimRight;
    private int panelX;
    private int panelY;
    private int pendingCountC;
    private boolean flagM;
    private boolean confirmed;
    private boolean autoSaving;
    private int lastKeyCode;
    private boolean isDragging;
    private static Thread gameThread;
    private int nextState;
    public int actionCode;
    private int playerMana;
    private static int backdropId;

    /**
     * Draws value from a strip of 11 equal-width glyph cells, one clipped cell per character. The
     * strip is shifted left by digit cells so the wanted glyph lands inside the clip. For example,
     * with value 42 and a 10-pixel cell, '4' is clipped to x..x+10 with the strip drawn at x-40,
     * and '2' is clipped to x+10..x+20 with the strip at x+10-20.
     */
    private static void drawNumber(Graphics graphics, int value, Image image, int x, int y) {
        Object placeholder = null;
        String digits = new StringBuffer().append("").append(value).toString();
        int unused = 0;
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
        int unused = 0;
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
        Object placeholder = null;
        String digits = new StringBuffer().append("").append(value).toString();
        int unused = 0;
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

    private void drawTabs(Graphics graphics) {
        // Centres four tabs with three 5-pixel gaps: the total width is 4 * tabWidth + 15.
        int startX = ((320 - (jiaofenImage1.getWidth() << 2)) - 15) / 2;
        for (int index = 0; index < 4; index++) {
            if (menuIndex == index) {
                graphics.drawImage(jiaofenImage1, startX + index * (jiaofenImage1.getWidth() + 5), 153, 20);
                int zero = 0;
                int row;
                // The icon strip holds 8 rows. Tab 3 maps to row -1, so its icons come from the
                // first two rows of the strip.
                if ((row = menuIndex) == 3) {
                    row = -1;
                }
                int iconX = startX + index * (jiaofenImage1.getWidth() + 5) + ((jiaofenImage1.getWidth() - jiaofenNumImage.getWidth()) / 2);
                int iconY = 153 + ((jiaofenImage1.getHeight() - (jiaofenNumImage.getHeight() / 8)) / 2);
                graphics.setClip(iconX, iconY, jiaofenNumImage.getWidth(), jiaofenNumImage.getHeight() / 8);
                // The selected tab shows the even strip row 2 * (row + 1). For example, tab 0 uses
                // row 2 and tab 3 uses row 0.
                graphics.drawImage(jiaofenNumImage, iconX, iconY - ((((row + 1) * jiaofenNumImage.getHeight()) / 8) << 1), 20);
                graphics.setClip(0, 0, 320, 240);
            } else {
                graphics.drawImage(jiaofenImage2, startX + index * (jiaofenImage1.getWidth() + 5), 153, 20);
                int zero = 0;
                int row = index;
                if (index == 3) {
                    row = -1;
                }
                int iconX = startX + index * (jiaofenImage1.getWidth() + 5) + ((jiaofenImage1.getWidth() - jiaofenNumImage.getWidth()) / 2);
                int iconY = 153 + ((jiaofenImage1.getHeight() - (jiaofenNumImage.getHeight() / 8)) / 2);
                graphics.setClip(iconX, iconY, jiaofenNumImage.getWidth(), jiaofenNumImage.getHeight() / 8);
                // Unselected tabs show the odd row just below, 2 * (row + 1) + 1. For example, tab
                // 0 uses row 3 and tab 3 uses row 1.
                graphics.drawImage(jiaofenNumImage, iconX, iconY - (((((row + 1) << 1) + 1) * jiaofenNumImage.getHeight()) / 8), 20);
                graphics.setClip(0, 0, 320, 240);
            }
        }
    }

    public static void drawImageDirect(Graphics graphics, Image image, int x, int y, int angle) {
        DirectGraphics directGraphics;
        (directGraphics = DirectUtils.getDirectGraphics(graphics)).drawImage(image, x, y, angle, 8192);
    }

    private static void drawImageRotated180(Graphics graphics, Image image, int x, int y, int angle) {
        DirectGraphics directGraphics;
        (directGraphics = DirectUtils.getDirectGraphics(graphics)).drawImage(image, x, y, angle, 180);
    }

    private static void drawImageRotated90(Graphics graphics, Image image, int x, int y, int angle) {
        DirectGraphics directGraphics;
        (directGraphics = DirectUtils.getDirectGraphics(graphics)).drawImage(image, x, y, angle, 90);
    }

    public final void pointerPressed(int x, int y) {
    }

    // Maps directions and soft keys to negative codes and letter keys to their keypad digits.
    private int mapKeyCode(int keyCode) {
        // The sign is dropped first, so a device that reports soft keys as negative codes and one
        // that reports them as positive codes both hit the same cases below.
        this.lastKeyCode = Math.abs(keyCode);
        int previous = this.lastKeyCode;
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
        switch (previous) {
            case Canvas.KEY_POUND:
            case 106:
                this.lastKeyCode = Canvas.KEY_POUND;
                break;
            case 42:
            case 117:
                this.lastKeyCode = 42;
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
        int action;
        switch (action = mapKeyCode(keyCode)) {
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
    private void resetGame2() {
        this.pendingRefresh = true;
        this.autoSaving = true;
        this.animFrame2 = 0;
        this.aimLeft = false;
        this.aimRight = false;
        this.panelX = 0;
        this.panelY = 0;
        this.pendingCountC = 0;
        this.flagM = false;
        this.confirmed = false;
        int pileIndex = 0;
        try {
            for (; pileIndex < 3; pileIndex++) {
                piles[pileIndex].spareCards.removeAllElements();
                piles[pileIndex].discardCards.removeAllElements();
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
                piles[pileIndex].selectedCards.removeAllElements();
                piles[pileIndex].hiddenCards.removeAllElements();
                piles[pileIndex].markedCards.removeAllElements();
                piles[pileIndex].revealedCards.removeAllElements();
                piles[pileIndex].topIndex = -1;
                // Every pile restarts with no top card (-1) and state code 17.
                piles[pileIndex].stateCode = 17;
            }
            this.currentCard = -1;
            GameUtils.reset();
            GameUtils.resetSlot(1);
            GameUtils.resetSlot(2);
            GameUtils.resetPile(piles[0]);
            activePile = -1;
            lastSelection = -1;
            this.activeIndex = -1;
            this.menuIndex = 0;
            this.animator = new Combo(0, 0, 0);
            this.bonusTime = -1;
            this.baseStake = 0;
            // On the first run mode moves from 0 to 1, and that byte is stored under "fastGame".
            // The store is deleted first, so it always holds a single one-byte record.
            // Record-store errors are ignored, and mode stays 1 in memory either way.
            if (mode == 0) {
                mode = (byte) (mode + 1);
                try {
                    RecordStore.deleteRecordStore("fastGame");
                } catch (RecordStoreException ex) {
                }
                try {
                    RecordStore store = RecordStore.openRecordStore("fastGame", true);
                    byte[] bytes;
                    (bytes = new byte[1])[0] = mode;
                    store.addRecord(bytes, 0, bytes.length);
                    store.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            } else {
                initSave();
            }
            this.multiplier = 1;
            this.nextState = 3;
            // isDragging is consumed here: a pending drag gives action code 30 once and is then
            // cleared; otherwise the code is 31.
            if (this.isDragging) {
                this.isDragging = false;
                this.actionCode = 30;
                return;
            }
            this.actionCode = 31;
            return;
        } catch (Exception ex) {
            Exception err = ex;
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
    private static Image loadImage2(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            Exception err = ex;
            ex.printStackTrace();
            return Image.createImage(2, 2);
        }
    }

    /**
     * When exit is pending, going into the background switches to state 93. The state being left
     * is saved in playerMana. The check against 93 keeps a second hide from overwriting that saved
     * state with 93 itself.
     */
    protected final void hideNotify() {
        if (this.exitPending) {
            if (this.nextState != 93) {
                this.playerMana = this.nextState;
                this.nextState = 93;
            }
            if (soundEnabled && this.bgmPlayer != null) {
                this.bgmPlayer.stop();
            }
        }
    }

    /**
     * Draws the row menu either over the buffered backdrop or over a flat orange fill. Anchor 17
     * is HCENTER|TOP, so each row is centred on x = 160.
     */
    private void drawRows(Graphics graphics) {
        if (this.fullBackground) {
            ScreenBuffer.drawBuffer(graphics, backdropId, 0, 0, 320, 240);
        } else {
            graphics.setClip(0, 0, 320, 240);
            graphics.setColor(254, 196, 0);
            graphics.fillRect(0, 0, 320, 240);
        }
        graphics.setClip(0, 0, 320, 240);
        int top = (240 - ((this.frameTable[0][0].getHeight() + 5) * 3)) / 2;
        for (int row = 0; row < 4; row++) {
            graphics.drawImage(this.frameTable[row][1], 160, top + row * (this.frameTable[0][0].getHeight() + 5), 17);
        }
        this.frameTable[0][0].getHeight();
        // The highlighted frame for hitCount is drawn over the plain frame of the same row, so
        // hitCount must be a valid row of frameTable.
        graphics.drawImage(this.frameTable[this.hitCount][0], 160, top + this.hitCount * (this.frameTable[0][0].getHeight() + 5), 17);
        // The soft-key images are loaded on first use and then kept.
        if (this.okImage == null) {
            this.okImage = loadImage2("/ok.png");
        }
        if (this.backImage == null) {
            this.backImage = loadImage2("/back.png");
        }
        graphics.setClip(0, 0, 320, 240);
        // Anchor 36 is BOTTOM|LEFT and anchor 40 is BOTTOM|RIGHT, which pins ok and back to the
        // two bottom corners.
        graphics.drawImage(this.okImage, 0, 240, 36);
        graphics.drawImage(this.backImage, 320, 240, 40);
        graphics.setClip(0, 0, 320, 240);
    }

    /**
     * Draws the item list with the selected entry first, and then the other entries in grey.
     */
    private void drawItemDetails(Graphics graphics) {
        graphics.setClip(0, 0, 320, 240);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(0, 0, 320, 240);
        int centerX = 160;
        int screenWidth = 320;
        int unusedA = 0;
        int unusedB = 0;
        Graphics screen = graphics;
        GameCanvas self = this;
        // The nested fills draw a bevelled border 4 pixels deep around the 160-pixel-high list
        // panel.
        screen.setColor(16771512);
        screen.setColor(0, 255, 0);
        screen.fillRect(0, 0, screenWidth, 160);
        screen.setColor(9211788);
        screen.fillRect(1, 1, screenWidth - 2, 158);
        screen.setColor(0, 255, 0);
        screen.fillRect(2, 2, screenWidth - 4, 156);
        screen.setColor(5923423);
        screen.fillRect(3, 3, screenWidth - 6, 154);
        screen.setColor(2114109);
        screen.fillRect(4, 4, screenWidth - 8, 152);
        screen.drawImage(null, 0, 0, 0);
        drawImageDirect(screen, (Image) null, 320, 0, 24);
        drawImageRotated90(screen, null, 0, 160, 36);
        drawImageRotated180(screen, null, 320, 160, 40);
        graphics.setColor(251, 239, 176);
        for (int index = 0; index < GameCanvas.itemNames.length; index++) {
            if (index == this.cursorIndex) {
                // Items 3, 4 and 5 are stored in larger units: the shown count is bonusCounts / 10
                // for item 3 and bonusCounts / 20 for items 4 and 5. For example, a stored value
                // of 45 for item 4 shows as 2.
                if (index == 3) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[3] / 10)).append("").toString(), 158, 18 + index * 20, 20);
                } else if (index == 4) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[4] / 20)).append("").toString(), 158, 18 + index * 20, 20);
                } else if (index == 5) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[5] / 20)).append("").toString(), 158, 18 + index * 20, 20);
                } else {
                    graphics.drawString(new StringBuffer().append(Integer.toString(this.bonusCounts[index])).append("").toString(), 158, 18 + index * 20, 20);
                }
                graphics.drawString(GameCanvas.itemNames[index], 43, 18 + index * 20, 20);
                graphics.drawImage(null, 18, 18 + index * 20, 20);
                graphics.setClip(145, 25 + self.cursorIndex * 20, 20, 20);
                graphics.drawImage(null, 145 - ((self.animFrame % 9 / 3) * 20), 25 + self.dialogState * self.cursorIndex, 20);
                graphics.setClip(0, 0, 320, 240);
                // The "使用" soft label appears only when the selected item has a positive count.
                if (self.bonusCounts[index] > 0) {
                    graphics.setColor(194, 192, 184);
                    graphics.drawString("使用", 0, 240, 36);
                    graphics.setColor(251, 239, 176);
                }
                // The description is wrapped to 304 pixels, the 320-pixel screen less its margins,
                // and is laid out below the panel starting at y = 168.
                self.helpLines2 = wrapText(GameCanvas.itemDescriptions[index], 304, GameCanvas.textFont, '\n');
                for (int lineIndex = 0; lineIndex < self.helpLines2.length; lineIndex++) {
                    graphics.drawString(self.helpLines2[lineIndex], 2, 168 + lineIndex * self.lineHeight, 0);
                }
            }
        }
        graphics.setClip(0, 0, 320, 240);
        for (int index = 0; index < GameCanvas.itemNames.length; index++) {
            if (index != self.cursorIndex) {
                if (index == 3) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(self.bonusCounts[3] / 10)).append("").toString(), 158, 18 + index * 20, 20);
                } else if (index == 4) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(self.bonusCounts[4] / 20)).append("").toString(), 158, 18 + index * 20, 20);
                } else if (index == 5) {
                    graphics.drawString(new StringBuffer().append(Integer.toString(self.bonusCounts[5] / 20)).append("").toString(), 158, 18 + index * 20, 20);
                } else {
                    graphics.drawString(new StringBuffer().append(Integer.toString(self.bonusCounts[index])).append("").toString(), 158, 18 + index * 20, 20);
                }
                graphics.setColor(194, 192, 184);
                graphics.drawString(GameCanvas.itemNames[index], 43, 18 + index * 20, 20);
                graphics.drawImage(null, 18, 18 + index * 20, 20);
            }
        }
        graphics.drawString("返回", 320, 240, 40);
        graphics.setClip(0, 0, 320, 240);
    }
}
