/*
 * Checks the local six-entry table held in names and scr. It covers scrolling on the Top Score
 * screen, the name asked for after a gig and its insertion in order, and the table's survival
 * across a restart through SaveGame's record. table() overwrites the MIDlet's arrays after start,
 * so a test can set the table before it plays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.nokia.mid.ui.FullCanvas;

// the local top-score table: Top Score, a name after a gig, and the table kept by SaveGame
public class TopScoreTest extends GameHarness {

    private void table(String[] names, int[] scores) {
        // Copies into the MIDlet's own arrays so the game sees the entries. Both arrays passed in
        // need at least six elements, or arraycopy throws.
        System.arraycopy(names, 0, midlet.names, 0, 6);
        System.arraycopy(scores, 0, midlet.scr, 0, 6);
    }

    @Test
    public void topScoreScrollsWithinTheBestFiveAndFireReturns() throws Exception {
        atMenu(4);
        press(fire());
        // Top Score is state 6. line stays at 0 on UP at the top and stops at 4 after six DOWNs,
        // so it ranges from 0 to 4. FIRE returns to state 2.
        assertEquals(6, Guitar666_N30.state);
        press(midlet.intro.getKeyCode(Canvas.UP));
        assertEquals(0, midlet.line);
        for (int i = 0; i < 6; i++)
            press(midlet.intro.getKeyCode(Canvas.DOWN));
        assertEquals(4, midlet.line);
        press(midlet.intro.getKeyCode(Canvas.UP));
        assertEquals(3, midlet.line);
        press(fire());
        assertEquals(2, Guitar666_N30.state);
    }

    @Test
    public void yesAndANamePutItIntoTheTableInOrderThenSubmitPoints() throws Exception {
        start(JAD);
        table(new String[] {"P", "Q", "R", "S", "T", "U"}, new int[] {50, 40, 20, 10, 5, 0});
        toCompetePrompt(30);
        press(fire());
        waitFor("Enter Your Name", () -> current() == midlet.enterName);
        select("OK");
        // OK with an empty name keeps the screen and leaves the table unchanged.
        assertSame("an empty name does nothing", midlet.enterName, current());
        assertEquals("P", midlet.names[0]);
        midlet.name.setString("Ann");
        select("OK");
        // 30 goes after 40 and before 20. The entries below it shift down one place, and the last,
        // U with 0, drops out.
        assertArrayEquals(new String[] {"P", "Q", "Ann", "R", "S", "T"}, midlet.names);
        assertArrayEquals(new int[] {50, 40, 30, 20, 10, 5}, midlet.scr);
        // store lists all six pairs, each field ended by the next character of
        // SaveGame.SEPARATORS, the format that loadGame splits.
        assertEquals("P@50/Q*40~Ann^30(R)20!S#10%T&5", midlet.store);
        waitFor("Submit Points", () -> current() == midlet.subPts && Guitar666_N30.state == 11);
        // subPts carries the gig's score, 30, as its data, and state is 11.
        assertEquals(30, midlet.subPts.getData());
    }

    @Test
    public void noAsksForANameOnlyWhenTheGigBeatsTheBestFive() throws Exception {
        start(JAD);
        table(new String[] {"P", "Q", "R", "S", "T", "U"}, new int[] {50, 40, 30, 20, 10, 0});
        // The fifth score is 10, so 15 beats it and a name is still asked for after SOFTKEY2. Bo
        // lands at index 4 (P50, Q40, R30, S20, Bo15, T10). A later 12 does not beat 15, so the
        // game goes straight to the menu.
        toCompetePrompt(15);
        press(FullCanvas.KEY_SOFTKEY2);
        waitFor("Enter Your Name", () -> current() == midlet.enterName);
        midlet.name.setString("Bo");
        select("OK");
        waitForTheMenu();
        assertEquals("Bo", midlet.names[4]);

        // The second gig runs in the same MIDlet, because atMenu skips start while one is running;
        // the table with Bo carries over.
        toCompetePrompt(12);
        press(FullCanvas.KEY_SOFTKEY2);
        waitForTheMenu();
        assertEquals("Bo", midlet.names[4]);
    }

    @Test
    public void theSavedTableIsThereAfterTheMidletStartsAnew() throws Exception {
        // "--rms file" keeps the record store in files, so that the second start can read back
        // what SaveGame wrote.
        start(JAD, "--rms", "file");
        toCompetePrompt(42);
        press(fire());
        waitFor("Enter Your Name", () -> current() == midlet.enterName);
        midlet.name.setString("Cy");
        select("OK");
        assertTrue(Arrays.asList(midlet.names).contains("Cy"));
        String[] names = midlet.names.clone();
        int[] scores = midlet.scr.clone();

        // start stops the running MIDlet and starts a new instance, so the names and scr compared
        // below are the ones loaded from the saved record.
        start(JAD, "--rms", "file");
        assertArrayEquals(names, midlet.names);
        assertArrayEquals(scores, midlet.scr);
    }
}
