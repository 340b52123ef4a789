/*
 * Drives the whole MIDlet through GameHarness's headless emulator. Keys go through the display's
 * event thread via press, and commands go through select. The tests then read the MIDlet's static
 * state and its fields. They cover the loading intro and the menu, the wrap of the eight menu
 * items, a gig's gain and its end on key 0, pausing and leaving by soft key, Play Again, the text
 * screens, the sound toggle, Exit, hexToBytes and loadSound. Every test begins through start or
 * atMenu, and these reset the statics first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.ui.FullCanvas;

// the jobs of the game itself, each by the phone's keys
public class Guitar666_N30Test extends GameHarness {

    @Test
    public void startLoadsThenIntroThenFireOpensTheMenu() throws Exception {
        start(JAD);
        // state is 0 right after start. The loading bar brings it to 1, and FIRE there moves it to
        // 2, the menu.
        assertEquals(0, Guitar666_N30.state);
        waitFor("the intro's canvas", () -> current() == midlet.intro);
        waitFor("the loading bar to fill", () -> Guitar666_N30.state == 1);
        press(fire());
        assertEquals(2, Guitar666_N30.state);
        // Counts threads named "Timer-", the default names of java.util.Timer threads. After a
        // pause and a resume there must be no more of them than were running at the menu.
        long timers = timerThreads();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        waitFor("one timer after a resume", () -> timerThreads() <= timers);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void leftAndRightCycleTheMenu() throws Exception {
        atMenu(0);
        // Eight RIGHT presses visit each item once and wrap back to index 0. One LEFT from 0 wraps
        // round to the last item, Exit.
        String[] seen = new String[8];
        for (int i = 0; i < 8; i++) {
            seen[i] = midlet.menu[Guitar666_N30.menuIndex];
            press(midlet.intro.getKeyCode(Canvas.RIGHT));
        }
        assertArrayEquals(new String[] {"Start2play", "Game2play", "How2play", "Sound(on)", "Top Score",
                "Hall of Fame", "About", "Exit"}, seen);
        assertEquals(0, Guitar666_N30.menuIndex);
        press(midlet.intro.getKeyCode(Canvas.LEFT));
        assertEquals("Exit", midlet.menu[Guitar666_N30.menuIndex]);
    }

    @Test
    public void aGigGainsForTheNumberShownAndEndsOnKeyZero() throws Exception {
        atMenu(0);
        press(fire());
        // Waits for a note still in its first frames, so the key pressed below falls within its
        // time.
        waitFor("a fresh note", () -> current() == midlet.gameCanvas && midlet.slot >= 0 && midlet.proc <= 2);
        int before = midlet.aud;
        int note = Guitar666_N30.displayed[midlet.slot];
        assertTrue(note >= 1 && note <= 9);
        press(Canvas.KEY_NUM0 + note);
        assertTrue("audience " + before + " grew to " + midlet.aud, midlet.aud > before);
        // Key 0 ends the gig at once: end is 1 as soon as the key is handled, and GAME OVER
        // follows later.
        press(Canvas.KEY_NUM0);
        assertEquals(1, midlet.end);
        waitFor("GAME OVER", () -> Guitar666_N30.state == 10 && current() == midlet.intro);
    }

    @Test
    public void softKeysPauseAndLeaveAndTheMenuContinuesTheSameGig() throws Exception {
        atMenu(0);
        press(fire());
        waitFor("the gig", () -> current() == midlet.gameCanvas && midlet.slot >= 0);
        // SOFTKEY2 toggles checkPause on each press. SOFTKEY1 leaves for the menu, whose first
        // item then reads Continue2play.
        press(FullCanvas.KEY_SOFTKEY2);
        assertTrue(midlet.checkPause);
        press(FullCanvas.KEY_SOFTKEY2);
        assertFalse(midlet.checkPause);
        press(FullCanvas.KEY_SOFTKEY1);
        waitFor("the menu", () -> current() == midlet.intro && "Continue2play".equals(midlet.menu[0]));
        // inc rising after FIRE shows the gig runs again. The unchanged aud, with state still 10,
        // shows it is the same gig and not a fresh one.
        int audience = midlet.aud, ticks = midlet.inc;
        press(fire());
        waitFor("the gig again", () -> current() == midlet.gameCanvas && midlet.inc > ticks);
        assertEquals(audience, midlet.aud);
        assertEquals(10, Guitar666_N30.state);
    }

    @Test
    public void playAgainStartsAFreshGig() throws Exception {
        // Ends a gig with an audience of 3 at the prompt. Cancel on the name screen leads to a
        // menu whose first item is Play Again, and FIRE there starts a gig with aud 25 and end 0.
        toCompetePrompt(3);
        press(fire());
        waitFor("Enter Your Name", () -> current() == midlet.enterName);
        select("Cancel");
        waitFor("the menu", () -> current() == midlet.intro && "Play Again".equals(midlet.menu[0]));
        press(fire());
        waitFor("a fresh gig", () -> current() == midlet.gameCanvas);
        assertEquals(25, midlet.aud);
        assertEquals(0, midlet.end);
    }

    @Test
    public void textScreensOpenAndBackReturnsToTheMenu() throws Exception {
        String[] titles = {"Game2play", "How2play", "About"};
        // Menu indexes of the three text screens. Each one opens a Form titled like its item, and
        // BACK returns with state 2.
        int[] items = {1, 2, 6};
        for (int i = 0; i < 3; i++) {
            String title = titles[i];
            atMenu(items[i]);
            press(fire());
            waitFor(title, () -> current() instanceof Form && title.equals(current().getTitle()));
            select("BACK");
            waitFor("the menu", () -> current() == midlet.intro);
            assertEquals(2, Guitar666_N30.state);
        }
    }

    @Test
    public void fireOnSoundTogglesIt() throws Exception {
        atMenu(3);
        // FIRE on item 3 flips sound and relabels the item; a second FIRE flips both back.
        press(fire());
        assertEquals("Sound(off)", midlet.menu[3]);
        assertFalse(midlet.sound);
        press(fire());
        assertEquals("Sound(on)", midlet.menu[3]);
        assertTrue(midlet.sound);
    }

    @Test
    public void exitLeavesTheMidlet() throws Exception {
        atMenu(7);
        Guitar666_N30 game = midlet;
        // The key is sent without press's wait on the event thread; the test waits only for the
        // current MIDlet to change.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(fire());
        waitFor("the MIDlet to be left", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void hexToBytesAndLoadSound() throws Exception {
        // Each pair of hex digits becomes one byte, in either letter case: "FF" gives (byte) 0xff,
        // which is -1.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10, (byte) 0xC3}, Guitar666_N30.hexToBytes("0aFF10c3"));
        start(JAD);
        // A resource that exists, even a PNG, gives a non-null result; a missing one gives null.
        assertNotNull(Guitar666_N30.loadSound(midlet, "/bg.png", new byte[1024]));
        assertNull(Guitar666_N30.loadSound(midlet, "/no-such.ott", new byte[1024]));
    }
}
