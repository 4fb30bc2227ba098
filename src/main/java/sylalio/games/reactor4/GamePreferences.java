package sylalio.games.reactor4;

import android.app.Activity;

public class GamePreferences extends Activity {}
