package sylalio.games.reactor4.modes;

import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A signed number, from Normal up a short sum such as "-3 + 5"; the round is correct (state 11)
 * when its value is above zero.
 */
public class Positive extends TextMode {

	private int range = 9;
	private boolean sums = false;

	public Positive() {
		super(R.string.desc_game_positive);
	}

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		middleTextColor = Color.WHITE;
		middleTextSize = 50;
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 2000;
			range = 9;
			sums = false;
			break;
		case MEDIUM:
			roundDelay = 1800;
			range = 9;
			sums = true;
			break;
		case HARD:
			roundDelay = 1500;
			range = 20;
			sums = true;
			break;
		case INSANE:
			roundDelay = 1200;
			range = 30;
			sums = true;
			break;
		}
	}

	/**
	 * Picks the value, above zero one time in four (never the first of a round), else zero or below
	 * (zero only in sums), and shows it as a signed number or as a sum of two.
	 */
	@Override
	boolean setItems(boolean newRound) {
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
