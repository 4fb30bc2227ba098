/*
 * Starts GameActivity against a local HTTP server on port 80 that answers the settings path with a
 * chosen body, then reads whether show_winter was stored. winterAfterStart polls on the real
 * clock, idling the main looper, until the log reports that parsing ended. stop shuts the server
 * after each test, when one was started.
 */
package sylalio.games.reactor4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;


import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The settings fetched at start, with reactor.example resolving to this machine (see the pom's hosts file). */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {
	private HttpServer server;

	@After
	public void stop() {
		if (server != null) server.stop(0);
	}

	private void serve(byte[] body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/m/reactor_settings_4p.txt", x -> {
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
	}

	/** Starts the game and waits, on the real clock, until it has handled the fetch's answer. */
	private boolean winterAfterStart() throws Exception {
		Play p = new Play();
		// Up to 100 rounds of 50 ms sleep, about five seconds; if the log line never comes, the
		// loop ends after the last round and the stored value is read anyway.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag(Tools.TAG).stream().noneMatch(l -> l.msg.equals("End of JSON Parsing.")); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return PreferenceManager.getDefaultSharedPreferences(p.ga).getBoolean("show_winter", false);
	}

	@Test
	public void storesTheStubServersWinterSetting() throws Exception {
		serve(Files.readAllBytes(Paths.get("stubs/m/reactor_settings_4p.txt")));
		assertTrue(winterAfterStart());
	}

	@Test
	public void theAppsLanguageWinsOverDefault() throws Exception {
		// The body gives winter 0 under en and 1 under default, so the expected false shows the
		// language entry was taken.
		serve("{\"Settings4P\":{\"newestVersion\":2,\"generalSettings\":{\"en\":{\"winter\":0},\"default\":{\"winter\":1}}}}".getBytes());
		assertFalse(winterAfterStart());
	}

	@Test
	public void withNoServerTheSettingStays() throws Exception {
		// Set to true before start with nothing serving, the value must still be true afterwards.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("show_winter", true).commit();
		assertTrue(winterAfterStart());
	}
}
