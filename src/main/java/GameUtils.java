import java.util.Random;
import java.util.Vector;

/**
 * The card rules, the deal, the skill cards and the computer players. A card is a rank 3 to 17
 * (3..10, J, Q, K, A, 2, small joker, big joker) and a suit 0 to 3 (jokers 4); packed it is
 * suit * 100 + rank.
 */
public final class GameUtils {
    private static final Random rnd = new Random();
    // cards per rank in the main part of each combination type
    private static final int[] EACH = {0, 1, 2, 3, 4, 4, 1};
    // the shuffled deck: 17 cards per seat, then the 3 bottom cards
    private static final int[] deck = new int[54];
    // per skill card: ranks in the run, cards of each rank, the rank (0: the one seat 0 is
    // nearest to); card 5 also wants one 2
    private static final int[] ITEM_LEN = {2, 1, 2, 1, 1, 1, 1, 5, 1};
    private static final int[] ITEM_EACH = {1, 4, 3, 4, 3, 1, 3, 1, 2};
    private static final int[] ITEM_RANK = {16, 15, 0, 0, 15, 17, 14, 0, 15};

    /** A uniform int from lo to hi, both included. */
    public static int random(int lo, int hi) {
        // hi must not be below lo, or nextInt gets a bound of 0 or less and throws.
        return lo + rnd.nextInt(hi - lo + 1);
    }

    public static int intAt(Vector v, int i) {
        return ((Integer) v.elementAt(i)).intValue();
    }

    /** Shuffles the deck and lays the 3 bottom cards into GameCanvas.cardCodes. */
    public static void reset() {
        int n = 0;
        for (int s = 0; s < 4; s++) {
            for (int r = 3; r <= 15; r++) {
                deck[n++] = s * 100 + r;
            }
        }
        deck[52] = 416;
        deck[53] = 417;
        // Fisher-Yates: j may equal i, which keeps every order equally likely.
        for (int i = 53; i > 0; i--) {
            int j = random(0, i);
            int t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        // Seats take deck[0..50] in blocks of 17, so the last three cards are the bottom.
        for (int i = 0; i < 3; i++) {
            GameCanvas.cardCodes[i] = deck[51 + i];
        }
    }

    /** Deals a computer seat its cards and lets it decide its bid. */
    public static void resetSlot(int seat) {
        resetPile(GameCanvas.piles[seat]);
        bid(GameCanvas.piles[seat]);
    }

    /** Deals the pile its 17 cards, sorted. */
    public static void resetPile(Pile p) {
        for (int i = 0; i < 17; i++) {
            addCard(p, deck[p.seatIndex * 17 + i]);
        }
    }

    /** Bids from the high cards: 2s, jokers (the big one twice) and bombs (twice). */
    private static void bid(Pile p) {
        int[] c = counts(p.cards);
        // Example: two 2s and the big joker score 2 + 2 = 4, a bid of 2; a score below 2 means no
        // bid.
        int s = c[15] + c[16] + 2 * c[17];
        for (int r = 3; r <= 15; r++) {
            if (c[r] == 4) {
                s += 2;
            }
        }
        p.bidPoints = s >= 6 ? 3 : s >= 4 ? 2 : s >= 2 ? 1 : -1;
    }

    /** How many cards of each rank the Vector of ranks holds. */
    private static int[] counts(Vector ranks) {
        // Ranks must be 3 to 17; index 17 needs 18 slots.
        int[] c = new int[18];
        for (int i = 0; i < ranks.size(); i++) {
            c[intAt(ranks, i)]++;
        }
        return c;
    }

    /** The combination the ranks (in any order) form, or null when they form none. */
    public static Combination analyze(Vector ranks) {
        int[] c = counts(ranks);
        // Bigger types are tried first, so four of a rank reads as a bomb and not as a triple with
        // one of itself as kicker. Among equal shapes the lowest rank wins.
        for (int type = 6; type >= 1; type--) {
            for (int kicker = 0; kicker <= 2; kicker++) {
                for (int r = 3; r <= 17; r++) {
                    Combination x = match(c, ranks.size(), type, kicker, r);
                    if (x != null) {
                        for (int i = 0; i < ranks.size(); i++) {
                            x.cards.addElement(ranks.elementAt(i));
                        }
                        return x;
                    }
                }
            }
        }
        return null;
    }

    /** The n cards counted in c as that type and kicker with the main part from rank r, or null. */
    private static Combination match(int[] c, int n, int type, int kicker, int r) {
        // EACH[6] is 1, so a rocket is one card each of ranks 16 and 17.
        int each = EACH[type];
        // Example: a plane 333444 with pairs 55 66 has n 10, each 3 and kicker 2, so len is 10 / 5
        // = 2, and 2 * 3 + 2 * 2 = 10 checks out.
        int len = type == 6 ? 2 : type >= 4 ? 1 : n / (each + (type == 3 ? kicker : 0));
        // A four takes two kicker units; other shapes take one per rank of the main part.
        int units = type == 4 ? 2 : len;
        // kickers only on triples and fours (always there); straights of 5 or more, pair runs of 3
        // or more pairs; no 2 or joker in a run
        if (len < 1 || n != len * each + units * kicker || kicker > 0 && type != 3 && type != 4
                || kicker == 0 && type == 4 || type == 6 && r != 16 || type == 1 && len > 1 && len < 5
                || type == 2 && len == 2 || r + len - 1 > (len > 1 && type != 6 ? 14 : 17)) {
            return null;
        }
        int[] d = new int[18];
        // Works on a copy because analyze passes the same counts to every try.
        System.arraycopy(c, 0, d, 0, 18);
        for (int i = 0; i < len; i++) {
            if ((d[r + i] -= each) < 0) {
                return null;
            }
        }
        // what is left are the kickers: nothing, any singles, or pairs
        for (int q = 3; q <= 17; q++) {
            // Singles accept any leftover, even two of one rank. Pairs need an even count per
            // rank, so four of a rank make two pairs.
            if (kicker == 0 && d[q] != 0 || kicker == 2 && d[q] % 2 != 0) {
                return null;
            }
        }
        Combination x = new Combination(type, len * each, kicker);
        x.rank = r;
        return x;
    }

    /** True when now may be played on last. */
    public static boolean canBeat(Combination last, Combination now) {
        if (last.type == 0 || now.type == 6) {
            return true;
        }
        if (now.type == 5) {
            return last.type < 5 || last.type == 5 && now.rank > last.rank;
        }
        return now.type == last.type && now.count == last.count && now.kicker == last.kicker
                && now.rank > last.rank;
    }

    /**
     * That shape taken from a hand counted in c, main part from rank r, the lowest kickers; null
     * when the hand lacks it. Bombs are not broken up.
     */
    private static Combination build(int[] c, int type, int count, int kicker, int r) {
        int each = EACH[type];
        int len = count / each;
        int units = type == 4 ? 2 : len;
        if (r + len - 1 > (len > 1 && type != 6 ? 14 : 17)) {
            return null;
        }
        Combination x = new Combination(type, count, kicker);
        x.rank = r;
        for (int i = 0; i < count; i++) {
            // Example: a pair run of count 6 from rank 5 takes ranks 5, 5, 6, 6, 7, 7.
            int q = r + i / each;
            // A rank held four times is used only for bombs and fours, and those need all four.
            if (c[q] < each || (c[q] == 4) != (each == 4)) {
                return null;
            }
            x.cards.addElement(new Integer(q));
        }
        for (int q = 3; q <= 17 && kicker > 0 && units > 0; q++) {
            // Kickers come from the lowest ranks outside the main part, one unit per rank, and
            // never from a bomb.
            if ((q < r || q >= r + len) && c[q] >= kicker && c[q] < 4) {
                for (int j = 0; j < kicker; j++) {
                    x.cards.addElement(new Integer(q));
                }
                units--;
            }
        }
        // Too few kicker ranks means the shape cannot be made.
        return kicker > 0 && units > 0 ? null : x;
    }

    /**
     * A free lead: the whole hand if it is one play, else a straight, triple (with a single),
     * pair or single from the lowest rank.
     */
    public static Combination chooseLead(Pile p) {
        Combination x = analyze(p.cards);
        if (x != null) {
            return x;
        }
        // The hand must not be empty: analyze gives null for no cards, and element 0 is then read.
        int[] c = counts(p.cards);
        // the lowest rank that is not a bomb, if there is one
        int r = intAt(p.cards, 0);
        // With only bombs in hand, r stays the lowest card.
        for (int q = 17; q >= 3; q--) {
            if (c[q] > 0 && c[q] < 4) {
                r = q;
            }
        }
        int n = 0;
        // Counts the non-bomb ranks running up from r, to the ace at most; jokers and 2s never
        // start a run.
        while (r + n <= 14 && c[r + n] > 0 && c[r + n] < 4) {
            n++;
        }
        // A run of 5 or more is led whole, as one straight.
        x = n >= 5 ? build(c, 1, n, 0, r) : null;
        if (x == null && c[r] == 3) {
            x = build(c, 3, 3, 1, r);
        }
        // Falls back to the plain triple, pair or single of rank r, or to the bomb when only bombs
        // are left.
        return x != null ? x : build(c, c[r] == 4 ? 5 : c[r], c[r], 0, r);
    }

    /**
     * The smallest play of last's shape that beats it, else the lowest bomb that does, else the
     * rocket; null to pass. A farmer lets its partner's play stand.
     */
    public static FollowChoice chooseFollow(Combination last, Pile p, int lastPlayer) {
        if (last.type == 0) {
            return new FollowChoice(chooseLead(p));
        }
        // Neither seat is the landlord, so the last play came from this farmer's partner.
        if (p.seatIndex != GameCanvas.landlordSeat && lastPlayer != GameCanvas.landlordSeat) {
            return null;
        }
        int[] c = counts(p.cards);
        Combination x = null;
        // Same shape only against types 1 to 4. build keeps count and kicker equal, so canBeat
        // would agree.
        for (int r = last.rank + 1; x == null && last.type < 5 && r <= 17; r++) {
            x = build(c, last.type, last.count, last.kicker, r);
        }
        // Any bomb beats types 1 to 4; against a bomb only a higher one does. No bomb can beat a
        // rocket.
        for (int r = last.type == 5 ? last.rank + 1 : 3; x == null && last.type < 6 && r <= 15; r++) {
            x = build(c, 5, 4, 0, r);
        }
        if (x == null && last.type < 6) {
            x = build(c, 6, 2, 0, 16);
        }
        return x == null ? null : new FollowChoice(x);
    }

    /** Moves c's cards from the hand into the cleared played cards. */
    public static void playCombination(Combination c, Pile p) {
        p.playedCards.removeAllElements();
        p.playedSuits.removeAllElements();
        for (int i = 0; i < c.cards.size(); i++) {
            // indexOf matches by value, so the lowest suit of that rank goes. A repeated rank
            // finds the next card because the last one was removed. Every card of c must be in the
            // hand.
            int k = p.cards.indexOf(c.cards.elementAt(i));
            p.playedCards.addElement(p.cards.elementAt(k));
            p.playedSuits.addElement(p.suits.elementAt(k));
            p.cards.removeElementAt(k);
            p.suits.removeElementAt(k);
        }
    }

    /** The landlord stakes at least 1, also when nobody bid. */
    public static void makeLandlord(Pile p) {
        if (p.bidPoints < 1) {
            p.bidPoints = 1;
        }
    }

    /** Inserts the packed card at its place, by rank then suit. */
    public static void addCard(Pile p, int code) {
        int rank = code % 100;
        int suit = code / 100;
        int i = 0;
        // Suits stay below 10, so rank * 10 + suit orders by rank, then suit; 416 sorts as 164.
        while (i < p.cards.size() && intAt(p.cards, i) * 10 + intAt(p.suits, i) < rank * 10 + suit) {
            i++;
        }
        p.cards.insertElementAt(new Integer(rank), i);
        p.suits.insertElementAt(new Integer(suit), i);
    }

    /** Removes card i of the pile and returns its packed code. */
    private static int take(Pile p, int i) {
        // The inverse of the packing in addCard.
        int code = intAt(p.suits, i) * 100 + intAt(p.cards, i);
        p.cards.removeElementAt(i);
        p.suits.removeElementAt(i);
        return code;
    }

    /**
     * Gives seat 0 the cards of every owned skill card: both jokers, four 2s, a plane, a bomb,
     * three 2s, the big joker and a 2, three aces, a straight, two 2s. Cards come from seats 1 and 2
     * or the bottom in exchange for seat 0's lowest cards that no skill card asked for.
     */
    public static void applyItems() {
        Vector kept = new Vector();
        for (int i = 0; i < 9; i++) {
            if (!GameCanvas.unlocked[i]) {
                continue;
            }
            int len = ITEM_LEN[i];
            int each = ITEM_EACH[i];
            int r = ITEM_RANK[i];
            // Starts the run where seat 0 already holds the most of what is needed; ties keep the
            // lowest rank. Runs end at the ace, so a straight of 5 starts at 10 at most.
            if (r == 0) {
                int[] c = counts(GameCanvas.piles[0].cards);
                int best = -1;
                for (int q = 3; q <= 15 - (len > 1 ? len : 0); q++) {
                    int held = 0;
                    for (int j = 0; j < len; j++) {
                        held += Math.min(c[q + j], each);
                    }
                    if (held > best) {
                        best = held;
                        r = q;
                    }
                }
            }
            for (int j = 0; j < len; j++) {
                // kept carries over between skill cards, so a later one never trades away an
                // earlier one's cards.
                need(r + j, each, r + len - 1, kept);
            }
            if (i == 5) {
                need(15, 1, 15, kept);
            }
        }
        // Seats 1 and 2 hold other cards now, so their bids are worked out again.
        bid(GameCanvas.piles[1]);
        bid(GameCanvas.piles[2]);
    }

    /**
     * Swaps cards into seat 0 until it holds k of the rank, and adds them all to kept. Cards of
     * kept and of the ranks up to top (the rest of the run) are not given away.
     */
    private static void need(int rank, int k, int top, Vector kept) {
        Pile p = GameCanvas.piles[0];
        int have = 0;
        for (int i = 0; i < p.cards.size(); i++) {
            if (intAt(p.cards, i) == rank) {
                have++;
                // Every card of the rank already held is kept, even beyond k.
                kept.addElement(new Integer(intAt(p.suits, i) * 100 + rank));
            }
        }
        for (; have < k; have++) {
            int g = 0;
            // The hand is sorted, so this gives away its lowest card outside the run and kept.
            // Ranks below rank in the run are already in kept from the earlier calls.
            while (g < p.cards.size() && (intAt(p.cards, g) >= rank && intAt(p.cards, g) <= top
                    || kept.contains(new Integer(intAt(p.suits, g) * 100 + intAt(p.cards, g))))) {
                g++;
            }
            if (g == p.cards.size()) {
                return;
            }
            int give = take(p, g);
            int got = -1;
            // Seat 1 is asked first, then seat 2, then the bottom. The giver gets seat 0's card in
            // exchange, so every hand keeps its size.
            for (int s = 1; s < 3 && got < 0; s++) {
                Pile q = GameCanvas.piles[s];
                int j = q.cards.indexOf(new Integer(rank));
                if (j >= 0) {
                    got = take(q, j);
                    addCard(q, give);
                }
            }
            for (int j = 0; j < 3 && got < 0; j++) {
                if (GameCanvas.cardCodes[j] % 100 == rank) {
                    got = GameCanvas.cardCodes[j];
                    GameCanvas.cardCodes[j] = give;
                }
            }
            // Nobody has the rank: the card goes back and seat 0 ends with fewer than k.
            if (got < 0) {
                addCard(p, give);
                return;
            }
            addCard(p, got);
            kept.addElement(new Integer(got));
        }
    }
}
