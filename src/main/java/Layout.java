/**
 * Position, animation stage, broken flag and direction of a heart or Cupid in the title, story
 * and win scenes. Defaults are position (176, 208), stage 1, not broken and direction 0.
 */
class Layout {
    public int x;
    public int y;
    public int stage;
    public int broken;
    public int direction;

    public Layout() {
        x = 176;
        y = 208;
        stage = 1;
        broken = 0;
        direction = 0;

    }



}
