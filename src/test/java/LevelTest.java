/*
 * Drives whole levels through the harness: the field is cleared of enemies, counters are set on
 * the PlayGame, and a shot at the heart, a witch on Cupid or a nearly spent timer brings the level
 * to its end. The tests then wait on the flags the play loop sets, levelComplete, endScreen and
 * cutsceneFlag, and check score, level and lives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Throwable {
        canvas = GameHarness.start();
    }

    @Test
    public void reachingTheTargetShowsLevelOverAddsTheBonusOnceAndThePressGoesOn() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.run(() -> {
            p.heartsCollected = 4;
            PlayGame.score = 100;
        });
        GameHarness.shootTheHeart(p);
        GameHarness.waitUntil(() -> p.levelComplete);
        // the heart scores 10, then the letters drop in and the bonus is 10 a heart
        GameHarness.waitUntil(() -> p.bonusGiven == 1);
        assertEquals(5, p.heartsCollected);
        // With 4 hearts already in, the shot one makes 5: 100 plus 10 for the heart plus 5 × 10
        // bonus gives 160.
        assertEquals(100 + 10 + 50, PlayGame.score);
        // Three more frames with the same 160 show the bonus is not added again while the
        // level-over screen stays.
        GameHarness.frames(3);
        assertEquals(160, PlayGame.score);
        assertEquals(6, GameCanvas.state);

        // The press leads to the intro of level 2, where the target rises from 5 to 8 and the
        // count starts again; the next press starts play.
        GameHarness.press(canvas.keyFire);
        assertEquals(1000, GameCanvas.state);
        assertEquals(2, PlayGame.level);
        assertEquals(8, p.targetHearts);
        assertEquals(0, p.heartsCollected);
        assertFalse(p.levelComplete);
        GameHarness.press(canvas.keyFire);
        assertEquals(6, GameCanvas.state);

        // level 3 stands its devils one Cupid height apart, from the top third down
        GameHarness.run(() -> p.levelComplete = true);
        GameHarness.press(canvas.keyFire);
        assertEquals(3, PlayGame.level);
        GameHarness.run(() -> {
            int top = GameCanvas.screenHeight / 3 - p.devilImg0.getHeight();
            for (int i = 0; i < 3; i++) {
                // For i = 2 the devil stands at top plus two Cupid frame heights.
                assertEquals(top + i * p.cupidFrame0.getHeight(), ((Box) p.devils.elementAt(i)).y);
            }
        });
    }

    @Test
    public void theTwentiethHeartOnLevelFivePlaysTheWinCutscene() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.run(() -> {
            PlayGame.level = 5;
            p.loadLevel();
            p.heartsCollected = 19;
            // the title screen leaves some hearts in their move-left mode
            canvas.hearts[1].direction = 1;
        });
        GameHarness.clearEnemies();
        GameHarness.shootTheHeart(p);
        GameHarness.waitUntil(() -> p.endScreen);
        assertTrue(p.cutsceneFlag);
        assertFalse(p.levelComplete);
        // Slots 0 to 5 keep the hearts' x and slot 6 Cupid's x, read on the event thread before
        // any more frames pass.
        int[] start = new int[7];
        GameHarness.run(() -> {
            for (int i = 0; i < 6; i++) {
                start[i] = canvas.hearts[i].x;
            }
            start[6] = p.cupidX;
        });
        GameHarness.frames(3);
        GameHarness.run(() -> {
            // Cupid, the fleeing devils and all six hearts fly right
            assertTrue(p.cupidX > start[6]);
            assertTrue(((Box) p.devils.elementAt(0)).x > -70);
            for (int i = 0; i < 6; i++) {
                assertTrue("heart " + i, canvas.hearts[i].x > start[i]);
            }
        });
        assertEquals(6, GameCanvas.state);
    }

    @Test
    public void noLivesLeftShowsTheLoseScreen() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.run(() -> {
            p.lives = 1;
            GameHarness.witchOnCupid(p);
        });
        GameHarness.waitUntil(() -> p.endScreen);
        assertEquals(0, p.lives);
        assertFalse(p.cutsceneFlag);
        GameHarness.waitUntil(() -> !p.visible);
    }

    @Test
    public void theLevelTimeRunningOutShowsTheLoseScreen() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        // The assignment sets time to 4 and passes that same 4 to setTime, so the count and its
        // formatted text agree and only a short time is left to run out.
        GameHarness.run(() -> p.tickTimer.setTime(p.tickTimer.time = 4));
        GameHarness.waitUntil(() -> p.endScreen);
        assertTrue(p.tickTimer.time <= 0);
        // With the field cleared nothing else costs a life, so the lose screen comes from the
        // timer alone and all 3 lives are left.
        assertEquals(3, p.lives);
        assertFalse(p.cutsceneFlag);
    }
}
