/**
 * Defaults are a 176 by 208 area, stage 1, and no offset.
 */
class Layout {
    public int width;
    public int height;
    public int stage;
    public int offsetX;
    public int offsetY;

    public Layout() {
        width = 176;
        height = 208;
        stage = 1;
        offsetX = 0;
        offsetY = 0;

    }



}
