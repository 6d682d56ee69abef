import java.util.TimerTask;

/**
 * Timer tick: it repaints and drives the countdown.
 */
class UpdateTask extends TimerTask {
	private GameCanvas canvas;
	
	public UpdateTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.repaint();
		// count the timer down every sixth frame while the timed screen is shown
		if(canvas.state == 6 && canvas.playGame.visible) {
			if((canvas.playGame.frameCount % 6) == 0) {
				// The timer loses 2 units on every sixth frame, and once it reaches zero or less
				// the screen is marked ended.
				canvas.playGame.tickTimer.time -= 2;
				canvas.playGame.tickTimer.setTime(canvas.playGame.tickTimer.time);
				if(canvas.playGame.tickTimer.time <= 0) {
					canvas.playGame.endScreen = true;
				}
			}
		}
	}
}
