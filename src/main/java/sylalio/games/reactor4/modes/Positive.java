package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A signed number, from Normal up a short sum such as "-3 + 5"; the round is correct (state 11)
 * when its value is above zero.
 */
public class Positive extends GameMode {

	private int range = 9;
	private boolean sums = false;
	int roundDelay = 1000;

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		middleTextColor = Color.WHITE;
		middleTextSize = 50;
		switch (getDifficulty()) {
		case 0:
			roundDelay = 2000;
			range = 9;
			sums = false;
			break;
		case 1:
			roundDelay = 1800;
			range = 9;
			sums = true;
			break;
		case 2:
			roundDelay = 1500;
			range = 20;
			sums = true;
			break;
		case 3:
			roundDelay = 1200;
			range = 30;
			sums = true;
			break;
		}
	}

	@Override
	public void timerFinished() {
		switch (gameState) {
		case 0:
			setItems(true);
			timer(roundDelay, true);
			setState(1);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
			if (setItems(false)) {
				setState(11);
			} else {
				setState(1);
			}
			timer(roundDelay, true);
			break;
		case 10:
			setState(0);
			timer((int) (1500 * getSpeedFactor()));
			break;
		default:
			setState(10);
			timer((int) (100 * getSpeedFactor()));
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_positive);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
		}
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(gameState, canvas);
		if (gameState != 10 && gameState != 0) {
			renderMiddleText(canvas);
		}
		renderProgressBar(canvas);
		renderPlayerText(canvas);
	}

	/**
	 * Picks the value, above zero one time in four (never the first of a round), else zero or below
	 * (zero only in sums), and shows it as a signed number or as a sum of two.
	 */
	private boolean setItems(boolean newRound) {
		boolean correct = !newRound && r.nextInt(4) == 0;
		int value = correct ? r.nextInt(range) + 1 : -r.nextInt(range) - (sums ? 0 : 1);
		if (sums) {
			int a = r.nextInt(2 * range + 1) - range, b = value - a;
			middleTextString = a + (b < 0 ? " - " : " + ") + Math.abs(b);
		} else {
			middleTextString = (correct ? "+" : "") + value;
		}
		return correct;
	}
}
