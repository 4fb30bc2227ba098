/*
 * Plays Silhouette rounds, correct when the item's mark includes bit value 2.
 */
package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.R;

public class SilFindFlying extends Silhouette {
	public SilFindFlying() {
		super(2, R.string.desc_game_silfindflying);
	}
}
