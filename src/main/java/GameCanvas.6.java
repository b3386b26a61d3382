import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable{
    private Image[] images;
    private int[][] sizeTable = {{11,46},{21,50},{13,58},{17,68},{9,52},{25,24},{12,51},{21,31},{22,58},{11,48},{9,35}};
    private int counter;
    private static byte mode;
    private Image[] playerImages;
    public static Image logoImage = null;
    private static Image bannerImage2 = null;
    public static Pile[] piles;
    private int bonusTime;
    public static byte activePile = -1;
    private int baseStake;
    private int multiplier;
    private int[] bonusCounts;
    private byte currentCard;
    private Random random;
    static Font textFont;
    private int frameIndex;
    private Image cityImage;
    private Image[] gemImages;
    private Image barImage;
    private Image okButtonImage;
    private Image cancelButtonImage;
    private Image checkImage;
    private Image bottomBar;
    private Image[] iconImages2;
    private Image[] bombImages;
    private Image okImage;
    private Image backImage;
    private Image listImage;
    private Image cursorImage;
    private Image houseImage;
    private Image doorImage;
    private Image houseNameBgImage;
    private Image exitImage;
    private int bgIndex;
    private String[] labels;
    private boolean locked;
    private InputHandler input2;
    private byte dirX;
    private byte currentIndex;
    private int[] colWidths;
    private Account[] bankAccounts;
    private Account activeSeat;
    private Account hoverEntry;
    private Image coinOverlay;
    private Image bottomBarImage;
    private boolean fullBackground;
    private boolean isHighlighted;
    private boolean acceptInput;
    private int sICST;
    private boolean isScaled;
    private int bonusScore;
    private byte betLevel;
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
    private static int backdropId;

    /**
     * Returns 0 when the current account's order is not positive, or is exactly 1 while the active
     * seat's order is also not positive; every other path returns 1, 2, 3 or -1.
     */
    private int getNextAction() {
        // Both accounts are read without a null check, so currentIndex must index bankAccounts and
        // activeSeat and hoverEntry must be set before this runs.
        if(bankAccounts[currentIndex].order > 0 && (activeSeat.order > 0 || bankAccounts[currentIndex].order > 1)) {
            if(bgIndex < dirX && (hoverEntry.order <= 0 || activeSeat.order <= 0)) {
                return 2;
            } else if(bgIndex == 0) {
                if((hoverEntry.order > 0 && activeSeat.order > 0) || bankAccounts[currentIndex].order < colWidths[1]) {
                    if(hoverEntry.order <= 0 || activeSeat.order <= 0) {
                        return 2;
                    }
                } else {
                    return 1;
                }
            } else if(bgIndex == 8 && hoverEntry.order <= 0) {
                return 1;
            } else {
                // bgIndex must be a valid index into colWidths here, because every value other
                // than 0 and the earlier cases reaches this lookup.
                if(hoverEntry.order > 0 || bankAccounts[currentIndex].order < colWidths[bgIndex]) {
                    if(hoverEntry.order <= 0) {
                        return 2;
                    }

                    if(activeSeat.order <= 0) {
                        return 3;
                    }
                } else {
                    return 1;
                }
            }

            // Reached only when both hoverEntry and activeSeat have a positive order and the
            // threshold branch did not return.
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Fills piles[0..2].amount from multiplier * baseStake, so piles must hold at least three
     * entries. The first branch runs when activePile equals bonusTime, and the second runs
     * otherwise.
     */
    private void computePayouts() {
        int index;
        if(activePile == bonusTime) {
            for(index = 0; index < 3; ++index) {
                // The product is computed in int before it is stored, so a large stake overflows
                // before the later long multipliers apply.
                piles[index].amount = multiplier * baseStake;
                if(index == activePile) {
                    // The chosen pile gets double the base and the other two get the negated base.
                    // For example, base 100 with activePile 1 gives -100, 200, -100.
                    piles[index].amount <<= 1;
                } else {
                    piles[index].amount = -piles[index].amount;
                }
            }

            // Only pile 0 gets the card and bonus multipliers. The other two piles are then
            // recomputed from it, overwriting their values from the loop above.
            if(activePile == 0) {
                // Card 0 always multiplies by 10. Card 1 multiplies by 50 on about half of draws,
                // and card 2 by 100 on about a third. Any other card leaves the amount unchanged.
                switch(currentCard) {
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
            // times the base. For example, base 100 with activePile 2 gives 100, 100, -200.
            for(index = 0; index < 3; ++index) {
                piles[index].amount = multiplier * baseStake;
                if(index == activePile) {
                    piles[index].amount = -2L * piles[index].amount;
                }
            }

            // This applies only when pile 0 was not chosen. Pile 0 is scaled by the same card and
            // bonus rules as the other branch.
            if(activePile != 0) {
                switch(currentCard) {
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
                // pile's amount. Any activePile other than 1 is treated as pile 2.
                if(activePile == 1) {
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
    private void drawBanner(Graphics g, int i) {
        // The stack is drawn 6 - i times, each copy one pixel higher, so i in 0..6 sets its
        // height. When i is 6 or more, nothing is stacked.
        int yPos = 165;
        int xPos = (320 - bannerImage2.getWidth()) / 2;
        g.setClip(0,0,320,240);
        for(int x=0;x<(6-i);x++){
            g.drawImage(bannerImage2, xPos, yPos-x, Graphics.TOP|Graphics.LEFT);
        }
        switch(sICST %3){
            case 0:
                g.drawImage(bannerImage2, xPos, 170 + bannerImage2.getHeight(), Graphics.TOP|Graphics.LEFT);
                break;
            case 1:
                g.drawImage(bannerImage2, xPos+ bannerImage2.getWidth()+12, yPos-(6-i), Graphics.TOP|Graphics.LEFT);
                break;
            case 2:
                g.drawImage(bannerImage2, xPos- bannerImage2.getWidth()-12, yPos-(6-i), Graphics.TOP|Graphics.LEFT);
                break;
        }
        // sICST picks the extra copy's position via sICST % 3 and is reset after 1000 so the
        // counter stays small.
        sICST++;
        if(sICST>1000){sICST=0;}
    }

    /**
     * This covers the 320x240 screen with a 7x9 grid of 75-pixel tiles, starting one tile
     * off-screen so the diagonal drift never leaves a gap.
     */
    private void drawTiledBackground(Graphics g) {
        for(int col = 0; col < 7; ++col) {
            for(int row = 0; row < 9; ++row) {
                g.drawImage(okButtonImage,  -75 + col * 75 + damageDealt, -75 + row * 75 + damageDealt, Graphics.TOP | Graphics.LEFT);
            }
        }

        // The offset wraps at 75, one full tile, so the pattern loops seamlessly.
        ++damageDealt;
        if(damageDealt == 75) {
            damageDealt = 0;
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
        int startX = (320 - (5 * this.bombImages[0].getWidth() + 12)) / 2;

        int slot;
        for(slot = 0; slot < 2; ++slot) {
            if(slot == 0) {
                // The two cells before betLevel wrap around a ring of ten. betLevel 0 shows images
                // 8 and 9, and betLevel 1 shows 9 and 0.
                if(this.betLevel - 2 < 0) {
                    if(this.betLevel == 0) {
                        g.drawImage(this.bombImages[8], startX - 4 + slot * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(this.bombImages[9], startX - 4 + slot * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(this.bombImages[this.betLevel - 2], startX - 4 + slot * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
                }
            } else if(this.betLevel - 1 < 0) {
                g.drawImage(this.bombImages[9 - this.betLevel], startX - 4 + slot * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.bombImages[this.betLevel - 1], startX - 4 + slot * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        for(slot = 0; slot < 3; ++slot) {
            if(slot == 0) {
                // The centre cell uses iconImages2 to mark the current selection. The cells after
                // it wrap past 9 back to 0.
                g.drawImage(this.iconImages2[this.betLevel], startX - 4 + (slot + 2) * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else if(this.betLevel + slot > 9) {
                g.drawImage(this.bombImages[this.betLevel + slot - 10], startX - 4 + (slot + 2) * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(this.bombImages[this.betLevel + slot], startX - 4 + (slot + 2) * (3 + this.bombImages[0].getWidth() + 3), 0, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.drawImage(this.cancelButtonImage, 320 - this.cancelButtonImage.getWidth(), 30, Graphics.LEFT | Graphics.TOP);
        int plateY = 195 - this.checkImage.getHeight();
        g.drawImage(this.bottomBar, 320 / 2, 240 - this.bottomBar.getHeight(), Graphics.HCENTER | Graphics.TOP);
        byte selected = this.betLevel;
        g.drawImage(playerImages[0], 80 + 10, plateY - this.playerImages[0].getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(this.checkImage, 80, plateY, Graphics.HCENTER | Graphics.TOP);
        // The clip shows one 14-pixel row of listImage. The image is shifted up 14 * betLevel
        // pixels so the row for the current level appears.
        g.setClip(0, plateY + (this.checkImage.getHeight() - 14) / 2, 320, 14);
        g.drawImage(this.listImage, 80, plateY + (this.checkImage.getHeight() - 14) / 2 - 14 * this.betLevel, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, 320, 240);
        if(!this.input2.isReady() && !this.locked && this.betLevel > 1) {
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
        int textX = 320 - this.cancelButtonImage.getWidth() + this.cancelButtonImage.getWidth() / 2;
        String[] lines = this.bankAccounts[this.betLevel].descriptionParts;
        g.setClip(0, 48, 320, this.damageTaken * textFont.getHeight());
        g.setColor(16777215);

        // Scrolls the description lines upward inside the clip area
        for(int line = 0; line < lines.length; ++line) {
            g.setColor(1);
            drawOutlinedText(g, lines[line], textX, 48 + line * textFont.getHeight() - this.frameIndex + 50, 1, 16777215, 17);
        }

        g.setClip(0, 0, 320, 240);
        // Once the text has scrolled past the entry's level count in lines plus 50 pixels, it
        // restarts below the clip window.
        if(this.frameIndex > this.bankAccounts[this.betLevel].level * textFont.getHeight() + 50) {
            this.frameIndex = -this.damageTaken * textFont.getHeight() + 50;
        } else {
            ++this.frameIndex;
        }
    }

    /**
     * seat / 10 is drawn first. Values of 1000 and over skip the separator and the last digit.
     */
    private void drawScore(Graphics g, int seat, int charAnim, int y) {
        int num = seat / 10;
        if(seat >= 1000) {
            drawNumber(g, num, this.doorImage, 160, y);
            int gap = 0;
            drawDigit(g, 10, this.doorImage, 160 + 30, y);
        } else {
            drawNumber(g, num, this.doorImage, 160, y);
            int gap = 10;
            // This widens the gap when the leading part has two digits, so the separator image
            // does not overlap it.
            if(num > 9) {
                gap += 10;
            }

            g.drawImage(this.houseImage, 160 + gap + 1, y + 9, Graphics.TOP | Graphics.LEFT);
            drawNumber(g, seat % 10, this.doorImage, 160 + gap + this.houseImage.getWidth() + 2, y);
            drawDigit(g, 10, this.doorImage, 160 + gap + this.houseImage.getWidth() + 2 + 10, y);
        }

    }

    /**
     * The image is a 4x4 grid of frames stepped diagonally by attackType. Each call lowers
     * attackType by one until it reaches 0.
     */
    private void drawLockedIcon(Graphics g, Image image, int x, int y) {
        int iconW = image.getWidth() / 4;
        int iconH = image.getHeight() / 4;
        g.setClip(x, y, (iconW << 2) + 20, (iconH << 2) + 20);
        g.drawImage(image, x - iconW * attackType, y - iconH * attackType, Graphics.TOP | Graphics.LEFT);
        if(attackType > 0) {
            --attackType;
        }

        // The locked label appears only once the animation has finished and the entry is past the
        // unlocked limit dirX.
        if(attackType == 0 && this.betLevel > this.dirX) {
            g.setColor(16777215);
            drawOutlinedText(g, "未开启", x - iconW * attackType + 15, y - iconH * attackType + 15, 1, 16777215, 20);
        }

        g.setClip(0, 0, 320, 240);
    }

    private void drawCharacterScreen(Graphics g) {
        int[][] positions = new int[][]{{271, 175}, {20, 224}, {146, 275}, {252, 68}, {169, 163}, {248, 0}, {159, 18},
                {0, 58}, {59, 0}};
        // This centres the selected entry on the 320x240 screen, then clamps the result to the
        // map's scroll range: x in -50..0 and y in -130..0.
        int targetX = -(positions[this.betLevel][0] - (320 - this.animFrames[this.betLevel].getWidth() >> 1));
        int targetY = -(positions[this.betLevel][1] - (240 - this.animFrames[this.betLevel].getHeight() >> 1));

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
        if(this.isCharging) {
            this.isCharging = false;
            // Splits the distance into ten equal steps. Integer division can leave the map a few
            // pixels short of the target when the scroll ends.
            this.skillPoints = (this.scrollX2 - targetX) / 10;
            this.skillMax = (this.scrollY - targetY) / 10;
        }

        if(!this.busy) {
            this.scrollX2 = targetX;
            this.scrollY = targetY;
        } else {
            this.scrollX2 -= this.skillPoints;
            this.scrollY -= this.skillMax;
            ++this.chargeLevel;
            // After ten frames the scroll stops, and the next frame snaps the map to the exact
            // target.
            if(this.chargeLevel > 9) {
                this.chargeLevel = 0;
                this.busy = false;
            }
        }

        g.drawImage(this.cityImage, this.scrollX2, this.scrollY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.animFrames[this.betLevel], positions[this.betLevel][0] + this.scrollX2, positions[this.betLevel][1] + this.scrollY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 320, 240);
        int offsetX = 0;
        int offsetY = 0;
        ++this.animFrame2;
        g.setClip(0, 0, 320, 240);
        if(this.acceptInput && !this.busy) {
            int cursorX = positions[this.betLevel][0] + 20 + this.scrollX2;
            int cursorY = positions[this.betLevel][1] + this.animFrames[this.betLevel].getHeight() / 2 + this.scrollY;
            int iconX = cursorX + 20 + 5;
            int iconY = cursorY;
            switch(this.betLevel) {
                case 0:
                    shifted = cursorX - this.animFrames[this.betLevel].getWidth();
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], shifted, iconY);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        // Shifts houseNameBg up 16 pixels per entry so the clip shows only this
                        // entry's 16-pixel name strip.
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageDirect(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    shifted = iconY - (this.animFrames[this.betLevel].getHeight() - this.cursorImage.getHeight());
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], iconX, shifted);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, iconX, shifted + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, shifted + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, shifted + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageRotated90(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    shifted = iconY - this.animFrames[this.betLevel].getHeight();
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], iconX, shifted);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, iconX, shifted + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, shifted + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, shifted + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageRotated90(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    shifted = cursorX - this.animFrames[this.betLevel].getWidth() + 10;
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], shifted, iconY);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageDirect(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:
                default:
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], iconX, iconY);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, iconX, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(iconX + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, iconX + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    g.drawImage(this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 5:
                    shifted = cursorX - this.animFrames[this.betLevel].getWidth() - 20;
                    this.drawLockedIcon(g, this.gemImages[this.betLevel], shifted, iconY);
                    if(this.attackType == 0) {
                        g.drawImage(this.checkImage, shifted, iconY + 90, Graphics.TOP | Graphics.LEFT);
                        g.setClip(shifted + 20 + 5, iconY + 90 + 8, 58, 16);
                        g.drawImage(this.houseNameBgImage, shifted + 20 + 5, iconY + 90 + 8 - (this.betLevel << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, 0, 320, 240);
                    }

                    drawImageDirect(g, this.cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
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
                        g.drawImage(this.coinOverlay, 40, barY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(this.bottomBarImage, 40, barY, Graphics.TOP | Graphics.LEFT);
                    }

                    if(this.doorImage == null) {
                        this.doorImage = this.loadImage2("/sz1.png");
                    }

                    if(barY == 0) {
                        drawNumber(g, this.betLevel + 1, this.doorImage, 155, barY + 22);
                        drawNumber(g, this.bankAccounts[this.currentIndex].order, this.doorImage, 114, barY + 1);
                        drawNumber(g, this.colWidths[this.betLevel], this.doorImage, 213, barY + 1);
                    } else {
                        // The bottom bar draws its numbers 10 pixels lower than the top overlay.
                        drawNumber(g, this.betLevel + 1, this.doorImage, 155, barY + 22 + 10);
                        drawNumber(g, this.bankAccounts[this.currentIndex].order, this.doorImage, 114, barY + 1 + 10);
                        drawNumber(g, this.colWidths[this.betLevel], this.doorImage, 213, barY + 1 + 10);
                    }
            }
        }

            if(!this.acceptInput) {
                this.drawImageDirect(g, this.playerImages[0], 0, 240 - this.playerImages[0].getHeight() - 45, Graphics.TOP | Graphics.LEFT);
                this.drawFrameBorders(g, 0, 240 - this.barImage.getHeight(), 320, 9);
                this.drawScrolledLines(g, 320, 190, this.labels);
                this.drawBlinkIcon(g);
            }

            if(this.okImage == null) {
                this.okImage = this.loadImage2("/ok.png");
            }

            if(this.backImage == null) {
                this.backImage = this.loadImage2("/back.png");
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

        if(this.isScaled) {
            this.drawMessage(g, "尚未开启", 0, 100, -1);
            ++this.bonusScore;
            // The message stays on screen for eleven frames, then clears.
            if(this.bonusScore > 10) {
                this.bonusScore = 0;
                this.isScaled = false;
            }
        }

        if(this.isHighlighted) {
            if(this.fullBackground) {
                ScreenBuffer.drawBuffer(g, backdropId, 0, 0, 320, 240);
            } else {
                g.setClip(0, 0, 320, 240);
                g.setColor(254, 196, 0);
                g.fillRect(0, 0, 320, 240);
            }

            g.setClip(0, 0, 320, 240);
            g.setColor(16777215);
            this.drawMessage(g, "是否返回主菜单?", 0, 70, -1);
            if(okImage == null) {
                this.okImage = this.loadImage2("/ok.png");
            }

            g.drawImage(okImage, 26, 120, Graphics.TOP | Graphics.LEFT);
            if(this.exitImage == null) {
                this.exitImage = this.loadImage2("/tuiChu.png");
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


}
