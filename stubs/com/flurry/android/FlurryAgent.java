/*
 * Stand-in for the Flurry analytics client, which no registry serves. It keeps only the calls
 * the game makes and logs each of them; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "start session " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "end session");
	}

	public static void onEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
