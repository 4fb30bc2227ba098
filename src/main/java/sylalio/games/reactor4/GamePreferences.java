/*
 * Custom game settings screen: it applies the stored language, loads the preference XML, then adds
 * one checkbox per game mode, greyed out for pro-only modes unless the pro extra is true. Tapping
 * start or changing the language finishes it with RESULT_OK and an extra of 1 named start or
 * restart.
 */
package sylalio.games.reactor4;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The custom game settings. The start item and a language change finish with the extra that
 * GameActivity's request 2 reads: start=1 plays the chosen modes, restart=1 reopens this screen.
 */
public class GamePreferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The chosen language, applied as GameActivity does at launch.
		String language = sp.getString("pref_language2", "-");
		// The default "-" and an empty value both mean no language was chosen, so the
		// configuration is left as it is.
		if (!language.equals("-") && !language.equals("")) {
			Configuration config = new Configuration();
			config.locale = new Locale(language);
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
		
		// This must come before the loop, which looks up the modes category that this XML defines.
		addPreferencesFromResource(R.xml.preferences);
		
		boolean pro = getIntent().getBooleanExtra("pro", false);
		boolean facebookUnlocked = sp.getBoolean("pref_facebookmodeunlocked", false);
		String[] names = getResources().getStringArray(R.array.game_names);
		PreferenceCategory modes = (PreferenceCategory) findPreference("modes");
		for (int i = 0; i < GameActivity.GAMECOUNT; i++) {
			CheckBoxPreference box = new CheckBoxPreference(this);
			// Each box is keyed Game0, Game1 and so on, so a mode's choice is stored under its
			// index; game_names needs at least GAMECOUNT entries.
			box.setKey("Game" + i);
			box.setTitle(names[i]);
			box.setDefaultValue(true);
			modes.addPreference(box);
			box.setEnabled(pro || !GameActivity.isGameProOnly(i, facebookUnlocked));
		}
		
		findPreference("pref_start").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				done("start");
				return true;
			}
		});
		findPreference("pref_language2").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning true lets the new language be saved before the screen closes.
				done("restart");
				return true;
			}
		});
	}

	private void done(String extra) {
		setResult(RESULT_OK, new Intent().putExtra(extra, 1));
		finish();
	}
}
