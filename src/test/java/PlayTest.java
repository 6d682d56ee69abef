/*
 * Tests play on level 1 through the harness: each test after the first reaches play with
 * GameHarness.play, clears the enemies so nothing else costs a life or scores, and then places
 * boxes, sets fields or presses keys on the display's event thread. Results are read either at
 * once, since run waits for the handler, or after a number of painted frames when the play loop
 * has to move something.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
    static GameCanvas canvas;

    @BeforeClass
    public static void startGame() throws Throwable {
        canvas = GameHarness.start();
    }

    @Test
    public void newGameStoryPlaysToLevelIntroThenPressStartsLevelOne() throws Throwable {
        GameHarness.toMenu();
        GameHarness.press(canvas.keyFire);
        assertEquals(999, GameCanvas.state);
        // the story plays on its own through its three scenes
        GameHarness.waitUntil(() -> canvas.storyTicks > 30);
        assertEquals(999, GameCanvas.state);
        GameHarness.waitState(1000);
        assertEquals(1, PlayGame.level);
        GameHarness.press(canvas.keyFire);
        assertEquals(6, GameCanvas.state);
        PlayGame p = canvas.playGame;
        assertEquals(5, p.targetHearts);
        assertEquals(3, p.lives);
        assertEquals(0, PlayGame.score);
    }

    @Test
    public void joystickMovesCupidEachWayAndThePressFires() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        int[] before = new int[2];
        GameHarness.run(() -> {
            p.cupidX = 80;
            p.cupidY = 100;
            before[0] = p.arrows.size();
        });
        GameHarness.press(canvas.keyFire);
        GameHarness.run(() -> {
            assertEquals(before[0] + 1, p.arrows.size());
            assertEquals(80, p.cupidX);
            assertEquals(100, p.cupidY);
            assertFalse(p.moveLeft || p.moveRight || p.moveUp || p.moveDownKey);
            before[1] = p.cupidY;
        });
        GameHarness.press(canvas.keyUp);
        // moveUp stays set after the release that press also sends, and cupidY has already dropped
        // below its old value.
        GameHarness.run(() -> assertTrue(p.moveUp && p.cupidY < before[1]));
        GameHarness.press(canvas.keyDown);
        // Each new direction clears the one before, so only one flag is left set.
        GameHarness.run(() -> assertTrue(p.moveDownKey && !p.moveUp));
        GameHarness.press(canvas.keyLeft);
        GameHarness.run(() -> assertTrue(p.moveLeft && !p.moveDownKey));
        // Left moves Cupid over the next frames even though the key was released; two frames are
        // enough for x to fall below 80.
        GameHarness.frames(2);
        GameHarness.run(() -> {
            assertTrue(p.cupidX < 80);
            before[0] = p.cupidX;
        });
        GameHarness.press(canvas.keyRight);
        GameHarness.run(() -> assertTrue(p.moveRight && !p.moveLeft));
        GameHarness.frames(2);
        GameHarness.run(() -> assertTrue(p.cupidX > before[0]));
    }

    @Test
    public void arrowOnTheHeartCountsIt() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.shootTheHeart(p);
        GameHarness.waitUntil(() -> p.heartsCollected == 1);
        assertEquals(10, PlayGame.score);
        assertFalse(p.levelComplete);
    }

    @Test
    public void arrowOnAnEnemyScoresTen() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.run(() -> {
            // The heart is moved far off to the left so the arrow can only meet the missile,
            // placed 90 pixels ahead of Cupid at his height.
            p.heartBox.x = -500;
            p.missiles.addElement(new Box(p.cupidX + 90, p.cupidY, 27, 44));
        });
        GameHarness.press(canvas.keyFire);
        GameHarness.waitUntil(() -> PlayGame.score == 10);
        // Either the hit flag is still up or the missile has already been put at y -1500,
        // depending on how many frames passed before this read.
        assertTrue(p.missileHit || ((Box) p.missiles.elementAt(0)).y == -1500);
        assertEquals(0, p.heartsCollected);
        assertEquals(3, p.lives);

        // on level 3 a struck devil of the second type is the one that blinks and is taken off
        GameHarness.clearEnemies();
        GameHarness.run(() -> {
            PlayGame.level = 3;
            p.attackPattern = 4;
            // The plain devil stands away from the arrow's line, so only the devils2 box, 10
            // pixels above Cupid, lies in its path.
            p.devils.addElement(new Box(100, 150, 35, 31));
            p.devils2.addElement(new Box(p.cupidX + 90, p.cupidY - 10, 33, 29));
        });
        GameHarness.press(canvas.keyFire);
        GameHarness.waitUntil(() -> PlayGame.score == 20);
        GameHarness.frames(5);
        GameHarness.run(() -> {
            assertTrue(((Box) p.devils2.elementAt(0)).y < -1000);
            assertFalse(p.devilHit);
        });
    }

    @Test
    public void touchingAnEnemyOrItsShotCostsALifeAndCupidComesBackBlinking() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.run(() -> GameHarness.witchOnCupid(p));
        GameHarness.waitUntil(() -> p.lives == 2);
        GameHarness.run(() -> {
            assertEquals(2, p.cupidState);
            assertEquals(10, p.cupidX);
            assertEquals(20, p.cupidY);
        });
        // once the blinking and the cover after the hit are over, a shot costs the next life
        GameHarness.waitUntil(() -> p.hitCooldown == 0 && p.cupidState != 2);
        GameHarness.run(() -> {
            // With attackActive set, a 6 by 6 shot 10 pixels inside Cupid's corner costs the
            // second life; endScreen stays false with one life left.
            p.attackActive = true;
            p.enemyShots.addElement(new Box(p.cupidX + 10, p.cupidY + 10, 6, 6));
        });
        GameHarness.waitUntil(() -> p.lives == 1);
        assertFalse(p.endScreen);
    }

    @Test
    public void lifeItemAddsALife() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.clearEnemies();
        GameHarness.run(() -> {
            p.spawnLifeItem();
            Box item = (Box) p.lifeItems.elementAt(0);
            item.x = p.cupidX;
            item.y = p.cupidY;
        });
        GameHarness.waitUntil(() -> p.lives == 4);
        // Three more frames with 4 lives show the item is taken once, not on every frame it
        // overlaps Cupid.
        GameHarness.frames(3);
        assertEquals(4, p.lives);

        // the next level's item is the one on show, not the one collected here
        GameHarness.run(() -> p.levelComplete = true);
        GameHarness.press(canvas.keyFire);
        GameHarness.run(() -> {
            p.spawnLifeItem();
            assertSame(p.lifeItems.lastElement(), p.lifeItems.elementAt(0));
        });
    }

    @Test
    public void leftSoftKeyOrHidingPausesAndContinueResumesTheSameGame() throws Throwable {
        PlayGame p = GameHarness.play();
        GameHarness.run(() -> PlayGame.score = 30);
        // -6 is the left soft key; it opens the after-game menu in state 7 with afterGame set.
        GameHarness.press(-6);
        assertEquals(7, GameCanvas.state);
        assertTrue(GameCanvas.afterGame);
        // the after-game menu has seven items, Continue on top
        GameHarness.press(canvas.keyUp);
        assertEquals(6, MenuScreen.selectedItem);
        GameHarness.press(canvas.keyDown);
        assertEquals(0, MenuScreen.selectedItem);
        GameHarness.press(canvas.keyFire);
        assertEquals(6, GameCanvas.state);
        // Continue keeps the same PlayGame object and its score of 30 rather than starting over.
        assertSame(p, canvas.playGame);
        assertEquals(30, PlayGame.score);

        GameHarness.run(() -> {
            MenuScreen.selectedItem = 3;
            // hideNotify, which the host calls when the canvas is hidden, pauses just like the
            // soft key and puts the cursor back on Continue from item 3.
            canvas.hideNotify();
        });
        assertEquals(7, GameCanvas.state);
        assertEquals(0, MenuScreen.selectedItem);
        assertTrue(GameCanvas.afterGame);
    }
}
