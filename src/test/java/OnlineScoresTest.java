/*
 * Runs the MIDlet against ScoreServer on a free local port, with the JAD's Score-Server line
 * rewritten by jadFor to that address. The submit tests play a gig to the prompt, enter a name and
 * press OK on Submit Points, then read the stored score back through ShowScore.asp. The Hall of
 * Fame tests seed scores over HTTP and read the list the MIDlet shows. With no server running, the
 * same screens must show Connection Failed or a Connection Error alert and then recover.
 */
import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

// Submit Points and Hall of Fame against the score server's stand-in, started here as the game's peer
public class OnlineScoresTest extends GameHarness {

    /**
     * JUnit builds one instance per test, so each test picks its own free port.
     */
    private final int port = freePort();
    private final String address = "http://127.0.0.1:" + port;
    private HttpServer server;

    /**
     * The constructor must declare the checked IOException that freePort can throw from the field
     * initialiser.
     */
    public OnlineScoresTest() throws Exception {
    }

    @After
    public void stopTheServer() {
        // server stays null in the tests that run with nothing listening.
        if (server != null)
            server.stop(0);
    }

    private String get(String path) throws Exception {
        try (java.io.InputStream in = new URL(address + path).openStream()) {
            // ISO-8859-1 matches the one byte per character that ScoreServer's answer writes.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private String text(Form form) {
        StringBuilder text = new StringBuilder();
        // Each item is cast to StringItem, and the texts are joined with no separator, so the
        // form's lines read as one string.
        for (int i = 0; i < form.size(); i++)
            text.append(((StringItem) form.get(i)).getText());
        return text.toString();
    }

    private void waitForHallOfFame() throws InterruptedException {
        waitFor("Hall of Fame", () -> current() instanceof Form && "Hall of Fame".equals(current().getTitle()));
    }

    private void toSubmitPoints(String name, int audience) throws Exception {
        start(jadFor(address));
        toCompetePrompt(audience);
        press(fire());
        waitFor("Enter Your Name", () -> current() == midlet.enterName);
        midlet.name.setString(name);
        select("OK");
        waitFor("Submit Points", () -> current() == midlet.subPts);
        // The Submit Points form lists the name and then the score, each ending in a newline.
        assertEquals("Name " + name + "\nScore " + audience + "\n", text(midlet.subPts));
    }

    @Test
    public void okSendsTheScoreToTheServerThenTheMenu() throws Exception {
        server = ScoreServer.start(port);
        toSubmitPoints("Dee Dee", 33);
        select("OK");
        // Item 1 shows the waiting text as soon as OK is handled, before the request returns.
        assertEquals("Submiting your score please wait...", ((StringItem) midlet.subPts.get(1)).getText());
        waitForTheMenu();
        // The name is stored with its space as an underscore. The answer for the single entry is
        // name~~score~~.
        assertEquals("Dee_Dee~~33~~", get("/wapsite/ShowScore.asp?game=guitar666_N30&series=30&top=10"));
    }

    @Test
    public void withNoServerSubmitFailsAndTryAgainSendsItOnceTheServerIsBack() throws Exception {
        toSubmitPoints("Eve", 21);
        select("OK");
        // With nothing on the port, the whole form reads "Connection Failed\n". Try Again then
        // resends once the server is started on the same port.
        waitFor("Connection Failed", () -> text(midlet.subPts).equals("Connection Failed\n"));
        server = ScoreServer.start(port);
        select("Try Again");
        waitForTheMenu();
        assertEquals("Eve~~21~~", get("/wapsite/ShowScore.asp?game=guitar666_N30&series=30&top=10"));
    }

    @Test
    public void hallOfFameListsTheStoredScoresHighestFirst() throws Exception {
        // Seeds three guitar666_N30 scores and one for another game, which ShowScore leaves out
        // because it filters by game.
        server = ScoreServer.start(port);
        get("/wapsite/SubmitScore.asp?game=guitar666_N30&name=Al&score=10&series=40");
        get("/wapsite/SubmitScore.asp?game=guitar666_N30&name=Bea&score=30&series=40");
        get("/wapsite/SubmitScore.asp?game=other&name=Zed&score=99&series=40");
        get("/wapsite/SubmitScore.asp?game=guitar666_N30&name=Cal&score=20&series=40");
        start(jadFor(address));
        atMenu(5);
        press(fire());
        waitForHallOfFame();
        // Menu leaves the Hall of Fame screen without fetching. Continue fetches the scores and
        // fills shwScr highest first: Bea 30, Cal 20, Al 10, with Zed absent.
        select("Menu");
        waitForTheMenu();
        press(fire());
        waitForHallOfFame();
        select("Continue");
        waitFor("the scores", () -> current() == midlet.shwScr && text(midlet.shwScr).startsWith("Top 10"));
        assertEquals("Top 10 scores\n1. Bea - 30\n2. Cal - 20\n3. Al - 10\n", text(midlet.shwScr));
        select("Back");
        waitForTheMenu();
    }

    @Test
    public void hallOfFameWithNoServerShowsConnectionErrorThenTheMenu() throws Exception {
        start(jadFor(address));
        atMenu(5);
        press(fire());
        waitForHallOfFame();
        select("Continue");
        // The alert gives way to the menu by itself, with no key pressed.
        waitFor("Connection Error", () -> current() instanceof Alert && "Connection Error".equals(current().getTitle()));
        waitForTheMenu();
    }
}
