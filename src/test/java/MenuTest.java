import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The main menu and its screens: sound, help, about, more games and exit, walked with the keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Static, so the listener added once for the class and every test see one list.
     */
    static final Vector messages = new Vector();

    @BeforeClass
    public static void toMenu() throws Exception {
        // headless MicroEmulator answers platformRequest with an info message naming the URL
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.addElement(text);
            }
        });
        Phone.menu();
    }

    /** Moves the menu cursor to the entry given with RIGHT, then opens it with the key given. */
    private static void open(int entry, int key, int state) throws Exception {
        Phone.waitState(2, 5000);
        // Seven presses reach any entry from any start. If none does, the key is still pressed and
        // waitState fails.
        for (int i = 0; i < 7 && Phone.num("menuCursor") != entry; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(key);
        Phone.waitState(state, 5000);
    }

    @Test
    public void a_leftAndRightMoveOverTheSevenEntriesAndWrapBothWays() throws Exception {
        assertEquals(0, Phone.num("menuCursor"));
        for (int i = 1; i <= 7; i++) {
            Phone.press(Phone.RIGHT);
            // The seventh press wraps from 6 back to 0; menuAction follows the cursor.
            assertEquals(i % 7, Phone.num("menuCursor"));
            assertEquals(i % 7, Phone.num("menuAction"));
        }
        Phone.press(Phone.LEFT);
        assertEquals(6, Phone.num("menuCursor"));
        Phone.press(Phone.LEFT);
        assertEquals(5, Phone.num("menuCursor"));
        // Moving the cursor never leaves the menu.
        assertEquals(2, Phone.num("nextState"));
    }

    @Test
    public void b_soundEntryTogglesTheSoundAndGoesBack() throws Exception {
        open(3, Phone.LEFT_SOFT, 98);
        // No audio line here: MidiPlayer's MMAPI player stays null and play/pause do nothing, so
        // only the flag and the existence of the player the screen calls can be seen.
        Object player = Phone.get("bgmPlayer");
        assertNotNull(player);
        // The sound starts off in this JVM; two toggles leave it off for later tests.
        assertFalse(GameCanvas.soundEnabled);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(GameCanvas.soundEnabled);
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(GameCanvas.soundEnabled);
        // Toggling keeps the same player object.
        assertSame(player, Phone.get("bgmPlayer"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(2, 5000);
    }

    @Test
    public void c_helpScrollsAndAboutShowsTheSettingsTextAndBothGoBack() throws Exception {
        // Five lines of the small plain proportional font: 64 is FACE_PROPORTIONAL, 0 STYLE_PLAIN
        // and 8 SIZE_SMALL.
        int step = 5 * Font.getFont(64, 0, 8).getHeight();
        open(4, Phone.FIRE, 104);
        assertEquals(0, Phone.num("scrollOffset"));
        // a held key scrolls once a frame, so one press moves a few steps of five lines
        Phone.press(Phone.DOWN);
        int down = Phone.num("scrollOffset");
        assertTrue("scrolled " + down, down < 0 && down % step == 0);
        Phone.press(Phone.UP);
        assertTrue(Phone.num("scrollOffset") > down);
        // Up to 20 presses lead back to the top; the offset stops at 0 and does not go positive.
        for (int i = 0; i < 20 && Phone.num("scrollOffset") < 0; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals(0, Phone.num("scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(2, 5000);

        open(5, Phone.FIRE, 107);
        String[] lines = (String[]) Phone.get("helpLines");
        assertArrayEquals(new String[] {"斗地主 1.0", "说明文字（占位）"}, lines);
        // the two lines of /qy's infoText fit on the screen, so down does not scroll them away
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.num("scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(2, 5000);
    }

    @Test
    public void d_moreGamesAndExitAskFirstAndExitOpensTheLinkAndEndsTheGame() throws Exception {
        // More games and exit both ask first. The left soft key answers no here, so no URL has
        // been opened yet.
        open(2, Phone.FIRE, 154);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(2, 5000);
        open(6, Phone.FIRE, 151);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(2, 5000);
        assertTrue(messages.isEmpty());

        // the game ends for this JVM, so this test comes last: yes on "exit?", then OK on the more-games page
        open(6, Phone.LEFT_SOFT, 151);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(150, 5000);
        // Taken before the last key, while the game is still running.
        Thread loop = (Thread) Phone.get("gameThread");
        Phone.press(Phone.LEFT_SOFT);
        // MicroEmulator's notifyDestroyed starts its launcher; it ends the JVM only with --quit
        loop.join(5000);
        // The loop has ended and the MIDlet has cleared its instance.
        assertFalse(loop.isAlive());
        assertEquals(0, Phone.num("running"));
        assertNull(SK_MIDlet.instance);
        // The info message arrives on another thread, so the test waits for it.
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() {
                return !messages.isEmpty();
            }
        });
        assertEquals("MIDlet requests that the device handle the following URL: http://localhost/games", messages.elementAt(0));
    }
}
