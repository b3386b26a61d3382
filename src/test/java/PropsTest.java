import static org.junit.Assert.*;

import org.junit.Test;

/** The props screen: opened from bidding with the left soft key, as the help text says. */
public class PropsTest {
    @Test
    public void thePropsScreenOpensFromBiddingAndReturnsToIt() throws Exception {
        GameCanvas canvas = Phone.menu();
        Phone.newGame();
        Phone.toBidding();
        // From bidding (16), the left soft key opens props (17). Its images are loaded on entry
        // and let go (null) when the right soft key returns to 16.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(17, canvas.mode);
        assertNotNull(Phone.get("shopImages"));
        assertNotNull(Phone.get("propFrameImage"));
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.num("shopCursor"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(16, canvas.mode);
        assertNull(Phone.get("shopImages"));
    }
}
