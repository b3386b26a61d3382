import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
	private int[][] sizeTable = {{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58},
			{11, 48}, {9, 35}};
	private static byte mode;
	private static Image blankCardImage = null;
	static byte[] keyStates = new byte[19];
	private int elapsed;
	static Font textFont;
	private Image barImage;
	private Image difenImage;
	private Image okImage;
	private Image[] frameTiles;
	private Image blinkIcon;
	private Image coverImage1;
	private Image buttonImage;
	private Image arrowImage;
	private Image flagImage;
	private Image bannerStrip;
	private Image chestImage;
	private Image exitImage;
	private CardData[] items;
	private int cursorTimer;
	private int cursorFrame;
	private int cursorAnim;
	private byte currentIndex;
	private CardData[] bankAccounts;
	private CardData activeSeat;
	private CardData hoverEntry;
	private int animFrame2;
	private int animTimer2;
	private boolean aimLeft;
	private boolean aimRight;
	private boolean aimUp;
	private boolean aimDown;
	private int panelX;
	private int panelY;
	private int pendingCountC;
	private byte cursor2;
	private byte armorType;
	private boolean flagM;
	private int animStep;
	private int animPhase;
	private boolean isLooted;
	private int lootCount;
	private int textColor;

	/**
	 * Draws a bar across the 320-pixel width from tiles of barImage whose 8-pixel ends are cut
	 * off, then adds the two ends only at the outer edges. The last middle tile is placed flush
	 * with the right cap so a leftover that is not a full step still gets covered.
	 */
	private void drawFrameBorders(final Graphics graphics, final int width, final int n2, final int n3, final int n4) {
		graphics.setClip(0, 0, 0x140, 0xf0);
		final int tileWidth = barImage.getWidth();
		final int span = 320 - 16;
		final int step = tileWidth - 16;
		// top strip: repeated middle tiles, then the two 8-pixel end caps
		for (int i = 0; i < span / step; ++i) {
			drawTileEdge(graphics, 8 + step * i, n2);
		}
		drawTileEdge(graphics, 8 + span - step, n2);
		// The left cap is the first 8 columns of the bar, and the right cap is its last 8 columns,
		// which are drawn by shifting the image so its right edge meets x = 320.
		graphics.setClip(0, n2, 8, tileWidth);
		graphics.drawImage(barImage, 0, n2, 20);
		graphics.setClip(320 - 8, n2, 8, tileWidth);
		graphics.drawImage(barImage, 320 - tileWidth, n2, 20);
		graphics.setClip(0, 0, 0x140, 0xf0);
		// strip of 9 pixels just above the top strip
		graphics.setClip(0, n2 - 9, 0x140, 9);
		final int n12 = n2 - 9;
		for (int l = 0; l < span / step; ++l) {
			drawBadge(graphics, 8 + step * l, n12);
		}
		drawBadge(graphics, 8 + span - step, n12);
		graphics.setClip(0, n12, 8, tileWidth - 8);
		graphics.drawImage(barImage, 0, n12, 20);
		graphics.setClip(320 - 8, n12, 8, tileWidth - 8);
		graphics.drawImage(barImage, 320 - tileWidth, n12, 20);
		graphics.setClip(0, 0, 0x140, 0xf0);
		graphics.setClip(0, 0, 0x140, 0xf0);
	}

	private void drawTileEdge(final Graphics graphics, final int n, final int n2) {
		final int width = barImage.getWidth();
		// The clip shows only the middle width - 16 columns of the tile, so that tiles placed step
		// pixels apart meet without showing their end caps.
		graphics.setClip(n, n2, width - 16, width);
		graphics.drawImage(barImage, n - 8, n2, 20);
	}

	/**
	 * n and n2 count 10-pixel edge tiles across and down. The side and bottom positions assume
	 * frameTiles[0] is 10 pixels wide, and the fill is drawn first so the frame covers its edges.
	 */
	private void drawPanelBox(final Graphics graphics, final int xDest, final int xSrc, final int n, final int n2) {
		graphics.setColor(104, 36, 25);
		graphics.fillRect(xDest + 5 - 1, xSrc + frameTiles[0].getHeight(), n * 10 + 40 - 10 + 1, 40 + (n2 - 1) * 10 - (frameTiles[0].getHeight() << 1));
		for (int i = 0; i < n; ++i) {
			graphics.drawImage(frameTiles[0], xDest + 20 + i * 10, xSrc, 0);
		}
		for (int j = 0; j < n; ++j) {
			drawImageRotated180(graphics, frameTiles[0], xDest + 20 + j * 10, xSrc + 25 + n2 * 10, 0);
		}
		for (int k = 0; k < n2; ++k) {
			this.drawImageDirect(graphics, frameTiles[2], xDest, xSrc + 10 + k * 10, 0);
		}
		for (int l = 0; l < n2; ++l) {
			graphics.drawImage(frameTiles[2], xDest + 20 + n * frameTiles[0].getWidth() + 15, xSrc + 10 + l * 10, 0);
		}
		drawImageRotated90(graphics, frameTiles[1], xDest, xSrc, 0);
		drawImageRotated180(graphics, frameTiles[1], xDest, xSrc + 20 + (n2 - 1) * 10, 0);
		graphics.drawImage(frameTiles[1], xDest + 20 + n * frameTiles[0].getWidth(), xSrc, 0);
		final Image image = frameTiles[1];
		final int n3 = xDest + 20 + n * frameTiles[0].getWidth();
		final int n5 = xSrc + 20 + (n2 - 1) * 10;
		// bottom-right corner is the corner tile rotated by 270 degrees
		final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
		directGraphics.drawImage(image, n3, n5, 0, 270);
	}

	private void drawMessage(final Graphics graphics, final String s, final int n, final int n2, final int n3) {
		// 134 and 123 draw a taller box with a fixed second line under s, and any other code
		// except -2 draws a single line across the screen.
		if (n3 == 134) {
			drawPanelBox(graphics, 3, n2, 27, 2);
			graphics.setColor(textColor);
			graphics.drawString(s, 160, n2 + 6, 17);
			graphics.drawString("\u7ee7\u7eed\u5219\u4e8e\u4f60\u5e73\u5206\u91d1\u94b1\u3002", 160, n2 + 6 + textFont.getHeight(), 17);
		} else if (n3 == 123) {
			drawPanelBox(graphics, 3, n2, 27, 2);
			graphics.setColor(textColor);
			graphics.drawString(s, 160, n2 + 6, 17);
			graphics.drawString("\u91cd\u65b0\u5f00\u59cb\u5427\uff01", 160, n2 + 6 + textFont.getHeight(), 17);
		} else if (n3 == -2) {
			// Width type (-2): the box is sized to the text at 10 pixels per character past the
			// first one, and the string is centered inside the box, including the 40 pixels of
			// corners.
			final int n7 = (s.length() - 1) * 10;
			drawPanelBox(graphics, n, n2, n7 / 10, 0);
			graphics.setColor(textColor);
			graphics.drawString(s, ((n << 1) + 40 + n7) / 2, n2 + 6, 17);
		} else {
			drawPanelBox(graphics, 3, n2, 27, 0);
			graphics.setColor(textColor);
			graphics.drawString(s, 160, n2 + 6, 17);
		}
	}

	/**
	 * The icon bobs down one pixel every 10 frames and holds for the 30th frame before the counter
	 * resets. The counter is shared with paintStage.
	 */
	private void drawBlinkIcon(final Graphics graphics) {
		if (animFrame2 < 10) {
			graphics.drawImage(blinkIcon, 302, 225, 20);
		} else if (animFrame2 < 20) {
			graphics.drawImage(blinkIcon, 302, 226, 20);
		} else if (animFrame2 < 30) {
			graphics.drawImage(blinkIcon, 302, 227, 20);
		} else {
			graphics.drawImage(blinkIcon, 302, 227, 20);
			animFrame2 = 0;
		}
		++animFrame2;
	}

	/**
	 * Returns 0 for magnitudes of 100000 and above, so a caller that right-aligns with
	 * digitCount(n) * digitWidth puts such a number at the right edge, not ending there.
	 */
	private static int digitCount(int i) {
		if (i < 0) {
			i = -i;
		}
		if (i < 10) {
			return 1;
		}
		if (i < 100) {
			return 2;
		}
		if (i < 1000) {
			return 3;
		}
		if (i < 10000) {
			return 4;
		}
		if (i < 100000) {
			return 5;
		}
		return 0;
	}

	private void paintStage(final Graphics graphics) {
		// Each aim flag closes one step of the screen in order: banner slides in, box grows,
		// summary shows, box grows again, then the offer list. Clearing the flags in reverse order
		// reruns the steps.
		if (!aimLeft) {
			// Slides the banner down 3 pixels per frame until its bottom edge reaches the top of
			// the screen, then starts the next step with the frame counter reset.
			if (panelY <= difenImage.getHeight()) {
				panelY += 3;
				if (panelY > difenImage.getHeight()) {
					panelY = difenImage.getHeight();
					aimLeft = true;
					animFrame2 = 0;
				}
			}
			panelX = 160;
			graphics.drawImage(difenImage, panelX, -difenImage.getHeight() + panelY, 17);
		} else if (!aimRight) {
			final int animTimer1 = animTimer2;
			int n = 0;
			int n2 = 0;
			graphics.drawImage(difenImage, 160, 0, 17);
			// The box grows in five frames from a tenth of the target width and 12 pixels high to
			// the full size; e.g. with animTimer2 = 200 the widths go 20, 40, 60, 80, 200.
			if (animFrame2 < 1) {
				n = animTimer1 / 10;
				n2 = 12;
			} else if (animFrame2 < 2) {
				n = animTimer1 / 10 << 1;
				n2 = 24;
			} else if (animFrame2 < 3) {
				n = animTimer1 / 10 * 3;
				n2 = 36;
			} else if (animFrame2 < 4) {
				n = animTimer1 / 10 << 2;
				n2 = 48;
			} else if (animFrame2 < 5) {
				n = animTimer1;
				n2 = 122;
			} else {
				animFrame2 = 0;
				aimRight = true;
				n = animTimer1;
				n2 = 122;
			}
			// Centers the box on the 320x240 screen; the +40 covers the frame's corner pieces, and
			// the +7 moves it slightly below true center.
			panelX = (320 - (n + 40)) / 2;
			panelY = (240 - (n2 + 40)) / 2 + 7;
			drawPanelBox(graphics, panelX, panelY, n / 10, n2 / 10);
		} else if (!aimUp) {
			final int animTimer3 = animTimer2;
			graphics.drawImage(difenImage, 160, 0, 17);
			panelX = (320 - animTimer3 - 40) / 2;
			panelY = 46;
			graphics.drawImage(coverImage1, 160, panelY - coverImage1.getHeight(), 17);
			graphics.setClip(0, panelY - coverImage1.getHeight() / 2 - 6, 320, bannerStrip.getHeight() / 3);
			graphics.drawImage(bannerStrip, 160, panelY - coverImage1.getHeight() / 2 - (bannerStrip.getHeight() / 3 << 1) - 6, 17);
			graphics.setClip(0, 0, 320, 240);
			drawPanelBox(graphics, panelX, panelY, animTimer3 / 10, 12);
			graphics.setColor(6788851);
			graphics.setClip(panelX + 15, panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, panelX + 15, panelY + 28 - buttonImage.getHeight(), 20);
			final int n6 = (320 - buttonImage.getWidth() / 3) / 2;
			graphics.setClip(n6, panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, n6 - buttonImage.getWidth() / 3, panelY + 28 - buttonImage.getHeight(), 20);
			graphics.setClip(n6 + (n6 - (panelX + 15)), panelY + 28 - buttonImage.getHeight(), buttonImage.getWidth() / 3, buttonImage.getHeight());
			graphics.drawImage(buttonImage, n6 + (n6 - (panelX + 15)) - (buttonImage.getWidth() / 3 << 1), panelY + 28 - buttonImage.getHeight(), 20);
			graphics.setClip(0, 0, 320, 240);
			final int n7 = panelX + 15;
			int n8 = panelY + 28;
			graphics.drawLine(n7, n8, panelX + 40 + animTimer3 - 15, n8);
			n8 += 28;
			graphics.drawLine(n7, n8, panelX + 40 + animTimer3 - 15, n8);
			graphics.setColor(textColor);
			// The first account's title is shown for frames 0 to 11 and hidden for 12 to 18, then
			// the counter wraps, so it blinks.
			if (animFrame2 < 12) {
				graphics.drawString(bankAccounts[currentIndex].title, n7, n8 - 18, 20);
			} else if (animFrame2 > 18) {
				animFrame2 = 0;
			}
			drawDigit(graphics, 10, arrowImage, 157, n8 - 15);
			drawNumber(graphics, 0, arrowImage, 157 + 16, n8 - 15);
			int n9 = bankAccounts[currentIndex].order;
			// Right-aligns the amount: the strip holds ten digit glyphs, so each digit is width/10
			// wide; for 345 the number starts 3 digit widths left of the inner right edge.
			drawNumber(graphics, n9, flagImage, panelX + 40 + animTimer3 - 15 - digitCount(n9) * (flagImage.getWidth() / 10), n8 - 15);
			graphics.setColor(6788851);
			n8 += 28;
			graphics.drawLine(n7, n8, panelX + 40 + animTimer3 - 15, n8);
			graphics.setColor(textColor);
			graphics.drawString(hoverEntry.title, n7, n8 - 18, 20);
			drawDigit(graphics, 10, arrowImage, 157, n8 - 15);
			drawNumber(graphics, 0, arrowImage, 157 + 16, n8 - 15);
			n9 = hoverEntry.order;
			drawNumber(graphics, n9, flagImage, panelX + 40 + animTimer3 - 15 - digitCount(n9) * (flagImage.getWidth() / 10), n8 - 15);
			graphics.setColor(6788851);
			n8 += 28;
			graphics.drawLine(n7, n8, panelX + 40 + animTimer3 - 15, n8);
			graphics.setColor(textColor);
			graphics.drawString(activeSeat.title, n7, n8 - 18, 20);
			drawDigit(graphics, 10, arrowImage, 157, n8 - 15);
			drawNumber(graphics, 0, arrowImage, 157 + 16, n8 - 15);
			n9 = activeSeat.order;
			drawNumber(graphics, n9, flagImage, panelX + 40 + animTimer3 - 15 - digitCount(n9) * (flagImage.getWidth() / 10), n8 - 15);
			graphics.setColor(6788851);
			graphics.setColor(1);
			// The summary stays on screen for 40 frames before the next step starts.
			if (++pendingCountC == 40) {
				pendingCountC = 0;
				aimUp = true;
				animFrame2 = 0;
			}
		} else if (!aimDown) {
			final int animTimer4 = animTimer2;
			graphics.drawImage(difenImage, 160, 0, 17);
			int n12 = 0;
			int n13 = 0;
			if (animFrame2 < 1) {
				n12 = animTimer4 / 10;
				n13 = 12;
			} else if (animFrame2 < 2) {
				n12 = animTimer4 / 10 << 1;
				n13 = 24;
			} else if (animFrame2 < 3) {
				n12 = animTimer4 / 10 * 3;
				n13 = 36;
			} else if (animFrame2 < 4) {
				n12 = animTimer4 / 10 << 2;
				n13 = 48;
			} else if (animFrame2 < 5) {
				n12 = animTimer4;
				n13 = 122;
			} else {
				// Choosing the offers on the frame that closes the box means the three indices are
				// fixed for the whole shop screen and are only redrawn when this step runs again.
				animFrame2 = 0;
				aimDown = true;
				flagM = true;
				n12 = animTimer4;
				n13 = 122;
				// pick one offer from each group of three items
				cursorTimer = GameUtils.randomInRange(0, 2);
				cursorFrame = GameUtils.randomInRange(3, 5);
				cursorAnim = GameUtils.randomInRange(6, 8);
			}
			panelX = (320 - (n12 + 40)) / 2;
			panelY = (240 - (n13 + 40)) / 2 + 7;
			drawPanelBox(graphics, panelX, panelY, n12 / 10, n13 / 10);
		} else {
			final int animTimer5 = animTimer2;
			graphics.drawImage(difenImage, 160, 0, 17);
			for (int i = 0; i < 3; ++i) {
				graphics.drawImage(blankCardImage, 95 + i * (3 + blankCardImage.getWidth()), 4, 20);
			}
			panelX = (320 - animTimer5 - 40) / 2;
			panelY = 46;
			graphics.drawImage(coverImage1, 160, panelY - coverImage1.getHeight(), 17);
			graphics.setClip(0, panelY - coverImage1.getHeight() / 2 - 6, 320, bannerStrip.getHeight() / 3);
			graphics.drawImage(bannerStrip, 160, panelY - coverImage1.getHeight() / 2 - 6, 17);
			graphics.setClip(0, 0, 320, 240);
			drawPanelBox(graphics, panelX, panelY, animTimer5 / 10, 12);
			int n16 = 0;
			int n17 = 0;
			graphics.setClip(0, 0, 320, 240);
			graphics.setColor(textColor);
			graphics.drawString("\u5f53\u524d\u91d1\u94b1\u6570\uff1a", n16 = panelX + 15, n17 = panelY + 9, 20);
			drawNumber(graphics, bankAccounts[currentIndex].order, flagImage, n16 + 103, n17 + 3);
			graphics.setColor(6788851);
			graphics.drawLine(n16 = panelX + 15, n17 = panelY + 28, panelX + 40 + animTimer5 - 15, n17);
			graphics.setColor(textColor);
			final String string = new StringBuffer().append(items[cursorTimer].title).append("\uff0c").append("\u9700").append(items[cursorTimer].value).append("\u91d1").toString();
			final int n18 = chestImage.getHeight() + 6;
			// The marker moves by n18 - 7 per row, the same spacing as the three offer lines drawn
			// below.
			graphics.drawImage(chestImage, 160, n17 + 5 + (n18 - 7) * cursor2, 17);
			graphics.drawString(string, 160, n17 + 6, 17);
			graphics.drawString(new StringBuffer().append(items[cursorFrame].title).append("\uff0c").append("\u9700").append(items[cursorFrame].value).append("\u91d1").toString(), 160, n17 + n18, 17);
			graphics.drawString(new StringBuffer().append(items[cursorAnim].title).append("\uff0c").append("\u9700").append(items[cursorAnim].value).append("\u91d1").toString(), 160, n17 + (n18 << 1) - 7, 17);
			graphics.setColor(6788851);
			graphics.drawLine(n16 = panelX + 15, n17 = panelY + 120, panelX + 40 + animTimer5 - 15, n17);
			graphics.setColor(1);
			// cursor2 picks one of the three rows; any other value leaves armorType at its last
			// choice.
			switch (cursor2) {
			case 0: {
				armorType = (byte)cursorTimer;
				break;
			}
			case 1: {
				armorType = (byte)cursorFrame;
				break;
			}
			case 2: {
				armorType = (byte)cursorAnim;
				break;
			}
			default:
				break;
			}
			graphics.setColor(textColor);
			graphics.drawString(items[armorType].description, 160, n17 + 3, 17);
			final int n19 = panelX + 5;
			if (okImage == null) {
				okImage = loadImage2("/ok.png");
			}
			if (exitImage == null) {
				exitImage = loadImage2("/tuiChu.png");
			}
			// Uses okImage's height before the second null check, so the first load has to succeed
			// for this line to work.
			final int n20 = 240 - okImage.getHeight() - 5;
			if (okImage == null) {
				okImage = loadImage2("/ok.png");
			}
			graphics.drawImage(okImage, n19, n20, 20);
			final int n21 = panelX + animTimer5 + 40 - 5 - 37;
			if (exitImage == null) {
				exitImage = loadImage2("/tuiChu.png");
			}
			graphics.drawImage(exitImage, n21, n20, 20);
			graphics.setClip(0, 0, 320, 240);
			// The "not enough money" notice stays up for 19 frames and then clears itself.
			if (isLooted) {
				drawMessage(graphics, "\u91d1\u94b1\u4e0d\u8db3", 0, 100, -1);
				if (++lootCount >= 19) {
					lootCount = 0;
					isLooted = false;
				}
			}
		}
		++animFrame2;
	}

	/**
	 * Draws the image for 9 frames, then sets animStep to -1 and moves on to phase 1. The clip is
	 * only reset on the drawing frames.
	 */
	private void drawSlideImage(final Graphics graphics, final int n, final int n2, final Image image) {
		graphics.setClip(n, n2, image.getWidth(), image.getHeight());
		if (animStep < 9) {
			this.drawImageDirect(graphics, image, n, n2, 20);
			graphics.setClip(0, 0, 320, 240);
			++animStep;
		} else {
			animStep = -1;
			animPhase = 1;
		}
	}
}
