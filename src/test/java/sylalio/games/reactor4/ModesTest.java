package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Each mode, chosen alone in a custom game, scores a tap at its correct moment and takes one for a wrong tap. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ModesTest {
	@Parameters(name = "mode {0}")
	public static Collection<Object[]> modes() {
		List<Object[]> modes = new ArrayList<>();
		for (int i = 0; i < GameActivity.GAMECOUNT; i++) modes.add(new Object[] {i});
		return modes;
	}

	private final int mode;

	public ModesTest(int mode) {
		this.mode = mode;
	}

	@Test
	public void scoresTheCorrectMomentAndLosesAWrongOne() {
		Play p = new Play().custom(mode);
		assertEquals(mode, p.ga.sequence[p.ga.currentGame]);
		p.until(GameMode.STATE_SHARP).tapBottom();
		assertEquals(1, p.ga.score_player1);
		p.until(GameMode.STATE_TIMING).tapBottom();
		assertEquals(0, p.ga.score_player1);
	}
}
