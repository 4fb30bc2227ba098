/*
 * Runs a shape-counting round: a crowd of coloured triangles, squares and circles drifts around an
 * off-screen bitmap while a small equation strip claims something about their counts, e.g.
 * "triangles > 5" or "squares = circles". Each timer tick calls setItems, which builds new shapes
 * (new round) or only a new equation (later ticks), and reports whether the equation is true.
 * timerFinished turns that answer into STATE_SHARP (true) or STATE_TIMING (false). draw reads the
 * shared objs, objOrder and equation fields, animates the shapes and paints both bitmaps; init
 * must run first because it creates the canvases draw uses.
 */
package sylalio.games.reactor4.modes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

public class CountShapes extends GameMode {
	// Specify the maxes

	private int maxSquares = 10;
	private int maxTriangles = 10;
	private int maxCircles = 10;
	private int minObjSize = 20;
	private int maxObjSize = 30;

	private int areaMaxX = 180;
	private int areaMaxY = 180;
	private int minColorBrightness = 100;

	private int iteration = 0;
	/**
	 * These type codes double as the 0–2 indexes setItems draws for equationLeft and
	 * equationRight, so 0 means triangles, 1 squares and 2 circles throughout.
	 */
	private int typeTriangle = 0;
	private int typeSquare = 1;
	private int typeCircle = 2;
	Canvas myCan, myCan2;
	Bitmap canBitmap, canBitmap2;
	
	private int triangles, squares, circles;
	/**
	 * Permutation of indexes into objs that sets the drawing order, so later entries are painted
	 * over earlier ones.
	 */
	private int[] objOrder;

	private class GeometryObj {

		/**
		 * x,y is the current centre, tx,ty the point being steered towards, and ax,ay the current
		 * velocity.
		 */
		float x, y, ax, ay, tx, ty;
		int size, c;
		int type; // 0 - Triangle, 1 - Square, 2 - Circle
		GeometryObj() {
			ax=0;
			ay=0;
			type=0;
		}
	}

	/**
	 * Stays empty until the first new round, so draw skips the shape area and equation strip
	 * before then.
	 */
	private GeometryObj[] objs = new GeometryObj[0];

	private int typeNumber = 0;
	private int typeObject = 1;
	// Below is the equation
	private int eq = 0, greater = 1, less = 2;
	private int equationLeft = 0;
	private int equationTypeRight = typeNumber;
	private int equationRight = 0;
	private int equationOperator = eq;

	private int[] colorAssociation = {Color.BLUE, Color.GREEN,
			Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};

	int roundDelay = 1000;
	
	@Override
	public void touched(boolean side1, boolean side2, boolean side3, boolean side4) {
		super.touched(side1, side2, side3, side4);
	}

	@Override
	public void init(ArrayList<String> params) {
		super.init(params);

		pixelScale = getEarlyPixelScale();
		minObjSize = (int) (20 * pixelScale);
		maxObjSize = (int) (30 * pixelScale);
		areaMaxX = (int) (180 * pixelScale);
		areaMaxY = (int) (180 * pixelScale);
		// Each named difficulty below overwrites this speed-scaled delay with a fixed value; only
		// the default case keeps it.
		roundDelay = (int) (1000 * getSpeedFactor());

		switch (getDifficulty()) {
		case EASY:

			maxSquares = 5;
			maxTriangles = 5;
			maxCircles = 5;

			roundDelay = 5000;

			// With 254 the colour range is nextInt(1) + 254, so every EASY shape gets the same
			// full-brightness channel value.
			minColorBrightness = 254;
			break;
		case MEDIUM:

			maxSquares = 7;
			maxTriangles = 7;
			maxCircles = 7;

			roundDelay = 3000;

			minColorBrightness = 200;
			break;
		case HARD:

			maxSquares = 12;
			maxTriangles = 12;
			maxCircles = 12;

			roundDelay = 3000;

			minColorBrightness = 150;
			break;
		case INSANE:

			maxSquares = 15;
			maxTriangles = 15;
			maxCircles = 15;

			roundDelay = 3000;

			minColorBrightness = 100;
			break;
		default:
			break;
		}

		canBitmap = Bitmap.createBitmap(areaMaxX, areaMaxY,
				Bitmap.Config.RGB_565);
		myCan = new Canvas(canBitmap);

		// Equation strip is a fixed 100 px wide and a quarter of the area width tall; draw paints
		// it twice, rotated.
		canBitmap2 = Bitmap.createBitmap(100, areaMaxX / 4,
				Bitmap.Config.RGB_565);
		myCan2 = new Canvas(canBitmap2);

	}

	@Override
	public void timerFinished() {

		switch (gameState) {

		case STATE_START: // new round

			// State 11 when the first statement is true, else state 1.
			boolean correct = setItems(true);

			// The same delay drives every later equation change within the round.
			timer(roundDelay, true);
			setState(correct ? STATE_SHARP : STATE_TIMING);
			break;

		// Every one of these states falls through: the shapes stay and only the equation is
		// redrawn and rechecked.
		case STATE_TIMING:
			
		case STATE_P1_LOST:
			
		case STATE_P2_LOST:
			
		case STATE_P3_LOST:
			
		case STATE_P4_LOST:
			
		case STATE_SHARP: // new equation, state 11 when it is true

			if (setItems(false)) {
				setState(STATE_SHARP);
			} else {
				setState(STATE_TIMING);
			}
			timer(roundDelay, true);
			break;
		// Pause between rounds before STATE_START builds a fresh set of shapes.
		case STATE_EVENT_COOLDOWN:
			setState(STATE_START);
			timer((int) (1500 * getSpeedFactor()));
			break;
		default:
			setState(STATE_EVENT_COOLDOWN);
			timer((int) (100 * getSpeedFactor()));
		}

	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		
		// State changed, so lets grab resources, set button colors and
		// button labels
		if (stateChanged) {

			currentTaskUpper = "" + res.getText(R.string.desc_game_countshapes);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;		
			middleTextString = "";
		}

		super.draw(canvas, width, height, stateChanged);
		
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);

		// The score is drawn before the shapes in these two states and after the progress bar in
		// all others.
		if (gameState == STATE_SHARP || gameState == STATE_TIMING) {
		
			renderScore(gameState, canvas);
		}
		
		if (gameState != STATE_EVENT_COOLDOWN && gameState != STATE_START) {
			renderMiddleText(canvas);
		}
		
		// Paint the game layout
		if (objs.length > 0) {
			// Horizontal anchors, at 2/7 and 5/7 of the width, for the two rotated equation
			// strips.
			float bs1x = width * 2 / 7;
			float bs2x = width * 5 / 7;

			Paint paintFill = new Paint();
			paintFill.setAntiAlias(true);

			myCan.drawColor(mediumdarkish);

			for (int i = 0; i < objs.length; i++) {
				GeometryObj go = objs[objOrder[i]];
				// Each shape is drawn twice: first black and one pixel larger on every side, then
				// in its own colour, leaving a one-pixel outline.
				paintFill.setColor(Color.BLACK);
				
				if (go.type == typeSquare) {
					myCan.drawRect(
							new Rect((int) go.x - go.size / 2 - 1, (int) go.y
									- go.size / 2 - 1, (int) go.x + go.size / 2
									+ 1, (int) go.y + go.size / 2 + 1), paintFill);
					paintFill.setColor(go.c);

					myCan.drawRect(
							new Rect((int) go.x - go.size / 2, (int) go.y
									- go.size / 2, (int) go.x + go.size / 2,
									(int) go.y + go.size / 2), paintFill);
				}
				if (go.type == typeCircle) {

					myCan.drawCircle(go.x, go.y, go.size / 2 + 1, paintFill);
					paintFill.setColor(go.c);
					myCan.drawCircle(go.x, go.y, go.size / 2, paintFill);
				}

				if (go.type == typeTriangle) {
					// Triangle path starts at the bottom-left corner, climbs to the apex above the
					// centre, drops to the bottom-right and closes along the base.
					Path pathrect = new Path();
					pathrect.moveTo((int) go.x - go.size / 2 - 1, (int) go.y
							+ go.size / 2 + 1);
					pathrect.rLineTo(go.size / 2 + 1, -go.size - 2);
					pathrect.rLineTo(go.size / 2 + 1, go.size + 2);
					pathrect.rLineTo(-go.size - 2, 0);
					pathrect.close();

					myCan.drawPath(pathrect, paintFill);

					paintFill.setColor(go.c);
					Path pathrect2 = new Path();
					pathrect2.moveTo((int) go.x - go.size / 2, (int) go.y
							+ go.size / 2);
					pathrect2.rLineTo(go.size / 2, -go.size);
					pathrect2.rLineTo(go.size / 2, go.size);
					pathrect2.rLineTo(-go.size, 0);
					pathrect2.close();
					myCan.drawPath(pathrect2, paintFill);

				}

				if (gameState != STATE_EVENT_COOLDOWN) {
					
					// Once within 10 px of its target on both axes, a shape picks a new one in
					// [10, areaMax − 11] so it keeps wandering inside the border.
					if (Math.abs(go.x - go.tx) < 10 && Math.abs(go.y - go.ty) < 10) {
						go.tx = r.nextInt(areaMaxX - 20) + 10;
						go.ty = r.nextInt(areaMaxY - 20) + 10;
					}

					// Simplifies to a = 0.9·a + 0.3·sign(target − pos), which settles at a speed
					// of 3 towards the target; from rest it goes 0.3, 0.57, 0.81.
					go.ax = 0.6f * (go.ax + Math.signum(go.tx - go.x)) / 2
							+ (go.ax * 0.6f);
					go.ay = 0.6f * (go.ay + Math.signum(go.ty - go.y)) / 2
							+ (go.ay * 0.6f);

					// Any other shape within 25 px on both axes adds 0.03·sign(dx)·(25 + |dx|) to
					// the velocity, pushing this one away; dx = 5 gives +0.9, and exact overlap
					// (dx = 0) gives no push.
					int minDist = 25;
					for (GeometryObj got : objs) {
						if (go != got && Math.abs(go.x - got.x) < minDist
								&& Math.abs(go.y - got.y) < minDist) {
							go.ax -= 0.03f * (-Math.signum(go.x - got.x)
									* minDist - (go.x - got.x));
							go.ay -= 0.03f * (-Math.signum(go.y - got.y)
									* minDist - (go.y - got.y));
						}

					}
					// Near a border the velocity component is forced to point back inward instead
					// of being clamped.
					int edge = 10;

					if (go.x < edge) {
						go.ax = Math.abs(go.ax);
					}
					if (go.x > areaMaxX - edge) {
						go.ax = -Math.abs(go.ax);
					}
					if (go.y < edge) {
						go.ay = Math.abs(go.ay);
					}
					if (go.y > areaMaxY - edge) {
						go.ay = -Math.abs(go.ay);
					}

					// Velocity is scaled by pixelScale so the apparent speed stays the same across
					// screen densities.
					go.x += go.ax * 0.2f * pixelScale;
					go.y += go.ay * 0.2f * pixelScale;

				}

			}

			// Area bitmap is centred horizontally with its bottom 20 px above the bottom edge; the
			// stroke rectangle below outlines the same box.
			canvas.drawBitmap(canBitmap,
					(width - areaMaxX) / 2,
					height - 20 - areaMaxY, paintFill);			

			paintFill.setColor(darkish);
			paintFill.setStrokeWidth(1);
			paintFill.setStyle(Paint.Style.STROKE);
			canvas.drawRect((width - areaMaxX) / 2,
					height - 20 - areaMaxY, (areaMaxX + width) / 2, height - 20,
					paintFill);

			Paint paintFill2 = new Paint();
			paintFill2.setAntiAlias(true);

			myCan2.drawColor(darkdarkish);

			// Slot 0 is always the left-hand shape; slot 1 is drawn only when the right side is a
			// shape type rather than a number.
			for (int i = 0; i < 2; i++) {

				GeometryObj go = new GeometryObj();
				go.size = 30;
				if (i == 0) {
					go.type = equationLeft;
					go.x = 20;
					go.y = canBitmap2.getHeight() / 2;
				}
				if (i == 1) {
					if (equationTypeRight == typeNumber) {
						break;
					}
					go.type = equationRight;
					go.x = canBitmap2.getWidth() - 20;
					go.y = canBitmap2.getHeight() / 2;
				}
				paintFill2.setColor(Color.BLACK);
				// Pure red, green or blue, matching the single colour channel setItems gives
				// triangles, squares and circles.
				go.c = Color.rgb((go.type == typeTriangle) ? 255 : 0,
						(go.type == typeSquare) ? 255 : 0,
						(go.type == typeCircle) ? 255 : 0);

				if (go.type == typeSquare) {
					myCan2.drawRect(
							new Rect((int) go.x - go.size / 2 - 1, (int) go.y
									- go.size / 2 - 1, (int) go.x + go.size / 2
									+ 1, (int) go.y + go.size / 2 + 1), paintFill2);
					paintFill2.setColor(go.c);

					myCan2.drawRect(
							new Rect((int) go.x - go.size / 2, (int) go.y
									- go.size / 2, (int) go.x + go.size / 2,
									(int) go.y + go.size / 2), paintFill2);
				}
				if (go.type == typeCircle) {

					myCan2.drawCircle(go.x, go.y, go.size / 2 + 1, paintFill2);
					paintFill2.setColor(go.c);
					myCan2.drawCircle(go.x, go.y, go.size / 2, paintFill2);
				}

				if (go.type == typeTriangle) {
					Path pathrect = new Path();
					pathrect.moveTo((int) go.x - go.size / 2 - 1, (int) go.y
							+ go.size / 2 + 1);
					pathrect.rLineTo(go.size / 2 + 1, -go.size - 2);
					pathrect.rLineTo(go.size / 2 + 1, go.size + 2);
					pathrect.rLineTo(-go.size - 2, 0);
					pathrect.close();

					myCan2.drawPath(pathrect, paintFill2);

					paintFill2.setColor(go.c);
					Path pathrect2 = new Path();
					pathrect2.moveTo((int) go.x - go.size / 2, (int) go.y
							+ go.size / 2);
					pathrect2.rLineTo(go.size / 2, -go.size);
					pathrect2.rLineTo(go.size / 2, go.size);
					pathrect2.rLineTo(-go.size, 0);
					pathrect2.close();
					myCan2.drawPath(pathrect2, paintFill2);

				}

			}

			paintFill2.setColor(Color.WHITE);
			paintFill2.setTextSize(40);
			paintFill2.setTextAlign(Paint.Align.CENTER);
			// Text baseline is 15 px below the middle so the 40 px symbol looks roughly vertically
			// centred.
			if (equationOperator == eq) {
				myCan2.drawText("=", canBitmap2.getWidth() / 2,
						canBitmap2.getHeight() / 2 + 15, paintFill2);
			} else if (equationOperator == greater) {
				myCan2.drawText(">", canBitmap2.getWidth() / 2,
						canBitmap2.getHeight() / 2 + 15, paintFill2);
			} else if (equationOperator == less) {
				myCan2.drawText("<", canBitmap2.getWidth() / 2,
						canBitmap2.getHeight() / 2 + 15, paintFill2);
			}

			if (equationTypeRight == typeNumber) {
				myCan2.drawText("" + equationRight,
						canBitmap2.getWidth() * 3 / 4,
						canBitmap2.getHeight() / 2 + 15, paintFill2);
			}
			
			
			// The strip is drawn twice near the top edge, facing opposite ways: at −90° it covers
			// screen x from bs2x − height − offset to bs2x − offset, and at a net +90° it starts
			// at bs1x + offset.
			if(gameState!=STATE_START) {
				int eqnOffset = (   (int)( 40*pixelScale ) );
				canvas.rotate(-90, 0, 0);
				canvas.drawBitmap(canBitmap2, -canBitmap2.getWidth() - 10, bs2x
						- canBitmap2.getHeight() - eqnOffset, paintFill2);
				canvas.rotate(-180, 0, 0);
				canvas.drawBitmap(canBitmap2, 10, -bs1x - canBitmap2.getHeight()
						- eqnOffset, paintFill2);
				// Brings the total rotation to −360° so the progress bar, score and player text
				// drawn afterwards are not rotated.
				canvas.rotate(-90, 0, 0);
			}
		}

		renderProgressBar(canvas);

		if (gameState != STATE_SHARP && gameState != STATE_TIMING) {
			renderScore(gameState, canvas);
		}
		
		renderPlayerText(canvas);
		

	}

	/**
	 * 
	 * Declare which shapes are placed in the game area and which equation
	 * is shown.
	 * 
	 * 
	 * @param newRound
	 *            - True when we are setting up a new game, false when we are
	 *            just setting a new equation
	 * 
	 * @return
	 * 
	 * 
	 * 
	 *         Return true when the current layout results in a correct response
	 * 
	 *         This function is responsible for the entire game logic, that is
	 *         namely the equation and the layout
	 */
	private boolean setItems(boolean newRound) {
		
		// Roughly one call in three aims for a true equation.
		boolean correctResponse = false;

		if (r.nextInt(3) == 1) {
			correctResponse = true;
		}

		if (newRound) {

			
			// Counts fall in [max/2, max − 1] for even max; with max 7 (MEDIUM) nextInt(3) + 3
			// gives 3–5.
			triangles = r.nextInt(maxTriangles / 2) + maxTriangles / 2;

			squares = r.nextInt(maxSquares / 2) + maxSquares / 2;
			circles = r.nextInt(maxCircles / 2) + maxCircles / 2;

			int y = triangles + squares + circles;
			objs = new GeometryObj[y];
			objOrder = new int[y];
			for (int i = 0; i < y; i++) { // init object rearrangement
				objOrder[i] = i;
			} 

			// Objects are laid out in type blocks, triangles first, then squares, then circles;
			// the type counts rely on that order.
			for (int i = 0; i < y; i++) {
				objs[i] = new GeometryObj();
				objs[i].x = r.nextInt(areaMaxX);
				objs[i].y = r.nextInt(areaMaxY);
				objs[i].tx = r.nextInt(areaMaxX);
				objs[i].ty = r.nextInt(areaMaxY);
				objs[i].size = minObjSize
						+ r.nextInt(maxObjSize - minObjSize);
				// Brightness of the single channel lies in [minColorBrightness, 254].
				if (i < triangles) {
					objs[i].type = typeTriangle;
					objs[i].c = Color
							.rgb(r.nextInt(255 - minColorBrightness)
									+ minColorBrightness, 0, 0);
				} else if (i < triangles + squares) {
					objs[i].type = typeSquare;
					objs[i].c = Color
							.rgb(0,
									r.nextInt(255 - minColorBrightness)
											+ minColorBrightness, 0);
				} else {
					objs[i].type = typeCircle;
					objs[i].c = Color
							.rgb(0,
									0,
									r.nextInt(255 - minColorBrightness)
											+ minColorBrightness);
				}
				// Swapping each slot with a random one shuffles the drawing order so that types
				// are not stacked in blocks.
				int temp = objOrder[i];
				int ind = r.nextInt(y);
				objOrder[i] = objOrder[ind];
				objOrder[ind] = temp;
			}
			
			// On difficulties whose value is below HARD, the first equation of a round is always
			// false.
			if (getDifficulty() < HARD) {
				correctResponse = false;
			}
		}

		// Here we set out the equation parameters
		int leftSide = 1;
		// The left side is always a shape count; triangles, squares and circles keep their values
		// from the last new round when newRound is false.
		equationLeft = r.nextInt(3);
		switch (equationLeft) {
		case (0):
			leftSide = triangles;
			break;
		case (1):
			leftSide = squares;
			break;
		case (2):
			leftSide = circles;
			break;
		}

		equationTypeRight = typeNumber;
		// Default right side is a number in [3, maxCircles − 1]; for EASY that is 3 or 4.
		equationRight = r.nextInt(maxCircles - 3) + 3;
		int rightSide = equationRight;
		// With probability 2/5 the right side becomes a different shape type, never the same as
		// the left.
		if (r.nextInt(5) < 2) {
			equationTypeRight = typeObject;
			equationRight = r.nextInt(3);
			while (equationRight == equationLeft) {
				equationRight = r.nextInt(3);
			}

			switch (equationRight) {
			case (0):
				rightSide = triangles;
				break;
			case (1):
				rightSide = squares;
				break;
			case (2):
				rightSide = circles;
				break;
			}

		}

		// The true case either forces "left = number" or picks the operator that actually holds
		// between the two sides.
		if (correctResponse) {

			if (r.nextInt(3) == 1 && equationTypeRight == typeNumber) {
				equationRight = leftSide;
				equationOperator = eq;
			} else if (leftSide == rightSide) {
				equationOperator = eq;
			} else {
				if (leftSide > rightSide) {
					equationOperator = greater;
				} else {
					equationOperator = less;
				}
			}

		} else {
			if (r.nextInt(4) == 1 && equationTypeRight == typeNumber) {
				// nextInt(2)·2 − 1 is −1 or +1, so the number is off by exactly one and "=" is
				// false.
				equationRight = leftSide + r.nextInt(2) * 2 - 1;
				equationOperator = eq;
			} else if (leftSide == rightSide) {
				equationOperator = greater;
				if (r.nextInt(2) == 1) {
					equationOperator = less;
				}
			} else {
				// Each branch picks one of the two operators that do not hold, e.g. left 4, right
				// 6 gives ">" or "=".
				if (leftSide > rightSide) {
					equationOperator = eq;
					if (r.nextInt(2) == 1) {
						equationOperator = less;
					}
				} else {
					equationOperator = greater;
					if (r.nextInt(2) == 1) {
						equationOperator = eq;
					}

				}
				
			}
		}
		
		return correctResponse;
	}

}
