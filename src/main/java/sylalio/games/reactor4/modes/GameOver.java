package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * Shows the result: the scores and the winner with several players, the total with one. It
 * never enters state 1 or 11, so the tap that leads to the again screen scores nothing.
 */
public class GameOver extends GameMode {

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		
		middleTextColor = Color.WHITE;
		middleTextSize = 40;
		middleTextString = "" + res.getText(R.string.over_title);
		centerColor = darkdarkish;
		p1c = p2c = p3c = p4c = darkish;
		currentTaskTextSize = 20;
		
		if (getPlayerCount() == 1) {
			// The same total as the single-player stats: lower is better.
			int total = 0;
			for (Integer i : getReactionTime()) total += i;
			total += getMistakes() * wrongHitsPenalty + getCorrectMissed() * missedCorrectPenalty;
			middleTextString += "\n" + res.getText(R.string.single_total) + " " + total + "ms";
			currentTaskLower = "" + res.getText(R.string.over_tap);
			p2c = darkdarkish;
			allowHighScore();
			return;
		}
		
		int best = getScore(1);
		for (int i = 2; i <= getPlayerCount(); i++) best = Math.max(best, getScore(i));
		int winners = 0, winner = 0;
		int[] colors = {darkish, darkish, darkish, darkish, darkish};
		for (int i = 1; i <= getPlayerCount(); i++) {
			if (getScore(i) == best) {
				winners++;
				winner = i;
				colors[i] = Color.rgb(0, 150, 0);
			}
		}
		p1c = colors[1];
		p2c = colors[2];
		p3c = colors[3];
		p4c = colors[4];
		
		int[] names = {R.string.player1, R.string.player2, R.string.player3, R.string.player4};
		if (winners > 1) currentTaskUpper = "" + res.getText(R.string.over_draw);
		else currentTaskUpper = res.getString(R.string.over_wins, res.getText(names[winner - 1]));
		currentTaskLower = currentTaskUpper;
	}

	@Override
	public void timerFinished() {
		// Keeps the redraws going (the single-player total counts up) without state 1 or 11.
		setState(STATE_START);
		timer(1000);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		renderScore(STATE_DEMO, canvas);
		renderMiddleText(canvas);
		renderPlayerText(canvas);
	}
}
