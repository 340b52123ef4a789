import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

// starts Guitar666_N30 as MicroEmulator does, headless, and drives it by the phone's keys and commands
abstract class GameHarness {

    static final String JAD = "src/main/jad/Guitar666_N30.jad";

    Guitar666_N30 midlet;

    // the shipped JAD with its Score-Server pointing at that address
    static String jadFor(String scoreServer) throws IOException {
        Path jad = Files.createTempFile("Guitar666_N30", ".jad");
        Files.writeString(jad, Files.readString(Paths.get(JAD)).replaceAll("Score-Server: .*", "Score-Server: " + scoreServer));
        return jad.toString();
    }

    Guitar666_N30 start(String jad, String... emulatorArgs) throws Exception {
        stop();
        // a phone loads the MIDlet's classes afresh; in one JVM its statics are put back by hand
        Guitar666_N30.state = 0;
        Guitar666_N30.count = Guitar666_N30.gamePaint = Guitar666_N30.game = Guitar666_N30.gameend = 0;
        Guitar666_N30.menuIndex = Guitar666_N30.score = 0;
        List<String> args = new ArrayList<>(List.of("--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad));
        args.addAll(List.of(emulatorArgs));
        args.add("Guitar666_N30");
        Headless.main(args.toArray(new String[0]));
        midlet = (Guitar666_N30) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    @After
    public void stop() throws Exception {
        if (midlet != null && MIDletBridge.getMIDletContext(midlet) != null)
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        midlet = null;
    }

    // started and at the menu, its item menuIndex picked
    Guitar666_N30 atMenu(int item) throws Exception {
        if (midlet == null)
            start(JAD);
        if (Guitar666_N30.state < 2) {
            waitFor("the intro", () -> Guitar666_N30.state == 1);
            press(fire());
        }
        waitForTheMenu();
        while (Guitar666_N30.menuIndex != item)
            press(midlet.intro.getKeyCode(Canvas.RIGHT));
        return midlet;
    }

    // a gig played to GAME OVER by key 0, then FIRE to the "Wanna compete" prompt
    void toCompetePrompt(int audience) throws Exception {
        atMenu(0);
        press(fire());
        waitFor("the gig", () -> current() == midlet.gameCanvas && midlet.slot >= 0);
        press(Canvas.KEY_NUM0);
        midlet.aud = audience; // once the gig has ended, nothing else changes it
        Image screen = Image.createImage(96, 65);
        waitFor("GAME OVER", () -> {
            if (midlet.sec < 50) // frames painted off-screen hurry the closing words; the emulator paints the last
                midlet.gameCanvas.paint(screen.getGraphics());
            return Guitar666_N30.state == 10 && current() == midlet.intro;
        });
        press(fire());
        waitFor("the prompt", () -> Guitar666_N30.state == 13);
    }

    void waitForTheMenu() throws InterruptedException {
        waitFor("the menu", () -> Guitar666_N30.state == 2 && current() == midlet.intro);
    }

    int fire() {
        return midlet.intro.getKeyCode(Canvas.FIRE);
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    // a key pressed on the phone: the emulator hands it to the current canvas on the display's event thread
    void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        CountDownLatch handled = new CountDownLatch(1);
        midlet.display.callSerially(handled::countDown);
        assertTrue("key " + keyCode + " handled", handled.await(10, TimeUnit.SECONDS));
    }

    // the command with that label on the current screen, chosen as with the soft key that shows it
    void select(String label) throws Exception {
        Displayable screen = current();
        Field ui = Displayable.class.getDeclaredField("ui");
        ui.setAccessible(true);
        for (Object command : ((DisplayableUI) ui.get(screen)).getCommandsUI()) {
            Command c = ((CommandUI) command).getCommand();
            if (c.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, screen);
                return;
            }
        }
        fail("no command " + label + " on " + screen.getTitle());
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > until)
                fail("waited in vain for " + what);
            Thread.sleep(10);
        }
    }

    static int freePort() throws IOException {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
