package sylalio.games.reactor4.modes;

import android.graphics.Canvas;

/**
 * A round mode whose display is a picture that drawItems paints in the middle, framed as
 * FiveDifferent frames its own: the task at the players' ends, the score under the picture while
 * a round runs and over it otherwise.
 */
public abstract class PictureMode extends RoundMode {
	private final int task;

	protected PictureMode(int task) {
		this.task = task;
	}

	/** Paints the display in the middle of the view. */
	abstract void drawItems(Canvas canvas, int width, int height);

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(task);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		if (gameState == STATE_SHARP || gameState == STATE_TIMING)
			renderScore(gameState, canvas);
		drawItems(canvas, width, height);
		renderProgressBar(canvas);
		if (gameState != STATE_SHARP && gameState != STATE_TIMING)
			renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}
}
