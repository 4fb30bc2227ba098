/*
 * Runs a round-based game in which two vertical shafts, stacked end to end and capped by angled
 * arrowhead arms, get new random lengths every roundDelay milliseconds. timerFinished drives the
 * cycle: STATE_START builds the first round with setItems(true), each expiry in STATE_TIMING or
 * STATE_SHARP calls setItems(false) and picks STATE_SHARP when the shafts are equal, and any other
 * state passes through STATE_EVENT_COOLDOWN back to STATE_START. draw reads the lengths, angle and
 * firstGo left by setItems, and after a win or loss slides the upper shaft beside the lower one.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

public class IllusionArrows extends GameMode {

	/**
	 * firstGo colours the shafts red and green; setItems(true) sets it and every setItems(false)
	 * clears it.
	 */
	boolean showIllusion = true, firstGo = true;
	/**
	 * Set by draw once the round is won or lost, and cleared only by setItems(true); while set,
	 * the arrow arms turn gray and the upper shaft slides.
	 */
	boolean comparing = false;
	
	int sizeSteps = 2, minDiff = 20, offsetX = 0, offsetY = 0;
	int lengthOne = 100, lengthTwo = 100, roundDelay = 1000;
	
	/**
	 * Opening of each arrow arm from its shaft, in radians; setItems replaces it every round.
	 */
	float angle = 0.8975979F;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		// HOLD THE CURRENT ROUND FOR A WHILE AFTER A TOUCH
		timer(2000,true);
	}
	
	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		// CHANGE COMPLEXITY
		switch(getDifficulty()) {
		// EASY lengths can only be 60, 90 or 120, so unequal shafts differ by at least 30 px.
		case EASY:
			roundDelay = 3000;
			sizeSteps = 3;
			minDiff = 30;
			break;
		case MEDIUM:
			roundDelay = 2500;
			minDiff = 20;
			sizeSteps = 4;
			break;
		case HARD:
			roundDelay = 1600;
			minDiff = 15;
			sizeSteps = 6;
			break;
		case INSANE:
			roundDelay = 1200;
			minDiff = 10;
			sizeSteps = 8;
			break;
		}
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case STATE_START:
			// SETUP LEVEL
			setItems(true);
			timer(roundDelay,true);
			setState(STATE_TIMING);
			break;
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			timer((int)(1000*getSpeedFactor()));
			break;
		case STATE_SHARP:
		case STATE_TIMING:
			if (setItems(false)) {
				setState(STATE_SHARP);
			} else {
				setState(STATE_TIMING);
			}
			timer(roundDelay,true);
			break;
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer((int)(100*getSpeedFactor()));
			break;
		}
	}
	
	@Override
	public void draw(Canvas c, int cx, int cy, boolean stateChanged) {
		if (stateChanged) {
			// DESCRIPTION AND PLAYER COLOR INIT
			currentTaskUpper = res.getText(R.string.desc_game_illusion_arrow)+"";
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			if (res.getText(R.string.language).equals("fr")) {
				currentTaskTextSize = 14;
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
		if (showIllusion) {
			// only draw if visible
			pp.setColor(Color.WHITE);
			if (comparing) pp.setColor(Color.GRAY);
			pp.setStrokeWidth(10);
			pp.setStrokeCap(Paint.Cap.ROUND);
			// draw the arrow heads using lines
			int a = 40;
			// With arm length a, y is the lowest tip, which puts the shafts' midpoint at cy/2 -
			// a/2, 20 px above cy/2.
			int l = lengthOne + a + lengthTwo;
			int x = cx/2;
			int y = cy/2+l/2-a;
			// away arrows
			c.drawLine(x - a*(float)Math.sin(angle), y + a*(float)Math.cos(angle), x, y, pp);
			c.drawLine(x + a*(float)Math.sin(angle), y + a*(float)Math.cos(angle), x, y, pp);
			
			c.drawLine(x - a*(float)Math.sin(angle), y - lengthOne - a*(float)Math.cos(angle), x, y-lengthOne, pp);
			c.drawLine(x + a*(float)Math.sin(angle), y - lengthOne - a*(float)Math.cos(angle), x, y-lengthOne, pp);
			
			c.drawLine(x - a*(float)Math.sin(angle), y + a*(float)Math.cos(angle) - lengthOne - lengthTwo, 
					x, y-lengthOne-lengthTwo, pp);
			c.drawLine(x + a*(float)Math.sin(angle), y + a*(float)Math.cos(angle) - lengthOne - lengthTwo, 
					x, y-lengthOne-lengthTwo, pp);
			
			pp.setStrokeCap(Paint.Cap.BUTT);
			
			if (hasPlayerWon() || hasPlayerLost()) {
				comparing = true;
			}
			if (comparing) {
				// Each frame the upper shaft moves 1 px right, up to 15, and 3 px down until its
				// lower end reaches the bottom tip; e.g. lengthOne 90 takes 30 frames, and with
				// 100 the step to 102 is clamped back.
				if (offsetX<15) offsetX++;
				if (offsetY<lengthOne) offsetY+=3;
				if (offsetY>lengthOne) offsetY = lengthOne;
				pp.setColor(Color.WHITE);
			}
			
			if (firstGo) {
				pp.setColor(Color.rgb(255, 100, 100));
			}
			c.drawLine(x, y, x, y-lengthOne, pp);
			
			if (firstGo) {
				pp.setColor(Color.rgb(100, 255, 100));
			}
			c.drawLine(x+offsetX, y-lengthOne+offsetY, x+offsetX, y-lengthOne-lengthTwo+offsetY, pp);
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
			lengthTwo = r.nextInt(sizeSteps) * minDiff + 40;
		}
		
		if (r.nextInt(5)==1 && initialising==false) {
			lengthTwo = lengthOne;
		}
		
		firstGo = false;
		if (initialising) {
			comparing = false;
			offsetX = 0;
			offsetY = 0;
			firstGo = true;
		}
		
		// Divides pi by 2.5 to 4.45 in steps of 0.05, so angle runs from about 0.71 to 1.26
		// radians; nextInt 0 gives pi/2.5.
		angle = (float) (Math.PI / ((r.nextInt(40)/10.0f+5)/2));
		
		if (lengthOne==lengthTwo) {
			illusion = true;
		} else {
			illusion = false;
		}
		
		return illusion;
	}
}
