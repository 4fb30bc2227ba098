/*
 * Again screen that also shows the highscore button, which the shared layout hides.
 */
package sylalio.games.reactor4;

import android.os.Bundle;
import android.view.View;

public class ProHighscoreAgainActivity extends ProAgainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.again_highscore).setVisibility(View.VISIBLE);
	}
}
