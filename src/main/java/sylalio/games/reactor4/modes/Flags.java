package sylalio.games.reactor4.modes;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/** A flag and a country's name; correct when the flag is that country's. */
public class Flags extends Capitals {

	private Bitmap[] flags;

	@Override
	public void init(ArrayList<String> introStrings) {
		super.init(introStrings);
		task = R.string.desc_game_flags;
		middleTextSize = 24;
		TypedArray ids = res.obtainTypedArray(R.array.country_flags);
		flags = new Bitmap[ids.length()];
		for (int i = 0; i < flags.length; i++) flags[i] = BitmapFactory.decodeResource(res, ids.getResourceId(i, 0));
		ids.recycle();
	}

	@Override
	String text() {
		return names[country];
	}

	@Override
	void drawShown(Canvas canvas, int width, int height) {
		// 60 x 40 in the 320 px reference, in the middle between both players' names
		float w = 30 * pixelScale, h = 20 * pixelScale;
		canvas.drawBitmap(flags[shown], null, new RectF(width / 2 - h, height / 2 - w, width / 2 + h, height / 2 + w), null);
	}
}
