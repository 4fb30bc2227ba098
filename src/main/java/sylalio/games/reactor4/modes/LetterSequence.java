package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;
import sylalio.games.reactor4.Tools;

import java.util.ArrayList;

/**
 * Scrolls two lanes of letters. The sequences stay empty until state 0 first runs setItems(true), and
 * draw skips the lane until then.
 */
public class LetterSequence extends GameMode{
	
	private int[] sequence = new int[0];
	private int sequenceIndex = 0;
	private int[] correctSequence = new int[0];
	
	private float[] y = new float[2];
	private float[] speed = new float[2];
	
	private int laneOffset = 50, maxLaneSpeed = 10, letterSize = 32, letterOffset = 3, letterTypes = 4;
	
	private long timeWithoutHit = 0;
	
	int roundDelay = 1000;
	
	@Override
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}
	
	@Override
	public void init(ArrayList<String> params) {
		super.init(params);
		// CHANGE COMPLEXITY
		switch(getDifficulty()) {
		case EASY:
			maxLaneSpeed = 10;
			break;
		case MEDIUM:
			maxLaneSpeed = 20;
			break;
		case HARD:
			maxLaneSpeed = 40;
			break;
		case INSANE:
			maxLaneSpeed = 70;
			break;
		}
		
		timeWithoutHit = System.currentTimeMillis();
	}
	
	@Override
	public void timerFinished() {
		switch(gameState) {
		case STATE_START:
			// init
			
			setItems(true);
			// Play rounds tick every 100 ms.
			timer(100,true);
			setState(STATE_TIMING);
			break;
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			timer((int)(500*getSpeedFactor()));
			break;
		case STATE_TIMING:
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
		case STATE_SHARP:
			timer(100,true);
			if (setItems(false))
				setState(STATE_SHARP);
			else
				setState(STATE_TIMING);
			break;
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer(10);
			break;
		}
	}
	
	@Override
	public void draw(Canvas c, int cx, int cy, boolean stateChanged) {
		
		if (stateChanged) {
			// description
			currentTaskUpper = ""+res.getText(R.string.desc_game_pairs);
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
		
		if (gameState != STATE_EVENT_COOLDOWN && gameState != STATE_START) {
			renderMiddleText(c);
		}
		
		if (sequence.length>0) {
			
			float xl = cx*2/7;
			float xr = cx*5/7;
			
			// display lane
			Paint pp = new Paint();
			pp.setAntiAlias(true);
			
			for (int i=0; i<2; i++) {
				if (gameState==STATE_TIMING || gameState==STATE_SHARP) {
					// The lanes only scroll while play runs (states 1 and 11), moving by a tenth
					// of the lane speed per frame.
					y[i] += speed[i] / 10; // SCROLL
				}
			}
			
			drawLane(cx/2+laneOffset*pixelScale,y[0],letterSize*pixelScale,sequence,c);
			drawLane(cx/2-laneOffset*pixelScale,y[1],letterSize*pixelScale,correctSequence,c);
			// mark the middle line where the letters pair
			pp.setColor(Color.GRAY);
			c.drawLine(cx/2-2*laneOffset*pixelScale, 160*pixelScale, cx/2+2*laneOffset*pixelScale, 160*pixelScale, pp);
			
			boolean pairingButton = setItems(false);
			
			
			if (pairingButton && gameState==STATE_TIMING) {
				setState(STATE_SHARP);
				sharpBegin();
				Tools.log("Setting sharp!");
			} else if (!pairingButton && gameState==STATE_SHARP) {
				setState(STATE_TIMING);
				sharpEnd();
			}
		}
		
		if (gameState!=STATE_SHARP&&gameState!=STATE_TIMING) {
			renderScore(gameState, c);
		}
		
		renderPlayerText(c);
	}
	
	
	private void drawLane(float x, float y, float size, int[] sequence, Canvas c) {
		
		float currentY = y;
		Paint pp = new Paint();
		pp.setAntiAlias(true);
		pp.setColor(Color.WHITE);
		pp.setTextSize(size);
		pp.setTextAlign(Paint.Align.CENTER);
		// make fade at edges
		int cwidth = (int)(320*pixelScale);
		int fade = (int)(30*pixelScale);
		
		// Each letter takes letterOffset plus size, e.g. 3 + 32 = 35 px at pixelScale 1.
		for (int i=0; i<sequence.length; i++) {
			c.save();
			
		
			// y middle point
			float ymiddle = currentY + size/2;
			int opacity = 255;
			
			// Opacity is 0 more than 10 px outside the lane and ramps linearly over fade+10 px at
			// each end. For example, at pixelScale 1 (fade 30) a middle at 10 gives 255*20/40 =
			// 127.
			if (ymiddle <= -10 || ymiddle >= cwidth+10) {
				// out of bounds
				opacity = 0;
			} else if (ymiddle < fade) {
				// lower fade
				opacity = (int) (255*(ymiddle+10) / (fade+10));
			} else if (ymiddle > cwidth-fade) {
				// top fade
				opacity = (int) (255*(cwidth+10-ymiddle) / (fade+10));
			}
			
			if (opacity>255) {
				opacity = 255;
			}
			
			pp.setAlpha(opacity);
			// turned to face player 1, as the middle text is
			c.rotate(-90, x, ymiddle);
			c.drawText(""+(char)('A'+sequence[i]), x, ymiddle+size/3, pp);
			c.restore();
			// now move down by increment and see where our new y is
			
			currentY += letterOffset*pixelScale + size;
		}
	}
	
	private boolean setItems(boolean initialising) {
		boolean pairingCorrect = false;
		
		// Integer division happens first: 320/35 = 9, plus 1, gives 10 letters at pixelScale 1 and
		// 15 at 1.5.
		int shownOnScreen = (int) ((320/(letterSize+letterOffset)+1)*pixelScale);
		float pitch = (letterSize+letterOffset)*pixelScale;
		
		if (initialising) {
			// The sequence is only reallocated when initialising, and later calls keep it.
			sequence = new int[shownOnScreen];
			correctSequence = new int[shownOnScreen];
			for (int i=0; i<shownOnScreen; i++) {
				sequence[i] = r.nextInt(letterTypes);
				correctSequence[i] = r.nextInt(letterTypes);
			}
			// Each lane starts one letter above the edge and gets its own speed, from half to
			// all of maxLaneSpeed.
			for (int i=0; i<2; i++) {
				y[i] = -pitch;
				speed[i] = maxLaneSpeed/2 + r.nextInt(maxLaneSpeed/2+1);
			}
		} else {
			// A letter that has scrolled a whole place leaves at the end, and a new one enters.
			for (int i=0; i<2; i++) {
				int[] lane = i==0 ? sequence : correctSequence;
				if (y[i] >= 0) {
					y[i] -= pitch;
					System.arraycopy(lane, 0, lane, 1, lane.length-1);
					lane[0] = r.nextInt(letterTypes);
				}
			}
			// The letters standing at the middle line pair when they are the same.
			float middle = 160*pixelScale;
			pairingCorrect = sequence[(int)((middle-y[0])/pitch)] == correctSequence[(int)((middle-y[1])/pitch)];
		}
		
		
		return pairingCorrect;
	}
	
	
}
