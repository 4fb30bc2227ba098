/*
 * Again screen that also shows the buy button, which the base layout hides.
 */
package sylalio.games.reactor4;

import android.os.Bundle;
import android.view.View;

public class AgainActivity extends ProAgainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.again_buy).setVisibility(View.VISIBLE);
	}
}
