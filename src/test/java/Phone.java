import java.lang.reflect.Field;
import java.util.Vector;
import org.microemu.MIDletBridge;

/**
 * Test harness: runs SK_MIDlet in MicroEmulator, headless and in this JVM, presses its keys the
 * way the phone hands them on, and reads the canvas's fields.
 */
final class Phone {
    /**
     * Key codes handed straight to keyPressed and keyReleased: the arrows, fire, and the left and
     * right soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * A condition that waitFor polls every 20 ms. An exception thrown from ok() ends the wait with
     * that exception.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /** Starts the game once per JVM, through SK_MIDlet's real constructor; returns the canvas. */
    static synchronized GameCanvas start() throws Exception {
        // Only the first call launches the emulator. Every later test shares that one game and
        // whatever state the earlier tests left in it.
        if (GameCanvas.instance == null) {
            Thread t = new Thread() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240", "SK_MIDlet"});
                }
            };
            // Daemon, so this thread never keeps the JVM running once the tests have finished.
            t.setDaemon(true);
            t.start();
            waitFor(20000, new Check() {
                public boolean ok() {
                    // Waits for isShown as well as the instance, so keys go to a canvas that is on
                    // the display.
                    return GameCanvas.instance != null && GameCanvas.instance.isShown();
                }
            });
        }
        return GameCanvas.instance;
    }

    /** Quits the game as the phone does and starts it again in this JVM, its RMS kept. */
    static GameCanvas restart() throws Exception {
        set("running", 0);
        // The old MIDlet must be gone before the new one starts, or the new canvas would be mixed
        // with the old one.
        waitFor(5000, new Check() {
            public boolean ok() {
                return SK_MIDlet.instance == null;
            }
        });
        // Cleared so that the wait below sees the canvas built by the new run, not the one left
        // over.
        GameCanvas.instance = null;
        // a new start on the phone has fresh class statics: the music player is made once per run
        field("bgmCreated").set(null, false);
        ((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(20000, new Check() {
            public boolean ok() {
                return GameCanvas.instance != null && GameCanvas.instance.isShown();
            }
        });
        return GameCanvas.instance;
    }

    /** Starts the game if needed and waits until the main menu takes keys. */
    static GameCanvas menu() throws Exception {
        start();
        // The menu takes keys only at state 2 with all three slides done and no empty-save notice
        // showing.
        waitFor(60000, new Check() {
            public boolean ok() throws Exception {
                return num("nextState") == 2 && is("topSlideDone") && is("midSlideDone")
                        && is("bottomSlideDone") && !is("emptySaveNotice");
            }
        });
        return GameCanvas.instance;
    }

    /** From the main menu: a new game, the first character, level 0 on the map, the table. */
    static void newGame() throws Exception {
        press(FIRE);
        waitState(78, 10000);
        // Skips the prologue (78) to the character select (88). Fire then takes the character
        // shown, which is the first.
        press(RIGHT_SOFT);
        waitState(88, 10000);
        press(FIRE);
        waitState(89, 10000);
        // the welcome text pages on the first visit; then fire enters level 0
        while (num("nextState") == 89) {
            press(FIRE);
        }
        // State 3 is the table.
        waitState(3, 10000);
    }

    /** From the table's first screens to bidding: the rules pages, then the shop skipped. */
    static void toBidding() throws Exception {
        // Mode 30 is the rules text: each fire pages it on until the shop comes.
        while (GameCanvas.instance.mode == 30) {
            press(FIRE);
        }
        toShop();
        // The right soft key skips the shop. Mode 16 is bidding.
        press(RIGHT_SOFT);
        waitMode(16, 10000);
    }

    /**
     * Plays the player's turns until the round's result (mode 13): one card alone when leading,
     * a pass otherwise. Returns the computer players' plays seen, as Vectors of ranks.
     */
    static Vector playRound() throws Exception {
        final GameCanvas canvas = GameCanvas.instance;
        Vector plays = new Vector();
        while (canvas.mode != 13) {
            final int mode = canvas.mode;
            // Mode 1 is the player's turn. lastPlayer 0 means the player's own last play stood, so
            // the lead is free and one raised card is played; otherwise the right soft key passes.
            if (mode == 1) {
                if (canvas.lastPlayer == 0) {
                    press(RIGHT);
                    press(UP);
                    press(FIRE);
                } else {
                    press(RIGHT_SOFT);
                }
            } else if (mode == 3 || mode == 4) {
                // Modes 3 and 4 are seats 1 and 2 playing: piles[mode - 2]. A pass leaves
                // playedCards empty and records nothing. The clone keeps the play as it was when
                // seen.
                Vector played = GameCanvas.piles[mode - 2].playedCards;
                if (played.size() > 0) {
                    plays.addElement(played.clone());
                }
            } else {
                // Other modes are animations. This polls again without waiting for a change.
                Thread.sleep(20);
                continue;
            }
            // Waits until the mode leaves the one just handled, so each turn is acted on or
            // recorded once.
            waitFor(5000, new Check() {
                public boolean ok() {
                    return canvas.mode != mode;
                }
            });
        }
        return plays;
    }

    /** Waits until the shop (mode 31) shows its offers. */
    static void toShop() throws Exception {
        waitMode(31, 10000);
        // The shop's mode comes up before its offers do. Fire is pressed only once both are there.
        waitFor(10000, new Check() {
            public boolean ok() throws Exception {
                return is("offerVisible");
            }
        });
    }

    static void waitMode(final int mode, long millis) throws Exception {
        waitFor(millis, new Check() {
            public boolean ok() {
                return GameCanvas.instance.mode == mode;
            }
        });
    }

    static boolean is(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    /**
     * Through Number, so byte, short and int fields all read as int.
     */
    static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    /** A key press as the phone delivers it: down, held until the game has read it, then up. */
    static void press(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        // the phone hands keys on from its own event thread: first wait for the key to arrive
        long end = System.currentTimeMillis() + 100;
        // The phone passes keys on from its own thread. The key shows in keyStates within 100 ms
        // or not at all.
        while (System.currentTimeMillis() < end && !held()) {
            Thread.sleep(5);
        }
        // Held up to 200 ms while the game has it down, so a frame reads it before the release.
        end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end && held()) {
            Thread.sleep(10);
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        // Gives the game time to act on the key, since callers assert on its effect right after
        // press returns.
        Thread.sleep(120);
    }

    /**
     * Any key down counts, not only the one pressed.
     */
    private static boolean held() {
        for (int i = 0; i < GameCanvas.keyStates.length; i++) {
            if (GameCanvas.keyStates[i] != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check runs first, so a condition already true returns at once. A timeout fails with
     * nextState and mode in the message.
     */
    static void waitFor(long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; nextState " + get("nextState") + ", mode " + get("mode"));
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the screen (nextState) is the one given. */
    static void waitState(final int state, long millis) throws Exception {
        waitFor(millis, new Check() {
            public boolean ok() throws Exception {
                return num("nextState") == state;
            }
        });
    }

    /**
     * Reads by name from the current canvas. For static fields the instance is ignored.
     */
    static Object get(String name) throws Exception {
        return field(name).get(GameCanvas.instance);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(GameCanvas.instance, value);
    }

    private static Field field(String name) throws Exception {
        // Only fields declared in GameCanvas itself. setAccessible lets private ones be read and
        // written.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
