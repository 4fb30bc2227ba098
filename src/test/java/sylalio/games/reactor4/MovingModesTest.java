package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/** The rules of the modes whose correct moment comes and goes with what moves or shows on the board. */
@RunWith(RobolectricTestRunner.class)
public class MovingModesTest {
	/** A field of the current mode or of its base class. */
	private static Object get(Play p, String name) {
		for (Class<?> c = p.mode().getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(p.mode());
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static float f(Play p, String name) {
		return (Float) get(p, name);
	}

	/** Plays the mode alone for half a minute; in every frame of states 1 and 11, state 11 holds exactly when the rule does. */
	private static void correctExactlyWhen(int mode, Predicate<Play> rule) {
		Play p = new Play().custom(mode);
		boolean[] seen = new boolean[2];
		for (int t = 0; t < 30000; t += 33) {
			p.frame(33);
			int state = p.mode().gameState;
			if (state == GameMode.STATE_TIMING || state == GameMode.STATE_SHARP) {
				boolean correct = rule.test(p);
				assertEquals("mode " + mode + " at " + t + " ms", correct, state == GameMode.STATE_SHARP);
				seen[correct ? 1 : 0] = true;
			}
		}
		assertTrue("mode " + mode + " showed both kinds of moment", seen[0] && seen[1]);
	}

	private static boolean shapesOverlap(Play p) {
		float[] x = (float[]) get(p, "x"), y = (float[]) get(p, "y");
		for (int i = 0; i < x.length; i++)
			for (int j = i + 1; j < x.length; j++)
				if (Math.hypot(x[i] - x[j], y[i] - y[j]) < f(p, "size")) return true;
		return false;
	}

	/** The drawable name of the silhouette shown. */
	private static String shown(Play p) {
		TypedArray images = p.ga.getResources().obtainTypedArray(R.array.silhouettes);
		return p.ga.getResources().getResourceEntryName(images.getResourceId((Integer) get(p, "item"), 0));
	}

	@Test
	public void mouseCheeseIsCorrectWhileTheMouseTouchesTheCheese() {
		correctExactlyWhen(5, p -> Math.hypot(f(p, "mx") - f(p, "cx"), f(p, "my") - f(p, "cy")) < (f(p, "mouseSize") + f(p, "cheeseSize")) / 2);
	}

	@Test
	public void collidingShapesIsCorrectWhileTwoShapesOverlap() {
		correctExactlyWhen(13, MovingModesTest::shapesOverlap);
	}

	/** Whether CountShapes' statement holds for the counts of its shapes. */
	private static boolean statementHolds(Play p) {
		int[] count = {(Integer) get(p, "triangles"), (Integer) get(p, "squares"), (Integer) get(p, "circles")};
		int left = count[(Integer) get(p, "equationLeft")], right = (Integer) get(p, "equationRight");
		if ((Integer) get(p, "equationTypeRight") == 1) right = count[right];
		return new boolean[] {left == right, left > right, left < right}[(Integer) get(p, "equationOperator")];
	}

	@Test
	public void countShapesScoresANewRoundsFirstStatementAsItReads() {
		Play p = new Play();
		p.ga.difficulty = 2;
		p.custom(11);
		boolean[] seen = new boolean[2];
		for (int round = 0; round < 60; round++) {
			p.mode().gameState = 0;
			p.mode().timerFinished();
			boolean holds = statementHolds(p);
			assertEquals("round " + round, holds, p.mode().gameState == GameMode.STATE_SHARP);
			seen[holds ? 1 : 0] = true;
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test
	public void tiltMovesTheShapesToTheLowSide() {
		Play p = new Play().custom(13).until(GameMode.STATE_TIMING);
		// Held upright, player 1's end down: the board's x axis runs to player 1.
		p.ga.acceleration[1] = 9.8f;
		for (int i = 0; i < 60; i++) p.frame(33);
		for (float x : (float[]) get(p, "x")) assertTrue(x > (Integer) get(p, "areaMaxX") / 2);
		p.ga.acceleration[1] = -9.8f;
		for (int i = 0; i < 60; i++) p.frame(33);
		for (float x : (float[]) get(p, "x")) assertTrue(x < (Integer) get(p, "areaMaxX") / 2);
		// Tilted with the device's left edge down, the shapes run to the board's high y.
		p.ga.acceleration[1] = 0;
		p.ga.acceleration[0] = 9.8f;
		for (int i = 0; i < 60; i++) p.frame(33);
		for (float y : (float[]) get(p, "y")) assertTrue(y > (Integer) get(p, "areaMaxY") / 2);
	}

	@Test
	public void silhouettesAreCorrectExactlyWhenTheItemHasTheMark() {
		correctExactlyWhen(23, p -> shown(p).matches("sil_(bird|dog|fish)"));
		correctExactlyWhen(24, p -> shown(p).matches("sil_(bird|plane)"));
		correctExactlyWhen(25, p -> shown(p).matches("sil_(plane|car|house)"));
	}
}
