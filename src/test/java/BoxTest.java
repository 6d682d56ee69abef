import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoxTest {

    @Test
    public void boxesCollideWhenACornerIsPastTheOthersTopLeftAndAtMostItsBottomRight() {
        Box box = new Box(0, 0, 10, 10);
        assertTrue(box.collidesWith(new Box(5, 5, 10, 10)));
        assertTrue(new Box(5, 5, 10, 10).collidesWith(box));
        // Its left edge at 11 is one past this box's right edge at 10.
        assertFalse(box.collidesWith(new Box(11, 0, 10, 10)));
        // a point on the top left is outside, one on the bottom right inside
        assertFalse(box.collidesWith(new Box(0, 0, 0, 0)));
        assertFalse(box.collidesWith(new Box(5, 0, 0, 0)));
        assertTrue(box.collidesWith(new Box(10, 10, 0, 0)));
        // so edges that touch count
        assertTrue(box.collidesWith(new Box(10, 0, 10, 10)));
    }

    @Test
    public void aRegionIsTestedAtItsOffsetWithTheOtherLeftEdgeMovedRightByTwo() {
        // the region spans (54, 46) to (64, 54)
        Box enemy = new Box(50, 40, 60, 60);
        // Offset 4,6 and size 10 by 8 on the box at 50,40 give the span above.
        assertTrue(enemy.collidesWithRegion(new Box(56, 48, 5, 2), 4, 6, 10, 8));
        // Here 62 plus 2 lands on the region's right edge, 64, which counts. At 63 it would be 65,
        // which misses.
        assertTrue(enemy.collidesWithRegion(new Box(62, 48, 5, 2), 4, 6, 10, 8));
        assertFalse(enemy.collidesWithRegion(new Box(63, 48, 5, 2), 4, 6, 10, 8));
        // inside the box, outside the region
        assertFalse(enemy.collidesWithRegion(new Box(90, 90, 5, 2), 4, 6, 10, 8));
    }
}
