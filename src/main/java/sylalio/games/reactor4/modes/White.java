package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * The centre takes a new colour every round; the round is correct (state 11) when it is white.
 */
public class White extends RoundMode {

	// Red, green, blue, yellow and purple, then the near-white tints light grey, cream, pale grey
	// and ivory, which harder levels mix in.
	private final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.rgb(160, 32, 240),
			Color.rgb(200, 200, 200), Color.rgb(255, 240, 190), Color.rgb(220, 220, 220), Color.rgb(255, 248, 215)};
	private int usedColors = 5;
	private int shownColor = Color.RED;

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 1500;
			usedColors = 5;
			break;
		case MEDIUM:
			roundDelay = 1100;
			usedColors = 5;
			break;
		case HARD:
			roundDelay = 900;
			usedColors = 7;
			break;
		case INSANE:
			roundDelay = 700;
			usedColors = 9;
			break;
		}
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_white);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			currentTaskTextSize = 20;
			middleTextString = "";
			// The colour stays after a tap, so the players see what was hit; between rounds the
			// centre is dark.
			centerColor = (gameState == STATE_START || gameState == STATE_EVENT_COOLDOWN) ? darkdarkish : shownColor;
		}
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(gameState, canvas);
		renderProgressBar(canvas);
		renderPlayerText(canvas);
	}

	/**
	 * Picks the next colour, never the one shown, so every round shows a change. The first colour
	 * of a round is never white; later ones are white one time in three, about one round in four.
	 */
	@Override
	boolean setItems(boolean newRound) {
		int previous = shownColor;
		if (!newRound && previous != Color.WHITE && r.nextInt(3) == 0) {
			shownColor = Color.WHITE;
		} else {
			while (shownColor == previous) shownColor = colors[r.nextInt(usedColors)];
		}
		return shownColor == Color.WHITE;
	}
}
