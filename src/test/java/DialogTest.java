/*
 * Checks ConfirmDialog on the running game: each test builds a dialog over the canvas through
 * shown(), sends commands to it on the display's event thread and reads what reached the listener
 * and which screen is current. The canvas and display are static, set once per class from the one
 * game the JVM runs. Results is an instance field, and JUnit makes a new instance for each test
 * method, so each test starts with an empty list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class DialogTest {
    static GameCanvas canvas;
    static Display display;
    final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void startGame() throws Throwable {
        canvas = GameHarness.start();
        display = GameHarness.midlet.display;
    }

    ConfirmDialog shown() throws Throwable {
        ConfirmDialog dialog = new ConfirmDialog(display, "Sure?");
        // Each entry is whether the listener got this very dialog, then the result index, as in
        // true: followed by YES_INDEX.
        dialog.setListener((d, result) -> results.add((d == dialog) + ":" + result));
        GameHarness.run(() -> display.setCurrent(canvas));
        GameHarness.run(dialog::show);
        GameHarness.waitUntil(() -> display.getCurrent() == dialog.form);
        return dialog;
    }

    @Test
    public void yesAndNoReachTheListenerAndTheGameComesBack() throws Throwable {
        ConfirmDialog dialog = shown();
        // A command that is neither yesCommand nor noCommand must leave the listener uncalled.
        GameHarness.run(() -> dialog.commandAction(new Command("Other", Command.OK, 1), dialog.form));
        assertEquals(0, results.size());
        GameHarness.run(() -> dialog.commandAction(dialog.yesCommand, dialog.form));
        GameHarness.waitUntil(() -> display.getCurrent() == canvas);
        ConfirmDialog second = shown();
        GameHarness.run(() -> second.commandAction(second.noCommand, second.form));
        assertEquals("[true:" + ConfirmDialog.YES_INDEX + ", true:" + ConfirmDialog.NO_INDEX + "]", results.toString());
    }

    @Test
    public void aStaleDialogChangesNothing() throws Throwable {
        ConfirmDialog stale = shown();
        ConfirmDialog current = shown();
        GameHarness.run(() -> current.show());
        // The stale dialog no longer owns the screen, so its Yes neither changes the display nor
        // calls the listener.
        GameHarness.run(() -> stale.goBack(ConfirmDialog.YES_INDEX));
        assertSame(current.form, display.getCurrent());
        assertEquals(0, results.size());

        // the MIDlet ends only on a Yes from its own exit dialog
        ConfirmDialog other = shown();
        other.setListener(GameHarness.midlet);
        GameHarness.run(() -> other.commandAction(other.yesCommand, other.form));
        GameHarness.waitUntil(() -> display.getCurrent() == canvas);
        assertSame(GameHarness.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
