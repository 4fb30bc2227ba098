package sylalio.games.reactor4;

import android.app.Activity;

public class ProHighscoreAgainActivity extends Activity {}
