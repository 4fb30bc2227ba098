package sylalio.games.reactor4.modes;

import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A sum such as "7 + 5 = 12"; the round is correct (state 11) when it holds.
 */
public class Equations extends TextMode {

	// Operands run 1..maxNumber; operators counts how many of +, - and x are used.
	private int maxNumber = 10, operators = 1;

	public Equations() {
		super(R.string.desc_game_equations);
	}

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		middleTextColor = Color.WHITE;
		middleTextSize = 40;
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 2200;
			maxNumber = 10;
			operators = 1;
			break;
		case MEDIUM:
			roundDelay = 2000;
			maxNumber = 15;
			operators = 2;
			break;
		case HARD:
			roundDelay = 1700;
			maxNumber = 20;
			operators = 3;
			break;
		case INSANE:
			roundDelay = 1400;
			maxNumber = 30;
			operators = 3;
			break;
		}
	}

	/**
	 * Builds the next sum: right one time in four (never the first of a round), else its result is
	 * off by 1 or 2.
	 */
	@Override
	boolean setItems(boolean newRound) {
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
