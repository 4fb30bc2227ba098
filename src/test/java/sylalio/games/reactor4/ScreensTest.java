/*
 * Exercises GameActivity's screens through Play the way a player would: it taps at fixed points in
 * 320x480 touch units, opens the settings and again screens for a result and hands their results
 * back. Each test starts a fresh activity and, after each step, checks fields of GameActivity,
 * fields of its view and the stored preferences.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import sylalio.games.reactor4.modes.GameMenu;
import sylalio.games.reactor4.modes.GameOver;

/** The menu, settings, game-over and again screens, each started from GameActivity as a player does. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private SharedPreferences prefs(Play p) {
		return PreferenceManager.getDefaultSharedPreferences(p.ga);
	}

	/** Clicks the settings item with the key as a tap on its list row does. */
	private void click(PreferenceActivity a, String key) {
		PreferenceScreen screen = a.getPreferenceScreen();
		// Finds the row whose adapter item is the preference and clicks it through the screen's
		// item handler, so the preference's own click handling runs; a key that no row holds
		// clicks nothing.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == a.findPreference(key)) screen.onItemClick(null, null, i, 0);
	}

	/** Scores hits for player 1 until the game is over. */
	private void finish(Play p) {
		while (p.ga.correctHits < p.ga.nextGameSwitch) p.until(GameMode.STATE_SHARP).tapBottom();
		p.untilGame(GameActivity.GAME_OVER);
	}

	@Test
	public void playerRowSetsAndSavesPlayers() throws Exception {
		Play p = new Play();
		prefs(p).edit().putBoolean("show_winter", true).commit();
		// At y 210, x 50 and x 265 hit the one-player and four-player ends of the menu's player
		// row; only the four-player choice is also checked in the stored players value.
		p.tap(50, 210);
		assertEquals(1, p.ga.players);
		p.save("menu1");
		p.tap(265, 210);
		assertEquals(4, p.ga.players);
		assertEquals(4, prefs(p).getInt("players", 0));
		p.save("menu4");
	}

	@Test
	public void difficultyBoxCyclesAndSavesDifficulty() {
		Play p = new Play();
		// Each tap on the box moves to the next difficulty and wraps from 3 to 0, so the expected
		// order 2, 3, 0, 1 means the activity begins at 1.
		int[] next = {2, 3, 0, 1};
		for (int d : next) {
			p.tap(160, 296);
			assertEquals(d, p.ga.difficulty);
			assertEquals(d, prefs(p).getInt("difficulty", -1));
		}
		// Changing the difficulty leaves the menu as the current game.
		assertEquals(GameActivity.GAME_MENU, p.ga.currentGame);
	}

	@Test
	public void topTapStartsAQuickGameOfAtMostTenModes() {
		Play p = new Play();
		p.tap(160, 60);
		int modes = 0;
		for (boolean used : p.ga.useGame) if (used) modes++;
		assertTrue(modes > 0 && modes <= 10);
		// A quick game's first sequence position holds mode 0.
		assertEquals(0, p.ga.sequence[p.ga.currentGame]);
		assertTrue(p.ga.selectedNoSetupGame);
	}

	@Test
	public void bottomTapOpensSettingsWhoseStartPlaysTheChosenModes() {
		Play p = new Play();
		p.tap(160, 420);
		GamePreferences settings = p.opened(GamePreferences.class);
		for (int i = 0; i < GameActivity.GAMECOUNT; i++)
			((CheckBoxPreference) settings.findPreference("Game" + i)).setChecked(i == 4 || i == 11);
		((CheckBoxPreference) settings.findPreference("pref_randomise")).setChecked(false);
		click(settings, "pref_start");
		// The start item finishes the settings with start set to 1, the extra GameActivity reads
		// to begin the chosen modes.
		assertEquals(1, Shadows.shadowOf(settings).getResultIntent().getIntExtra("start", 0));
		p.reply(settings);
		assertEquals(4, p.ga.sequence[p.ga.currentGame]);
		for (int i = 0; i < GameActivity.GAMECOUNT; i++) assertEquals(i == 4 || i == 11, p.ga.useGame[i]);
	}

	@Test
	public void languageChangeReopensTheSettings() {
		Play p = new Play();
		p.tap(160, 420);
		GamePreferences settings = p.opened(GamePreferences.class);
		click(settings, "pref_language2");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(d).clickOnItem(1);
		// The list posts its dismiss to the dialog's window, which Robolectric leaves unrun.
		d.dismiss();
		p.frame(10);
		assertEquals("en", prefs(p).getString("pref_language2", ""));
		// A language change finishes the settings with restart 1, and after the reply GameActivity
		// must open GamePreferences again, which opened asserts.
		assertEquals(1, Shadows.shadowOf(settings).getResultIntent().getIntExtra("restart", 0));
		p.reply(settings);
		p.opened(GamePreferences.class);
	}

	@Test
	public void finishedGameOffersAgainAndMenu() throws Exception {
		Play p = new Play();
		// Fast mode sets a speed factor of 0.4, which must still hold after choosing again.
		prefs(p).edit().putBoolean("pref_fast_mode", true).commit();
		p.custom(4);
		finish(p);
		assertTrue(p.mode() instanceof GameOver);
		assertEquals("Player 1 wins!", p.mode().currentTaskUpper);
		p.save("gameover2");
		p.tapBottom();
		ProAgainActivity again = p.opened(ProAgainActivity.class);
		again.findViewById(R.id.again_again).performClick();
		p.reply(again);
		// Again replays the same sequence from its start with player 1's score back at 0.
		assertEquals(4, p.ga.sequence[p.ga.currentGame]);
		assertEquals(0, p.ga.score_player1);
		assertEquals("fast mode plays again", 0.4f, p.ga.speedModeFactor, 0);
		finish(p);
		p.tapBottom();
		again = p.opened(ProAgainActivity.class);
		again.findViewById(R.id.again_menu).performClick();
		p.reply(again);
		assertTrue(p.mode() instanceof GameMenu);
	}

	@Test
	public void onePlayersStatsCountAHitsReactionTime() throws Exception {
		Play p = new Play();
		p.tap(50, 210);
		p.custom(4).until(GameMode.STATE_SHARP);
		// After 200 ms in the sharp state the tap's reaction time is at least 200; the shown total
		// adds 500 ms per missed correct moment and 1000 ms per mistake to the reaction times.
		p.frame(200);
		p.tapBottom();
		int reaction = p.ga.reaction_times.get(0);
		assertTrue(reaction >= 200);
		assertEquals(reaction + 500 * p.ga.correct_missed + 1000 * p.ga.mistakes, p.view.singlePlayerPreviousTotal);
		finish(p);
		int total = 0;
		for (int t : p.ga.reaction_times) total += t;
		total += 500 * p.ga.correct_missed + 1000 * p.ga.mistakes;
		assertTrue(p.mode().middleTextString.endsWith(" " + total + "ms"));
		p.save("gameover1");
		// With the internet highscore setting on, the bottom tap opens the highscore variant of
		// the again screen, whose highscore button is visible.
		prefs(p).edit().putInt("pref_internethighscore", 1).commit();
		p.tapBottom();
		ProAgainActivity again = p.opened(ProHighscoreAgainActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.again_highscore).getVisibility());
	}

	@Test
	public void middleTapPausesAndTheSkipHalfMovesOn() {
		Play p = new Play().custom(4, 11);
		p.frame(500);
		// Taps at x 80 in the middle row toggle pause; while paused, a tap at x 240 skips to the
		// next mode, here 11, and skipping the last one ends the game with no hits, a draw.
		p.tap(80, 240);
		assertTrue(p.ga.paused);
		p.tap(80, 240);
		assertFalse(p.ga.paused);
		p.tap(80, 240);
		p.tap(240, 240);
		p.frame(100);
		assertEquals(11, p.ga.sequence[p.ga.currentGame]);
		p.tap(80, 240);
		p.tap(240, 240);
		p.untilGame(GameActivity.GAME_OVER);
		assertEquals("Draw!", p.mode().currentTaskUpper);
	}

	@Test
	public void backKeyAndNewGameLeaveAGameAndAboutShowsItsDialog() {
		Play p = new Play().custom(4);
		p.ga.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameActivity.GAME_MENU, p.ga.currentGame);
		p.custom(4);
		Shadows.shadowOf(p.ga).clickMenuItem(0);
		assertEquals(GameActivity.GAME_MENU, p.ga.currentGame);
		Shadows.shadowOf(p.ga).clickMenuItem(1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(p.ga.getString(R.string.main_about_title), Shadows.shadowOf(about).getTitle());
	}

	@Test
	public void adaptiveTapBesidePlayerOnesButtonScoresNothing() {
		Play p = new Play();
		// A game number of 5 turns on adaptive mode, in which, after three hits, player 1's button
		// spans less than 300 units.
		prefs(p).edit().putString("pref_gamenumber", "5").commit();
		p.custom(4);
		assertTrue(p.ga.adaptiveMode);
		for (int i = 0; i < 3; i++) p.until(GameMode.STATE_SHARP).tapBottom();
		p.until(GameMode.STATE_SHARP);
		// The view's begin and end are mirrored through 320 into touch units; the tap goes to the
		// middle of the gap left of the button when that gap is over 20 units, else right of it,
		// so score and state stay unchanged.
		float begin = 320 - p.view.actualP1XEnd, end = 320 - p.view.actualP1XBegin;
		assertTrue(end - begin < 300);
		p.tap(begin > 20 ? begin / 2 : (end + 320) / 2, 460);
		assertEquals(3, p.ga.score_player1);
		assertEquals(GameMode.STATE_SHARP, p.mode().gameState);
	}
}
