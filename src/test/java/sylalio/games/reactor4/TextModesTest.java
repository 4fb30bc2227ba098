/*
 * Plays each text mode alone at difficulties 0 to 3 and compares every timing or sharp frame with
 * a rule computed from the mode's shown text or colours. check counts a correct moment on each
 * entry into state 11 and stops at three, failing if a minute of game time passes first.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.Predicate;

/** In each text mode, at every difficulty, state 11 comes exactly when the shown text or colour obeys the rule. */
@RunWith(RobolectricTestRunner.class)
public class TextModesTest {
	/**
	 * Inks in the order of the color_names array, so a name's index picks the colour that word
	 * stands for.
	 */
	private static final int[] INKS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.rgb(160, 32, 240)};

	/** Plays the mode alone, without taps, checking every frame in state 1 or 11 until three correct moments came. */
	private void check(int id, Predicate<GameMode> rule) {
		for (int d = 0; d < 4; d++) {
			Play p = new Play();
			p.ga.difficulty = d;
			p.custom(id);
			int correct = 0, last = 0;
			for (int t = 0; t < 60000 && correct < 3; t += 33) {
				p.frame(33);
				GameMode m = p.mode();
				if (m.gameState == 1 || m.gameState == 11) {
					assertEquals("difficulty " + d + ": " + m.middleTextString, m.gameState == 11, rule.test(m));
					// A run of sharp frames counts once, on the frame it begins.
					if (m.gameState == 11 && last != 11) correct++;
				}
				last = m.gameState;
			}
			assertEquals("correct moments at difficulty " + d, 3, correct);
		}
	}

	@Test
	public void whiteIsCorrectExactlyWhenTheCentreIsWhite() {
		check(0, m -> m.centerColor == Color.WHITE);
	}

	@Test
	public void colorNamesIsCorrectExactlyWhenTheWordNamesItsInk() {
		check(1, m -> {
			String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.color_names);
			// A word missing from the names gives index -1, and the array lookup throws.
			return INKS[Arrays.asList(names).indexOf(m.middleTextString)] == m.middleTextColor;
		});
	}

	@Test
	public void equationsIsCorrectExactlyWhenTheSumHolds() {
		check(3, m -> {
			// Text is read as a, operator, b, =, result split on single spaces; "3 + 4 = 7" gives
			// 7 == 7, true, and any operator other than + or - is taken as multiplication.
			String[] s = m.middleTextString.split(" ");
			int a = Integer.parseInt(s[0]), b = Integer.parseInt(s[2]);
			int result = s[1].equals("+") ? a + b : s[1].equals("-") ? a - b : a * b;
			assertEquals("=", s[3]);
			return Integer.parseInt(s[4]) == result;
		});
	}

	@Test
	public void abcIsCorrectExactlyWhenTheLettersAreInOrder() {
		check(20, m -> {
			// Spaces are dropped before comparing with the sorted letters; "B A C" sorts to ABC
			// and so is not in order.
			char[] letters = m.middleTextString.replace(" ", "").toCharArray();
			char[] sorted = letters.clone();
			Arrays.sort(sorted);
			assertTrue(letters.length >= 3);
			return Arrays.equals(letters, sorted);
		});
	}

	@Test
	public void positiveIsCorrectExactlyWhenTheValueIsAboveZero() {
		check(22, m -> {
			String[] s = m.middleTextString.split(" ");
			int value = Integer.parseInt(s[0]);
			// Either one number alone or a number, a + or - and a second number; "3 - 5" gives -2,
			// which is not correct.
			if (s.length > 1) value += (s[1].equals("-") ? -1 : 1) * Integer.parseInt(s[2]);
			return value > 0;
		});
	}
}
