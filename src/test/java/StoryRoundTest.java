import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Story mode around the rounds: rules and shop, a level cleared, the partner select, the map again. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryRoundTest {
    /**
     * Shared across the tests, which run in name order, each going on from where the one before
     * stopped.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void toTable() throws Exception {
        canvas = Phone.menu();
        Phone.newGame();
    }

    private static CardData player() throws Exception {
        return ((CardData[]) Phone.get("data"))[Phone.num("currentIndex")];
    }

    private static CardData seat(String name) throws Exception {
        return (CardData) Phone.get(name);
    }

    /** The seat the cursor is on in the partner select, as a character. */
    private static CardData partner() throws Exception {
        // partnerCursor indexes seatOrder, and seatOrder gives the character's index in data.
        return ((CardData[]) Phone.get("data"))[((byte[]) Phone.get("seatOrder"))[Phone.num("partnerCursor")]];
    }

    /**
     * Gives the player that money and each opponent 1, so that the round breaks one of them; then
     * skips the shop, passes in the bidding and plays the round as a farmer to its result.
     */
    private static void playAsFarmer(int money) throws Exception {
        player().money = money;
        seat("opponentAccount").money = 1;
        seat("partnerAccount").money = 1;
        Phone.toBidding();
        // Bid choice 3 is the pass.
        while (Phone.num("bidCursor") != 3) {
            Phone.press(Phone.LEFT);
        }
        Phone.press(Phone.FIRE);
        // Waits until bidding (16) and mode 12 are over and a landlord is set.
        Phone.waitFor(10000, new Phone.Check() {
            public boolean ok() {
                return canvas.mode != 16 && canvas.mode != 12;
            }
        });
        // The player passed, so the landlord is a computer seat and the player is a farmer.
        assertTrue(GameCanvas.landlordSeat != 0);
        Phone.playRound();
        // Fire on the result goes to the verdict (11).
        Phone.press(Phone.FIRE);
        Phone.waitMode(11, 5000);
        // the money moves, then the autosave clears autoSavePending and the verdict takes keys
        Phone.waitFor(30000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is("autoSavePending");
            }
        });
    }

    /** Moves the map cursor to the level given, waiting out each scroll. */
    private static void toLevel(int level) throws Exception {
        // Each press moves one level. A press during the slide is dropped, so the slide must end
        // before the next press.
        while (Phone.num("betLevel") != level) {
            Phone.press(Phone.RIGHT);
            Phone.waitFor(5000, new Phone.Check() {
                public boolean ok() throws Exception {
                    return !Phone.is("busy");
                }
            });
        }
    }

    /** The rules text pages two lines a press into the shop, which refuses an offer not paid for. */
    @Test
    public void a_theRulesPageTwoLinesAtATimeThenTheShopRefusesAnOfferThePlayerCannotPay() throws Exception {
        Phone.waitMode(30, 10000);
        // Rounds up, as the rules show two lines a page: 5 lines make 3 pages. All presses but the
        // last stay in mode 30.
        int pages = (((String[]) Phone.get("labels")).length + 1) / 2;
        for (int page = 1; page < pages; page++) {
            Phone.press(Phone.FIRE);
            assertEquals(30, canvas.mode);
            assertEquals(2 * page, Phone.num("scrollOffset"));
        }
        Phone.press(Phone.FIRE);
        Phone.toShop();
        // the 50 a new player starts with pays for any offer (3 to 11): 2 is below the cheapest
        player().money = 2;
        Phone.press(Phone.FIRE);
        // Refused: money unchanged, the item not unlocked, still in the shop.
        assertTrue(Phone.is("notEnoughMoney"));
        assertEquals(31, canvas.mode);
        assertEquals(2, player().money);
        assertFalse(GameCanvas.unlocked[Phone.num("chosenItem")]);
        // Waits for the notice to hide so it does not take the next keys.
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is("notEnoughMoney");
            }
        });
    }

    /** A round that breaks an opponent with 160 money in hand clears level 0 and unlocks level 1. */
    @Test
    public void b_clearingLevel0UnlocksLevel1AndGoesBackToTheMap() throws Exception {
        // Clearing level 0 needs an opponent broke (40 each at the start) and 160 money: many
        // rounds. With 1 left to each opponent, a farmer's round always breaks one of them (a
        // landlord that loses pays both farmers, one that wins takes from both); 1000 stays >= 160.
        playAsFarmer(1000);
        // Still 0 at the verdict. The fire that leaves it unlocks level 1 and moves the map cursor
        // there.
        assertEquals(0, Phone.num("unlockedLevel"));
        Phone.press(Phone.FIRE);
        Phone.waitState(89, 10000);
        assertEquals(1, Phone.num("unlockedLevel"));
        assertEquals(1, Phone.num("betLevel"));
    }

    /** Partner select: beaten seats only, rapport for the emperor, back to the map, a broke partner. */
    @Test
    public void c_onlyBeatenOpponentsPartnerThePlayerAndABrokeOneTakesHalfHisMoney() throws Exception {
        // the emperor level first: unlocking level 8 by play takes seven more levels, so it is set
        Phone.set("unlockedLevel", Byte.valueOf((byte) 8));
        toLevel(8);
        Phone.press(Phone.FIRE);
        // State 77 is the partner select.
        Phone.waitState(77, 10000);
        int money = player().money;
        // the partner at seat 0 starts with 255 rapport, below the 800 the emperor level needs
        assertTrue(partner().count < 800);
        Phone.press(Phone.FIRE);
        // Refused: the select stays open, and the notice has to hide before keys go on.
        assertTrue(Phone.is("tacitTooLow"));
        assertEquals(77, Phone.num("nextState"));
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is("tacitTooLow");
            }
        });
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(89, 10000);
        // Byte.valueOf because unlockedLevel is a byte field, and Field.set does not narrow an
        // Integer.
        Phone.set("unlockedLevel", Byte.valueOf((byte) 1));
        toLevel(1);
        Phone.press(Phone.FIRE);
        Phone.waitState(77, 10000);
        // at level 1 seats 0 and 1 are beaten; seat 2 is not open yet
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.is("selectionLocked"));
        Phone.waitFor(5000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is("selectionLocked");
            }
        });
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        // partners start with 450: one goes broke only after many rounds lost, so it is set here
        CardData partner = partner();
        partner.money = 0;
        Phone.press(Phone.FIRE);
        assertTrue(Phone.is("partnerBrokePrompt"));
        // The prompt alone moves no money. Fire halves it with integer division: 50 gives 25 to
        // each.
        assertEquals(money, player().money);
        Phone.press(Phone.FIRE);
        assertEquals(money / 2, player().money);
        assertEquals(money / 2, partner.money);
        Phone.waitState(3, 10000);
        // The partner's account is the character's own object from data.
        assertSame(partner, seat("partnerAccount"));
        assertEquals(((byte[]) Phone.get("seatOrder"))[2], Phone.num("opponentId"));
    }

    /** A round that breaks an opponent below the level's money goes back to the map, level kept. */
    @Test
    public void d_aBrokeOpponentBelowTheLevelsMoneyLeadsBackToTheMapWithTheLevelKept() throws Exception {
        // An opponent broke clears level 1 only with 160 money; 100 keeps the player below it, and
        // with 1 left to each opponent a farmer's round always breaks one of them (see b_).
        playAsFarmer(100);
        Phone.press(Phone.FIRE);
        Phone.waitState(89, 10000);
        assertEquals(1, Phone.num("unlockedLevel"));
        // storyLevel stays 1 as well.
        assertEquals(1, Phone.num("storyLevel"));
    }
}
