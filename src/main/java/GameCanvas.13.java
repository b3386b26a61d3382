import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {

    private int[][] sizeTable = new int[][]{{11, 46}, {21, 50}, {13, 58}, {17, 68}, {9, 52}, {25, 24}, {12, 51}, {21, 31}, {22, 58}, {11, 48}, {9, 35}};

    private static byte mode;

    static byte[] keyStates = new byte[19];

    private int animFrame3;

    private int comboCount;

    private int hitCount;

    static Font textFont;

    private int[] gameMenuIds;

    private int returnState;

    private String[] helpLines2;

    private int nextState;

    public int actionCode;

    private int menuChoice;

    private int scrollOffset2;

    private int animTimer;

    private int pauseTimer;

    private static int backdropId;

    private int fontSize;

    /**
     * Drawn as a screen, but this also steps the decrement counters on every frame before anything
     * is painted.
     */
    private void handleInput() {
        // Indexes 0 or 2 move the cursor back and 1 or 3 move it forward. The else-if allows only
        // one step per call, and clearing the keys keeps a held key from moving it again on the
        // next frame.
        if (keyStates[0] >= 1
                || keyStates[2] >= 1) {
            hitCount--;
            clearKeys();
        } else if (keyStates[1] >= 1
                || keyStates[3] >= 1) {
            hitCount++;
            clearKeys();
        }
        // the menu has four entries and wraps around
        hitCount = hitCount < 0 ? 3 : hitCount;
        hitCount = hitCount > 3 ? 0 : hitCount;
        // hitCount has already been wrapped into 0..3 here, so gameMenuIds must hold at least four
        // entries.
        menuChoice = gameMenuIds[hitCount];
        // Key 16 leaves the menu at once, setting state 3 and handing comboCount back through
        // actionCode, just like choice 0 but without unloadStage.
        if (keyStates[16] >= 1) {
            clearKeys();
            nextState = 3;
            actionCode = comboCount;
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
                    actionCode = comboCount;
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
                .drawBuffer(g, backdropId, 0, 30, 320, 180);
        // The clip is 160 high, so lines scrolled outside 30..190 are cut off and do not cover the
        // softkey labels.
        g.setClip(0, 30, 320, 160);
        g.setColor(0xffffff);
        for (int i = 0; i < text.length; i++) {
            // Each line sits fontSize pixels below the one before. For example, with fontSize 16
            // and no scroll, line 2 is drawn at y = 42 + 32 = 74.
            g.drawString(text[i], 160,
                    42 + scrollOffset2 + i * fontSize,
                    Graphics.HCENTER | Graphics.TOP);
        }
        // The full-screen clip is put back so the labels below the text area are drawn.
        g.setClip(0, 0, 320, 240);
        g.drawString("确定", 0, 240 - 30, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("返回", 320, 240 - 30,
                Graphics.RIGHT | Graphics.BOTTOM);
        g.setColor(0xffffff);
    }

}
