/** Starts the game loop of the canvas that has just been built. */
public final class Startup {
    public Startup() {
        // GameCanvas.instance must be set before this runs; nothing else happens here.
        GameCanvas.instance.startGame();
    }
}
