/*
 * Axis-aligned rectangle that outlines itself on a MIDP Graphics and answers overlap queries
 * against a second box, called the player box. Each collision method builds four corner Positions
 * for this box and four for the other, each adjusted its own way, then runs the same eight-branch
 * test. A hit is any corner of one rectangle lying inside the other, with left and top edges
 * excluded and right and bottom edges included. The methods only read fields and change no state,
 * so they can be called in any order after construction.
 */
import javax.microedition.lcdui.Graphics;

class Box {
    /**
     * Top-left corner in screen pixels; width and height run right and down from it, so the far
     * edges sit at x+width and y+height in every method below.
     */
    int x;
    int y;
    int width;
    int height;
    /**
     * Set to this in the constructor and never reassigned here, so self.x and x name the same
     * field wherever a parameter does not shadow it.
     */
    Box self;

    public Box(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        self = this;
    }

    /**
     * Outlines in blue (0, 102, 204); under MIDP drawRect the outline spans width+1 by height+1
     * pixels, ending on the same far edges the collision tests count as inside.
     */
    public void draw(Graphics g) {
        g.setColor(0, 102, 204);
        g.drawRect(x, y, width, height);
    }

    /**
     * Traces the identical outline in white, so it blanks what draw left only if x, y, width and
     * height are unchanged since that draw and the surroundings are white.
     */
    public void erase(Graphics g) {
        g.setColor(255, 255, 255);
        g.drawRect(x, y, width, height);
    }

    /**
     * Tests the player box against this box shrunk by inset on every side, with the player's left
     * edge pulled in by 2. Example: this box (100, 50, 40, 30) with inset 5 becomes (105, 55) to
     * (135, 75); a player box (130, 70, 10, 10) is tested from (132, 70) to (140, 80), and the
     * shrunk bottom-right (135, 75) falls inside it, so the fourth branch returns true.
     */
    public boolean collidesWithInset(Box playerBox, int inset) {
        // Stays false unless a branch below sets it; the else-if chain stops at the first corner
        // that hits.
        boolean matched = false;

        // Each edge moves inward by inset and a negative inset grows the box. If inset exceeds
        // half the width or height, left passes right or top passes bottom, and no player corner
        // can pass the inside test, leaving only the first four branches.
        Position blueCornerTopLeft = new Position(self.x + inset, self.y + inset);
        Position blueCornerTopRight = new Position(self.x + self.width - inset, self.y + inset);
        Position blueCornerBottomLeft = new Position(self.x + inset, self.y + self.height - inset);
        Position blueCornerBottomRight = new Position(self.x + width - inset, self.y + self.height - inset);

        // Only the player's left edge is shifted, by 2 pixels, so its tested width is
        // playerBox.width - 2 while its top, right and bottom edges stay as stored.
        Position playerCornerTopLeft = new Position(playerBox.x + 2, playerBox.y);
        Position playerCornerTopRight = new Position(playerBox.x + playerBox.width, playerBox.y);
        Position playerCornerBottomLeft = new Position(playerBox.x + 2, playerBox.y + playerBox.height);
        Position playerCornerBottomRight = new Position(playerBox.x + playerBox.width, playerBox.y + playerBox.height);

        // A corner counts as inside when it is strictly right of and below the other rectangle's
        // top-left and at most its bottom-right, so touching along a right or bottom edge is a hit
        // and touching along a left or top edge is not. The first four branches test this box's
        // corners against the player rectangle, the last four the player's corners against this
        // one, which still finds a box lying wholly inside the other. Only the containing
        // rectangle's top-left and bottom-right are read, as they bound it.
        if ((blueCornerTopLeft.posX > playerCornerTopLeft.posX) && (blueCornerTopLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopLeft.posY > playerCornerTopLeft.posY) && (blueCornerTopLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerTopRight.posX > playerCornerTopLeft.posX) && (blueCornerTopRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopRight.posY > playerCornerTopLeft.posY) && (blueCornerTopRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomLeft.posX > playerCornerTopLeft.posX) && (blueCornerBottomLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomLeft.posY > playerCornerTopLeft.posY) && (blueCornerBottomLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomRight.posX > playerCornerTopLeft.posX) && (blueCornerBottomRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomRight.posY > playerCornerTopLeft.posY) && (blueCornerBottomRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopLeft.posX > blueCornerTopLeft.posX) && (playerCornerTopLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopLeft.posY > blueCornerTopLeft.posY) && (playerCornerTopLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopRight.posX > blueCornerTopLeft.posX) && (playerCornerTopRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopRight.posY > blueCornerTopLeft.posY) && (playerCornerTopRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomLeft.posX > blueCornerTopLeft.posX) && (playerCornerBottomLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomLeft.posY > blueCornerTopLeft.posY) && (playerCornerBottomLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomRight.posX > blueCornerTopLeft.posX) && (playerCornerBottomRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomRight.posY > blueCornerTopLeft.posY) && (playerCornerBottomRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        }

        return matched;

    }

 /**
  * Tests the player box against a sub-rectangle of this box, offset (x, y) from its top-left with
  * size w by h; this box's stored width and height are not used. The player rectangle is built as
  * in collidesWithInset, left edge pulled in by 2. Example: this box at (20, 40) with region (4,
  * 6, 10, 8) is tested as (24, 46) to (34, 54).
  */
 public boolean collidesWithRegion(Box playerBox, int x, int y, int w, int h) {
        boolean matched = false;

        // The parameters x and y shadow the fields, so the box's own origin is reached through
        // self.x and self.y.
        Position blueCornerTopLeft = new Position(self.x + x, self.y + y);
        Position blueCornerTopRight = new Position(self.x + x + w, self.y + y);
        Position blueCornerBottomLeft = new Position(self.x + x, self.y + y + h);
        Position blueCornerBottomRight = new Position(self.x + x + w, self.y + y + h);

        Position playerCornerTopLeft = new Position(playerBox.x + 2, playerBox.y);
        Position playerCornerTopRight = new Position(playerBox.x + playerBox.width, playerBox.y);
        Position playerCornerBottomLeft = new Position(playerBox.x + 2, playerBox.y + playerBox.height);
        Position playerCornerBottomRight = new Position(playerBox.x + playerBox.width, playerBox.y + playerBox.height);

        if ((blueCornerTopLeft.posX > playerCornerTopLeft.posX) && (blueCornerTopLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopLeft.posY > playerCornerTopLeft.posY) && (blueCornerTopLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerTopRight.posX > playerCornerTopLeft.posX) && (blueCornerTopRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopRight.posY > playerCornerTopLeft.posY) && (blueCornerTopRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomLeft.posX > playerCornerTopLeft.posX) && (blueCornerBottomLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomLeft.posY > playerCornerTopLeft.posY) && (blueCornerBottomLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomRight.posX > playerCornerTopLeft.posX) && (blueCornerBottomRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomRight.posY > playerCornerTopLeft.posY) && (blueCornerBottomRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopLeft.posX > blueCornerTopLeft.posX) && (playerCornerTopLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopLeft.posY > blueCornerTopLeft.posY) && (playerCornerTopLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopRight.posX > blueCornerTopLeft.posX) && (playerCornerTopRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopRight.posY > blueCornerTopLeft.posY) && (playerCornerTopRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomLeft.posX > blueCornerTopLeft.posX) && (playerCornerBottomLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomLeft.posY > blueCornerTopLeft.posY) && (playerCornerBottomLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomRight.posX > blueCornerTopLeft.posX) && (playerCornerBottomRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomRight.posY > blueCornerTopLeft.posY) && (playerCornerBottomRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        }

        return matched;

    }


    /**
     * Moves both boxes by the same offset (x, y) and gives both the size w by h, ignoring each
     * box's stored width and height. The offset shifts both rectangles equally and cancels out of
     * every comparison, so only w, h and the difference between the two origins decide the result.
     * Example: w = h = 10, this box at (0, 0), player at (5, 5): this box's bottom-right (10, 10)
     * lies inside (5, 5) to (15, 15), so the result is true for any x and y.
     */
    public boolean collidesWithOffset(Box playerBox, int x, int y, int w, int h) {
        boolean matched = false;

        Position blueCornerTopLeft = new Position(self.x + x, self.y + y);
        Position blueCornerTopRight = new Position(self.x + x + w, self.y + y);
        Position blueCornerBottomLeft = new Position(self.x + x, self.y + y + h);
        Position blueCornerBottomRight = new Position(self.x + x + w, self.y + y + h);

        // Unlike the other methods, the player rectangle takes the same offset and size as this
        // one and has no 2-pixel left trim.
        Position playerCornerTopLeft = new Position(playerBox.x + x, playerBox.y + y);
        Position playerCornerTopRight = new Position(playerBox.x + x + w, playerBox.y + y);
        Position playerCornerBottomLeft = new Position(playerBox.x + x, playerBox.y + y + h);
        Position playerCornerBottomRight = new Position(playerBox.x + x + w, playerBox.y + y + h);

        if ((blueCornerTopLeft.posX > playerCornerTopLeft.posX) && (blueCornerTopLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopLeft.posY > playerCornerTopLeft.posY) && (blueCornerTopLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerTopRight.posX > playerCornerTopLeft.posX) && (blueCornerTopRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopRight.posY > playerCornerTopLeft.posY) && (blueCornerTopRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomLeft.posX > playerCornerTopLeft.posX) && (blueCornerBottomLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomLeft.posY > playerCornerTopLeft.posY) && (blueCornerBottomLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomRight.posX > playerCornerTopLeft.posX) && (blueCornerBottomRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomRight.posY > playerCornerTopLeft.posY) && (blueCornerBottomRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopLeft.posX > blueCornerTopLeft.posX) && (playerCornerTopLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopLeft.posY > blueCornerTopLeft.posY) && (playerCornerTopLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopRight.posX > blueCornerTopLeft.posX) && (playerCornerTopRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopRight.posY > blueCornerTopLeft.posY) && (playerCornerTopRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomLeft.posX > blueCornerTopLeft.posX) && (playerCornerBottomLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomLeft.posY > blueCornerTopLeft.posY) && (playerCornerBottomLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomRight.posX > blueCornerTopLeft.posX) && (playerCornerBottomRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomRight.posY > blueCornerTopLeft.posY) && (playerCornerBottomRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        }

        return matched;

    }



    /**
     * Full-rectangle test: both boxes use their stored corners with no inset, offset or trim.
     * Example: this box (10, 10, 20, 20) and player (30, 30, 5, 5) meet only at (30, 30); the
     * player's top-left equals this box's bottom-right, which the inclusive far edge counts, so
     * the result is true.
     */
    public boolean collidesWith(Box playerBox) {
        boolean matched = false;

        Position blueCornerTopLeft = new Position(self.x, self.y);
        Position blueCornerTopRight = new Position(self.x + self.width , self.y);
        Position blueCornerBottomLeft = new Position(self.x, self.y + self.height);
        Position blueCornerBottomRight = new Position(self.x + width, self.y + self.height);

        Position playerCornerTopLeft = new Position(playerBox.x , playerBox.y );
        Position playerCornerTopRight = new Position(playerBox.x + playerBox.width , playerBox.y );
        Position playerCornerBottomLeft = new Position(playerBox.x, playerBox.y + playerBox.height);
        Position playerCornerBottomRight = new Position(playerBox.x + playerBox.width, playerBox.y + playerBox.height );

        if ((blueCornerTopLeft.posX > playerCornerTopLeft.posX) && (blueCornerTopLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopLeft.posY > playerCornerTopLeft.posY) && (blueCornerTopLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerTopRight.posX > playerCornerTopLeft.posX) && (blueCornerTopRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerTopRight.posY > playerCornerTopLeft.posY) && (blueCornerTopRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomLeft.posX > playerCornerTopLeft.posX) && (blueCornerBottomLeft.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomLeft.posY > playerCornerTopLeft.posY) && (blueCornerBottomLeft.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((blueCornerBottomRight.posX > playerCornerTopLeft.posX) && (blueCornerBottomRight.posX <= playerCornerBottomRight.posX)
            && (blueCornerBottomRight.posY > playerCornerTopLeft.posY) && (blueCornerBottomRight.posY <= playerCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopLeft.posX > blueCornerTopLeft.posX) && (playerCornerTopLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopLeft.posY > blueCornerTopLeft.posY) && (playerCornerTopLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerTopRight.posX > blueCornerTopLeft.posX) && (playerCornerTopRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerTopRight.posY > blueCornerTopLeft.posY) && (playerCornerTopRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomLeft.posX > blueCornerTopLeft.posX) && (playerCornerBottomLeft.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomLeft.posY > blueCornerTopLeft.posY) && (playerCornerBottomLeft.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        } else if ((playerCornerBottomRight.posX > blueCornerTopLeft.posX) && (playerCornerBottomRight.posX <= blueCornerBottomRight.posX)
            && (playerCornerBottomRight.posY > blueCornerTopLeft.posY) && (playerCornerBottomRight.posY <= blueCornerBottomRight.posY)) {
            matched = true;
        }

        return matched;

    }

}
