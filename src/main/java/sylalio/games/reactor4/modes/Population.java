package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two countries and the statement that the first has more inhabitants than the second; correct
 * when it is true. Harder levels pair countries whose figures lie closer together.
 */
public class Population extends Capitals {

	int statement = R.string.game_population_statement;
	int figures = R.array.country_population;
	// Countries from the smallest figure to the largest
	private Integer[] ranks;
	// The pair lies minGap to minGap + gaps - 1 places apart in the ranks
	private int minGap = 1, gaps = 1;

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		task = R.string.desc_game_population;
		middleTextSize = 22;
		int[] figure = res.getIntArray(figures);
		ranks = new Integer[figure.length];
		for (int i = 0; i < ranks.length; i++) ranks[i] = i;
		Arrays.sort(ranks, (a, b) -> Integer.compare(figure[a], figure[b]));
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 3000;
			minGap = 8;
			gaps = 8;
			break;
		case MEDIUM:
			roundDelay = 2500;
			minGap = 4;
			gaps = 4;
			break;
		case HARD:
			roundDelay = 2000;
			minGap = 2;
			gaps = 2;
			break;
		case INSANE:
			roundDelay = 1500;
			minGap = 1;
			gaps = 1;
			break;
		}
	}

	@Override
	String text() {
		return String.format(res.getString(statement), names[country], names[shown]);
	}

	@Override
	void pick(boolean correct) {
		int gap = minGap + r.nextInt(gaps);
		int small = r.nextInt(ranks.length - gap);
		// The statement is true when the larger figure comes first
		country = ranks[small + (correct ? gap : 0)];
		shown = ranks[small + (correct ? 0 : gap)];
	}
}
