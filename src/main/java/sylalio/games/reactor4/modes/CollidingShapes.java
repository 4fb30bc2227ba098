package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A few discs move about an area in the centre and drift with the tilt that getAcceleration()
 * reports. The mode is correct (state 11) while two of them overlap.
 */
public class CollidingShapes extends GameMode {
	/** Centres and per-frame steps of the discs, in area coordinates. */
	private float[] x = new float[0], y, vx, vy;
	private float size = 30, speed = 1;
	private int areaMaxX = 180, areaMaxY = 240;
	private final int[] colorAssociation = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED, Color.WHITE, Color.rgb(160, 32, 240)};

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		pixelScale = getEarlyPixelScale();
		areaMaxX = (int) (180 * pixelScale);
		areaMaxY = (int) (240 * pixelScale);
		size = 30 * pixelScale;
		int count = 3;
		switch (getDifficulty()) {
		case EASY:
			count = 3;
			speed = 1;
			break;
		case MEDIUM:
			count = 4;
			speed = 1.5f;
			break;
		case HARD:
			count = 5;
			speed = 2;
			break;
		case INSANE:
			count = 6;
			speed = 2.5f;
			break;
		}
		speed *= pixelScale;
		x = new float[count];
		y = new float[count];
		vx = new float[count];
		vy = new float[count];
	}

	@Override
	public void timerFinished() {
		switch (gameState) {
		case STATE_START:
			setItems();
			setState(STATE_TIMING);
			timer(1000);
			break;
		case STATE_P1_LOST:
		case STATE_P2_LOST:
		case STATE_P3_LOST:
		case STATE_P4_LOST:
			// Play goes on after a wrong tap; draw switches between 1 and 11 as the discs meet.
			setState(STATE_TIMING);
		case STATE_TIMING:
		case STATE_SHARP:
			// The timer only keeps the frames coming.
			timer(1000);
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
			currentTaskUpper = "" + res.getText(R.string.desc_game_collidingshapes);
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

		// The discs move only in play and bounce off the edges of the area.
		if (gameState == STATE_TIMING || gameState == STATE_SHARP) {
			float[] a = getAcceleration();
			for (int i = 0; i < x.length; i++) {
				// The board is turned a quarter, so the device's y axis runs along x here.
				vx[i] += a[1] * 0.05f * pixelScale;
				vy[i] += a[0] * 0.05f * pixelScale;
				float v = (float) Math.hypot(vx[i], vy[i]);
				if (v > 3 * speed) {
					vx[i] *= 3 * speed / v;
					vy[i] *= 3 * speed / v;
				}
				x[i] += vx[i];
				y[i] += vy[i];
				if (x[i] < size / 2) {
					x[i] = size / 2;
					vx[i] = Math.abs(vx[i]);
				}
				if (x[i] > areaMaxX - size / 2) {
					x[i] = areaMaxX - size / 2;
					vx[i] = -Math.abs(vx[i]);
				}
				if (y[i] < size / 2) {
					y[i] = size / 2;
					vy[i] = Math.abs(vy[i]);
				}
				if (y[i] > areaMaxY - size / 2) {
					y[i] = areaMaxY - size / 2;
					vy[i] = -Math.abs(vy[i]);
				}
			}
			boolean overlapping = overlap(x.length);
			if (overlapping && gameState == STATE_TIMING) {
				setState(STATE_SHARP);
				sharpBegin();
			} else if (!overlapping && gameState == STATE_SHARP) {
				setState(STATE_TIMING);
				sharpEnd();
			}
		}

		if (x.length > 0) {
			float ox = (width - areaMaxX) / 2, oy = (height - areaMaxY) / 2;
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(mediumdarkish);
			canvas.drawRect(ox, oy, ox + areaMaxX, oy + areaMaxY, paint);
			for (int i = 0; i < x.length; i++) {
				paint.setColor(Color.BLACK);
				canvas.drawCircle(ox + x[i], oy + y[i], size / 2 + 1, paint);
				paint.setColor(colorAssociation[i % colorAssociation.length]);
				canvas.drawCircle(ox + x[i], oy + y[i], size / 2, paint);
			}
		}

		renderProgressBar(canvas);
		if (gameState != STATE_SHARP && gameState != STATE_TIMING)
			renderScore(gameState, canvas);
		renderPlayerText(canvas);
	}

	/** Places the discs apart, each heading off in a random direction. */
	private void setItems() {
		for (int i = 0; i < x.length; i++) {
			do {
				x[i] = size / 2 + r.nextInt((int) (areaMaxX - size));
				y[i] = size / 2 + r.nextInt((int) (areaMaxY - size));
			} while (overlap(i + 1));
			double angle = r.nextDouble() * 2 * Math.PI;
			vx[i] = (float) Math.cos(angle) * speed;
			vy[i] = (float) Math.sin(angle) * speed;
		}
	}

	/** True if two of the first n discs overlap. */
	private boolean overlap(int n) {
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				if (Math.hypot(x[i] - x[j], y[i] - y[j]) < size)
					return true;
		return false;
	}
}
