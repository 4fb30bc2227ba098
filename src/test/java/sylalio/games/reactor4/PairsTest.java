/*
 * Runs mode 16 alone for twenty seconds of game time. On every frame it checks that the mode is in
 * the sharp state exactly when the two lanes show the same letter at the middle line, and then
 * that both cases occurred.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PairsTest {
	@Test
	public void sharpExactlyWhileTheMiddleLettersPair() throws Exception {
		Play p = new Play().custom(16).until(GameMode.STATE_TIMING);
		int pairs = 0, apart = 0;
		for (int t = 0; t < 20000; t += 33) {
			p.frame(33);
			GameMode m = p.mode();
			int left = middleLetter(m, "sequence", 0), right = middleLetter(m, "correctSequence", 1);
			assertEquals(left == right, m.gameState == GameMode.STATE_SHARP);
			if (left == right) pairs++;
			else apart++;
		}
		assertTrue("pairs " + pairs + ", apart " + apart, pairs > 0 && apart > 0);
	}

	/** The letter of a lane that stands at the middle line. */
	private static int middleLetter(GameMode m, String lane, int i) throws Exception {
		// The slot is the distance from the lane's offset y up to 160 units, divided by a pitch of
		// 35, both scaled by pixelScale; with pixelScale 1 and y 90, (160 - 90) / 35 gives slot 2.
		float y = ((float[]) field(m, "y"))[i], pitch = 35 * m.pixelScale;
		return ((int[]) field(m, lane))[(int) ((160 * m.pixelScale - y) / pitch)];
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
