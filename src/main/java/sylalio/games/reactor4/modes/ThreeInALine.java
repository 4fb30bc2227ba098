package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sylalio.games.reactor4.R;

/**
 * FourInALine on a 3x3 grid with X and O: a round is correct when three of one sign lie in a line.
 */
public class ThreeInALine extends FourInALine {

	public ThreeInALine() {
		super(3, 3, 3, R.string.desc_game_threeinaline);
	}

	@Override
	protected void drawToken(final Canvas canvas, final Paint paint, final float x, final float y, final float size, final int token) {
		final float d = size * 0.3f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size / 10);
		paint.setColor(token == 1 ? Color.WHITE : this.orange);
		if (token == 1) {
			canvas.drawLine(x - d, y - d, x + d, y + d, paint);
			canvas.drawLine(x - d, y + d, x + d, y - d, paint);
		} else if (token == 2) {
			canvas.drawCircle(x, y, d, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
