package sylalio.games.reactor4.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A mouse runs about an area in the centre and a piece of cheese lies in it. The mode is correct
 * (state 11) while the mouse touches the cheese; each round lays a new piece.
 */
public class MouseCheese extends GameMode {
	private Bitmap mouse, cheese;
	/** Centres of the mouse, its target and the cheese, in area coordinates. */
	private float mx, my, tx, ty, cx, cy;
	private float mouseSize = 36, cheeseSize = 28, speed = 2;
	private int areaMaxX = 180, areaMaxY = 240;
	int roundDelay = 4000;

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		pixelScale = getEarlyPixelScale();
		areaMaxX = (int) (180 * pixelScale);
		areaMaxY = (int) (240 * pixelScale);
		mouseSize = 36 * pixelScale;
		cheeseSize = 28 * pixelScale;
		mouse = BitmapFactory.decodeResource(res, R.drawable.mouse);
		cheese = BitmapFactory.decodeResource(res, R.drawable.cheese);
		roundDelay = (int) (4000 * getSpeedFactor());
		switch (getDifficulty()) {
		case EASY:
			speed = 1.5f;
			break;
		case MEDIUM:
			speed = 2.5f;
			break;
		case HARD:
			speed = 3.5f;
			break;
		case INSANE:
			speed = 5;
			break;
		}
		speed *= pixelScale;
		mx = tx = areaMaxX / 2;
		my = ty = areaMaxY / 2;
	}

	@Override
	public void timerFinished() {
		switch (gameState) {
		case STATE_START:
		case STATE_TIMING:
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
		// draw switches between 1 and 11 as the mouse meets the cheese.
		case STATE_SHARP:
			layCheese();
			setState(STATE_TIMING);
			timer(roundDelay, true);
			break;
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
		if (stateChanged) {
			currentTaskUpper = "" + res.getText(R.string.desc_game_mousecheese);
			currentTaskLower = currentTaskUpper;
			p1c = p2c = p3c = p4c = darkish;
			centerColor = darkdarkish;
			currentTaskTextSize = 20;
			middleTextString = "";
		}
		super.draw(canvas, width, height, stateChanged);
		renderBoxes(p1c, p2c, p3c, p4c, centerColor, canvas);
		if (gameState == STATE_SHARP || gameState == STATE_TIMING)
			renderScore(gameState, canvas);

		// The mouse runs only in play, straight to its target, and then picks the next one.
		if (gameState == STATE_TIMING || gameState == STATE_SHARP) {
			float dx = tx - mx, dy = ty - my, d = (float) Math.hypot(dx, dy);
			if (d <= speed) {
				mx = tx;
				my = ty;
				// About one run in three heads for the cheese.
				if (r.nextInt(3) == 0) {
					tx = cx;
					ty = cy;
				} else {
					tx = inside(areaMaxX);
					ty = inside(areaMaxY);
				}
			} else {
				mx += dx / d * speed;
				my += dy / d * speed;
			}
			boolean touching = Math.hypot(mx - cx, my - cy) < (mouseSize + cheeseSize) / 2;
			if (touching && gameState == STATE_TIMING) {
				setState(STATE_SHARP);
				sharpBegin();
			} else if (!touching && gameState == STATE_SHARP) {
				setState(STATE_TIMING);
				sharpEnd();
			}
		}

		float ox = (width - areaMaxX) / 2, oy = (height - areaMaxY) / 2;
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setColor(mediumdarkish);
		canvas.drawRect(ox, oy, ox + areaMaxX, oy + areaMaxY, paint);
		canvas.drawBitmap(cheese, null, new RectF(ox + cx - cheeseSize / 2, oy + cy - cheeseSize / 2, ox + cx + cheeseSize / 2, oy + cy + cheeseSize / 2), paint);
		canvas.drawBitmap(mouse, null, new RectF(ox + mx - mouseSize / 2, oy + my - mouseSize / 2, ox + mx + mouseSize / 2, oy + my + mouseSize / 2), paint);

		renderProgressBar(canvas);
		if (gameState != STATE_SHARP && gameState != STATE_TIMING)
			renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}

	/** A new piece, well clear of the mouse. */
	private void layCheese() {
		do {
			cx = inside(areaMaxX);
			cy = inside(areaMaxY);
		} while (Math.hypot(mx - cx, my - cy) < mouseSize + cheeseSize);
	}

	/** A random coordinate where the mouse stays wholly inside the area. */
	private float inside(int max) {
		return mouseSize / 2 + r.nextInt((int) (max - mouseSize));
	}
}
