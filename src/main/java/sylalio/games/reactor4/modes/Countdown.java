/*
 * Runs a countdown-guessing round: setTimer picks a random total time and a "blind" span, the
 * middle text shows the remaining whole seconds and then switches to "?" for the last blindTime
 * milliseconds. A touch stores endTime and sets revealTime, after which draw shows how far from
 * zero the touch was, red for early and green with "+" for late. timerFinished moves START →
 * TIMING → SHARP, where STATE_SHARP marks that time has run out.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

public class Countdown extends GameMode {
	
	// Specify time delays
	int blindTime = 1000;
	int totalTime = 5000;

	// Start and stop timestamps
	long startTime = 0;
	long endTime = 0;
	
	/**
	 * Stays false until the first setTimer, so no middle text appears before the first round
	 * starts.
	 */
	boolean countdownInit = false;

	private int[] colorAssociation = {Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)};
	
	private boolean revealTime = false; 

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		
		revealTime = false;		
	}

	@Override
	public void touched(boolean side1, boolean side2, boolean side3, boolean side4) {
		
		// Make sure the time stops on the first touch
		if( !hasPlayerLost() && !hasPlayerWon() ) {
			// Each touch before a win or loss overwrites endTime; draw measures the result from
			// the latest stored value.
			endTime = System.currentTimeMillis();
		}
		// The timer has run out before the first touch
		if (endTime - startTime >= totalTime - 4 && !revealTime) {
			// A touch within 4 ms of the deadline or after it counts as the time having run out.
			setState(STATE_SHARP);
		}
		revealTime = true;		
		
		super.touched(side1, side2, side3, side4);
		
	}

	
	@Override
	public void timerFinished() {
		
		switch (gameState) {

		case STATE_START: // new round
			
			setTimer();
			timer(totalTime, true);
			setState(STATE_TIMING);
			break;

		// The deadline passed with no touch, so time-out is signalled and the state then just
		// keeps ticking every 100 ms.
		case STATE_TIMING: // stop the game, round is up!
			
			setState(STATE_SHARP);
			timer(100);
			break;
		case STATE_SHARP:

			timer(100);
			break;
			
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			timer((int) (500 * getSpeedFactor()));
			break;
			
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer(100);
		}

	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		
		// State changed, so lets grab resources, set button colors and
		// button labels
		if (stateChanged) {

			currentTaskUpper = "" + res.getText(R.string.desc_game_countdown);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			// Smaller task text for French
			if (res.getText(R.string.language).equals("fr")) {
				currentTaskTextSize = 15;
			}
						
			middleTextSize = 50;
		}
		
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		renderScore(gameState, canvas);
		
		// Despite its name this is the remaining time; it goes negative after the deadline.
		int elapsedTime = (int) (totalTime - System.currentTimeMillis() + startTime);

		middleTextSize = 75;
		// Pulses the text colour: remaining 2600 ms gives (52 % 20)·4 = 48, so rgb(255, 213, 48).
		int gm = (elapsedTime / 50) % 20 * 4;
		middleTextColor = Color.rgb(255, 165 + gm, gm);

		if (revealTime) {
			// Once revealed, the value freezes at the remaining time when the touch happened.
			elapsedTime = (int) (totalTime - endTime + startTime);
		}

		// Hundredths of a second: 1234 ms → 123 % 100 = 23.
		int elapsedTime2 = (int) Math.abs(Math.floor((elapsedTime / 10) % 100));

		// Whole seconds rounded up, so 1234 ms shows as 2.
		String timeString = "" + (int) Math.abs(Math.ceil(elapsedTime / 1000.0f));

		// Hide the remaining time during the blind phase
		if (elapsedTime < blindTime && !revealTime) {
			// The display is visible for totalTime − blindTime ms and then hides the count for the
			// rest.
			middleTextSize = 75;
			middleTextColor = orange;
			timeString = "?";
		}
		
		middleTextString = "" + timeString;

		// If the player has clicked it reveals how much time was left
		if (revealTime) {
			middleTextString = ""
					+ ((int) Math.abs(Math.floor(elapsedTime / 1000))) + "."
					+ (elapsedTime2 < 10 ? "0" : "") + elapsedTime2 + " "
					+ res.getText(R.string.game_countdown_sec);

			// Tell the player if they clicked early or not
			if (elapsedTime > 0) {
				// A positive remaining time means the touch came early; −305 ms would instead read
				// "+0.30" in green.
				middleTextString += "\n"
						+ res.getText(R.string.game_countdown_early);
				middleTextColor = Color.RED;
				middleTextSize = 35;
			} else {
				middleTextString = "+" + middleTextString;
				middleTextColor = Color.GREEN;
				middleTextSize = 35;
			}
		}
		if(countdownInit && gameState!=STATE_EVENT_COOLDOWN && gameState!=STATE_START){
				renderMiddleText(canvas);
		}
		renderPlayerText(canvas);
		

	}

	private void setTimer() {

		startTime = System.currentTimeMillis();

		revealTime = false;
		countdownInit = true;
		
		switch (getDifficulty()) {
		case EASY:
			// EASY: total 5–8 s with a 1 s blind span, so 4–7 s remain visible.
			totalTime = (r.nextInt(4) + 5) * 1000;
			blindTime = 1000;

			break;
		case MEDIUM:
			blindTime = r.nextInt(4) * 1000 + 2000;
			totalTime = ((int) (Math.ceil((blindTime) / 1000) + r
					.nextInt(3) + 3)) * 1000;

			break;
		case HARD:
			// blindTime / 1000 is integer division, so ceil changes nothing; blind 7400 gives a
			// total of 10–13 s, leaving 2.6–5.6 s visible.
			blindTime = r.nextInt(5000) + 5000;
			totalTime = ((int) (Math.ceil((blindTime) / 1000) + r
					.nextInt(4) + 3)) * 1000;

			break;
		case INSANE:
			blindTime = r.nextInt(5000) + 8000;
			totalTime = ((int) (Math.ceil((blindTime) / 1000) + r
					.nextInt(2) + 3)) * 1000;

			break;
		default:
			break;
		}
	}

}
