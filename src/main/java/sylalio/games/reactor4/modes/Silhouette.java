package sylalio.games.reactor4.modes;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/**
 * Shows one silhouette of R.array.silhouettes each round. A round is correct (state 11) when the
 * item's entry in R.array.silhouette_marks has the mode's mark bit.
 */
public abstract class Silhouette extends PictureMode {
	private final int mark;
	private Bitmap[] bitmaps;
	private int[] marks;
	private int item = -1;

	protected Silhouette(int mark, int task) {
		super(task);
		this.mark = mark;
	}

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		pauseDelay = 2000;
		TypedArray images = res.obtainTypedArray(R.array.silhouettes);
		bitmaps = new Bitmap[images.length()];
		for (int i = 0; i < bitmaps.length; i++)
			bitmaps[i] = BitmapFactory.decodeResource(res, images.getResourceId(i, 0));
		images.recycle();
		marks = res.getIntArray(R.array.silhouette_marks);
		switch (getDifficulty()) {
		case EASY:
			roundDelay = 1500;
			break;
		case MEDIUM:
			roundDelay = 1100;
			break;
		case HARD:
			roundDelay = 850;
			break;
		case INSANE:
			roundDelay = 650;
			break;
		}
	}

	@Override
	void drawItems(Canvas canvas, int width, int height) {
		// The item is hidden in the pause between rounds. One copy stands upright for each end.
		if (item >= 0 && gameState != STATE_START && gameState != STATE_EVENT_COOLDOWN) {
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			float size = 80 * pixelScale;
			for (int side = -1; side <= 1; side += 2) {
				float x = width / 2 + side * size * 0.6f, y = height / 2;
				canvas.save();
				canvas.rotate(-90 * side, x, y);
				canvas.drawBitmap(bitmaps[item], null, new RectF(x - size / 2, y - size / 2, x + size / 2, y + size / 2), paint);
				canvas.restore();
			}
		}
	}

	/** Shows a new item, never the last one again and without the mark on a new round; true if it has the mark. */
	@Override
	boolean setItems(boolean init) {
		int next;
		do
			next = r.nextInt(marks.length);
		while (next == item || (init && (marks[next] & mark) != 0));
		item = next;
		return (marks[item] & mark) != 0;
	}
}
