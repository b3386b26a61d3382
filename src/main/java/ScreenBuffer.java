/*
 * Fills a rectangle with one colour by blitting from a shared static int array through
 * Graphics.drawRGB. The array holds width * (height >> 2) = 360 * 90 = 32400 pixels and is
 * refilled only when the requested colour differs from GameCanvas.bufferColor, which acts as a
 * colour cache shared with the canvas. The rectangle is then drawn either in a single call or,
 * when it is larger than the array allows, in four quarter-height strips plus a remainder strip,
 * each reusing the same pixels from offset 0.
 */
import javax.microedition.lcdui.Graphics;

public final class ScreenBuffer
{
	private static int width = 360, height = 360;
	private static int[] pixels = new int[width * (height >> 2)];

	/** 用单一颜色填充并绘制矩形区域 */
	public static void drawBuffer(Graphics g, int color, int x, int y, int w, int h)
	{
		// Chooses strip drawing for full-width rectangles taller than 90 rows or for any rectangle
		// over 32400 pixels. Example: 360 x 120 has h > 90 and w == 360, so it is split; 200 x 200
		// is 40000 pixels, so it is split too; 100 x 300 is 30000, so it is drawn in one pass.
		boolean multi = (h > (height >> 2) && w == width) || (w * h > pixels.length);

		// GameCanvas.bufferColor stores the colour last written into the array, so repeated calls
		// with the same colour skip the refill. Writing pixels anywhere else without updating it
		// would leave a stale colour.
		if (GameCanvas.bufferColor != color)
		{ // 运用“无限展开”方法
			int len = width * (height >> 2);
			int endIndex;

			// 100个像素一循环
			endIndex = (len / 1000) * 1000;
			for (int i = 0; i < endIndex; i += 100)
			{
				pixels[i] = pixels[i + 1] = pixels[i + 2] = pixels[i + 3] = color;
				pixels[i + 4] = pixels[i + 5] = pixels[i + 6] = pixels[i + 7] = color;
				pixels[i + 8] = pixels[i + 9] = pixels[i + 10] = pixels[i + 11] = color;
				pixels[i + 12] = pixels[i + 13] = pixels[i + 14] = pixels[i + 15] = color;
				pixels[i + 16] = pixels[i + 17] = pixels[i + 18] = pixels[i + 19] = color;
				pixels[i + 20] = pixels[i + 21] = pixels[i + 22] = pixels[i + 23] = color;
				pixels[i + 24] = pixels[i + 25] = pixels[i + 26] = pixels[i + 27] = color;
				pixels[i + 28] = pixels[i + 29] = pixels[i + 30] = pixels[i + 31] = color;
				pixels[i + 32] = pixels[i + 33] = pixels[i + 34] = pixels[i + 35] = color;
				pixels[i + 36] = pixels[i + 37] = pixels[i + 38] = pixels[i + 39] = color;

				pixels[i + 40] = pixels[i + 41] = pixels[i + 42] = pixels[i + 43] = color;
				pixels[i + 44] = pixels[i + 45] = pixels[i + 46] = pixels[i + 47] = color;
				pixels[i + 48] = pixels[i + 49] = pixels[i + 50] = pixels[i + 51] = color;
				pixels[i + 52] = pixels[i + 53] = pixels[i + 54] = pixels[i + 55] = color;
				pixels[i + 56] = pixels[i + 57] = pixels[i + 58] = pixels[i + 59] = color;
				pixels[i + 60] = pixels[i + 61] = pixels[i + 62] = pixels[i + 63] = color;
				pixels[i + 64] = pixels[i + 65] = pixels[i + 66] = pixels[i + 67] = color;
				pixels[i + 68] = pixels[i + 69] = pixels[i + 70] = pixels[i + 71] = color;
				pixels[i + 72] = pixels[i + 73] = pixels[i + 74] = pixels[i + 75] = color;
				pixels[i + 76] = pixels[i + 77] = pixels[i + 78] = pixels[i + 79] = color;

				pixels[i + 80] = pixels[i + 81] = pixels[i + 82] = pixels[i + 83] = color;
				pixels[i + 84] = pixels[i + 85] = pixels[i + 86] = pixels[i + 87] = color;
				pixels[i + 88] = pixels[i + 89] = pixels[i + 90] = pixels[i + 91] = color;
				pixels[i + 92] = pixels[i + 93] = pixels[i + 94] = pixels[i + 95] = color;
				pixels[i + 96] = pixels[i + 97] = pixels[i + 98] = pixels[i + 99] = color;
			}

			// 剩余部分仍按100个像素一循环
			int i = endIndex;
			// 32000 + (400 / 100) * 100 = 32400, so this loop writes the last four blocks and the
			// 10-step and 1-step loops below do nothing; they only take effect if width or height
			// change so that len is not a multiple of 100.
			endIndex = endIndex + ((len - endIndex) / 100) * 100;
			while (i < endIndex)
			{
				pixels[i] = pixels[i + 1] = pixels[i + 2] = pixels[i + 3] = color;
				pixels[i + 4] = pixels[i + 5] = pixels[i + 6] = pixels[i + 7] = color;
				pixels[i + 8] = pixels[i + 9] = pixels[i + 10] = pixels[i + 11] = color;
				pixels[i + 12] = pixels[i + 13] = pixels[i + 14] = pixels[i + 15] = color;
				pixels[i + 16] = pixels[i + 17] = pixels[i + 18] = pixels[i + 19] = color;
				pixels[i + 20] = pixels[i + 21] = pixels[i + 22] = pixels[i + 23] = color;
				pixels[i + 24] = pixels[i + 25] = pixels[i + 26] = pixels[i + 27] = color;
				pixels[i + 28] = pixels[i + 29] = pixels[i + 30] = pixels[i + 31] = color;
				pixels[i + 32] = pixels[i + 33] = pixels[i + 34] = pixels[i + 35] = color;
				pixels[i + 36] = pixels[i + 37] = pixels[i + 38] = pixels[i + 39] = color;

				pixels[i + 40] = pixels[i + 41] = pixels[i + 42] = pixels[i + 43] = color;
				pixels[i + 44] = pixels[i + 45] = pixels[i + 46] = pixels[i + 47] = color;
				pixels[i + 48] = pixels[i + 49] = pixels[i + 50] = pixels[i + 51] = color;
				pixels[i + 52] = pixels[i + 53] = pixels[i + 54] = pixels[i + 55] = color;
				pixels[i + 56] = pixels[i + 57] = pixels[i + 58] = pixels[i + 59] = color;
				pixels[i + 60] = pixels[i + 61] = pixels[i + 62] = pixels[i + 63] = color;
				pixels[i + 64] = pixels[i + 65] = pixels[i + 66] = pixels[i + 67] = color;
				pixels[i + 68] = pixels[i + 69] = pixels[i + 70] = pixels[i + 71] = color;
				pixels[i + 72] = pixels[i + 73] = pixels[i + 74] = pixels[i + 75] = color;
				pixels[i + 76] = pixels[i + 77] = pixels[i + 78] = pixels[i + 79] = color;

				pixels[i + 80] = pixels[i + 81] = pixels[i + 82] = pixels[i + 83] = color;
				pixels[i + 84] = pixels[i + 85] = pixels[i + 86] = pixels[i + 87] = color;
				pixels[i + 88] = pixels[i + 89] = pixels[i + 90] = pixels[i + 91] = color;
				pixels[i + 92] = pixels[i + 93] = pixels[i + 94] = pixels[i + 95] = color;
				pixels[i + 96] = pixels[i + 97] = pixels[i + 98] = pixels[i + 99] = color;
				i += 100;
			}

			// 10个像素一循环
			endIndex = endIndex + ((len - endIndex) / 10) * 10;
			while (i < endIndex)
			{
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
				pixels[i++] = color;
			}

			// 剩下的1个像素一循环
			while (i < len)
				pixels[i++] = color;

			// Recorded only after every element of the array holds the colour.
			GameCanvas.bufferColor = color;
		}

		// Both calls read from offset 0 with scanlength w, so each strip, or the single pass, must
		// satisfy w times its row count ≤ 32400. Each strip is h >> 2 rows tall, and a last strip
		// of h & 3 rows covers what the four leave when h is not a multiple of four.
		if (multi)
		{
			// Example h = 122: four strips of 30 rows at y, y + 30, y + 60 and y + 90, then h & 3
			// = 2 rows at y + 120. With h = 120 the fifth call has height 0.
			for (int i = 0; i < 4; i++)
				g.drawRGB(pixels, 0, w, x, y + (h >> 2) * i, w, h >> 2, true);
			g.drawRGB(pixels, 0, w, x, y + (h >> 2) * 4, w, h & 3, true);
		}
		else
			g.drawRGB(pixels, 0, w, x, y, w, h, true);
	}

}
