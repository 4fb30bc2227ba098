package sylalio.games.reactor4.modes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * Three item icons side by side; one of them changes every round. A round is correct (state 11)
 * when all three show the same item.
 */
public class ThreeItems extends PictureMode {
	private final Bitmap[] bitmaps = new Bitmap[7];
	private int itemTypes = 4;
	/**
	 * The three items shown; -1 before the first round. Between correct rounds two are alike and
	 * one differs, so a single change can make all three the same.
	 */
	int[] items = {-1, -1, -1};

	public ThreeItems() {
		super(R.string.desc_game_threeitems);
	}

	@Override
	public void init(final ArrayList<String> introStrings) {
		super.init(introStrings);
		this.pauseDelay = 2000;

		final int[] ids = {R.drawable.a0, R.drawable.a1, R.drawable.a2, R.drawable.a3,
				R.drawable.a4, R.drawable.a5, R.drawable.a6};
		for (int i = 0; i < ids.length; i++)
			this.bitmaps[i] = BitmapFactory.decodeResource(res, ids[i]);
		switch (this.getDifficulty()) {
		case EASY:
			this.itemTypes = 3;
			this.roundDelay = 1600;
		break;
		case MEDIUM:
			this.itemTypes = 4;
			this.roundDelay = 1200;
		break;
		case HARD:
			this.itemTypes = 5;
			this.roundDelay = 900;
		break;
		case INSANE:
			this.itemTypes = 7;
			this.roundDelay = 700;
		break;
		}
	}

	@Override
	void drawItems(final Canvas canvas, final int width, final int height) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The three squares lie across the middle band, centred on it.
		final int size = Math.min(width * 3 / 7 - 30, (height - 40) / 3 - 6);
		final int x = (width - size) / 2;
		for (int i = 0; i < 3; i++) {
			final int y = height / 2 + (i - 1) * (size + 6) - size / 2;
			paint.setColor(this.darkish);
			canvas.drawRoundRect(new RectF(x, y, x + size, y + size), 5, 5, paint);
			if (this.items[i] != -1)
				canvas.drawBitmap(this.bitmaps[this.items[i]], null,
						new RectF(x + size / 8, y + size / 8, x + size * 7 / 8, y + size * 7 / 8), paint);
		}
	}

	@Override
	boolean setItems(final boolean init) {
		if (init) {
			this.items[0] = this.items[1] = this.items[2] = this.r.nextInt(this.itemTypes);
			this.items[this.r.nextInt(3)] = this.newItem(this.items[0], this.items[0]);
			return false;
		}
		// odd is the slot unlike the other two, or slot 2 when all three are alike.
		final int odd = this.items[0] == this.items[1] ? 2 : this.items[0] == this.items[2] ? 1 : 0;
		final int pair = this.items[(odd + 1) % 3];
		if (this.items[odd] == pair)
			this.items[this.r.nextInt(3)] = this.newItem(pair, pair);
		else if (this.r.nextInt(3) == 0)
			this.items[odd] = pair;
		else if (this.r.nextInt(2) == 0)
			this.items[odd] = this.newItem(pair, this.items[odd]);
		else
			this.items[(odd + 1 + this.r.nextInt(2)) % 3] = this.items[odd];
		return this.items[0] == this.items[1] && this.items[1] == this.items[2];
	}

	/** A random item that is neither a nor b. */
	private int newItem(final int a, final int b) {
		int item;
		do
			item = this.r.nextInt(this.itemTypes);
		while (item == a || item == b);
		return item;
	}
}
