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
		case 0:
			speed = 1.5f;
			break;
		case 1:
			speed = 2.5f;
			break;
		case 2:
			speed = 3.5f;
			break;
		case 3:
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
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		// draw switches between 1 and 11 as the mouse meets the cheese.
		case 11:
			layCheese();
			setState(1);
			timer(roundDelay, true);
			break;
		case 10:
			setState(0);
			timer((int) (1500 * getSpeedFactor()));
			break;
		default:
			setState(10);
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
		if (gameState == 11 || gameState == 1)
			renderScore(gameState, canvas);

		// The mouse runs only in play, straight to its target, and then picks the next one.
		if (gameState == 1 || gameState == 11) {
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
			if (touching && gameState == 1) {
				setState(11);
				sharpBegin();
			} else if (!touching && gameState == 11) {
				setState(1);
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
		if (gameState != 11 && gameState != 1)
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
