package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.R;

import java.util.Random;

/**
 * The main menu: quick game at the top end, custom game at the bottom end, and in the middle the
 * player row and the difficulty box. Their places follow GameActivity's touch zones, given in
 * 320x480 screen units; on the rotated canvas x runs down the screen and y from its right edge.
 */
public class GameMenu extends GameMode {
	private int[] difficultyColors = {Color.rgb(0, 140, 0), Color.rgb(190, 130, 0), Color.rgb(210, 80, 0), Color.rgb(190, 0, 0)};

	@Override
	public void timerFinished() {
		// The menu only keeps the redraws going; it never reads the speed factor, since that
		// indexes sequence with the menu's -1.
		setState(STATE_START);
		timer(1000);
	}

	@Override
	public void draw(Canvas canvas, int width, int height, boolean stateChanged) {
		super.draw(canvas, width, height, stateChanged);
		boolean winter = isWinterMode();
		centerColor = winter ? Color.rgb(150, 185, 220) : darkdarkish;
		renderBoxes(Color.rgb(0, 80, 160), Color.rgb(0, 120, 0), -1, -1, centerColor, canvas);
		
		float x1 = width * 2 / 7;
		float x2 = width * 5 / 7;
		text(canvas, "" + res.getText(R.string.menu_quick), x1 / 2, height / 2, 30, Color.WHITE, true);
		text(canvas, "" + res.getText(R.string.menu_custom), (x2 + width) / 2, height / 2, 30, Color.WHITE, false);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (winter) {
			// Snow dots on a fixed pattern, so they stay put from frame to frame.
			Random snow = new Random(7);
			paint.setColor(Color.WHITE);
			for (int i = 0; i < 40; i++)
				canvas.drawCircle(x1 + 10 + snow.nextFloat() * (x2 - x1 - 20), 10 + snow.nextFloat() * (height - 20), (2 + snow.nextInt(3)) * pixelScale, paint);
		}
		
		int labelColor = winter ? darkdarkish : Color.LTGRAY;
		text(canvas, "" + res.getText(R.string.menu_players), zoneX(width, 157), height / 2, 14, labelColor, false);
		for (int i = 0; i < 4; i++) {
			RectF cell = zone(width, height, 20 + 70 * i + 3, 170, 90 + 70 * i - 3, 250);
			paint.setColor(i + 1 == getPlayerCount() ? orange : lightdarkish);
			canvas.drawRoundRect(cell, 10 * pixelScale, 10 * pixelScale, paint);
			text(canvas, "" + (i + 1), cell.centerX(), cell.centerY(), 40, Color.WHITE, false);
		}
		
		RectF box = zone(width, height, 90, 262, 230, 330);
		paint.setColor(difficultyColors[getDifficulty()]);
		canvas.drawRoundRect(box, 10 * pixelScale, 10 * pixelScale, paint);
		text(canvas, "" + res.getText(R.string.menu_difficulty), box.left + box.width() / 4, box.centerY(), 12, Color.WHITE, false);
		text(canvas, res.getStringArray(R.array.difficulty_names)[getDifficulty()], box.centerX() + box.width() / 8, box.centerY(), 26, Color.WHITE, false);
		// GameActivity bounds the touch's y by the X fields and its distance from the right edge
		// by the Y fields, which are the canvas x and y.
		setDifficultyCoords((int) box.left, (int) box.top, (int) box.right, (int) box.bottom);
	}

	private float zoneX(int width, float screenY) {
		return screenY * width / 480;
	}

	/**
	 * The canvas rectangle of a screen rectangle given in 320x480 units.
	 */
	private RectF zone(int width, int height, float left, float top, float right, float bottom) {
		return new RectF(zoneX(width, top), height - right * height / 320, zoneX(width, bottom), height - left * height / 320);
	}

	/**
	 * Draws s centred on the canvas point (x, y), upright for the player at the top or the
	 * bottom end.
	 */
	private void text(Canvas c, String s, float x, float y, int size, int color, boolean fromTop) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setColor(color);
		paint.setTextSize(size * textScale100 / 100);
		paint.setTextAlign(Align.CENTER);
		c.save();
		if (fromTop) {
			c.rotate(90, 0, 0);
			c.drawText(s, y, -x + paint.getTextSize() / 3, paint);
		} else {
			c.rotate(-90, 0, 0);
			c.drawText(s, -y, x + paint.getTextSize() / 3, paint);
		}
		c.restore();
	}
}
