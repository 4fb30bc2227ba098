package sylalio.games.reactor4.modes;

import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A colour's name written in an ink colour; the round is correct (state 11) when the word names
 * its own ink.
 */
public class ColorNames extends TextMode {

	// In the order of the color_names array
	private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)};
	private String[] names;
	private int usedColors = 4;

	public ColorNames() {
		super(R.string.desc_game_colornames);
	}

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		names = res.getStringArray(R.array.color_names);
		middleTextSize = 50;
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 1600;
			usedColors = 3;
			break;
		case MEDIUM:
			roundDelay = 1300;
			usedColors = 4;
			break;
		case HARD:
			roundDelay = 1000;
			usedColors = 5;
			break;
		case INSANE:
			roundDelay = 800;
			usedColors = 6;
			break;
		}
	}

	/**
	 * Picks a word and its ink: the same colour one time in four (never the first word of a round),
	 * else another of the used colours.
	 */
	@Override
	boolean setItems(boolean newRound) {
		boolean correct = !newRound && r.nextInt(4) == 0;
		int word = r.nextInt(usedColors);
		int ink = word;
		while (!correct && ink == word) ink = r.nextInt(usedColors);
		middleTextString = names[word];
		middleTextColor = colors[ink];
		return correct;
	}
}
