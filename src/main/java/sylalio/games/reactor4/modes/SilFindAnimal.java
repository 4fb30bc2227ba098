/*
 * Plays Silhouette rounds, correct when the item's mark includes bit value 1.
 */
package sylalio.games.reactor4.modes;

import sylalio.games.reactor4.R;

public class SilFindAnimal extends Silhouette {
	public SilFindAnimal() {
		super(1, R.string.desc_game_silfindanimal);
	}
}
