package sylalio.games.reactor4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Drives GameActivity as a player does: starts it, chooses modes, runs its clock and taps. */
public class Play {
	public final GameActivity ga;
	public final GameView view;
	private final Bitmap frame;
	private Intent request;

	public Play() {
		ga = Robolectric.buildActivity(GameActivity.class).setup().get();
		view = ga.findViewById(R.id.gameview);
		frame = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
	}

	/** A custom game of only the given modes, in order, as the settings screen's start item returns it. */
	public Play custom(int... modes) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ga).edit();
		for (int i = 0; i < 27; i++) e.putBoolean("Game" + i, false);
		for (int m : modes) e.putBoolean("Game" + m, true);
		e.putBoolean("pref_randomise", false).commit();
		ga.onActivityResult(2, android.app.Activity.RESULT_OK, new Intent().putExtra("start", 1));
		return this;
	}

	public GameMode mode() {
		try {
			Field f = GameActivity.class.getDeclaredField("cGame");
			f.setAccessible(true);
			return (GameMode) f.get(ga);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** One frame: the clock moves on and the view draws. */
	public void frame(int ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
		view.draw(new Canvas(frame));
	}

	/** Runs frames until the current mode is in the state, failing after a minute of game time. */
	public Play until(int state) {
		for (int t = 0; t < 60000 && mode().gameState != state; t += 33) frame(33);
		assertTrue("state " + state + " not reached, now " + mode().gameState, mode().gameState == state);
		return this;
	}

	/** Runs frames until GameActivity is at the index (GAME_MENU, GAME_OVER or a sequence position). */
	public Play untilGame(int game) {
		for (int t = 0; t < 60000 && ga.currentGame != game; t += 33) frame(33);
		assertEquals(game, ga.currentGame);
		return this;
	}

	/** Starts, as Android would, the screen that GameActivity last opened for a result. */
	public <T extends Activity> T opened(Class<T> cls) {
		request = Shadows.shadowOf(ga).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(cls, request).setup().get();
	}

	/** Hands the finished screen's result back to GameActivity. */
	public void reply(Activity a) {
		assertTrue(a.isFinishing());
		ShadowActivity s = Shadows.shadowOf(a);
		Shadows.shadowOf(ga).receiveResult(request, s.getResultCode(), s.getResultIntent());
		frame(10);
	}

	/** A tap at (x, y) in the 320x480 units that GameActivity's touch code uses. */
	public void tap(float x, float y) {
		float sx = view.getWidth() / 320f, sy = view.getHeight() / 480f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
		frame(10);
	}

	public void tapBottom() {
		tap(240, 460);
	}

	public void save(String name) throws Exception {
		frame.eraseColor(android.graphics.Color.BLACK);
		frame(1);
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
