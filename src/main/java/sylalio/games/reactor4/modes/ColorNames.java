package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A colour's name written in an ink colour; the round is correct (state 11) when the word names
 * its own ink.
 */
public class ColorNames extends GameMode {

	// In the order of the color_names array
	private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)};
	private String[] names;
	private int usedColors = 4;
	int roundDelay = 1000;

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		names = res.getStringArray(R.array.color_names);
		middleTextSize = 50;
		switch (getDifficulty()) {
		case 0:
			roundDelay = 1600;
			usedColors = 3;
			break;
		case 1:
			roundDelay = 1300;
			usedColors = 4;
			break;
		case 2:
			roundDelay = 1000;
			usedColors = 5;
			break;
		case 3:
			roundDelay = 800;
			usedColors = 6;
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
			currentTaskUpper = "" + res.getText(R.string.desc_game_colornames);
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
	 * Picks a word and its ink: the same colour one time in four (never the first word of a round),
	 * else another of the used colours.
	 */
	private boolean setItems(boolean newRound) {
		boolean correct = !newRound && r.nextInt(4) == 0;
		int word = r.nextInt(usedColors);
		int ink = word;
		while (!correct && ink == word) ink = r.nextInt(usedColors);
		middleTextString = names[word];
		middleTextColor = colors[ink];
		return correct;
	}
}
