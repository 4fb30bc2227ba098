/*
 * Runs a round-based game on a spinning T figure: a horizontal bar of lengthOne with a vertical
 * stem of lengthTwo below its middle. timerFinished redraws both lengths with setItems every
 * roundDelay milliseconds, treating the expiry that leaves STATE_START as initialising, and enters
 * STATE_SHARP when they match. draw turns the figure one degree per frame, fades its colour toward
 * random targets, and after a win or loss swings the stem round to lie parallel to the bar.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;
import sylalio.games.reactor4.Tools;

import java.util.ArrayList;

public class IllusionT extends GameMode {

	boolean illusionActive = true;
	boolean comparing = false;
	int lengthOne = 100, lengthTwo = 100, minDiff = 10;
	int sizeSteps = 4, roundDelay = 1000;
	
	int color = Color.WHITE, colorRed, colorGreen, colorBlue;
	/**
	 * tiltAngle is in degrees and setItems never resets it, so the figure keeps turning across
	 * rounds; compareAngle is the stem's extra turn in comparing mode, 0 to 90.
	 */
	int tiltAngle = 10, compareAngle = 0, targetRed, targetGreen, targetBlue;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		// HOLD THE CURRENT ROUND FOR A WHILE AFTER A TOUCH
		timer(2000,true);
	}
	
	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		Tools.log("init illusiont");
		switch(getDifficulty()) {
		case EASY:
			roundDelay = 3000;
			sizeSteps = 3;
			minDiff = 30;
			break;
		case MEDIUM:
			roundDelay = 2000;
			minDiff = 20;
			sizeSteps = 4;
			break;
		case HARD:
			roundDelay = 1400;
			minDiff = 15;
			sizeSteps = 6;
			break;
		case INSANE:
			roundDelay = 1000;
			minDiff = 10;
			sizeSteps = 8;
			break;
		}
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case STATE_START:
		case STATE_TIMING:
		case STATE_SHARP:
			// Passing true when leaving STATE_START makes that round unequal and resets the
			// compare and colour state.
			if (setItems(gameState==STATE_START)) {
				setState(STATE_SHARP);
			} else {
				setState(STATE_TIMING);
			}
			timer(roundDelay,true);
			break;
		case STATE_EVENT_COOLDOWN:
			// START
			setState(STATE_START);
			timer((int)(1000*getSpeedFactor()),true);
			break;
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer((int)(1000*getSpeedFactor()),true);
			break;
		}
	}
	
	@Override
	public void draw(Canvas c, int cx, int cy, boolean stateChanged) {
		if (stateChanged) {
			// DESCRIPTION AND PLAYER COLOR INIT
			currentTaskUpper = res.getText(R.string.desc_game_illusion_t)+"";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		
		super.draw(c, cx, cy, stateChanged);
		
		// THEN OVERLAY THE GRAPHICS, BOXES FIRST
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, c);
		
		if (gameState==STATE_SHARP||gameState==STATE_TIMING) {
			renderScore(gameState, c);
		}
		
		float xl = cx*2/7;
		float xr = cx*5/7;
		
		// Draw symbol
		Paint pp = new Paint();
		pp.setAntiAlias(true);
		pp.setStrokeCap(Paint.Cap.BUTT);
		// With 20 px strokes, the bar centred 30 px above the pivot covers 40 to 20 px above it,
		// so the stem starting 18 px above begins 2 px below its lower edge.
		pp.setStrokeWidth(20);
		pp.setColor(color);
		
		if (illusionActive) {
			// only draw if visible
			c.save();
			c.rotate(tiltAngle, cx/2, cy/2);
				
			c.drawLine(cx/2-lengthOne/2, cy/2-30, cx/2+lengthOne/2, cy/2-30, pp);
			
			if (hasPlayerWon() || hasPlayerLost()) {
				comparing = true;
			}
			int slide = 0;
			if (comparing) {
				// The stem turns 2 degrees per frame about the same pivot; from 0 in even steps it
				// stops exactly at 90.
				c.rotate(compareAngle, cx/2, cy/2);
				if (compareAngle!=90) {
					compareAngle+=2;
				}
				// slide moves the stem along its length as it turns; e.g. lengthOne 100 at 90
				// degrees gives 90*32/90 = 32 px.
				slide = (compareAngle*(lengthOne/2-18))/90;
			}
			c.drawLine(cx/2, cy/2-18-slide, cx/2, cy/2-18+lengthTwo-slide, pp);
			
			c.restore();
			
			tiltAngle++;
			
			if (colorRed<targetRed) colorRed++;
			if (colorGreen<targetGreen) colorGreen++;
			if (colorBlue<targetBlue) colorBlue++;
			if (colorRed>targetRed) colorRed--;
			if (colorGreen>targetGreen) colorGreen--;
			if (colorBlue>targetBlue) colorBlue--;
			if (colorRed==targetRed&&colorGreen==targetGreen&&colorBlue==targetBlue) {
				targetRed = r.nextInt(255);
				targetGreen = r.nextInt(255);
				// Blue is 255 minus the larger of red and green, e.g. red 200 and green 90 give
				// blue 55.
				targetBlue = 255-Math.max(targetRed, targetGreen);
			}
			color = Color.rgb(colorRed, colorGreen, colorBlue);
		}
		
		if (gameState==STATE_SHARP||gameState==STATE_TIMING) {
			renderProgressBar(c);
		} else {
			renderScore(gameState, c);
		}
		
		renderPlayerText(c);
	}
	
	private boolean setItems(boolean initialising) {
		boolean illusion = true;
		
		lengthOne = r.nextInt(sizeSteps) * minDiff + 60;
		lengthTwo = r.nextInt(sizeSteps) * minDiff + 60;
		
		while (initialising==true && lengthOne==lengthTwo) {
			lengthTwo = r.nextInt(sizeSteps) * minDiff + 60;
		}
		
		if (r.nextInt(4)==1 && initialising==false) {
			lengthTwo = lengthOne;
		}
		
		// Start and target colours change only here, so the fade runs on through every later
		// round.
		if (initialising) {
			comparing = false;
			compareAngle = 0;
			colorRed = r.nextInt(255);
			colorGreen = r.nextInt(255);
			colorBlue = 255-Math.max(colorRed, colorGreen);
			color = Color.rgb(colorRed, colorGreen, colorBlue);
			
			targetRed = r.nextInt(255);
			targetGreen = r.nextInt(255);
			targetBlue = 255-Math.max(targetRed, targetGreen);
		}
		
		Tools.log("setting T: "+lengthOne+" "+lengthTwo+" correct: " + (boolean)(lengthOne==lengthTwo));
		
		if (lengthOne==lengthTwo) {
			illusion = true;
		} else {
			illusion = false;
		}
		
		return illusion;
	}
}
