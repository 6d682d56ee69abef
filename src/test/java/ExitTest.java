/*
 * Walks the main menu's exit item through both answers: No must bring the canvas back with the
 * MIDlet still current, and Yes must end it. The exit dialog is a private field of GameMidlet, so
 * it is read by reflection after each opening rather than kept from the first.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksNoReturnsToTheGameYesEndsTheMidlet() throws Throwable {
        GameCanvas canvas = GameHarness.start();
        GameMidlet midlet = GameHarness.midlet;
        Field dialogField = GameMidlet.class.getDeclaredField("exitDialog");
        dialogField.setAccessible(true);

        GameHarness.open(5);
        GameHarness.waitUntil(() -> midlet.display.getCurrent() instanceof Form);
        ConfirmDialog no = (ConfirmDialog) dialogField.get(midlet);
        GameHarness.run(() -> no.commandAction(no.noCommand, no.form));
        GameHarness.waitUntil(() -> midlet.display.getCurrent() == canvas);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());

        // The menu cursor is still on the exit item, so one press asks again.
        GameHarness.press(canvas.keyFire);
        GameHarness.waitUntil(() -> midlet.display.getCurrent() instanceof Form);
        ConfirmDialog yes = (ConfirmDialog) dialogField.get(midlet);
        GameHarness.run(() -> yes.commandAction(yes.yesCommand, yes.form));
        GameHarness.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertTrue(midlet.display.getCurrent() != canvas);
    }
}
