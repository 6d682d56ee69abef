/*
 * Steps through the main menu and each screen it opens, keyed as the player would.
 * GameHarness.open resets to the main menu with the cursor on New game before moving down, so
 * every opening starts from the same place. Each screen is identified by the value of
 * GameCanvas.state it sets, and each test checks that the next press goes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Throwable {
        canvas = GameHarness.start();
    }

    @Test
    public void upAndDownWrapOverSixItemsAndThePressOpensEach() throws Throwable {
        GameHarness.toMenu();
        // Up from item 0 wraps to item 5, and the number key 8 moves down, wrapping 5 back to 0.
        GameHarness.press(canvas.keyUp);
        assertEquals(5, MenuScreen.selectedItem);
        GameHarness.press(Canvas.KEY_NUM8);
        assertEquals(0, MenuScreen.selectedItem);

        // Index is the menu item, value the state it opens: the story, controls, high scores,
        // settings and about.
        int[] states = {999, 4, 9, 8, 5};
        for (int item = 0; item < states.length; item++) {
            GameHarness.open(item);
            assertEquals(states[item], GameCanvas.state);
        }
        GameHarness.open(5);
        // The exit item leaves the state at 2 and puts a Form on the display instead.
        assertEquals(2, GameCanvas.state);
        // the exit dialog
        GameHarness.waitUntil(() -> GameHarness.midlet.display.getCurrent() instanceof Form);
    }

    @Test
    public void gameControlsShowsTheJoystickPageThenTheNumberKeysThenGoesBack() throws Throwable {
        GameHarness.open(1);
        assertEquals(4, GameCanvas.state);
        // pressCount counts pages: the first press turns from the joystick page to the number keys
        // page without leaving state 4, the second leaves.
        assertEquals(0, canvas.pressCount);
        GameHarness.press(canvas.keyFire);
        assertEquals(4, GameCanvas.state);
        assertEquals(1, canvas.pressCount);
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);

        // from the after-game menu it goes back there
        GameHarness.run(() -> {
            // Item 2 of the after-game menu opens the controls too, and the two pages then return
            // to state 7 rather than to the main menu.
            GameCanvas.afterGame = true;
            MenuScreen.selectedItem = 2;
            GameCanvas.state = 7;
        });
        GameHarness.press(canvas.keyFire);
        assertEquals(4, GameCanvas.state);
        GameHarness.press(canvas.keyFire);
        GameHarness.press(canvas.keyFire);
        assertEquals(7, GameCanvas.state);
    }

    @Test
    public void highScoresShowTheStoredTableAndThePressGoesBack() throws Throwable {
        GameHarness.run(() -> {
            for (int i = 0; i < 5; i++) {
                canvas.objStorage.saveScoreEntry(50 - 10 * i, i, "P" + i);
            }
            canvas.objStorage.loadHighScores();
        });
        GameHarness.open(2);
        assertEquals(9, GameCanvas.state);
        for (int i = 0; i < 5; i++) {
            assertEquals("P" + i, canvas.names[i]);
            assertEquals(50 - 10 * i, canvas.scores[i]);
        }
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void settingsToggleSoundIntoTheStoreResetScoresAndGoBackToSettings() throws Throwable {
        GameHarness.open(3);
        assertEquals(8, GameCanvas.state);
        assertEquals(0, MenuScreen.selectedItem);
        int sound = GameCanvas.soundOn;
        GameHarness.press(canvas.keyFire);
        assertEquals(1 - sound, GameCanvas.soundOn);
        GameHarness.run(() -> {
            // Putting the old value back and reloading from the store shows the toggle was
            // written, not just held in memory.
            GameCanvas.soundOn = sound;
            canvas.objStorage.loadSettings();
        });
        assertEquals(1 - sound, GameCanvas.soundOn);

        // A stored score of 70 gives the reset something to clear; item 1 leads to state 99 with
        // all five entries back to *** and 0.
        GameHarness.run(() -> canvas.objStorage.saveScoreEntry(70, 0, "TOP"));
        GameHarness.press(canvas.keyDown);
        GameHarness.press(canvas.keyFire);
        assertEquals(99, GameCanvas.state);
        for (int i = 0; i < 5; i++) {
            assertEquals("***", canvas.names[i]);
            assertEquals(0, canvas.scores[i]);
        }
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);

        GameHarness.open(3);
        // Up from item 0 wraps to 2, so settings has three items; the last goes back to the main
        // menu with the cursor on item 3.
        GameHarness.press(canvas.keyUp);
        assertEquals(2, MenuScreen.selectedItem);
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);
        assertEquals(3, MenuScreen.selectedItem);
    }

    @Test
    public void aboutShowsTheLinesOfAboutTxt() throws Throwable {
        GameHarness.open(4);
        assertEquals(5, GameCanvas.state);
        String[] lines = canvas.menu.aboutLines;
        assertEquals("Help Cupid collect all the", lines[0]);
        assertEquals("the keys.", lines[8]);
        // The ninth line is the last of the file, and the slot after it stays null.
        assertNull(lines[9]);
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);
    }
}
