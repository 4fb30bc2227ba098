package sylalio.games.reactor4.modes;

import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A few different letters; the round is correct (state 11) when they stand in alphabetical order.
 */
public class ABC extends TextMode {

	private int letters = 3;

	public ABC() {
		super(R.string.desc_game_abc);
	}

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		middleTextColor = Color.WHITE;
		middleTextSize = 50;
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 1800;
			letters = 3;
			break;
		case MEDIUM:
			roundDelay = 1500;
			letters = 4;
			break;
		case HARD:
			roundDelay = 1300;
			letters = 5;
			break;
		case INSANE:
			roundDelay = 1100;
			letters = 6;
			break;
		}
	}

	/**
	 * Picks different letters in order; except one time in four (never the first of a round), two
	 * of them swap places, which always breaks the order.
	 */
	@Override
	boolean setItems(boolean newRound) {
		boolean correct = !newRound && r.nextInt(4) == 0;
		boolean[] taken = new boolean[26];
		for (int i = 0; i < letters; i++) {
			int c;
			do {
				c = r.nextInt(26);
			} while (taken[c]);
			taken[c] = true;
		}
		char[] abc = new char[letters];
		int n = 0;
		for (int c = 0; c < 26; c++) {
			if (taken[c]) abc[n++] = (char) ('A' + c);
		}
		if (!correct) {
			int i = r.nextInt(letters - 1), j = i + 1 + r.nextInt(letters - 1 - i);
			char t = abc[i];
			abc[i] = abc[j];
			abc[j] = t;
		}
		middleTextString = "";
		for (int i = 0; i < letters; i++) middleTextString += (i > 0 ? " " : "") + abc[i];
		return correct;
	}
}
