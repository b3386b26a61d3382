import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /** First run: SK_MIDlet builds the canvas, the intro animation plays and ends in the menu. */
    @Test
    public void firstRunPlaysTheIntroAndReachesTheMainMenu() throws Exception {
        GameCanvas canvas = Phone.start();
        assertTrue(SK_MIDlet.canvas == canvas);
        // Start goes to the intro (90) before the menu (2).
        assertEquals(90, Phone.num("nextState"));
        Phone.menu();
        assertEquals(2, Phone.num("nextState"));
    }
}
