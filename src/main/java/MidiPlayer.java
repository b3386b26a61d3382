import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** A looping MMAPI player for one MIDI resource; made stopped, and quiet on any media error. */
public final class MidiPlayer {
    private Player player;

    public MidiPlayer(String resource) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
            // -1 loops without end. Realizing now leaves less work for start.
            player.setLoopCount(-1);
            player.realize();
        } catch (Exception ex) {
            // With a null player every call below throws NullPointerException, which its catch
            // turns into silence.
            player = null;
        }
    }

    public void play() {
        try {
            player.start();
        } catch (Exception ex) {
        }
    }

    /** Stops and keeps the position, so play goes on from there. */
    public void pause() {
        try {
            player.stop();
        } catch (Exception ex) {
        }
    }

    /** Stops and rewinds, so play starts the track again. */
    public void stop() {
        try {
            player.stop();
            player.setMediaTime(0);
        } catch (Exception ex) {
        }
    }
}
