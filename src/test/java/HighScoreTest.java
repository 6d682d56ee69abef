/*
 * Covers the high score path from the end of a game to the stored table. Before each test five
 * entries are written to the record store and loaded into the canvas's names and scores, so every
 * test starts from the same table whatever the last one saved. endGameWith plays a real game from
 * the menu, forces the score and the lose screen, and waits until the play screen is hidden before
 * pressing on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoreTest {
    static GameCanvas canvas;
    static ScoreStore store;

    @BeforeClass
    public static void startGame() throws Throwable {
        canvas = GameHarness.start();
        store = canvas.objStorage;
    }

    /** P0 to P4 with 50 down to 10 in the record store and on the canvas. */
    @Before
    public void fiveEntries() throws Throwable {
        GameHarness.run(() -> {
            for (int i = 0; i < 5; i++) {
                store.saveScoreEntry(50 - 10 * i, i, "P" + i);
            }
            store.loadHighScores();
        });
    }

    /**
     * Names are joined as they stand and scores with commas between them, so both arrays compare
     * as one string each, e.g. 60,50,40,30,20.
     */
    static void assertTable(String names, String scores) {
        assertEquals(names, String.join(",", canvas.names));
        StringBuilder read = new StringBuilder();
        for (int score : canvas.scores) {
            read.append(read.length() == 0 ? "" : ",").append(score);
        }
        assertEquals(scores, read.toString());
    }

    /** Ends a game with the score, on the lose screen, and presses the joystick. */
    static void endGameWith(int score) throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.run(() -> {
            PlayGame.score = score;
            p.endScreen = true;
        });
        GameHarness.waitUntil(() -> !p.visible);
        GameHarness.press(canvas.keyFire);
    }

    @Test
    public void aTopScoreIsNamedSavedAsEntryZeroAndShown() throws Throwable {
        endGameWith(60);
        GameHarness.waitState(10);
        GameHarness.waitUntil(() -> GameHarness.midlet.display.getCurrent() instanceof Form);
        GameHarness.run(() -> {
            GameHarness.midlet.nameField.setString("ZED");
            // A new Command labelled Save of type BACK goes straight to the MIDlet's handler;
            // state 991 is checked right after, since run waits for the handler to return.
            GameHarness.midlet.commandAction(new Command("Save", Command.BACK, 1),
                    GameHarness.midlet.display.getCurrent());
        });
        assertEquals(991, GameCanvas.state);
        GameHarness.waitUntil(() -> GameHarness.midlet.display.getCurrent() == canvas);
        assertTable("ZED,P0,P1,P2,P3", "60,50,40,30,20");
        // it is in the record store
        GameHarness.run(() -> {
            // Blanking the first name before reloading shows the table came back from the store,
            // not from memory.
            canvas.names[0] = "";
            store.loadHighScores();
        });
        assertTable("ZED,P0,P1,P2,P3", "60,50,40,30,20");
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);
        assertFalse(GameCanvas.afterGame);
    }

    @Test
    public void aScoreOfZeroGoesToTheMenuAndSavesNothing() throws Throwable {
        GameHarness.run(() -> store.clearAllRecords());
        endGameWith(0);
        assertEquals(2, GameCanvas.state);
        assertFalse(GameCanvas.afterGame);
        GameHarness.run(() -> store.loadHighScores());
        assertTable("***,***,***,***,***", "0,0,0,0,0");
    }

    @Test
    public void onlyAScoreAtOrAboveTheTopEntryQualifiesAndTheTableMovesDownOne() throws Throwable {
        PlayGame p = canvas.playGame;
        int[] result = new int[3];
        GameHarness.run(() -> {
            PlayGame.score = 45;
            // 45 is below the top entry of 50 and gives 0; 50 equals it and gives 1 with slot 0
            // picked, so the test expects a tie to qualify.
            result[0] = p.checkHighScore();
            PlayGame.score = 50;
            result[1] = p.checkHighScore();
        });
        assertEquals(0, result[0]);
        assertEquals(1, result[1]);
        assertEquals(0, ScoreStore.entrySlot);
        // slot 0 waits for the new name; the others moved down and were saved
        assertTable("P0,P0,P1,P2,P3", "50,50,40,30,20");
        GameHarness.run(() -> store.loadHighScores());
        assertTable("P0,P0,P1,P2,P3", "50,50,40,30,20");

        GameHarness.run(() -> {
            store.clearAllRecords();
            PlayGame.score = 0;
            result[2] = p.checkHighScore();
        });
        assertEquals(0, result[2]);
    }
}
