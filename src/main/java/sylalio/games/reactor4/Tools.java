/*
 * Shared helpers: debug logging under one tag, and reading a whole stream into a string.
 */
package sylalio.games.reactor4;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Tools {
	public static final String TAG = "Reactor";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[4096];
		Reader reader = new InputStreamReader(is, "UTF-8");
		try {
			int n;
			// read returns how many chars it filled, or -1 at the end; only those n are appended,
			// so a short last read adds no stale chars.
			while ((n = reader.read(buffer)) != -1)
				sb.append(buffer, 0, n);
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
