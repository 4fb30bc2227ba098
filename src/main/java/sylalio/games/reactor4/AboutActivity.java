package sylalio.games.reactor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the about text. Opened with the extra exit=1 it asks whether to leave: staying finishes
 * with result 42, leaving with RESULT_OK, on which GameActivity closes.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.main_about_title);
		TextView tv = new TextView(this);
		tv.setText(R.string.main_about_message);
		tv.setPadding(20, 20, 20, 20);
		setContentView(tv);
		
		if (getIntent().getIntExtra("exit", 0) == 1) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.about_exit_question)
					.setCancelable(false)
					.setPositiveButton(R.string.about_stay, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setResult(42);
							finish();
						}
					})
					.setNegativeButton(R.string.about_leave, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setResult(RESULT_OK);
							finish();
						}
					}).show();
		}
	}
}
