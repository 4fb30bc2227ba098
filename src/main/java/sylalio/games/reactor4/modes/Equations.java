package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A sum such as "7 + 5 = 12"; the round is correct (state 11) when it holds.
 */
public class Equations extends GameMode {

	// Operands run 1..maxNumber; operators counts how many of +, - and x are used.
	private int maxNumber = 10, operators = 1;
	int roundDelay = 1000;

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		middleTextColor = Color.WHITE;
		middleTextSize = 40;
		switch (getDifficulty()) {
		case 0:
			roundDelay = 2200;
			maxNumber = 10;
			operators = 1;
			break;
		case 1:
			roundDelay = 2000;
			maxNumber = 15;
			operators = 2;
			break;
		case 2:
			roundDelay = 1700;
			maxNumber = 20;
			operators = 3;
			break;
		case 3:
			roundDelay = 1400;
			maxNumber = 30;
			operators = 3;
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
			currentTaskUpper = "" + res.getText(R.string.desc_game_equations);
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
	 * Builds the next sum: right one time in four (never the first of a round), else its result is
	 * off by 1 or 2.
	 */
	private boolean setItems(boolean newRound) {
		boolean correct = !newRound && r.nextInt(4) == 0;
		int a = r.nextInt(maxNumber) + 1, b = r.nextInt(maxNumber) + 1, result;
		String operator;
		switch (r.nextInt(operators)) {
		case 1:
			// The larger number comes first, so the difference is never negative.
			if (a < b) {
				int t = a;
				a = b;
				b = t;
			}
			operator = " - ";
			result = a - b;
			break;
		case 2:
			// Halved factors keep products small: at most 16 x 16 on Insane.
			a = a / 2 + 1;
			b = b / 2 + 1;
			operator = " \u00d7 ";
			result = a * b;
			break;
		default:
			operator = " + ";
			result = a + b;
		}
		if (!correct) {
			// Upwards when going down could give a negative result
			int off = r.nextInt(2) + 1;
			result += (result < 3 || r.nextBoolean()) ? off : -off;
		}
		middleTextString = a + operator + b + " = " + result;
		return correct;
	}
}
