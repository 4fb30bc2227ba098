/*
 * Plays Silhouette rounds, correct when the item's mark includes bit value 4.
 */
package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.R;

public class SilMadeByHumans extends Silhouette {
	public SilMadeByHumans() {
		super(4, R.string.desc_game_silmadebyhumans);
	}
}
