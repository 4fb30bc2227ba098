package sylalio.games.reactor4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The again screen after a game: each button finishes with its tag as the ACTION that
 * GameActivity reads. The layout hides the highscore and buy buttons; subclasses show theirs.
 */
public class ProAgainActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.again);
		int[] buttons = {R.id.again_again, R.id.again_menu, R.id.again_highscore, R.id.again_buy};
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
	}

	public void onClick(View v) {
		setResult(RESULT_OK, new Intent().putExtra("ACTION", (String) v.getTag()));
		finish();
	}
}
