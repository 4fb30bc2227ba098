/*
 * Runs Population's rounds with the countries' areas.
 */
package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.R;

import java.util.ArrayList;

/** Population's rounds with the countries' areas. */
public class Area extends Population {

	@Override
	public void init(ArrayList<String> introStrings) {
		// These are set before super.init, so its setup sees the area values.
		statement = R.string.game_area_statement;
		figures = R.array.country_area;
		super.init(introStrings);
		// This is set last, so it replaces any task chosen during super.init.
		task = R.string.desc_game_area;
	}
}
