import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pause screen (right soft key, or the game hidden) and the game menu (left soft key). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {
    /**
     * Shared by the tests, which run in name order, so b starts from the state a leaves.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void toPlay() throws Exception {
        canvas = Phone.menu();
        Phone.newGame();
        Phone.toBidding();
        // bid 3: the player is landlord and leads
        Phone.press(Phone.FIRE);
        Phone.waitMode(1, 10000);
    }

    private static void resumed(int state) throws Exception {
        // While paused, nextState is 93 and pausedState holds the state to go back to; the right
        // soft key goes back.
        assertEquals(93, Phone.num("nextState"));
        assertEquals(state, Phone.num("pausedState"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(state, Phone.num("nextState"));
    }

    @Test
    public void a_theGamePausesOnTheRightSoftKeyWhileTheComputersPlayAndWhenHidden() throws Exception {
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() {
                return canvas.mode == 3 || canvas.mode == 4;
            }
        });
        Phone.press(Phone.RIGHT_SOFT);
        // paused, the computer's turn does not count on
        int ticks = Phone.num("turnTicks");
        // Gives the loop time to tick if the pause had not held.
        Thread.sleep(300);
        assertEquals(ticks, Phone.num("turnTicks"));
        resumed(3);
        // the phone shows another screen, then the game again
        Display display = Display.getDisplay(SK_MIDlet.instance);
        // Showing another Displayable hides the game canvas, which the test expects to pause it.
        // The change comes on the event thread, hence the wait.
        display.setCurrent(new Canvas() {
            protected void paint(Graphics g) {
            }
        });
        Phone.waitState(93, 5000);
        display.setCurrent(canvas);
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() {
                return canvas.isShown();
            }
        });
        resumed(3);
    }

    private static void menuRow(int state) throws Exception {
        assertEquals(state, Phone.num("nextState"));
        assertEquals(7, canvas.mode);
    }

    @Test
    public void b_theLeftSoftKeyOpensTheGameMenuWithResumeSoundHelpAndMainMenu() throws Exception {
        // Mode 1, as after the bid, comes back once the computer seats have played.
        Phone.waitMode(1, 20000);
        Phone.press(Phone.LEFT_SOFT);
        menuRow(3);
        assertEquals(1, Phone.num("pausedMode"));
        // up from the first row wraps to the last, down from the last to the first
        Phone.press(Phone.UP);
        // Up from row 0 wraps to 3; two downs from 3 go to 0, then 1.
        assertEquals(3, Phone.num("gameMenuCursor"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.num("gameMenuCursor"));
        Phone.press(Phone.FIRE);
        menuRow(99);
        boolean sound = GameCanvas.soundEnabled;
        // Toggling twice leaves soundEnabled as it was found.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(!sound, GameCanvas.soundEnabled);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(sound, GameCanvas.soundEnabled);
        Phone.press(Phone.RIGHT_SOFT);
        menuRow(3);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        menuRow(104);
        // Help remembers the game menu as the state to return to.
        assertEquals(3, Phone.num("returnState"));
        Phone.press(Phone.RIGHT_SOFT);
        menuRow(3);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(1, canvas.mode);
        // The right soft key on the game menu returns to play as well.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, canvas.mode);
        // the last row asks first; no keeps the game menu, yes goes to the main menu
        Phone.press(Phone.LEFT_SOFT);
        // The cursor is still on row 0, so one UP reaches the last row.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        menuRow(153);
        Phone.press(Phone.RIGHT_SOFT);
        menuRow(3);
        // The left soft key acts on the current row as FIRE does.
        Phone.press(Phone.LEFT_SOFT);
        menuRow(153);
        Phone.press(Phone.LEFT_SOFT);
        Phone.menu();
    }
}
