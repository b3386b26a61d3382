/*
 * Checks the card rules in GameUtils on their own and, for the follow and deal tests, against the
 * running game's static piles. Ranks are ints where 15 is the 2 and 16 and 17 are the jokers, as
 * the shapes and refusals show. analyze turns a selection into a Combination or null, and canBeat
 * says whether its second play beats its first. The deal tests rebuild the hands with the same
 * reset calls the game uses and check the deck again after each skill card is applied.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** The card rules: shapes, what beats what, the computer's follow, the deal and the skill cards. */
public class RulesTest {
    /**
     * Wraps the ranks as Integers in a Vector, the form that analyze and the piles take.
     */
    private static Vector ranks(int[] r) {
        Vector v = new Vector();
        for (int i = 0; i < r.length; i++) {
            v.addElement(new Integer(r[i]));
        }
        return v;
    }

    private static Combination play(int... r) {
        return GameUtils.analyze(ranks(r));
    }

    /**
     * Renders the result as type/count/kicker, or null when refused. The cases below show that
     * count is the number of cards in the main body without kickers, and that kicker is 0 for
     * none, 1 for singles and 2 for pairs, so 6,6,6,6,3,9 gives 4/4/1.
     */
    private static void shape(String expected, int... r) {
        Combination c = play(r);
        assertEquals(expected, c == null ? null : c.type + "/" + c.count + "/" + c.kicker);
    }

    @Test
    public void everyShapeIsRecognised() {
        shape("1/1/0", 9);
        shape("1/5/0", 7, 3, 5, 4, 6);
        shape("2/2/0", 15, 15);
        shape("2/6/0", 4, 3, 5, 3, 4, 5);
        shape("3/3/0", 8, 8, 8);
        shape("3/3/1", 8, 3, 8, 8);
        shape("3/3/2", 8, 3, 8, 3, 8);
        shape("3/6/0", 3, 4, 3, 4, 3, 4);
        shape("3/6/1", 3, 3, 3, 4, 4, 4, 7, 9);
        shape("3/6/2", 3, 3, 3, 4, 4, 4, 7, 7, 9, 9);
        shape("4/4/1", 6, 6, 6, 6, 3, 9);
        shape("4/4/2", 6, 6, 6, 6, 3, 3, 9, 9);
        shape("5/4/0", 15, 15, 15, 15);
        shape("6/2/0", 17, 16);
    }

    @Test
    public void illegalSelectionsAreRefused() {
        // two odd cards, a 4-card straight, 2s in a straight, pair run and plane, two pairs,
        // triple with two odd singles or the jokers as a pair, four with one, two apart triples
        int[][] bad = {{3, 4}, {3, 4, 5, 6}, {11, 12, 13, 14, 15}, {13, 13, 14, 14, 15, 15},
            {14, 14, 14, 15, 15, 15}, {3, 3, 4, 4}, {3, 3, 3, 4, 5}, {3, 3, 3, 16, 17}, {5, 5, 5, 5, 6},
            {3, 3, 3, 5, 5, 5}};
        for (int i = 0; i < bad.length; i++) {
            assertNull("selection " + i, play(bad[i]));
        }
    }

    @Test
    public void whatBeatsWhat() {
        // A combination of type 0 stands for a free lead, which a single 3 beats.
        Combination free = new Combination(0, 0, 0);
        Combination pair4 = play(4, 4), pair5 = play(5, 5), rocket = play(16, 17);
        Combination bomb3 = play(3, 3, 3, 3), bomb9 = play(9, 9, 9, 9);
        assertTrue(GameUtils.canBeat(free, play(3)));
        assertTrue(GameUtils.canBeat(pair4, pair5));
        assertFalse(GameUtils.canBeat(pair5, pair4));
        // An equal pair does not beat: the second play must be strictly higher.
        assertFalse(GameUtils.canBeat(pair4, play(4, 4)));
        assertFalse(GameUtils.canBeat(play(3), pair5));
        // Shapes must match in length as well as in type, so a six-card straight cannot answer a
        // five-card one, and a triple with a pair cannot answer a triple with a single.
        assertFalse(GameUtils.canBeat(play(3, 4, 5, 6, 7), play(4, 5, 6, 7, 8, 9)));
        assertFalse(GameUtils.canBeat(play(3, 3, 3, 4), play(5, 5, 5, 6, 6)));
        // A bomb beats a straight, and a pair of 2s cannot answer a bomb. Only the rocket, 16 with
        // 17, beats bomb9 here.
        assertTrue(GameUtils.canBeat(play(10, 11, 12, 13, 14), bomb3));
        assertTrue(GameUtils.canBeat(bomb3, bomb9));
        assertFalse(GameUtils.canBeat(bomb9, bomb3));
        assertFalse(GameUtils.canBeat(bomb9, play(15, 15)));
        assertTrue(GameUtils.canBeat(bomb9, rocket));
        assertFalse(GameUtils.canBeat(rocket, bomb9));
    }

    @Test
    public void followBeatsOrPassesAndFarmersSparePartners() throws Exception {
        GameCanvas canvas = Phone.start();
        // Saves the global landlord seat so that the finally block can restore it for other tests
        // sharing the running game.
        byte god = GameCanvas.landlordSeat;
        try {
            GameCanvas.landlordSeat = 0;
            // A hand for seat 1, which is a farmer while seat 0 holds the landlord.
            Pile p = new Pile(canvas, 1);
            GameUtils.addCard(p, 3);
            GameUtils.addCard(p, 9);
            GameUtils.addCard(p, 109);
            FollowChoice f = GameUtils.chooseFollow(play(8), p, 0);
            assertTrue(GameUtils.canBeat(play(8), f.combination));
            // Playing the chosen follow moves the card from cards to playedCards. Only a 9 in this
            // hand beats the 8, so one 9 moves across.
            GameUtils.playCombination(f.combination, p);
            assertEquals("[3, 9] [9]", p.cards + " " + p.playedCards);
            // Nothing in the hand beats a 2 (rank 15), so the follow is null, a pass.
            assertNull(GameUtils.chooseFollow(play(15), p, 0));
            // The last argument is the seat being followed. With the landlord at 0, seat 2 is seat
            // 1's fellow farmer, so seat 1 passes on its play even though a 9 would beat it.
            assertNull(GameUtils.chooseFollow(play(8), p, 2));
        } finally {
            GameCanvas.landlordSeat = god;
        }
    }

    /**
     * Deals as resetRound does (again) or not, checks 54 distinct cards, 17/17/17 + 3, sorted, and
     * the bids; returns seat 0's count per rank.
     */
    private static int[] deal(boolean again) {
        // Works on the game's own static piles, so the canvas must already be started.
        Pile[] piles = GameCanvas.piles;
        if (again) {
            for (int i = 0; i < 3; i++) {
                piles[i].cards.removeAllElements();
                piles[i].suits.removeAllElements();
            }
            // The hands are emptied first and the reset calls then refill them; without the
            // clearing, the 17-card counts below would fail.
            GameUtils.reset();
            GameUtils.resetSlot(1);
            GameUtils.resetSlot(2);
            GameUtils.resetPile(piles[0]);
        }
        // Each card is marked at suit*100+rank, at most 4*100+17 = 417, so a repeated rank and
        // suit fails the assertFalse.
        boolean[] seen = new boolean[500];
        for (int i = 0; i < 3; i++) {
            assertEquals(17, piles[i].cards.size());
            assertEquals(17, piles[i].suits.size());
            for (int j = 0; j < 17; j++) {
                int r = GameUtils.intAt(piles[i].cards, j), s = GameUtils.intAt(piles[i].suits, j);
                // Each hand must be sorted by rank. Ranks 3 to 15 take suits 0 to 3, while the
                // jokers 16 and 17 take suit 4 only.
                assertTrue(j == 0 || GameUtils.intAt(piles[i].cards, j - 1) <= r);
                assertTrue(r >= 3 && r <= 15 && s >= 0 && s <= 3 || r >= 16 && r <= 17 && s == 4);
                assertFalse(seen[s * 100 + r]);
                seen[s * 100 + r] = true;
            }
        }
        // The three bottom cards' codes are marked in the same table, so they must differ from the
        // 51 dealt cards, making the full 54.
        for (int i = 0; i < 3; i++) {
            assertFalse(seen[GameCanvas.cardCodes[i]]);
            seen[GameCanvas.cardCodes[i]] = true;
        }
        // Only the computer seats bid during the deal; seat 0 is left to the keys.
        for (int i = 1; i < 3; i++) {
            int b = piles[i].bidPoints;
            assertTrue(b == -1 || b >= 1 && b <= 3);
        }
        // Counts seat 0's cards per rank. Indexes run to 17, and run() looks no higher than 15.
        int[] c = new int[19];
        for (int j = 0; j < 17; j++) {
            c[GameUtils.intAt(piles[0].cards, j)]++;
        }
        return c;
    }

    /**
     * Tells whether the counts hold len consecutive ranks with at least each cards apiece. Runs
     * longer than one stop at rank 14, so 2s never join them, while a single rank may be the 2. So
     * run(c, 5, 1) is a straight, and run(c, 2, 3) is two adjacent triples.
     */
    private static boolean run(int[] c, int len, int each) {
        for (int r = 3; r + len - 1 <= (len > 1 ? 14 : 15); r++) {
            int j = 0;
            while (j < len && c[r + j] >= each) {
                j++;
            }
            if (j == len) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dealAndSkillCardsKeepTheDeck() throws Exception {
        Phone.start();
        try {
            // each skill card 30 times on fresh deals, 9 meaning all of them at once
            for (int k = 0; k < 300; k++) {
                // Over 300 deals, k % 10 cycles the items 0 to 9, so each item comes up 30 times.
                int item = k % 10;
                deal(true);
                for (int i = 0; i < 9; i++) {
                    GameCanvas.unlocked[i] = item == i || item == 9;
                }
                // Applied to a fresh deal. The second deal(false) then re-checks the rearranged
                // deck and returns seat 0's counts.
                GameUtils.applyItems();
                int[] c = deal(false);
                // What each skill card must give seat 0, by index: both jokers; four 2s; two
                // adjacent triples; a four of a kind; three 2s; rank 17 and a 2; three of rank 14;
                // a straight; two 2s. Index 9, all cards at once, is held only to the deck checks.
                boolean[] got = {c[16] == 1 && c[17] == 1, c[15] == 4, run(c, 2, 3), run(c, 1, 4), c[15] >= 3,
                    c[17] == 1 && c[15] >= 1, c[14] >= 3, run(c, 5, 1), c[15] >= 2, true};
                assertTrue("skill card " + item, got[item]);
            }
        } finally {
            // Clears the flags so that later deals in the same running game are not rigged.
            for (int i = 0; i < 9; i++) {
                GameCanvas.unlocked[i] = false;
            }
        }
    }
}
