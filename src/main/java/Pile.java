import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One seat at the card table: 0 is the player at the bottom, 1 the computer player on the right
 * and 2 the one on the left. A hand is kept as two parallel Vectors of Integer, ranks in cards and
 * suits in suits, sorted by rank.
 */
public final class Pile {
    public Vector cards = new Vector();
    public Vector suits = new Vector();
    // the last play of this seat, ranks and suits at the same index
    public Vector playedCards = new Vector();
    public Vector playedSuits = new Vector();
    // 0-based indices of the cards the player has raised, ascending
    public Vector selected = new Vector();
    public Vector hiddenCards = new Vector();
    // analysis buckets for GameUtils: by suit, by rank, by how many of a rank, and runs
    public Vector[] suitVectors = new Vector[5];
    public Vector[] rankVectors = new Vector[18];
    public Vector[] valueVectors = new Vector[5];
    public Vector[] extraVectors = new Vector[3];
    // 1-based card cursor of seat 0
    public int cursor;
    // bid: -1 none, 1 to 3
    public int bidPoints = -1;
    public long amount;
    public int seatIndex;
    // seat 1's hidden hand stands at anchorX/anchorY, seat 2's at offsetX/offsetY; the played
    // cards are laid out from there
    public int anchorX = 225;
    public int anchorY = 95;
    public int offsetX = 77;
    public int offsetY = 95;

    public Pile(GameCanvas canvas, int index) {
        seatIndex = index;
        // Field initializers have run by now, so these are the arrays the fields hold. Every
        // bucket Vector exists from construction on.
        Vector[][] buckets = {suitVectors, rankVectors, valueVectors, extraVectors};
        for (int i = 0; i < buckets.length; i++) {
            for (int j = 0; j < buckets[i].length; j++) {
                buckets[i][j] = new Vector();
            }
        }
    }

    /** Left edge of card i of n in the player's hand, 14 pixels apart and centred. */
    private static int handX(int i, int n) {
        // Example: 17 cards span 16 * 14 + 18 = 242 pixels, so the first starts at 39 and the last
        // ends at 281.
        return (320 - ((n - 1) * 14 + 18)) / 2 + i * 14;
    }

    /** The first n cards of the hand, face up along the bottom; raised ones stand 10 higher. */
    private void drawCards(Graphics g, int n) {
        for (int i = 0; i < n; i++) {
            int y = selected.contains(new Integer(i)) ? 196 : 206;
            drawPileLabel(g, handX(i, n), y, GameUtils.intAt(cards, i), GameUtils.intAt(suits, i), GameCanvas.cardImage);
        }
        // drawPileLabel leaves the clip on the last cell; this opens the whole 320x240 screen
        // again.
        g.setClip(0, 0, 320, 240);
    }

    public void drawHand(Graphics g) {
        drawCards(g, cards.size());
    }

    public void drawDealing(Graphics g, int n) {
        // Centred for n, so the hand spreads out as cards arrive.
        drawCards(g, n);
    }

    /** The cursor marker over the card the player is on, while it is the player's turn. */
    public void drawOverlay(Graphics g) {
        if (GameCanvas.instance.mode == 1 && cursor >= 1 && cursor <= cards.size()) {
            g.setClip(0, 0, 320, 240);
            // +9 is the middle of the 18-pixel card. The marker's bottom at 194 sits just above a
            // raised card at 196.
            g.drawImage(GameCanvas.markImage, handX(cursor - 1, cards.size()) + 9, 194, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /** A face-down card per card in the hand, 2 pixels apart downwards. */
    private void drawBacks(Graphics g, int x, int y) {
        for (int i = 0; i < cards.size(); i++) {
            g.drawImage(GameCanvas.cardSheet, x, y + i * 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void drawLeftHand(Graphics g) {
        drawBacks(g, offsetX, offsetY);
    }

    public void drawRightHand(Graphics g) {
        drawBacks(g, anchorX, anchorY);
    }

    /** One 18x26 cell of the sheet: column rank - 3 (jokers rank - 13), row suit. */
    public static void drawPileLabel(Graphics g, int x, int y, int rank, int suit, Image sheet) {
        g.setClip(x, y, 18, 26);
        if (rank == 16 || rank == 17) {
            rank -= 13;
        }
        // The sheet is shifted so the wanted cell lands in the clip, and the clip stays set
        // afterwards. Example: rank 14, suit 2 draws the sheet at x - 198, y - 52. Jokers sit in
        // row 4, columns 0 and 1.
        g.drawImage(sheet, x - (rank - 3) * 18, y - suit * 26, Graphics.TOP | Graphics.LEFT);
    }
}
