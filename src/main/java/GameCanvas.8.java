import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    private int frameCount;
    private Image[][] imageSets;
    private int scrollOffset;
    private int menuIndex;
    private int menuTop;
    private int[][] spawnPoints = { { 20, 20 }, { -30, 100 }, { -30, 200 }, { 20, 250 }, { 130, 250 }, { 180, 200 }, { 180, 100 }, { 130, 20 } };
    private int[][] sizeTable = { { 11, 46 }, { 21, 50 }, { 13, 58 }, { 17, 68 }, { 9, 52 }, { 25, 24 }, { 12, 51 }, { 21, 31 }, { 22, 58 }, { 11, 48 }, { 9, 35 } };
    private static byte mode;
    private Image[] bzImages;
    private Image[] enemyImages;
    private Image[] iconImages;
    private Image background;
    private Image[] playerImages;
    public static Image logoImage = null;
    private static Image bannerImage = null;
    public static Image cardImage = null;
    public static Image cardSheet = null;
    private static Image bannerImage2 = null;
    private static Image blankCardImage = null;
    static byte[] keyStates = new byte[19];
    private int timer;
    private int interval;
    private int elapsed;
    private int animLimit;
    private int accumulated;
    public static Pile[] piles;
    public static byte activePile = -1;
    public static int[] cardCodes = new int[3];
    private int multiplier;
    private Image barImage;
    private Image cardNumberImage1;
    private Image cardNumberImage2;
    private Image arrowImage3;
    private Image footerImage;
    private Image difenImage;
    private static byte activePile2;
    private Image coverImage1;
    private Image buttonImage;
    private Image arrowImage;
    private Image flagImage;
    private Image sideImage;
    private Image bannerStrip;
    private Image crateImage;
    private Image num5Image;
    private Image arrowImage2;
    private Image arrowImageAlt;
    private Image hitImage;
    private int bgIndex;
    private String[] labels;
    private CardData[] items;
    private byte frameSet;
    private byte animKind;
    private int delayCounter;
    private String[][] labelTable;
    public static boolean showFooter;
    private byte dirX;
    private byte currentIndex;
    private byte leftRow;
    private byte aimDir;
    private CardData[] bankAccounts;
    private CardData[] accountOrder;
    private CardData activeSeat;
    private CardData hoverEntry;
    private boolean pendingRefresh;
    private int adjustA;
    private int adjustB;
    private int adjustC;
    private int animFrame2;
    private int animTimer2;
    private boolean aimLeft;
    private boolean aimRight;
    private int panelX;
    private int panelY;
    private byte armorType;
    private boolean flagM;
    private boolean confirmed;
    private int critChance;
    private int blockChance;
    private int animPhase;
    private int[][] arrowOffsets;
    private int resultX0;
    private int goldAmount;
    private int gemAmount;
    private int keyAmount;
    private int resultX2;
    private int potionAmount;
    private int textColor;
    private int scrollX;
    private int pendingFrames;
    private boolean hasRed;
    private boolean hasGreen;
    private boolean hasBlue;
    private boolean autoSaving;
    private int progress;
    public int actionCode;

    private void drawTable(Graphics graphics) {
        graphics.drawImage(this.arrowImage3, 0, 0, 20);
        int offsetY = 0;
        int offsetX = 0;

        // A few leftRow values need a small nudge to line the sprite up; every other row uses no
        // shift.
        if (this.leftRow == 5) {
            offsetY = 10;
            offsetX = -3;
        } else if (this.leftRow == 4) {
            offsetX = 8;
        } else if (this.leftRow == 7) {
            offsetX = 5;
        } else if (this.leftRow == 9) {
            offsetY = -4;
        }

        if (this.actionCode != 30) {
            graphics.drawImage(this.playerImages[0], offsetX + 250, 170 - this.playerImages[0].getHeight() + 8 + offsetY, 20);
            // blockChance at 0 or 45 means the hit effect is showing; any other value counts up
            // frame by frame until it reaches 45 and the effect shows again.
            if (this.blockChance != 0 && this.blockChance != 45) {
                ++this.blockChance;
            } else {
                // The hit effect is placed from arrowOffsets indexed by leftRow, so leftRow must
                // be a valid row of that table.
                int hitX = 250 + this.arrowOffsets[this.leftRow][0] + offsetX;
                int hitY = 170 - this.playerImages[0].getHeight() + this.arrowOffsets[this.leftRow][1] + 8 + offsetY;
                graphics.setClip(hitX, hitY, this.hitImage.getWidth(), this.hitImage.getHeight());

                // The hit image stays up for 9 frames; then critChance resets and blockChance
                // becomes 1, which starts the pause.
                if (this.critChance < 9) {
                    graphics.drawImage(this.hitImage, hitX, hitY, 20);
                    graphics.setClip(0, 0, 320, 240);

                    ++this.critChance;
                } else {
                    // Setting blockChance to 1 leaves the 0 and 45 states, so the counting branch
                    // runs on later frames.
                    this.critChance = 0;
                    this.blockChance = 1;
                }
            }
        }

        graphics.setClip(0, 0, 320, 240);
        // The second player's nudge comes from aimDir; the else branch clears the values left from
        // the leftRow check.
        if (this.aimDir == 5) {
            offsetY = 10;
            offsetX = -3;
        } else if (this.aimDir == 4) {
            offsetX = 8;
        } else if (this.aimDir == 7) {
            offsetX = 5;
        } else if (this.aimDir == 9) {
            offsetY = -4;
        } else {
            offsetY = 0;
            offsetX = 0;
        }

        // the left-hand player is mirrored, so the horizontal shift is reversed
        int mirroredX = -offsetX;
        if (this.actionCode != 30) {
            drawSprite(graphics, this.playerImages[1], 70 - this.playerImages[1].getWidth() + mirroredX, 170 - this.playerImages[1].getHeight() + 8 + offsetY, 20);
            // animPhase at 0 or 90 shows the arrow; any other value counts up, giving a pause of
            // about 90 frames.
            if (this.animPhase != 0 && this.animPhase != 90) {
                ++this.animPhase;
            } else {
                // The arrow's x offset is measured from the sprite's right edge, because this
                // sprite is drawn mirrored.
                drawImageDirect(graphics, 70 - this.playerImages[1].getWidth() + (this.playerImages[1].getWidth() - (this.arrowOffsets[this.aimDir][0] + this.arrowImage2.getWidth())) + mirroredX, 170 - this.playerImages[1].getHeight() + this.arrowOffsets[this.aimDir][1] + 8 + offsetY, this.arrowImage2);
            }
        }

        graphics.setClip(0, 0, 320, 240);
        graphics.drawImage(this.footerImage, 0, 240 - this.footerImage.getHeight(), 20);

        if (this.actionCode != 31 && this.actionCode != 22 && this.actionCode != 30) {
            if (this.actionCode != 8 && this.actionCode != 9 && this.actionCode != 30) {
                if (piles[2] != null) {
                    if (this.actionCode == 2) {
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
                    if (this.actionCode == 2) {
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

        if (this.flagM) {
            graphics.drawImage(this.difenImage, 160, 0, 17);
            if (activePile != -1) {
                // With no active pile both values show 1.
                drawSignedNumber(graphics, piles[activePile].score, this.num5Image, 187, 1);
                drawSignedNumber(graphics, this.multiplier, this.num5Image, 187, 16);
            } else {
                drawSignedNumber(graphics, 1, this.num5Image, 187, 1);
                drawSignedNumber(graphics, 1, this.num5Image, 187, 16);
            }

            graphics.setClip(0, 0, 320, 240);

            for (int slot = 0; slot < 3; ++slot) {
                if (this.confirmed) {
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
                    graphics.drawImage(cardImage, cardX - (rank - 3) * 18, 2 - suit * 26, 20);
                } else {
                    graphics.drawImage(blankCardImage, 107 + slot * (3 + blankCardImage.getWidth()), 2, 20);
                }
            }

            graphics.setClip(0, 0, 320, 240);
        }

        graphics.setClip(0, 0, 320, 240);
        // Hands and the turn marker are left out during dealing and full-screen overlays; piles 0,
        // 1 and 2 must not be null here.
        if (this.actionCode != 2 && this.actionCode != 8 && this.actionCode != 9 && this.actionCode != 7 && this.actionCode != 30 && this.actionCode != 31 && this.actionCode != 22) {
            piles[1].drawRightHand(graphics);
            piles[2].drawLeftHand(graphics);
            // Only one marker of the banner strip is drawn, by the active pile; -1 draws none.
            switch (activePile) {
                case 0: {
                    int markerY = 220 - bannerImage.getHeight() - 10;
                    drawBlinkingFrame(graphics, bannerImage, 320 - bannerImage.getWidth() / 3, markerY);
                    break;
                }
                case 1: {
                    int markerX = 320 - bannerImage.getWidth() / 3;
                    drawBlinkingFrame(graphics, bannerImage, markerX, 20);
                    break;
                }
                case 2:
                    drawBlinkingFrame(graphics, bannerImage, 0, 20);
                    break;
                default:
                    break;
            }

            piles[0].drawHand(graphics);
        }

        if (this.actionCode == 13) {
            graphics.setClip(0, 0, 320, 240);
            drawMessage(graphics, "按确定键查看结果", 0, 100, -1);
        }

        // activePile2 is used as an index without a check, so it must always name an existing
        // pile.
        Pile labelPile = piles[activePile2];
        int labelX = 0;
        int labelY = 0;
        switch (labelPile.layout) {
            case 0:
                if (labelPile.names.size() != 1) {
                    // Labels are 8 pixels apart and the last one is 18 wide, so the row is
                    // centred; e.g. 3 names span 34 pixels and start at x 143.
                    labelX = (320 - ((labelPile.names.size() - 1 << 3) + 18)) / 2;
                } else {
                    labelX = 151;
                }

                labelY = 171;
                break;
            case 1:
                // Layout 1 ends the label row to the left of the pile's anchor, growing leftward
                // by 8 pixels per extra name.
                labelX = labelPile.anchorX - 16 - (labelPile.names.size() - 1 << 3);
                labelY = labelPile.anchorY - 20;
                break;
            case 2:
                labelX = labelPile.offsetX + 16;
                labelY = labelPile.offsetY - 20;
                break;
            default:
                break;
        }

        for (int labelIndex = 0; labelIndex < labelPile.names.size(); ++labelIndex) {
            Pile.drawPileLabel(graphics, labelX + (labelIndex << 3), labelY, Util.itemAt(labelPile.names, labelIndex), Util.itemAt(labelPile.values, labelIndex), cardImage);
        }

        if (this.actionCode != 2 && this.actionCode != 8 && this.actionCode != 9 && this.actionCode != 7 && this.actionCode != 30 && this.actionCode != 31 && this.actionCode != 22) {
            piles[0].drawOverlay(graphics);
        }

        graphics.setClip(0, 0, 320, 240);
        if (this.actionCode == 9 || this.actionCode == 30 || this.actionCode == 8 || this.actionCode == 31 || this.actionCode == 22) {
            int stackX = (320 - bannerImage2.getWidth()) / 2;
            graphics.setClip(0, 0, 320, 240);

            // Six copies one pixel apart draw a stacked deck.
            for (int layer = 0; layer < 6; ++layer) {
                graphics.drawImage(bannerImage2, stackX, 165 - layer, 20);
            }
        }

        // The footer is turned off on screens 16, 30, 31 and 22, which draw their own bottom area.
        if (this.actionCode == 16 || this.actionCode == 30 || this.actionCode == 31 || this.actionCode == 22) {
            showFooter = false;
        } else {
            showFooter = true;
        }

        switch (this.actionCode) {
            case 0:
                return;
            case 1:
                graphics.setClip(0, 0, 320, 240);
                graphics.setClip(0, 0, this.crateImage.getWidth() / 3, 240);
                // The crate strip holds three frames side by side; each clip shows one frame: left
                // edge, right edge, then centre.
                graphics.drawImage(this.crateImage, -this.crateImage.getWidth() / 3 << 1, 240, 36);
                graphics.setClip(320 - this.crateImage.getWidth() / 3, 0, this.crateImage.getWidth() / 3, 240);
                graphics.drawImage(this.crateImage, 320 + this.crateImage.getWidth() / 3, 240, 40);
                graphics.setClip((320 - this.crateImage.getWidth() / 3) / 2, 0, this.crateImage.getWidth() / 3, 240);
                graphics.drawImage(this.crateImage, (320 - this.crateImage.getWidth() / 3) / 2, 240 - this.crateImage.getHeight(), 20);
                graphics.setClip(0, 0, 320, 240);
                return;
            case 2:
                // Once elapsed / interval reaches the hand size, dealing is over and the switch
                // falls through with nothing drawn.
                if (this.elapsed / this.interval < piles[0].cards.size()) {
                    piles[0].drawDealing(graphics, this.elapsed / this.interval);
                    // The banner advances once every three dealt cards.
                    this.drawBanner(graphics, (this.elapsed / this.interval + 1) / 3);
                    return;
                }

                break;
            case 3:
                // An empty values list selects row 0 of labelTable in place of the animKind row.
                if (piles[1].values.size() == 0) {
                    this.drawMessage(graphics, this.labelTable[0][this.delayCounter], this.gemAmount, this.keyAmount, 1);
                    return;
                } else {
                    graphics.setClip(0, 0, 320, 240);
                    this.drawMessage(graphics, this.labelTable[this.animKind][this.delayCounter], this.gemAmount, this.keyAmount, 1);
                    return;
                }

            case 4:
                if (piles[2].values.size() == 0) {
                    this.drawMessage(graphics, this.labelTable[0][this.delayCounter], this.resultX2, this.potionAmount, 2);
                    return;
                } else {
                    graphics.setClip(0, 0, 320, 240);
                    this.drawMessage(graphics, this.labelTable[this.animKind][this.delayCounter], this.resultX2, this.potionAmount, 2);
                    return;
                }

            case 6:
                return;
            case 7:
                this.drawRows(graphics);
                return;
            case 8:
                return;
            case 9:
                if (this.accumulated < this.animLimit) {
                    this.drawMessage(graphics, "开始发牌", 0, 100, -1);
                    return;
                }

                break;
            case 10:
                this.drawMessage(graphics, this.labelTable[this.frameSet][this.delayCounter], this.resultX0, this.goldAmount, 0);
                return;
            case 11: {
                // move the pending adjustments onto the balances one step per frame
                if (this.pendingFrames > this.scrollX) {
                    if (this.adjustA > 0) {
                        if (this.adjustA != 0) {
                            this.bankAccounts[this.currentIndex].order++;
                            this.adjustA--;
                        }
                    } else if (this.adjustA != 0) {
                        if (this.bankAccounts[this.currentIndex].order > 0) {
                            this.bankAccounts[this.currentIndex].order--;
                        }

                        this.adjustA++;
                    }

                    if (this.adjustB > 0) {
                        if (this.adjustB != 0) {
                            this.hoverEntry.order++;
                            this.adjustB--;
                        }
                    } else if (this.adjustB != 0) {
                        if (this.hoverEntry.order > 0) {
                            this.hoverEntry.order--;
                        }

                        this.adjustB++;
                    }

                    if (this.adjustC > 0) {
                        if (this.adjustC != 0) {
                            this.activeSeat.order++;
                            this.adjustC--;
                        }
                    } else if (this.adjustC != 0) {
                        if (this.activeSeat.order > 0) {
                            this.activeSeat.order--;
                        }

                        this.adjustC++;
                    }
                } else {
                    ++this.pendingFrames;
                }

                graphics.setClip(0, 0, 320, 240);
                if (!this.aimLeft) {
                    // panel opening animation
                    int panelWidth = this.animTimer2;
                    graphics.drawImage(this.difenImage, 160, 0, 17);
                    int boxWidth;
                    int boxHeight;
                    // The panel grows over five frames, in tenths of its full width and 12 pixel
                    // steps of height, then full size; after that aimLeft switches to the finished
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
                        this.aimLeft = true;
                        boxWidth = panelWidth;
                        boxHeight = 122;
                    }

                    this.panelX = (320 - (boxWidth + 40)) / 2;
                    this.panelY = (240 - (boxHeight + 40)) / 2 + 7;
                    // drawPanelBox takes sizes in 10 pixel units.
                    this.drawPanelBox(graphics, this.panelX, this.panelY, boxWidth / 10, boxHeight / 10);
                } else if (!this.aimRight) {
                    int panelWidth = this.animTimer2;
                    graphics.drawImage(this.difenImage, 160, 0, 17);
                    this.panelX = (320 - panelWidth - 40) / 2;
                    this.panelY = 46;
                    graphics.drawImage(this.coverImage1, 160, this.panelY - this.coverImage1.getHeight(), 17);
                    graphics.setClip(0, this.panelY - this.coverImage1.getHeight() / 2 - 6, 320, this.bannerStrip.getHeight() / 3);
                    graphics.drawImage(this.bannerStrip, 160, this.panelY - this.coverImage1.getHeight() / 2 - (this.bannerStrip.getHeight() / 3 << 1) - 6, 17);
                    graphics.setClip(0, 0, 320, 240);
                    this.drawPanelBox(graphics, this.panelX, this.panelY, panelWidth / 10, 12);
                    graphics.setColor(6788851);
                    int buttonX = this.panelX + 15;
                    int buttonY = this.panelY + 28 - this.buttonImage.getHeight();
                    // The button image holds three frames; each clip shows one frame, left, middle
                    // and right, at mirrored positions.
                    graphics.setClip(buttonX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, buttonX, buttonY, 20);
                    int middleX = (320 - this.buttonImage.getWidth() / 3) / 2;
                    graphics.setClip(middleX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, middleX - this.buttonImage.getWidth() / 3, buttonY, 20);
                    // The right button mirrors the left one around the centred middle button.
                    int rightX = middleX + (middleX - (this.panelX + 15));
                    graphics.setClip(rightX, buttonY, this.buttonImage.getWidth() / 3, this.buttonImage.getHeight());
                    graphics.drawImage(this.buttonImage, rightX - (this.buttonImage.getWidth() / 3 << 1), buttonY, 20);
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
                        graphics.drawString(this.bankAccounts[this.currentIndex].title, lineX, lineY - 18, 20);
                    } else if (this.animFrame2 > 18) {
                        this.animFrame2 = 0;
                    }

                    // A set colour flag draws the adjustment in the arrow digits; a nonzero value
                    // starts 7 pixels further left in the side digits, likely to make room for a
                    // sign.
                    if (this.hasRed) {
                        drawDigit(graphics, 10, this.arrowImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustA, this.arrowImage, 173, lineY - 15);
                    } else if (this.adjustA != 0) {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustA, this.sideImage, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustA, this.sideImage, 173, lineY - 15);
                    }

                    // The balance is right aligned: its left x is the right margin less digit
                    // count times one glyph width.
                    drawNumber(graphics, this.bankAccounts[this.currentIndex].order, this.flagImage, this.panelX + 40 + panelWidth - 15 - digitCount(this.bankAccounts[this.currentIndex].order) * (this.flagImage.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    lineY += 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    graphics.setColor(this.textColor);
                    graphics.drawString(this.hoverEntry.title, lineX, lineY - 18, 20);
                    if (this.hasGreen) {
                        drawDigit(graphics, 10, this.arrowImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustB, this.arrowImage, 173, lineY - 15);
                    } else if (this.adjustB != 0) {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustB, this.sideImage, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustB, this.sideImage, 173, lineY - 15);
                    }

                    drawNumber(graphics, this.hoverEntry.order, this.flagImage, this.panelX + 40 + panelWidth - 15 - digitCount(this.hoverEntry.order) * (this.flagImage.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    lineY += 28;
                    graphics.drawLine(lineX, lineY, this.panelX + 40 + panelWidth - 15, lineY);
                    graphics.setColor(this.textColor);
                    graphics.drawString(this.activeSeat.title, lineX, lineY - 18, 20);
                    if (this.hasBlue) {
                        drawDigit(graphics, 10, this.arrowImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustC, this.arrowImage, 173, lineY - 15);
                    } else if (this.adjustC != 0) {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustC, this.sideImage, 166, lineY - 15);
                    } else {
                        drawDigit(graphics, 10, this.sideImage, 157, lineY - 15);
                        drawNumber(graphics, this.adjustC, this.sideImage, 173, lineY - 15);
                    }

                    drawNumber(graphics, this.activeSeat.order, this.flagImage, this.panelX + 40 + panelWidth - 15 - digitCount(this.activeSeat.order) * (this.flagImage.getWidth() / 10), lineY - 15);
                    graphics.setColor(6788851);
                    graphics.setColor(1);
                    // Autosave starts once all three adjustments reach zero and keeps the message
                    // up for 30 frames before saving, so the save never stores a balance in
                    // mid-count.
                    if (this.autoSaving) {
                        if (this.adjustC == 0 && this.adjustB == 0 && this.adjustA == 0) {
                            ++this.progress;
                            this.drawMessage(graphics, "自动存档成功", 0, 100, -1);
                            if (this.progress == 30) {
                                this.saveState();
                                this.progress = 0;
                                this.autoSaving = false;
                            }
                        }
                    } else {
                        graphics.setClip(0, 0, 320, 240);
                        switch (this.getNextAction()) {
                            case -1:
                                this.drawMessage(graphics, "按确定键继续", 0, 100, -1);
                                break;
                            case 0:
                                this.drawMessage(graphics, "您失败了！", 0, 100, -1);
                                break;
                            case 1: {
                                // While bgIndex is below dirX there are more stages; only at dirX
                                // 8 is the whole game cleared.
                                if (this.bgIndex < this.dirX) {
                                    this.drawMessage(graphics, "按确定键继续", 0, 100, -1);
                                    break;
                                }

                                String info;
                                if (this.dirX == 8) {
                                    info = "恭喜您通关了！";
                                } else {
                                    info = "恭喜过关！";
                                }

                                this.drawMessage(graphics, info, 0, 100, -1);
                                break;
                            }
                            case 2:
                                this.drawMessage(graphics, this.hoverEntry.title + "没钱了。", 0, 100, 123);
                                break;
                            case 3:
                                this.drawMessage(graphics, this.activeSeat.title + "没钱了。", 0, 100, 123);
                                break;
                            default:
                                break;
                        }

                        // The updated entries go back into their slots; when bgIndex is not 0
                        // activeSeat goes into bankAccounts, not accountOrder.
                        if (this.bgIndex == 0) {
                            this.accountOrder[this.aimDir] = this.activeSeat;
                            this.accountOrder[this.leftRow] = this.hoverEntry;
                        } else {
                            this.accountOrder[this.leftRow] = this.hoverEntry;
                            this.bankAccounts[this.aimDir] = this.activeSeat;
                        }

                        // pendingRefresh saves once, on the first frame that shows the result.
                        if (this.pendingRefresh) {
                            this.pendingRefresh = false;
                            this.saveState();
                        }
                    }
                }

                ++this.animFrame2;
                break;
            }
            case 12:
                if (this.accumulated < this.animLimit) {
                    // The score is stored as its absolute value so the message never shows a minus
                    // sign.
                    if (piles[activePile].score < 0) {
                        piles[activePile].score = -piles[activePile].score;
                    }

                    if (activePile == 0) {
                        this.drawMessage(graphics, "" + piles[activePile].score + "分", this.resultX0, this.goldAmount, activePile);
                        break;
                    }

                    if (activePile == 1) {
                        this.drawMessage(graphics, "" + piles[activePile].score + "分", this.gemAmount, this.keyAmount, activePile);
                        break;
                    }

                    if (activePile == 2) {
                        this.drawMessage(graphics, "" + piles[activePile].score + "分", this.resultX2, this.potionAmount, activePile);
                    }

                    // When activePile is not 0, 1 or 2 nothing is drawn and the method returns.
                    return;
                }

                break;
            case 16:
                this.drawTabs(graphics);
                return;
            case 17:
                this.drawHelpPage(graphics);
                return;
            case 18:
                this.drawMessage(graphics, this.labelTable[this.frameSet][0], 0, 100, -1);
                return;
            case 22:
                this.drawMessage(graphics, this.bankAccounts[this.currentIndex].title + "使用" + this.items[this.armorType].title, 0, 100, -1);
                return;
            case 30:
                drawSprite(graphics, this.playerImages[2], 0, 240 - this.playerImages[2].getHeight() - 45, 20);
                // Same arrow timing as the side players, but with a 45 frame period and rows
                // picked by currentIndex.
                if (this.animPhase != 0 && this.animPhase != 45) {
                    ++this.animPhase;
                } else {
                    drawImageDirect(graphics, 0 + (this.playerImages[2].getWidth() - (this.arrowOffsets[this.currentIndex][0] + this.arrowImageAlt.getWidth())), 240 - this.playerImages[2].getHeight() - 45 + this.arrowOffsets[this.currentIndex][1], this.arrowImageAlt);
                }

                this.drawBottomBar(graphics, 0, 240 - this.barImage.getHeight(), 320, 9);
                graphics.setColor(1);
                this.drawTextLines(graphics, 320, 190, this.labels);
                this.drawStatusPanel(graphics);
                return;
            case 31:
                this.drawItemScreen(graphics);
                return;
            default:
                break;
        }
    }
}
