/*
 * Creates the activity, runs 100 ms of clock and checks that the menu is the current game and
 * mode, then saves the screen as menu2.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sylalio.games.reactor4.modes.GameMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheMenu() throws Exception {
		Play p = new Play();
		p.frame(100);
		assertEquals(GameActivity.GAME_MENU, p.ga.currentGame);
		assertTrue(p.mode() instanceof GameMenu);
		p.save("menu2");
	}
}
