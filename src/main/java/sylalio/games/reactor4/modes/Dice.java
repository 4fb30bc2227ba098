package sylalio.games.reactor4.modes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * Dice thrown anew each round. A round is correct (state 11) when two dice show the same number.
 */
public class Dice extends PictureMode {
	/** The number on each die, 0 before the first throw. */
	int[] dice = new int[2];

	public Dice() {
		super(R.string.desc_game_dice);
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);
		this.pauseDelay = 2000;

		switch (this.getDifficulty()) {
		case EASY:
			this.dice = new int[2];
			this.roundDelay = 1600;
		break;
		case MEDIUM:
			this.dice = new int[3];
			this.roundDelay = 1200;
		break;
		case HARD:
			this.dice = new int[4];
			this.roundDelay = 1000;
		break;
		case INSANE:
			this.dice = new int[5];
			this.roundDelay = 800;
		break;
		}
	}

	@Override
	void drawItems(final Canvas canvas, final int width, final int height) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The dice lie across the middle band, centred on it.
		final int n = this.dice.length;
		final float size = Math.min(width * 3 / 7 - 50, (height - 40) / n - 10);
		final float x = (width - size) / 2, pip = size / 10;
		for (int i = 0; i < n; i++) {
			final float y = height / 2 + (i - (n - 1) / 2f) * (size + 10) - size / 2;
			final int v = this.dice[i];
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(new RectF(x, y, x + size, y + size), size / 8, size / 8, paint);
			paint.setColor(Color.BLACK);
			// Pips on a 3x3 raster: the centre for odd numbers, two opposite corners from 2, the
			// other two from 4 and the middle of two sides for 6.
			for (int p = 0; p < 9; p++) {
				final boolean shown = p == 4 ? v % 2 == 1 : p == 0 || p == 8 ? v > 1 : p == 2 || p == 6 ? v > 3 : v == 6 && (p == 3 || p == 5);
				if (shown)
					canvas.drawCircle(x + size * (p % 3 + 1) / 4, y + size * (p / 3 + 1) / 4, pip, paint);
			}
		}
	}

	/** Throws all dice with different numbers; one throw in four makes one die match another. */
	@Override
	boolean setItems(final boolean init) {
		final int n = this.dice.length;
		for (int i = 0; i < n; i++) {
			boolean taken;
			do {
				this.dice[i] = this.r.nextInt(6) + 1;
				taken = false;
				for (int j = 0; j < i; j++)
					taken |= this.dice[j] == this.dice[i];
			} while (taken);
		}
		if (!init && this.r.nextInt(4) == 0) {
			final int a = this.r.nextInt(n);
			this.dice[a] = this.dice[(a + 1 + this.r.nextInt(n - 1)) % n];
		}
		for (int i = 0; i < n; i++)
			for (int j = 0; j < i; j++)
				if (this.dice[j] == this.dice[i])
					return true;
		return false;
	}
}
