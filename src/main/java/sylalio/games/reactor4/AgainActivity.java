package sylalio.games.reactor4;

import android.app.Activity;

public class AgainActivity extends Activity {}
