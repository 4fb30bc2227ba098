/*
 * Runs a reaction round in which six icon slots fill one per timer tick, and players must react
 * once five different icon types are on screen. timerFinished drives the state and calls setItems,
 * which writes a random type into the slot at a rotating cursor and reports whether five distinct
 * types are shown; that result selects STATE_SHARP or STATE_TIMING. draw lays the six slots out as
 * two centred columns of three, and paintIcon draws each slot's frame and icon.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;
import sylalio.games.reactor4.Tools;

import java.util.ArrayList;

public class FiveDifferent extends GameMode {
	private Bitmap[] bitmaps;
	private int maxItemPositions = 6;
	private int itemTypes = 6;
	private int cursorPos=0;
	/**
	 * Each slot holds an icon type from 0 to itemTypes minus one, or -1 for an empty slot.
	 */
	private int[] items = new int[this.maxItemPositions];
	private boolean scaled=false;
	int roundDelay=1000;
	
	@Override
	public void touched(final boolean p1touched, final boolean p2touched,
			final boolean p3touched, final boolean p4touched) {
		super.touched(p1touched, p2touched, p3touched, p4touched);
		
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);
		
		this.roundDelay = (int) (1000 * getSpeedFactor());
		this.bitmaps = new Bitmap[7];
		this.bitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.a0);
		this.bitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.a1);
		this.bitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.a2);
		this.bitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.a3);
		this.bitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.a4);
		this.bitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.a5);
		this.bitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.a6);
		for (int i=0;i<this.items.length;i++)
			this.items[i] = -1;
		// These per-difficulty delays replace the speed-factor value set above: 1500, 900, 750 and
		// 500.
		switch (this.getDifficulty()) {
		case EASY:
			this.roundDelay = 1500;
		break;
		case MEDIUM:
			this.roundDelay = 900;
		break;
		case HARD:
			this.roundDelay = 750;
		break;
		case INSANE:
			this.roundDelay = 500;
		break;
		}
	}

	@Override
	public void timerFinished() {
		switch(this.gameState) {
		case STATE_START:
			this.setItems(true);
			timer(this.roundDelay, true);
			this.setState(STATE_TIMING);
		break;
		case STATE_TIMING:
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
		// Unlike the circle mode, STATE_SHARP keeps adding icons. An overwrite that drops the
		// count of distinct types below five returns the state to STATE_TIMING.
		case STATE_SHARP:
			if (this.setItems(false))
				this.setState(STATE_SHARP);
			else
				this.setState(STATE_TIMING);
			timer(this.roundDelay, true);
		break;
		case STATE_EVENT_COOLDOWN:
			this.setState(STATE_START);
			timer((int) (2000*getSpeedFactor()));
		break;
		default:
			this.setState(STATE_EVENT_COOLDOWN);
			timer((int) (100*getSpeedFactor()));
		}
		
	}

	@Override
	public void draw(final Canvas canvas, final int width, final int height, final boolean stateChanged) {
		if (stateChanged) {
			this.currentTaskUpper = ""+res.getText(R.string.desc_game_fivedifferent);
			this.currentTaskLower = this.currentTaskUpper;
			this.p1c = this.p2c = this.p3c = this.p4c = this.darkish;
			this.centerColor = this.darkdarkish;
			this.currentTaskTextSize = 20;
			this.middleTextString = "";
		}
		super.draw(canvas, width, height, stateChanged);
		// Bitmaps are rescaled by pixelScale only once, on the first draw where scaling is needed;
		// the scaled flag prevents repeated shrinking or growing.
		if (getNeedScaling() && !this.scaled) {
			this.scaled = true;
			Tools.log("Rescaling bitmaps. Bitmapsize: "+this.bitmaps[0].getWidth());
			for(int i=0;i<this.bitmaps.length;i++) 
				this.bitmaps[i] = Bitmap.createScaledBitmap(this.bitmaps[i], (int) (this.bitmaps[i].getWidth()*this.pixelScale), (int) (this.bitmaps[i].getHeight()*this.pixelScale), true);
		}

		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		
		if (this.gameState==STATE_SHARP || this.gameState==STATE_TIMING)
			this.renderScore(this.gameState, canvas);
		
		
		if (this.items.length > 0) {
			final float x1 = width * 2 / 7;
			final float x2 = width * 5 / 7;
			final Paint paint = new Paint();
			paint.setAntiAlias(true);

			final int leftcount = this.items.length / 2;
			final int rightcount = this.items.length - leftcount;
			
			final int screensize = height;
			final int top = 40;
			final int bottom = 40;
			final int padding = 6;
			
			// The square size is the smaller of half the middle three-sevenths of the width minus
			// a margin and the height share of three squares. For 480 by 800: width1 =
			// (342-137-18)/2 = 93, width2 = (800-80-4*6)/3 = 232, so the squares are 93.
			final int width1 = (int) ((x2 - x1 - 18) / 2);
			final int count = Math.max(leftcount, rightcount) + 1;
			final int width2 = (screensize - top - bottom - count * padding)
					/ Math.max(leftcount, rightcount);
			final int squareSize = Math.min(width1, width2);
			
			int leftx = width / 2 - 3 - squareSize;
			// This centres the column vertically. With 800 height and 93 squares: 400 -
			// (3*93+2*6)/2 = 255 as the top of the first slot.
			int opsy = (top + screensize - bottom) / 2
					- (leftcount * squareSize + (leftcount - 1) * padding) / 2;
			
			for (int i = 0; i < leftcount; i++) {
				paint.setColor(this.darkish); 
				paintIcon(this.items[i], leftx, opsy, canvas, paint, squareSize);
				opsy += padding + squareSize;
			}


			
			
			
			// The right column starts 3 right of centre and the left column ends 3 left of it,
			// leaving a 6-pixel gap.
			int rightx = width / 2 + 3;
			opsy = (top + screensize - bottom) / 2
					- (rightcount * squareSize + (rightcount - 1) * padding) / 2;

			for (int i = 0; i < rightcount; i++) {
				paint.setColor(this.darkish);
				paintIcon(this.items[i + leftcount], rightx, opsy, canvas,
						paint, squareSize);
				opsy += padding + squareSize;
			}
		}
		renderProgressBar(canvas);
		if (this.gameState!=STATE_SHARP && this.gameState!=STATE_TIMING)
			this.renderScore(this.gameState, canvas);
		this.renderPlayerText(canvas);
	}

	private boolean setItems(boolean init) {
if (init) {
		
		// A new round starts with two random icons in slots 0 and 1, the rest empty and the cursor
		// at slot 2.
		this.items[0] = this.r.nextInt(this.itemTypes);
		this.items[1] = this.r.nextInt(this.itemTypes);
		for (int i=2;i<this.maxItemPositions;i++) {
			this.items[i] = -1;
		}
		
		this.cursorPos = 2;
		return false;
	} else {
		// The cursor wraps from 5 to 0, so from the seventh tick on the oldest icon is
		// overwritten.
		this.items[this.cursorPos] = this.r.nextInt(this.itemTypes);
		this.cursorPos++;
		if (this.cursorPos>=this.maxItemPositions)
			this.cursorPos = 0;
		// True once five different item types are on display
		final int[] frq = new int[this.itemTypes];
		// Counts distinct types, ignoring empty slots, and returns as soon as a fifth is found.
		// For example, slots 3,1,4,1,5,-1 give four types and false, while 3,1,4,0,5,2 reach five
		// at slot 4.
		int numDif = 0;
		for (int i=0;i<this.maxItemPositions;i++) {
			final int it = this.items[i];
			if (it != -1) {
				if (frq[it] == 0) {
					if (++numDif >= 5) 
						return true;
				} 
				frq[it]++;
			}
		}
		return false;
	}
	}
	

	
	private void paintIcon(final int id,final int x, final int y, final Canvas canvas, final Paint p, final int size) {
		// The icon is cut from a 64*pixelScale square at the bitmap's top-left and centred in the
		// cell at that size, whatever the cell size; an empty slot (-1) gets only its rounded
		// frame.
		final int realsize = (int) (64*this.pixelScale);
		canvas.drawRoundRect(new RectF(x, y, x + size, y + size),
				5, 5, p);
		if (id!=-1)
			canvas.drawBitmap(this.bitmaps[id],
					new Rect(0, 0, realsize, realsize),
					new RectF((size - realsize) / 2 + x, (size - realsize) / 2
							+ y, (size + realsize) / 2 + x, (size + realsize)
							/ 2 + y), p);
	}
}
