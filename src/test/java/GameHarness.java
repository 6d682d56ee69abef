import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator's headless host, in the test's own JVM (one game a JVM), and
 * drives it as the host does: keys and set-ups run on the display's event thread, between paints.
 */
class GameHarness {
    static GameMidlet midlet;
    static GameCanvas canvas;

    /** Starts the game and waits for the loading to end on the title screen. */
    static GameCanvas start() throws Throwable {
        // The system class loader makes the game's static fields the same ones the tests set and
        // read. The memory record store starts empty in each JVM.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "GameMidlet"});
        // The MIDlet is current before its canvas exists, so both are awaited.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet
                && ((GameMidlet) MIDletBridge.getCurrentMIDlet()).game != null);
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.game;
        // State 1 is the title screen.
        waitState(1);
        return canvas;
    }

    /** Runs the action on the event thread that also paints, and waits for it. */
    static void run(Runnable action) throws Throwable {
        CountDownLatch done = new CountDownLatch(1);
        // An exception in the action is rethrown on the test thread, so an assertion inside run
        // fails the test.
        Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static void press(int keyCode) throws Throwable {
        // The key is released in the same event, so no key is held into the next frame.
        run(() -> {
            canvas.keyPressed(keyCode);
            canvas.keyReleased(keyCode);
        });
    }

    /** Back on the main menu, no key held, no game left to continue, the cursor on New game. */
    static void toMenu() throws Throwable {
        run(() -> {
            midlet.display.setCurrent(canvas);
            // afterGame false gives the six-item main menu, not the seven-item after-game one.
            GameCanvas.keyLock = 0;
            GameCanvas.afterGame = false;
            MenuScreen.selectedItem = 0;
            // State 2 is the main menu.
            GameCanvas.state = 2;
        });
    }

    /** Moves the cursor from New game down to the main menu's item and presses the joystick. */
    static void open(int item) throws Throwable {
        toMenu();
        for (int i = 0; i < item; i++) {
            press(canvas.keyDown);
        }
        press(canvas.keyFire);
    }

    /** New game from the main menu, the story skipped, and play started on level 1. */
    static PlayGame play() throws Throwable {
        open(0);
        waitState(999);
        // Key code -7 skips the story to the level intro, state 1000.
        press(-7);
        waitState(1000);
        press(canvas.keyFire);
        waitState(6);
        return canvas.playGame;
    }

    /** Takes every enemy off the field; the heart to collect stays. */
    static void clearEnemies() throws Throwable {
        run(() -> {
            PlayGame p = canvas.playGame;
            p.missiles = new Vector();
            p.witches = new Vector();
            p.devils = new Vector();
            p.devils2 = new Vector();
            p.devils3 = new Vector();
            p.devils4 = new Vector();
        });
    }

    /** Puts the heart in the way of the next arrow, and shoots. */
    static void shootTheHeart(PlayGame p) throws Throwable {
        run(() -> {
            p.heartBox.x = p.cupidX + 90;
            p.heartBox.y = p.cupidY + 10;
        });
        press(canvas.keyFire);
    }

    /** A witch whose hit region covers Cupid; called on the event thread. */
    static void witchOnCupid(PlayGame p) {
        p.witches.addElement(new Box(p.cupidX - 10, p.cupidY - 5, 42, 30));
    }

    /** Waits for the given number of play frames to be painted. */
    static void frames(int count) throws Throwable {
        // The count starts from now, so frames already painted do not count.
        int end = canvas.playGame.frameCount + count;
        waitUntil(() -> canvas.playGame.frameCount >= end);
    }

    static void waitState(int state) throws Throwable {
        waitUntil(() -> GameCanvas.state == state);
    }

    /** Waits at most 40 seconds for the condition; the canvas repaints every 200 ms. */
    static void waitUntil(BooleanSupplier condition) throws Throwable {
        // The bound turns a hang into a "timed out" failure. The 10 ms poll is far below the
        // repaint period.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
