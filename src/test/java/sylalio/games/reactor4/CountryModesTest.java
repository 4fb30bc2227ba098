/*
 * Runs each country mode alone through Play, advancing it by 100 per step, and at every step in
 * state 1 or 11 checks the display against truth worked out from the resource arrays. The text
 * modes are judged by looking up the middle text in a table of every possible display. The flag
 * mode is judged by the colour of the rendered screen's centre pixel. Each test also requires both
 * true and false displays to appear within the 300 steps.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each country mode reaches state 11 exactly when what it shows obeys the country data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryModesTest {

	/** Capitals (6), Population (17), Area (18): every pair shown is true in the data exactly in state 11. */
	@Test
	public void pairsAreCorrectExactlyWhenTheDataSaySo() {
		for (int mode : new int[] {6, 17, 18}) {
			Play p = new Play().custom(mode);
			Resources res = p.ga.getResources();
			String[] names = res.getStringArray(R.array.country_names);
			String[] capitals = res.getStringArray(R.array.country_capitals);
			int[] figures = res.getIntArray(mode == 17 ? R.array.country_population : R.array.country_area);
			String statement = res.getString(mode == 17 ? R.string.game_population_statement : R.string.game_area_statement);
			// Any text missing from this map makes the assertNotNull below fail, so the mode can
			// show only these pairings.
			Map<String, Boolean> truth = new HashMap<>();
			for (int i = 0; i < names.length; i++)
				for (int j = 0; j < names.length; j++) {
					// A capitals display is the name and a capital joined by a newline; it is true
					// only when both come from the same index.
					if (mode == 6) truth.put(names[i] + "\n" + capitals[j], i == j);
					else if (i != j) truth.put(String.format(statement, names[i], names[j]), figures[i] > figures[j]);
				}
			// seen[0] counts false displays and seen[1] true ones.
			int[] seen = new int[2];
			for (int t = 0; t < 30000; t += 100) {
				p.frame(100);
				int state = p.mode().gameState;
				// Only states 1 and 11 are judged; other states are skipped.
				if (state != GameMode.STATE_TIMING && state != GameMode.STATE_SHARP) continue;
				Boolean correct = truth.get(p.mode().middleTextString);
				assertNotNull("mode " + mode + " shows " + p.mode().middleTextString, correct);
				assertEquals("mode " + mode + " shows " + p.mode().middleTextString, correct, state == GameMode.STATE_SHARP);
				seen[correct ? 1 : 0]++;
			}
			assertTrue("mode " + mode + " showed both", seen[0] > 0 && seen[1] > 0);
		}
	}

	/** Flags (7): the flag drawn in the middle of the screen is the named country's exactly in state 11. */
	@Test
	public void flagIsTheNamedCountrysExactlyInStateSharp() {
		Play p = new Play().custom(7);
		Resources res = p.ga.getResources();
		List<String> names = Arrays.asList(res.getStringArray(R.array.country_names));
		TypedArray ids = res.obtainTypedArray(R.array.country_flags);
		int[] colours = new int[ids.length()];
		// Each flag is known by its top-left pixel, so the screen's centre pixel must fall on a
		// region of that colour.
		for (int i = 0; i < colours.length; i++) colours[i] = BitmapFactory.decodeResource(res, ids.getResourceId(i, 0)).getPixel(0, 0);
		ids.recycle();
		Bitmap screen = Bitmap.createBitmap(p.view.getWidth(), p.view.getHeight(), Bitmap.Config.ARGB_8888);
		int[] seen = new int[2];
		for (int t = 0; t < 30000; t += 100) {
			p.frame(100);
			int state = p.mode().gameState;
			if (state != GameMode.STATE_TIMING && state != GameMode.STATE_SHARP) continue;
			p.view.draw(new Canvas(screen));
			int pixel = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
			// indexOf gives -1 when no flag has this colour, and the assertTrue below rejects
			// that.
			int flag = Arrays.stream(colours).boxed().toList().indexOf(pixel);
			int named = names.indexOf(p.mode().middleTextString);
			assertTrue("flag colour " + Integer.toHexString(pixel) + ", name " + p.mode().middleTextString, flag >= 0 && named >= 0);
			assertEquals(flag == named, state == GameMode.STATE_SHARP);
			seen[flag == named ? 1 : 0]++;
		}
		assertTrue(seen[0] > 0 && seen[1] > 0);
	}
}
