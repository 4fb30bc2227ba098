package sylalio.games.reactor4.modes;

import android.graphics.Canvas;

/**
 * A round mode whose display is the middle text that setItems writes, with the task at the
 * players' ends.
 */
public abstract class TextMode extends RoundMode {
	private final int task;

	protected TextMode(int task) {
		this.task = task;
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(task);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
		}
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(gameState, canvas);
		if (gameState != STATE_EVENT_COOLDOWN && gameState != STATE_START) {
			renderMiddleText(canvas);
		}
		renderProgressBar(canvas);
		renderPlayerText(canvas);
	}
}
