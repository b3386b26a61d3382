import java.util.Vector;

/**
 * A play: type 1 single or straight, 2 pair or run of pairs, 3 triple or plane, 4 four with two,
 * 5 bomb, 6 rocket; type 0 is nothing on the table. count is the number of cards in the main
 * part, kicker 0 none, 1 singles, 2 pairs.
 */
public final class Combination {
    public int type;
    public int count;
    public int kicker;
    // the lowest rank of the main part, compared between plays of one shape
    public int rank;
    // the ranks of every card of the play, kickers included
    public Vector cards = new Vector();

    /**
     * Only type, count and kicker are set here; rank stays 0 and cards stay empty until match or
     * build fill them.
     */
    public Combination(int type, int count, int kicker) {
        this.type = type;
        this.count = count;
        this.kicker = kicker;
    }
}
