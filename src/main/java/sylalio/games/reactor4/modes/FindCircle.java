/*
 * Runs a reaction round in which coloured squares drift around an off-screen bitmap until a red
 * circle appears under them. timerFinished advances the state on each timer tick, and setItems
 * decides when the circle becomes visible, which switches the state to STATE_SHARP. draw pins the
 * circle to the position of a box, moves the boxes and blits the bitmap to the screen centre. The
 * circle is drawn first and the boxes over it, so players must spot it between or under moving
 * squares. init must run before the first draw or timer tick, since both use boxes, circle and
 * myCan.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

public class FindCircle extends GameMode {
	/**
	 * Drifting squares; the array length is set once in init from the difficulty.
	 */
	private Box[] boxes;
	private int maxBoxes = 40;
	private int minBoxSize = 20;
	private int maxBoxSize = 60;
	/**
	 * The circle reuses Box; x == -100 marks it as not yet placed, and size is fixed at
	 * minBoxSize.
	 */
	private Box circle;
	private int areaMaxX = 200;
	private int areaMaxY = 300;
	Bitmap canBitmap;
	Canvas myCan;
	private int iteration=0;
	/**
	 * x, y is the centre, tx, ty the current target, and ax, ay the velocity per frame.
	 */
	private class Box {
		int c;
		float x, y, tx, ty, ax = 0, ay = 0;
		int size;
	}
	private boolean circleVisible = false;
	private final int[] colorAssociation = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};
	int roundDelay=1000;

	@Override
	public void touched(final boolean p1touched, final boolean p2touched,
			final boolean p3touched, final boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);

		// Every playfield size is scaled by pixelScale; at scale 1.5 the area is 300 by 450 and
		// the boxes are 30 to 89 wide.
		this.pixelScale = super.getEarlyPixelScale();
		this.areaMaxX = (int) (200 * this.pixelScale);
		this.areaMaxY = (int) (300 * this.pixelScale);
		this.minBoxSize = (int) (20 * this.pixelScale);
		this.maxBoxSize = (int) (60 * this.pixelScale);
		this.roundDelay = (int) (900 * getSpeedFactor());
		
		// Colours are drawn from the first utmostColor entries of colorAssociation. EASY keeps 1,
		// so every box is blue; MEDIUM allows blue, green and yellow; HARD and INSANE allow all
		// six.
		int utmostColor = 1;

		switch (getDifficulty()) {
		case MEDIUM:
			this.maxBoxes = 40;
			utmostColor = 3;
			break;
		case HARD:
			this.maxBoxes = 50;
			utmostColor = this.colorAssociation.length;
			break;
		case INSANE:
			this.maxBoxes = 60;
			utmostColor = this.colorAssociation.length;
			break;
		case EASY:
			this.maxBoxes = 30;
			break;
		}

		int boxcount = this.maxBoxes;
		this.boxes = new Box[boxcount];
		for (int i = 0; i < boxcount; i++) {
			this.boxes[i] = new Box();
			this.boxes[i].x = this.r.nextInt(this.areaMaxX);
			this.boxes[i].y = this.r.nextInt(this.areaMaxY);
			this.boxes[i].tx = this.r.nextInt(this.areaMaxX);
			this.boxes[i].ty = this.r.nextInt(this.areaMaxY);
			this.boxes[i].size = this.minBoxSize
					+ this.r.nextInt(this.maxBoxSize - this.minBoxSize);
			this.boxes[i].c = this.colorAssociation[this.r
					.nextInt(utmostColor)];
		}
		// All drawing of boxes and the circle goes to this fixed-size bitmap, which draw later
		// copies centred onto the screen.
		this.canBitmap = Bitmap.createBitmap(this.areaMaxX, this.areaMaxY,
				Bitmap.Config.RGB_565);
		this.myCan = new Canvas(this.canBitmap);

		this.circle = new Box();
		this.circle.x = -100;
		this.circle.y = -100;
		this.circle.size = this.minBoxSize;
	}

	@Override
	public void timerFinished() {
		switch(this.gameState) {
		case STATE_START:
			// Starting a round hides the circle and resets the round counter before the first
			// timed tick.
			this.setItems(true);
			timer(this.roundDelay, true);
			setState(STATE_TIMING);
		break;
		case STATE_TIMING:
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
			// Each tick in a running or lost state rolls for the circle. Once it shows, the state
			// is STATE_SHARP, and the STATE_SHARP case only re-arms the timer, so the circle stays
			// until another state takes over.
			if (setItems(false))
				setState(STATE_SHARP);
			else
				setState(STATE_TIMING);
			timer(this.roundDelay, true);
		break;
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			this.setItems(true);
			timer((int) (2000*getSpeedFactor()));
		break;
		case STATE_SHARP:
			timer(this.roundDelay, true);
		break;
		default:
			// Any other state, such as a won state, leads through a short cooldown back to
			// STATE_START.
			setState(STATE_EVENT_COOLDOWN);
			timer((int) (100*getSpeedFactor()));
		}
	}

	@Override
	public void draw(final Canvas canvas,final int width, final int height, final boolean stateChanged) {
		if (stateChanged) {
			this.currentTaskUpper = ""+res.getText(R.string.desc_game_findcircle);
			this.currentTaskLower = this.currentTaskUpper;
			this.p1c = this.p2c = this.p3c = this.p4c = darkish;
			this.centerColor = this.darkdarkish;
			this.currentTaskTextSize=20;
			if (res.getText(R.string.language).equals("fr"))
				currentTaskTextSize = 17;
			this.middleTextString = "";
		}
		super.draw(canvas, width, height, stateChanged);

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		// During play the score is drawn before the box area, so the bitmap covers it; in other
		// states it is drawn after, on top.
		if (this.gameState==STATE_SHARP || this.gameState==STATE_TIMING)
			this.renderScore(this.gameState, canvas);
		
		if (gameState!=STATE_EVENT_COOLDOWN && this.gameState!=STATE_START) {
			renderMiddleText(canvas);
		}
		
		
		if (this.boxes.length > 0) {
			final float x1 = width * 2 / 7;
			final float x2 = width * 5 / 7;
			final Paint paint = new Paint();
			paint.setAntiAlias(false);

			this.myCan.drawColor(this.darkdarkish);
			
			if (this.circleVisible) {
				// The circle is placed on the first frame after it becomes visible and drawn from
				// the next frame on. If no box lies more than 10 from every edge, placement is
				// retried next frame.
				if (this.circle.x == -100) {
					// Place the circle on the first box well inside the area
					for (final Box b : this.boxes) {
						if (b.x > 10 && b.x < this.areaMaxX - 10
								&& b.y > 10 && b.y < this.areaMaxY - 10) {
							this.circle.x = b.x;
							this.circle.y = b.y;
							this.circle.c = Color.RED;
							break;
						}
					}
				} else {
					paint.setAntiAlias(true);
					paint.setColor(Color.BLACK);
					// A black disc one pixel larger gives the red circle an outline.
					this.myCan.drawCircle(circle.x, circle.y, circle.size / 2 + 1, paint);
					paint.setColor(circle.c);
					this.myCan.drawCircle(circle.x, circle.y, circle.size / 2, paint);
					paint.setAntiAlias(false);
				}
			}
			
			
			for (final Box b : this.boxes) {
				// In a won state the boxes are drawn as outlines, so the circle beneath them
				// shows. The style stays set for the rest of this frame's boxes, and a new Paint
				// is made each frame.
				if (this.gameState == STATE_P1_WON || this.gameState == STATE_P2_WON
						|| this.gameState == STATE_P3_WON || this.gameState == STATE_P4_WON)
					paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLACK);
				this.myCan.drawRect(new Rect((int) b.x - b.size / 2 - 1,
						(int) b.y - b.size / 2 - 1, (int) b.x + b.size / 2 + 1,
						(int) b.y + b.size / 2 + 1), paint);
				paint.setColor(b.c);
				this.myCan.drawRect(new Rect((int) b.x - b.size / 2,
						(int) b.y - b.size / 2, (int) b.x + b.size / 2,
						(int) b.y + b.size / 2), paint);

				// Within 5 of its target, a box picks a new target up to 20 beyond each edge, so
				// boxes can drift partly out of view.
				if (Math.abs(b.x - b.tx) < 5 && Math.abs(b.y - b.ty) < 5) {
					b.tx = this.r.nextInt(this.areaMaxX + 40) - 20;
					b.ty = this.r.nextInt(this.areaMaxY + 40) - 20;
				}
				// This simplifies to ax = 0.9*ax + 0.1*sign, so the speed eases toward 1 per
				// frame. From rest with the target to the right, ax goes 0.1, 0.19, 0.271, and so
				// on, and it brakes gradually when the target flips side.
				b.ax = b.ax * 0.8f + 0.2f * (b.ax + Math.signum(b.tx - b.x)) / 2;
				b.ay = b.ay * 0.8f + 0.2f * (b.ay + Math.signum(b.ty - b.y)) / 2;
				b.x += b.ax;
				b.y += b.ay;
			}
			canvas.drawBitmap(this.canBitmap, (width - this.areaMaxX) / 2,
					(height - this.areaMaxY) / 2, paint);

		}
		
		if (this.gameState!=STATE_SHARP && this.gameState!=STATE_TIMING)
			this.renderScore(this.gameState, canvas);
		
		this.renderPlayerText(canvas);
	}

	private boolean setItems(boolean init) {
		if (init) {
			this.circleVisible = false;
			this.circle.x = -100;
			this.iteration = 0;
		} else {
			this.iteration ++;
			// Only from the third call after a reset, with a 1 in 6 chance per call, does the
			// circle appear; the true result moves the state to STATE_SHARP.
			if (this.iteration>2 && this.r.nextInt(6)==1) {
				this.circleVisible = true;
				return true;
			}
		}
		return false;
	}
}
