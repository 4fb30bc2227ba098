package sylalio.games.reactor4.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sylalio.games.reactor4.GameMode;
import sylalio.games.reactor4.Play;

import java.util.Arrays;
import java.util.function.Predicate;

/** The rules of ThreeItems, Dice, FourInALine and ThreeInALine. */
@RunWith(RobolectricTestRunner.class)
public class GridModesTest {

	/** A minute of play of the mode alone: every frame of a round is in state 11 exactly when the rule holds. */
	private static void correctExactlyWhen(int id, Predicate<GameMode> rule) {
		Play p = new Play().custom(id);
		int correct = 0, other = 0;
		for (int t = 0; t < 60000; t += 33) {
			p.frame(33);
			int state = p.mode().gameState;
			if (state == GameMode.STATE_TIMING || state == GameMode.STATE_SHARP) {
				assertEquals("state " + state, state == GameMode.STATE_SHARP, rule.test(p.mode()));
				if (state == GameMode.STATE_SHARP) correct++;
				else other++;
			}
		}
		assertTrue(correct > 0 && other > 0);
	}

	@Test
	public void threeItemsAreCorrectExactlyWhenAllThreeAreAlike() {
		correctExactlyWhen(2, m -> {
			int[] items = ((ThreeItems) m).items;
			return items[0] == items[1] && items[1] == items[2];
		});
	}

	@Test
	public void diceAreCorrectExactlyWhenTwoShowTheSameNumber() {
		correctExactlyWhen(26, m -> {
			int[] dice = ((Dice) m).dice;
			return Arrays.stream(dice).distinct().count() < dice.length;
		});
	}

	/** Sets the grid from rows of digits (0 empty, 1 and 2 the two colours) and runs the line check. */
	private static boolean line(FourInALine mode, String... rows) {
		mode.grid = new int[rows.length][];
		for (int i = 0; i < rows.length; i++) mode.grid[i] = rows[i].chars().map(c -> c - '0').toArray();
		return mode.line();
	}

	@Test
	public void fourInALineFindsRowsColumnsAndBothDiagonalsOnly() {
		FourInALine m = new FourInALine();
		assertTrue(line(m, "0000000", "0000000", "0000000", "0000000", "0000000", "0002222"));
		assertTrue(line(m, "1000000", "1000000", "1000000", "1000000", "0000000", "0000000"));
		assertTrue(line(m, "0000000", "0000000", "0001000", "0000100", "0000010", "0000001"));
		assertTrue(line(m, "0000002", "0000020", "0000200", "0002000", "0000000", "0000000"));
		// three alike, four of mixed colours, a gap, a line broken over two rows, bent lines
		assertEquals(false, line(m, "1110000", "0000000", "2221000", "0000000", "1101100", "0000000"));
		assertEquals(false, line(m, "0000011", "1100000", "0000000", "0001000", "0010000", "0001100"));
		assertEquals(false, line(m, "1000002", "0100000", "0010000", "0000000", "2000000", "0100000"));
		assertEquals(false, line(m, "2000000", "0000000", "0000000", "0000000", "0000000", "0000000"));
	}

	@Test
	public void threeInALineFindsRowsColumnsAndBothDiagonalsOnly() {
		ThreeInALine m = new ThreeInALine();
		assertTrue(line(m, "000", "111", "000"));
		assertTrue(line(m, "020", "020", "020"));
		assertTrue(line(m, "100", "010", "001"));
		assertTrue(line(m, "002", "020", "200"));
		// a full grid without a line, two alike, a line of mixed signs
		assertEquals(false, line(m, "121", "121", "212"));
		assertEquals(false, line(m, "110", "000", "200"));
		assertEquals(false, line(m, "112", "000", "000"));
	}
}
