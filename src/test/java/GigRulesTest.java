/*
 * Checks a gig's scoring and pacing by painting midlet.gameCanvas into an off-screen 96x65 image,
 * one paint per frame, and by calling its keyPressed directly. Frames and keys therefore run on
 * the test thread, one at a time. After each step the tests read proc, disp, aud, ypl, sp and end
 * to check several things: the points for a hit, the cost of a wrong key or a missed note, the
 * pace for each audience size, and the frames before state 10.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

// the rules of a gig, frame by frame: GameCanvas painted off-screen while the intro stays on the display
public class GigRulesTest extends GameHarness {

    private Image screen;

    @Before
    public void startTheMidlet() throws Exception {
        // start stops any running MIDlet and resets the statics, so each test gets a fresh gig.
        start(JAD);
        screen = Image.createImage(96, 65);
    }

    /**
     * One frame; the gig advances only as these paints are made.
     */
    private void tick() {
        midlet.gameCanvas.paint(screen.getGraphics());
    }

    // frames to the next note; its number
    private int nextNote() {
        // Paints until proc is 1, the first frame of a note, and returns disp, the digit whose key
        // plays that note.
        do {
            tick();
        } while (midlet.proc != 1);
        return midlet.disp;
    }

    private void key(int keyCode) {
        midlet.gameCanvas.keyPressed(keyCode);
    }

    @Test
    public void theNumberShownEarnsFiveToOneBySpeedOnceAndThePaceRisesWithTheAudience() throws Exception {
        for (int points = 5; points >= 1; points--) {
            int note = nextNote();
            // Waits (5-points)*5 frames before the key: 0 frames earns 5, 5 earns 4, and so on up
            // to 20 frames earning 1. Pressing the same key again adds nothing.
            for (int frame = 0; frame < (5 - points) * 5; frame++)
                tick();
            int before = midlet.aud;
            key(Canvas.KEY_NUM0 + note);
            assertEquals("at frame " + midlet.proc, before + points, midlet.aud);
            key(Canvas.KEY_NUM0 + note);
            assertEquals("the same note twice", before + points, midlet.aud);
        }
        // Pairs of audience and expected sp after one frame: 50 keeps 25, 51 gives 20, 101 gives
        // 15 and 151 gives 12.
        int[][] paces = {{50, 25}, {51, 20}, {101, 15}, {151, 12}};
        for (int[] pace : paces) {
            midlet.aud = pace[0];
            tick();
            assertEquals("audience " + pace[0], pace[1], midlet.sp);
        }
    }

    @Test
    public void aWrongKeyOrAMissedNoteCostsTwoToFiveByTheNotesPlace() throws Exception {
        int note = nextNote();
        // The cost is ypl+1. note%9+1 always gives another digit from 1 to 9: 1 becomes 2, 8
        // becomes 9 and 9 becomes 1.
        int before = midlet.aud, cost = midlet.ypl + 1;
        key(Canvas.KEY_NUM0 + note % 9 + 1);
        assertEquals(before - cost, midlet.aud);

        note = nextNote();
        midlet.aud = before = midlet.ypl; // less than the cost: a wrong key takes nothing
        key(Canvas.KEY_NUM0 + note % 9 + 1);
        assertEquals(before, midlet.aud);

        nextNote();
        midlet.aud = before = 30;
        cost = midlet.ypl + 1;
        // proc reaching sp means the note's time ran out unplayed.
        while (midlet.proc < midlet.sp)
            tick();
        assertEquals("missed", before - cost, midlet.aud);

        nextNote();
        midlet.aud = 2; // an audience of two or one walks out whole
        while (midlet.proc < midlet.sp)
            tick();
        assertEquals(0, midlet.aud);
    }

    @Test
    public void anEmptyHallEndsTheGigWithItsClosingWordsThenGameOver() throws Exception {
        nextNote();
        midlet.aud = 1;
        // end turns nonzero in the frame the hall empties. After 58 more frames state is still not
        // 10, and the 59th frame sets it.
        while (midlet.end == 0)
            tick();
        assertEquals(0, midlet.aud);
        for (int frame = 1; frame < 59; frame++)
            tick();
        assertNotEquals("the closing words last 60 frames", 10, Guitar666_N30.state);
        tick();
        assertEquals(10, Guitar666_N30.state);
        // The switch back to the intro, with gameend set to 1, is waited for rather than asserted
        // at once.
        waitFor("GAME OVER", () -> current() == midlet.intro && Guitar666_N30.gameend == 1);
    }
}
