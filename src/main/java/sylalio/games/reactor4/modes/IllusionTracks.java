/*
 * Runs a round-based game on a slowly spinning pair of converging rails with sleepers that grow
 * and spread apart to the right, and two upright bars laid across them. timerFinished redraws the
 * bar lengths with setItems every roundDelay milliseconds, treating the expiry that leaves
 * STATE_START as initialising, and enters STATE_SHARP when they match. draw turns the whole scene
 * 0.1 degree per frame, fades the bars' colour toward random targets, and after a win or loss dims
 * the rails and slides the right bar next to the left one. The bars' lengths and colour, and the
 * comparing flag, are shared state that setItems writes and draw reads.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;
import sylalio.games.reactor4.Tools;

import java.util.ArrayList;

public class IllusionTracks extends GameMode {

	boolean illusionActive = true;
	boolean comparing = false;
	int lengthOne = 100, lengthTwo = 100, minDiff = 10;
	int sizeSteps = 4, roundDelay = 1000;
	
	int color = Color.WHITE, colorRed, colorGreen, colorBlue;
	/**
	 * Degrees for Canvas.rotate; setItems never resets it, so the scene keeps turning across
	 * rounds.
	 */
	float angle = 10;
	/**
	 * How far the right bar has moved left in comparing mode, 0 to 80 px; only setItems(true)
	 * resets it.
	 */
	int compDist = 0, targetRed, targetGreen, targetBlue;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		// HOLD THE CURRENT ROUND FOR A WHILE AFTER A TOUCH
		timer(2000,true);
	}
	
	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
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
			currentTaskUpper = res.getText(R.string.desc_game_illusion_tracks)+"";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 18;
			if (res.getText(R.string.language).equals("fr")) {
				currentTaskTextSize = 15;
			}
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
		pp.setStrokeWidth(10);
		
		if (illusionActive) {
			// only draw if visible
			c.save();
			c.rotate(angle, cx/2, cy/2);
			
			int trainLength = 20;
			int trainDist = 170;
			pp.setColor(Color.WHITE);
			if (comparing) {
				pp.setColor(Color.DKGRAY);
			}
			pp.setStrokeWidth(5);
			// The rails run 170 px and spread from 20 px apart at the left end to 150 px at the
			// right end.
			c.drawLine(cx/2-85, cy/2-10, cx/2+85, cy/2 - 75, pp);
			c.drawLine(cx/2-85, cy/2+10, cx/2+85, cy/2 + 75, pp);
			
			float x = cx/2-85;
			for (int i=0; i<15; i++) {
				// Sleeper size grows linearly from 20 at the left rail end to 150 at x = cx/2+85;
				// each sleeper is 1.3 times that long and a tenth of it wide, and the gap to the
				// next is size squared over 220, so spacing widens to the right. E.g. the first
				// sleeper is 26 px long, 2 px wide, and the next sits about 1.8 px further on.
				float mult = (trainLength + ((x-cx/2+85) / trainDist)*130);
				pp.setStrokeWidth(mult / 10);
				c.drawLine(x, cy/2-1.3f*mult/2, x, cy/2+1.3f*mult/2, pp);
				x+= mult*mult/220;
			}
			
			pp.setColor(color);
			// DRAW COMPARE TRAINS
			int comp = 40;
			pp.setStrokeWidth(6);
			
			// The left bar sits at cx/2-60, centred on the pivot's row, 6 px wide against the
			// right bar's 15.
			c.drawLine(cx/2-comp-20, cy/2-lengthOne/2, cx/2-comp-20, cy/2+lengthOne/2, pp);
			
			if (hasPlayerWon() || hasPlayerLost()) {
				comparing = true;
			}
			// compDist grows 2 px per frame to 80, moving the right bar from cx/2+40 to cx/2-40,
			// 20 px right of the left bar.
			if (comparing && compDist < 80) {
				compDist+=2;
			}
			pp.setStrokeWidth(15);
			c.drawLine(cx/2+comp-compDist, cy/2-lengthTwo/2, cx/2+comp-compDist, cy/2+lengthTwo/2, pp);
			
			c.restore();
			
			angle+=0.1f;
			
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
		
		// Lengths are 50 plus a multiple of minDiff. A first round redraws lengthTwo until the two differ.
		lengthOne = r.nextInt(sizeSteps) * minDiff + 50;
		lengthTwo = r.nextInt(sizeSteps) * minDiff + 50;
		
		while (initialising==true && lengthOne==lengthTwo) {
			lengthTwo = r.nextInt(sizeSteps) * minDiff + 50;
		}
		
		// After the first round, one draw in four forces equal lengths; others can still match by
		// chance.
		if (r.nextInt(4)==1 && initialising==false) {
			lengthTwo = lengthOne;
		}
		
		if (initialising) {
			comparing = false;
			compDist = 0;
			colorRed = r.nextInt(255);
			colorGreen = r.nextInt(255);
			colorBlue = 255-Math.max(colorRed, colorGreen);
			color = Color.rgb(colorRed, colorGreen, colorBlue);
			
			targetRed = r.nextInt(255);
			targetGreen = r.nextInt(255);
			targetBlue = 255-Math.max(targetRed, targetGreen);
		}
		
		Tools.log("setting T: "+lengthOne+" "+lengthTwo+" correct: " + (boolean)(lengthOne==lengthTwo));
		// The return value tells timerFinished whether this is a sharp round.
		if (lengthOne==lengthTwo) {
			illusion = true;
		} else {
			illusion = false;
		}
		
		return illusion;
	}
}
