import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import javax.microedition.rms.RecordStore;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Story mode from the main menu: a new game, the city map, the save and its continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
    private static int money(int character) throws Exception {
        return ((CardData[]) Phone.get("data"))[character].money;
    }

    /** Presses the key, then waits until the map's short slide has ended. */
    private static void move(int key) throws Exception {
        Phone.press(key);
        gone("busy");
    }

    /** Waits until the flag (a slide, or a notice that hides itself after 11 frames) is off. */
    private static void gone(final String flag) throws Exception {
        Phone.waitFor(3000, new Phone.Check() {
            public boolean ok() throws Exception {
                return !Phone.is(flag);
            }
        });
    }

    /** 开始 → prologue (skipped) → character select (browse, wrap, confirm) → map. */
    @Test
    public void a_aNewGameGoesThroughThePrologueAndTheCharacterChoiceToTheMap() throws Exception {
        Phone.menu();
        // -1 means no character is chosen, with no save.
        assertEquals(-1, Phone.num("currentIndex"));
        Phone.press(Phone.FIRE);
        Phone.waitState(78, 10000);
        // the right soft key skips the prologue's crawl at once
        Phone.press(Phone.RIGHT_SOFT);
        // Straight after the skip, nextState is 0 until the select comes up.
        assertEquals(0, Phone.num("nextState"));
        Phone.waitState(88, 10000);
        // left from the first character wraps to the last, right from the last back to the first
        int[] keys = {Phone.LEFT, Phone.RIGHT, Phone.RIGHT};
        // betLevel is the character cursor here: from 0, left wraps to 9, so there are ten
        // characters.
        int[] shown = {9, 0, 1};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(shown[i], Phone.num("betLevel"));
        }
        Phone.press(Phone.FIRE);
        Phone.waitState(89, 10000);
        assertEquals(1, Phone.num("currentIndex"));
        assertEquals(50, money(1));
        // the other characters take the seats in order, each with its level's stake
        byte[] seats = (byte[]) Phone.get("seatOrder");
        // Character 1, the player, is left out of the order.
        assertEquals("[0, 2, 3, 4, 5, 6, 7, 8, 9]", Arrays.toString(Arrays.copyOf(seats, 9)));
        assertEquals(450, money(0));
        assertEquals(20, money(9));
    }

    /** The map: welcome text, moves, a locked level, the exit prompt cancelled, level 0 entered. */
    @Test
    public void b_theMapPagesItsWelcomeMovesOverTheLevelsRefusesLockedOnesAndEntersLevel0() throws Exception {
        // Until the welcome text is paged through, the map takes no moves: right leaves betLevel
        // at 0.
        assertFalse(Phone.is("acceptInput"));
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.num("betLevel"));
        // two lines a page
        int pages = (((String[]) Phone.get("labels")).length + 1) / 2;
        for (int i = 0; i < pages; i++) {
            assertFalse(Phone.is("acceptInput"));
            Phone.press(Phone.FIRE);
        }
        assertTrue(Phone.is("acceptInput"));
        assertEquals(89, Phone.num("nextState"));
        // right/down go on, left/up go back, both wrap over the 9 levels; the slide blocks keys
        Phone.press(Phone.LEFT);
        // The first left has gone from 0 to 8. The left in move, pressed during the slide, is
        // dropped.
        assertTrue(Phone.is("busy"));
        move(Phone.LEFT);
        assertEquals(8, Phone.num("betLevel"));
        // Down from 8 wraps to 0.
        move(Phone.DOWN);
        assertEquals(0, Phone.num("betLevel"));
        move(Phone.RIGHT);
        assertEquals(1, Phone.num("betLevel"));
        // level 1 is above the highest unlocked one (0): refused, then the notice hides itself
        Phone.press(Phone.FIRE);
        assertTrue(Phone.is("levelLocked"));
        assertEquals(89, Phone.num("nextState"));
        gone("levelLocked");
        move(Phone.UP);
        assertEquals(0, Phone.num("betLevel"));
        // the back key asks to return to the main menu; pressed again it cancels
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(Phone.is("exitPromptShown"));
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(Phone.is("exitPromptShown"));
        Phone.press(Phone.FIRE);
        Phone.waitState(3, 10000);
        assertEquals(0, Phone.num("storyLevel"));
        assertEquals(0, Phone.num("opponentId"));
        assertEquals(2, Phone.num("partnerId"));
    }

    /** The save in RMS, a second start that reads it, 继续, keep or overwrite, and no save. */
    @Test
    public void c_theSaveIsReadAtTheNextStartAndContinuedOrOverwritten() throws Exception {
        // the record written when the character was chosen: level, character, money, ...
        RecordStore store = RecordStore.openRecordStore("jilu", false);
        // Opened without create, so a missing store throws. RMS record ids start at 1.
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        assertEquals(137, record.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        assertEquals(0, in.readByte());
        assertEquals(1, in.readByte());
        // The moneys follow in character order: 450 for character 0, then 50 for character 1.
        assertEquals(450, in.readInt());
        assertEquals(50, in.readInt());
        assertEquals(1, record[136]);

        // a second start reads it: the intro is offered, the right soft key skips to the menu
        Phone.restart();
        // With a save read, the start offers the intro at 199, and the saved character is already
        // set.
        assertEquals(199, Phone.num("nextState"));
        assertEquals(1, Phone.num("currentIndex"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu();
        // 继续 continues with the saved character
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitState(89, 10000);
        assertEquals(50, money(1));
        while (!Phone.is("acceptInput")) {
            Phone.press(Phone.FIRE);
        }
        // The right soft key asks for the main menu, and fire confirms it.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.FIRE);
        Phone.menu();

        // 开始 with a save asks first; the right soft key keeps it and continues
        Phone.press(Phone.FIRE);
        assertTrue(Phone.is("overwritePromptShown"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(89, 10000);
        assertEquals(1, Phone.num("currentIndex"));
        Phone.press(Phone.RIGHT_SOFT);
        // The left soft key also leaves for the main menu.
        Phone.press(Phone.LEFT_SOFT);
        Phone.menu();

        // the left soft key overwrites it: a new game, with the save erased
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitState(78, 10000);
        // The save is erased: no character.
        assertEquals(-1, Phone.num("currentIndex"));
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitState(88, 10000);
        // Leaving the select without choosing writes no save, which the notice below shows.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.menu();

        // 继续 with no save shows "存档为空" for 11 frames, then the menu takes keys again
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.is("emptySaveNotice"));
        assertEquals(2, Phone.num("nextState"));
        gone("emptySaveNotice");
        // The menu cursor goes back from 继续 only once the notice is gone.
        Phone.press(Phone.LEFT);
        assertEquals(0, Phone.num("menuCursor"));
    }
}
