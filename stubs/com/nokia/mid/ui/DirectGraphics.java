/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: it draws flipped and
 * turned images through MIDP 2.0 Graphics.drawRegion with the matching Sprite transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    // turned 270 degrees counter-clockwise
    public static final int ROTATE_270 = 270;

    private Graphics graphics;

    DirectGraphics(Graphics g) {
        graphics = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int transform = Sprite.TRANS_NONE;
        // Combined flags draw untransformed here, while Nokia's DirectGraphics combines them.
        if (manipulation == FLIP_HORIZONTAL) {
            transform = Sprite.TRANS_MIRROR;
        } else if (manipulation == FLIP_VERTICAL) {
            transform = Sprite.TRANS_MIRROR_ROT180;
        } else if (manipulation == ROTATE_270) {
            // Sprite turns clockwise: 270 counter-clockwise is 90 clockwise
            transform = Sprite.TRANS_ROT90;
        }
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
