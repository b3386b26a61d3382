/** A computer player's answer to the play on the table. */
public final class FollowChoice {
    /**
     * chooseFollow signals a pass by returning null in place of a FollowChoice.
     */
    public Combination combination;

    public FollowChoice(Combination combination) {
        this.combination = combination;
    }
}
