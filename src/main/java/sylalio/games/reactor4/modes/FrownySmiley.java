package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * A group of smiling faces; now and then one of them frowns. A round is correct (state 11)
 * while a frowning face is shown.
 */
public class FrownySmiley extends PictureMode {
	private int faces = 6;
	/** The frowning face, or -1 while all faces smile. */
	int frown = -1;

	public FrownySmiley() {
		super(R.string.desc_game_frownysmiley);
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);
		this.pauseDelay = 2000;

		switch (this.getDifficulty()) {
		case EASY:
			this.faces = 4;
			this.roundDelay = 1500;
		break;
		case MEDIUM:
			this.faces = 6;
			this.roundDelay = 1200;
		break;
		case HARD:
			this.faces = 8;
			this.roundDelay = 900;
		break;
		case INSANE:
			this.faces = 10;
			this.roundDelay = 700;
		break;
		}
	}

	@Override
	void drawItems(final Canvas canvas, final int width, final int height) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final int rows = this.faces / 2;
		final float cell = Math.min(width * 3 / 7 / 2 - 8, (height - 40) / rows);
		final float radius = cell * 0.42f;
		for (int i = 0; i < this.faces; i++) {
			final float x = width / 2 + (i % 2 - 0.5f) * cell;
			final float y = height / 2 + (i / 2 - (rows - 1) / 2f) * cell;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.YELLOW);
			canvas.drawCircle(x, y, radius, paint);
			paint.setColor(Color.BLACK);
			canvas.drawCircle(x - radius * 0.35f, y - radius * 0.3f, radius * 0.12f, paint);
			canvas.drawCircle(x + radius * 0.35f, y - radius * 0.3f, radius * 0.12f, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(radius * 0.12f);
			// A smile is the lower part of an oval below the eyes, a frown its upper part.
			if (i == this.frown)
				canvas.drawArc(new RectF(x - radius * 0.5f, y + radius * 0.25f, x + radius * 0.5f, y + radius * 0.85f), 200, 140, false, paint);
			else
				canvas.drawArc(new RectF(x - radius * 0.55f, y - radius * 0.2f, x + radius * 0.55f, y + radius * 0.6f), 20, 140, false, paint);
		}
	}

	@Override
	boolean setItems(final boolean init) {
		// A frown lasts one round and never follows another, so it comes about once in four
		// rounds; a new round starts with all faces smiling.
		this.frown = !init && this.frown == -1 && this.r.nextInt(3) == 0 ? this.r.nextInt(this.faces) : -1;
		return this.frown != -1;
	}
}
