import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingEndsOnTitleWithScoresAndSoundFromTheStore() throws Throwable {
        // This relies on nothing having been saved yet in this JVM's memory record store.
        GameCanvas canvas = GameHarness.start();
        assertEquals(1, GameCanvas.state);
        // an empty record store gives five empty entries, and sound on
        for (int i = 0; i < 5; i++) {
            assertEquals("***", canvas.names[i]);
            assertEquals(0, canvas.scores[i]);
        }
        assertEquals(1, GameCanvas.soundOn);
        // the title animates; the press opens the main menu
        int ticks = canvas.heartTicks;
        GameHarness.waitUntil(() -> canvas.heartTicks > ticks);
        GameHarness.press(canvas.keyFire);
        assertEquals(2, GameCanvas.state);
    }
}
