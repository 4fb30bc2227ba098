package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A country and a city; correct when the city is that country's capital. Flags, Population and
 * Area keep these rounds and change what is picked and shown.
 */
public class Capitals extends RoundMode {

	// The country named and the country whose capital, flag or figure comes second
	int country, shown;
	// Wrong displays left before the correct one
	int wait = 0;
	int task = R.string.desc_game_capitals;
	String[] names;

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		names = res.getStringArray(R.array.country_names);
		middleTextSize = 30;
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 2200;
			break;
		case MEDIUM:
			roundDelay = 1700;
			break;
		case HARD:
			roundDelay = 1300;
			break;
		case INSANE:
			roundDelay = 1000;
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		boolean showing = gameState != STATE_DEMO && gameState != STATE_START && gameState != STATE_EVENT_COOLDOWN;
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(task);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextColor = Color.WHITE;
			middleTextString = showing ? text() : "";
		}

		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(gameState, canvas);

		if (showing) {
			renderMiddleText(canvas);
			drawShown(canvas, width, height);
		}

		renderProgressBar(canvas);
		renderPlayerText(canvas);
	}

	String text() {
		return names[country] + "\n" + res.getStringArray(R.array.country_capitals)[shown];
	}

	void drawShown(Canvas canvas, int width, int height) {
	}

	/** The next display, correct once in three to five; true when it is the correct one. */
	@Override
	boolean setItems(boolean newRound) {
		if (newRound) wait = 2 + r.nextInt(3);
		boolean correct = wait-- == 0;
		if (correct) wait = 2 + r.nextInt(3);
		pick(correct);
		return correct;
	}

	void pick(boolean correct) {
		country = r.nextInt(names.length);
		shown = country;
		while (!correct && shown == country) shown = r.nextInt(names.length);
	}
}
