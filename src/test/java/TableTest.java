/*
 * Plays one round at the table through the keys. The test methods run in name order and share the
 * one running canvas, each starting from the mode the previous one left. The class setup stops at
 * the shop; b buys the offer, c bids and becomes landlord, d selects and draws a card, e plays to
 * the result, and f deals the next round. A method run alone would start in the wrong mode.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A round at the card table, played with the keys: deal, shop, bid, play, result, next round. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TableTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void toTable() throws Exception {
        canvas = Phone.menu();
        Phone.newGame();
        // Each fire pages the rules until the table leaves mode 30. The shop's offer must then be
        // visible before b presses fire.
        while (canvas.mode == 30) {
            Phone.press(Phone.FIRE);
        }
        Phone.toShop();
    }

    /**
     * The money of the character the player chose.
     */
    private static int money() throws Exception {
        return ((CardData[]) Phone.get("data"))[Phone.num("currentIndex")].money;
    }

    /** The seat's hand holds 17 cards, sorted by rank. */
    private static void dealt(Pile p) {
        assertEquals(17, p.cards.size());
        for (int i = 1; i < 17; i++) {
            assertTrue(GameUtils.intAt(p.cards, i - 1) <= GameUtils.intAt(p.cards, i));
        }
    }

    @Test
    public void a_theDealGivesEverySeat17SortedCardsAndTheComputersBid() throws Exception {
        for (int i = 0; i < 3; i++) {
            dealt(GameCanvas.piles[i]);
        }
        // Both computer seats have bid something other than 0, while no landlord is set until the
        // player bids.
        assertTrue(GameCanvas.piles[1].bidPoints != 0 && GameCanvas.piles[2].bidPoints != 0);
        assertEquals(-1, GameCanvas.landlordSeat);
    }

    @Test
    public void b_aSkillCardBoughtInTheShopIsPaidAndApplied() throws Exception {
        int before = money();
        // Fire in the shop buys the offer and leads to mode 22. The price charged is the value of
        // a CardData built for that item.
        Phone.press(Phone.FIRE);
        Phone.waitMode(22, 5000);
        int item = Phone.num("chosenItem");
        assertEquals(before - new CardData(item, false).value, money());
        // Counts by rank, with indexes up to 17.
        int[] c = new int[18];
        for (int i = 0; i < 17; i++) {
            c[GameUtils.intAt(GameCanvas.piles[0].cards, i)]++;
        }
        // the first offer is one of: both jokers, four 2s, a plane
        boolean plane = false;
        // r stops at 13, so a pair of triples ends at rank 14 at most and 2s never form a plane.
        for (int r = 3; r < 14; r++) {
            plane |= c[r] >= 3 && c[r + 1] >= 3;
        }
        assertTrue("skill card " + item, new boolean[] {c[16] == 1 && c[17] == 1, c[15] == 4, plane}[item]);
        // The purchase changes this deal without setting the item's unlocked flag.
        assertFalse(GameCanvas.unlocked[item]);
    }

    @Test
    public void c_bidding3MakesThePlayerLandlordWithTheBottomCards() throws Exception {
        Phone.waitMode(16, 10000);
        // Fire at the bidding takes the cursor's starting choice, which the asserts show is 3
        // points.
        Phone.press(Phone.FIRE);
        Phone.waitMode(1, 10000);
        assertEquals(0, GameCanvas.landlordSeat);
        assertEquals(3, GameCanvas.piles[0].bidPoints);
        assertEquals(20, GameCanvas.piles[0].cards.size());
        // The landlord takes the 3 bottom cards, going from 17 to 20, while seats 1 and 2 still
        // hold 34 together: 34 − 17 = 17.
        assertEquals(17, GameCanvas.piles[1].cards.size() + GameCanvas.piles[2].cards.size() - 17);
    }

    @Test
    public void d_theHandIsDrawnWithTheRaisedCardStandingHigher() throws Exception {
        // right moves the cursor on and wraps from the last card to the first; up raises it
        while (GameCanvas.piles[0].cursor != 1) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.UP);
        assertEquals("[0]", GameCanvas.piles[0].selected.toString());
        Image sheet = GameCanvas.cardImage;
        try {
            // A new mutable MIDP image is white, so with a blank sheet every card drawn is a white
            // box on the black screen.
            GameCanvas.cardImage = Image.createImage(234, 130);
            Image screen = Image.createImage(320, 240);
            Graphics g = screen.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, 320, 240);
            // x 25 falls in the first card only, and x 40 lies past its edge in the second card
            // only. So black at y 197 and white at 207 tell the two heights apart.
            GameCanvas.piles[0].drawHand(g);
            // 20 cards 14 apart from x 18: the first stands at y 196, the second at 206
            assertTrue(white(screen, 25, 197) && !white(screen, 40, 197) && white(screen, 40, 207));
        } finally {
            // Restores the real sheet for later drawing.
            GameCanvas.cardImage = sheet;
        }
        // Down lowers the raised card, leaving nothing selected for the round played in e.
        Phone.press(Phone.DOWN);
        assertEquals(0, GameCanvas.piles[0].selected.size());
    }

    private static boolean white(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB, so the mask drops the alpha before comparing with white.
        return (rgb[0] & 0xffffff) == 0xffffff;
    }

    @Test
    public void e_aRoundIsPlayedToItsResultAndMovesTheMoney() throws Exception {
        Vector plays = Phone.playRound();
        for (int i = 0; i < plays.size(); i++) {
            // Every computer play seen must be a shape that analyze accepts.
            assertNotNull("a legal play " + plays.elementAt(i), GameUtils.analyze((Vector) plays.elementAt(i)));
        }
        assertTrue(plays.size() > 0);
        int before = money();
        int gain = Phone.num("humanGain");
        // The player's gain is not 0 and the three gains sum to 0, so money only moves between
        // seats.
        assertTrue(gain != 0 && gain + Phone.num("secondGain") + Phone.num("thirdGain") == 0);
        Phone.press(Phone.FIRE);
        Phone.waitMode(11, 5000);
        // Money is read once the autosave flag clears, after the verdict screen has moved it.
        Phone.waitFor(20000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is("autoSavePending");
            }
        });
        // Money does not go below 0: with 30 before and a gain of −40, it is left at 0.
        assertEquals(Math.max(0, before + gain), money());
    }

    @Test
    public void f_afterTheResultTheNextRoundIsDealtWithTheSamePlayers() throws Exception {
        // The ids are taken before fire and compared after the new deal.
        int opponent = Phone.num("opponentId"), partner = Phone.num("partnerId");
        Phone.press(Phone.FIRE);
        Phone.waitMode(31, 5000);
        // nextState stays 3, the table, while the mode returns to the shop.
        assertEquals(3, Phone.num("nextState"));
        assertEquals(opponent, Phone.num("opponentId"));
        assertEquals(partner, Phone.num("partnerId"));
        for (int i = 0; i < 3; i++) {
            dealt(GameCanvas.piles[i]);
        }
    }
}
