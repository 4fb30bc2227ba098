/*
 * Runs a touch reaction game for one to four players who share one screen. Player 1 owns the
 * bottom edge and player 2 the top edge, and with three or four players each half is split at the
 * vertical midline. A Handler-driven timer runnable ticks about 30 times a second and updates the
 * view's progress percent. It tells the current mode when its timer runs out, and it moves to the
 * next enabled mode in the (optionally shuffled) sequence once enough correct hits are counted.
 * onTouch scales each tap from a 320x480 layout to player zones or the middle pause band and
 * forwards it to the current GameMode; in the menu a tap instead starts a quick game, opens
 * preferences, or changes player count and difficulty. Settings, unlock flags and counters live in
 * the default SharedPreferences, and the preferences and game-over screens report back through
 * onActivityResult to start, repeat or leave a game.
 */
package sylalio.games.reactor4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

import sylalio.games.reactor4.modes.ABC;
import sylalio.games.reactor4.modes.Area;
import sylalio.games.reactor4.modes.Capitals;
import sylalio.games.reactor4.modes.CollidingShapes;
import sylalio.games.reactor4.modes.ColorNames;
import sylalio.games.reactor4.modes.CountShapes;
import sylalio.games.reactor4.modes.Countdown;
import sylalio.games.reactor4.modes.Dice;
import sylalio.games.reactor4.modes.Equations;
import sylalio.games.reactor4.modes.FindCircle;
import sylalio.games.reactor4.modes.FiveDifferent;
import sylalio.games.reactor4.modes.Flags;
import sylalio.games.reactor4.modes.FourInALine;
import sylalio.games.reactor4.modes.FrownySmiley;
import sylalio.games.reactor4.modes.GameMenu;
import sylalio.games.reactor4.modes.GameOver;
import sylalio.games.reactor4.modes.IllusionArrows;
import sylalio.games.reactor4.modes.IllusionT;
import sylalio.games.reactor4.modes.IllusionTracks;
import sylalio.games.reactor4.modes.MouseCheese;
import sylalio.games.reactor4.modes.LetterSequence;
import sylalio.games.reactor4.modes.Population;
import sylalio.games.reactor4.modes.Positive;
import sylalio.games.reactor4.modes.SilFindAnimal;
import sylalio.games.reactor4.modes.SilFindFlying;
import sylalio.games.reactor4.modes.SilMadeByHumans;
import sylalio.games.reactor4.modes.ThreeInALine;
import sylalio.games.reactor4.modes.ThreeItems;
import sylalio.games.reactor4.modes.White;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own touch listener for the game view, registered in onCreate, and as the
 * accelerometer listener, registered in onResume.
 */
public class GameActivity extends Activity implements View.OnTouchListener, SensorEventListener {
	public static final String APPLICATION_KEY = "YOUR_APPLICATION_KEY";
	public static final int UPSELL_NEVER=0,UPSELL_AGAIN_COUNT=1,UPSELL_BEFORE_SECOND=2,UPSELL_BEFORE_THIRD=3;

	public static final boolean EMULATOR = false;
	/**
	 * Ticks of the timer runnable are spaced 1000/FPS ms, which integer division makes 33 ms.
	 */
	public static final int FPS = 30;
	private static final int REFRESH_AD = 101;
	private static final long REFRESH_INTERVAL = 30000L;

	public static final boolean facebookLink = false;
	/**
	 * Negative values of currentGame that select the game-over and menu modes; any value of 0 or
	 * above is a position in sequence.
	 */
	public static final int GAME_MENU = -1, GAME_OVER = -2;

	public static final boolean twoPlayerVersion = false;
	public static final boolean useAndroidMarketLicensing = false;
	public static final boolean useAndroidLicenser = true;
	public static final boolean useInAppPayments = false;
	private ProgressDialog mLicenseProgressDialog;
	
	// #### vars for in-app purchasing
	public static boolean unlockedDifficultyEasy = false;
	/**
	 * These static unlock flags are reloaded from the matching pref_unlocked keys in onCreate,
	 * except unlockedNoAds, which onCreate sets to true.
	 */
	public static boolean unlockedDifficultyHard = false;
	public static boolean unlockedDifficultyInsane = false;
	public static boolean unlockedNoAds = true;
	public static boolean unlockedMode7 = false;
	public static boolean unlockedMode9 = false;
	public static boolean unlockedMode11 = false;
	public static boolean unlockedMode12 = false;
	public static boolean unlockedMode19 = false;
	public static boolean unlockedMode23 = false;
	public static boolean unlocked3Players = false;
	public static boolean unlocked4Players = false;
	
	public static boolean unlockShopActive = false;
	
	/**
	 * Hit boxes tested by onTouch in the menu. For the difficulty and preview boxes, the X1/X2
	 * fields bound the touch's Y, and the Y1/Y2 fields bound the touch's X measured leftward from
	 * the view's right edge. They start as a 10 by 10 box.
	 */
	public static int difficultyBoxX1=0,difficultyBoxY1=0,difficultyBoxX2=10,difficultyBoxY2=10;
	public static int shopBoxX1 = 0,shopBoxY1 = 0,shopBoxX2 = 10, shopBoxY2 = 10;
	public static int previewBoxX1 = 0, previewBoxY1 = 0, previewBoxX2 = 10, previewBoxY2 = 10;
	/**
	 * Returns whether a mode id is locked for a non-pro player. Ids 7, 9, 11 and 19 each have
	 * their own flag, 12 shares one flag with 14 and 15, and 23 shares one with 24 and 25. Id 18
	 * has no flag and is always locked. Example: id 14 with unlockedMode12 false gives true, and
	 * id 19 gives false whenever facebookUnlocked is set, even with unlockedMode19 false.
	 */
	public static boolean isGameProOnly(int gameId, boolean facebookUnlocked){
		// add to this list if you add additional games to this version
		
		boolean result = (gameId == 7 && !unlockedMode7) ||
		   (gameId == 9 && !unlockedMode9) ||
		   (gameId == 11 && !unlockedMode11) ||
		   ((gameId == 12 || gameId == 14 || gameId == 15) && !unlockedMode12) ||
		   gameId == 18 ||
		   ((gameId == 23 || gameId == 24 || gameId == 25) && !unlockedMode23) ||
		   (gameId == 19 && !unlockedMode19);
		  
		// 19 is four in a line, which is also available once unlocked through facebook.
		if(facebookUnlocked && gameId == 19) return false;
		
		return result;
	}
	
	/**
	 * Position in sequence of the running mode, or GAME_MENU / GAME_OVER.
	 */
	public int currentGame;// current game
	/**
	 * Play order as mode ids: sequence[i] is the id of the mode at position i. onCreate fills it
	 * with the identity order, and its length equals GAMECOUNT.
	 */
	public int sequence[];// sequence of games (randomized if wanted)
	/**
	 * Indexed by mode id, not by position; true means the mode takes part in the current game.
	 */
	public boolean useGame[] = new boolean[GAMECOUNT];
	/**
	 * Correct hits needed per mode. Custom games read it from pref_gamenumber, and quick games fix
	 * it at 2.
	 */
	public int pointsPerGame = 2;
	
	/**
	 * Value of correctHits at which the current mode ends. resetGame sets it to pointsPerGame,
	 * plus one for a quick mode when doublequick is on, and each mode change raises it again by
	 * pointsPerGame.
	 */
	public int nextGameSwitch = pointsPerGame;
	public int correctHits = 0;// number of correct hits
	public int falseHits = 0;// number of false hits
	
	public int score_player1 = 0;
	public int score_player2 = 0;
	public int score_player3 = 0;
	public int score_player4 = 0;
	public int customizeCode = 0;
	public ArrayList<Integer> reaction_times = new ArrayList<Integer>();
	public int correct_missed = 0;// number of missed commands.
	public int mistakes = 0;// wrong touches while one was correct.
	
	// other variables
	public boolean playerIsPlayingQuickGame = false;
	public String server_message = "";
	
	public boolean firstLaunch = false;
	public boolean firstGame = false;
	
	// facebook highscore
	public boolean hasInternethighscores = false;
	
	// number of games in a quick game
	public int quickGameGames = 10;
	private Locale locale = null;
	
	// whether or not popup is enabled at all (if in-app payments are even available)
	public boolean inAppPaymentsAvailable = false;
	
	// whether or not the in-app payment discount popup has been shown already.
	public boolean shownInAppPaymentDiscountPopup = false;
	
	// what type of discount popup we should show. see UPSELL constants above.
	public int upsellPopupType = 0;
	
	public int upsellAgainCount = 2;
	
	// what product to show on play market to sell
	public String upsellMarketId = "";
	
	/**
	 * Registry built in onCreate that maps each mode id, the two negative ones included, to its
	 * class and quick flag; getGame looks ids up here.
	 */
	private ArrayList<Mode> modeList;
	
	// super ad mode will show the ad all of the time in the bottom 50 pixels.
	public boolean superAdMode = false;
	public boolean facebookModeUnlocked = false;
	
	/**
	 * paused makes the timer runnable only repost itself. timePausedStart lets resumeGame shift
	 * the timer by the paused span. skipThis, set by tapping the right half of the pause screen,
	 * makes the runnable end the current mode at once.
	 */
	public boolean paused = false;
	public boolean skipThis = false;
	public long timePausedStart = 0;
	
	// number of players
	public int players = 1;
	// Difficulty mode. 0 = Easy, 1 = Normal, 2 = Hard, 3 = Insane
	public int difficulty = 1;
	// whether or not we need to scale bitmaps to fit the device
	public boolean needsBitmapScaling = false;
	
	// adaptive mode: touches only count inside each player's active area.
	public boolean adaptiveMode = false;
	
	/**
	 * doublequick adds one hit to the target of quick modes. speedModeFactor scales the cool-down
	 * between modes: 0.4 in fast mode gives 600 ms instead of 1500.
	 */
	public boolean doublequick = true;
	public boolean countlosses = false;
	public float speedModeFactor = 1;
	
	/**
	 * Game kinds kept in previousGameType so that AGAIN after game over repeats a quick game or a
	 * custom one.
	 */
	public int typeQuick = 0, typeCustom = 1;
	public int previousGameType = typeQuick;
	/**
	 * True while a quick game runs; it enables the time-based mode switch in the timer runnable.
	 */
	public boolean selectedNoSetupGame = false;
	public boolean pausingEnabled = true;

	/**
	 * Hit counts seen at the last check, so the quick-game switch test runs only when a hit or
	 * miss has just been counted.
	 */
	private int oldCorrectHits = 0, oldFalseHits=0;
	
	public int screenX1 = 91, screenX2 = 228;
	
	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them, and code 2 is
	 * used for the preferences screen.
	 */
	public static final int againCode = 1;
	public static final int finishingCode = 3;
	public static final int demoCode = 4;
	
	// accelerometer
	public float[] acceleration = new float[3];
	
	/**
	 * The mode currently shown; every game touch and timer expiry goes to it.
	 */
	private GameMode cGame;
	private GameView gameView;
	private PowerManager.WakeLock wl;
	private Handler mHandler = new Handler();
	private Handler refreshHandler;
	private Looper refreshLooper;
	
	public boolean proVersion = true;
	public boolean hasOpenedDemo = false;
	public boolean showDemo = false;
	private int versionCode = 0;
	
	/**
	 * Current timer span and start time, compared on each tick. showProgressBar chooses whether
	 * the view shows the remaining share or 0 percent.
	 */
	private int time = 0;// timer duration
	private long timeStart = 0;// timer start
	private boolean showProgressBar = false;
	
	/**
	 * Timer loop that reposts itself each tick while the span set by timer() runs. On expiry it
	 * does one of three things: it ends a cool-down and moves to the next mode, it starts a
	 * cool-down because the hit target was reached, or it calls the mode's timerFinished.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
        public void run() {
        	// While paused it keeps polling at frame rate without changing state; resumeGame later
        	// shifts timeStart so the span continues where it stopped.
        	if(paused){
        		mHandler.postDelayed(mUpdateTimeTask, 1000/FPS);
				return;
			}
			
			if(System.currentTimeMillis() - timeStart < time && !skipThis){
				// Example: a time of 2000 ms with 500 ms elapsed gives 100 - 25 = 75 percent left.
				if(showProgressBar)
					gameView.setPercent(100-(int)((float)(System.currentTimeMillis() - timeStart)/((float)time)*100));
				else
					gameView.setPercent(0);
				
				mHandler.postDelayed(mUpdateTimeTask, 1000/FPS);
				
			}
			else{
				showProgressBar = false;
				
				// Either a cool-down just ended or the player chose to skip, so the next enabled
				// mode is shown.
				if(coolingDownAfterMode || skipThis){
					if(skipThis){
						skipThis = false;
						// Skipping treats the current hit count as the reached target, so the
						// increment below gives the new mode a full pointsPerGame.
						nextGameSwitch = correctHits;
						
					}
					coolingDownAfterMode = false;
					
					// Example: pointsPerGame 2 and a reached target of 3 give a target of 5; if
					// the new mode is quick and doublequick is on, it becomes 6.
					nextGameSwitch+=pointsPerGame;
					
					nextGame();
					if(cGame.isQuickMode && doublequick)
						nextGameSwitch++;
					
					// Keeps the loop running for the new mode. Unless a new timer was set, the old
					// span has already elapsed, so the next tick soon checks hits or calls
					// timerFinished.
					mHandler.postDelayed(mUpdateTimeTask, 10);
				}
				else{
					boolean nextMode = false;
					if(correctHits >= nextGameSwitch)
						nextMode = true;
					
					long timeSinceLastModeStart = System.currentTimeMillis() - gameStartTime;
					
					// in a quick game, also switch to the next mode after a hit or miss
					// once enough time has been spent in the current mode.
					if(selectedNoSetupGame && currentGame != GAME_OVER && currentGame != GAME_MENU && (correctHits !=oldCorrectHits || falseHits != oldFalseHits)){
						oldCorrectHits = correctHits;
						oldFalseHits = falseHits;
						
						// Worked example with pointsPerGame 2 and a target of 5: after 12 s, 5
						// hits switch; after 21 s, 4 hits suffice (5 - 2/2); after 25 s, any new
						// hit or miss switches.
						long timeSinceGameStart = System.currentTimeMillis() - gameStartTime;
						if((timeSinceGameStart > 10000 && correctHits >= nextGameSwitch) || 
						   (timeSinceGameStart > 20000 && correctHits >= nextGameSwitch - pointsPerGame/2) || 
						   (timeSinceGameStart > 25000)){
							nextMode = true;
							
						}
						// The target is pulled down to the current count so that the increment
						// after the cool-down measures the next mode from here.
						if(nextMode)
							nextGameSwitch = correctHits;
						
					}
					
					
					if(nextMode){
						
						// Starts a cool-down of 1500 ms scaled by speedModeFactor; its expiry
						// lands in the branch above that calls nextGame.
						coolingDownAfterMode = true;
						timer((int)(1500.0f*speedModeFactor));
						
						falseHits = 0;// reset false hits
					}
					else{
						// Not enough hits yet, so the mode itself decides what its expired timer
						// means.
						cGame.timerFinished();
					}
				}
			}
        }
	};
	
	/**
	 * Drops pending timer posts so the runnable stops running after destruction, and quits
	 * refreshLooper if one was set.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		mHandler.removeCallbacks(mUpdateTimeTask);
		Tools.log("Destroying!");
		if(refreshLooper != null){
			refreshLooper.quit();
			refreshLooper = null;
			refreshHandler = null;
		}
	}
	
	/**
	 * Opens the app's store page through a VIEW intent; startActivity throws
	 * ActivityNotFoundException if no app handles the market scheme.
	 */
	public void upsellIntent(){
		Intent i = new Intent("android.intent.action.VIEW");
		i.setData(Uri.parse("market://details?id=sylalio.games.reactor4"));
		startActivity(i); 
		
	}

	/**
	 * Returns false for every unlock state.
	 */
	public boolean shiftButtonsForShop(){
		if(!unlockedDifficultyEasy && !unlockedDifficultyHard && unlockedDifficultyInsane){
		}
		return false;
	}
	
	/**
	 * Startup order matters. Unlock flags and prefs are read before the view is inflated, and
	 * modeList and sequence must exist before resetGame(GAME_MENU) builds the first mode through
	 * getGame. The locale switch is applied last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		unlockedDifficultyEasy = sp.getBoolean("pref_unlockedDifficultyEasy", false);
		unlockedDifficultyHard = sp.getBoolean("pref_unlockedDifficultyHard", false);
		unlockedDifficultyInsane = sp.getBoolean("pref_unlockedDifficultyInsane", false);
		
		unlockedNoAds = true;
		unlockedMode7 = sp.getBoolean("pref_unlockedMode7", false);
		unlockedMode9 = sp.getBoolean("pref_unlockedMode9", false);
		unlockedMode11 = sp.getBoolean("pref_unlockedMode11", false);
		unlockedMode12 = sp.getBoolean("pref_unlockedMode12", false);
		unlockedMode19 = sp.getBoolean("pref_unlockedMode19", false);
		unlockedMode23 = sp.getBoolean("pref_unlockedMode23", false);
		unlocked3Players = sp.getBoolean("pref_unlocked3Players", false);
		unlocked4Players = sp.getBoolean("pref_unlocked4Players", false);
		unlockShopActive = false;

		pausingEnabled = sp.getBoolean("pref_pause",true);
		vibrate = sp.getBoolean("pref_vibrate", true);
		
		Tools.log("Unlocked No Ads: " + unlockedNoAds);
		Tools.log("P Check: " + proVersion);
		
		superAdMode = sp.getBoolean("pref_superadmode", false);
		
		// Build.VERSION.SDK is a string; if it cannot be parsed the level stays 3, and in-app
		// payments are then turned off.
		int currentapiVersion = 3;
		try{
			currentapiVersion = Integer.parseInt(Build.VERSION.SDK.trim());
		}catch(NumberFormatException e){
		}
		
		if(currentapiVersion <=3){
			unlockShopActive = false;
			inAppPaymentsAvailable = false;
		}
		
		setContentView(R.layout.main);
		gameView = (GameView) findViewById(R.id.gameview);
		// Reserves 50 pixels at the bottom only for super ad mode in a non-pro build without the
		// no-ads unlock.
		if(superAdMode && !proVersion && !unlockedNoAds)
			gameView.setHeightReduction(50);
		
		gameView.setOnTouchListener(this);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen bright; it is acquired in onResume and released in
		// onPause.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

		modeList = new ArrayList<Mode>();
		
		gameOver = new GameOver();
		gameMenu = new GameMenu();
		
		// The two negative ids come first and ids 0 to 26 follow in order. The boolean marks quick
		// modes, which getGame copies into isQuickMode and which get one extra hit with
		// doublequick.
		modeList.add(new Mode(GameOver.class, GAME_OVER, false));
		modeList.add(new Mode(GameMenu.class, GAME_MENU, false));
		modeList.add(new Mode(White.class, 0, true));
		modeList.add(new Mode(ColorNames.class, 1, true));
		modeList.add(new Mode(ThreeItems.class, 2, true));
		modeList.add(new Mode(Equations.class, 3, false));
		modeList.add(new Mode(FiveDifferent.class, 4, false));
		modeList.add(new Mode(MouseCheese.class, 5, true));
		modeList.add(new Mode(Capitals.class, 6, false));
		modeList.add(new Mode(Flags.class, 7, false));
		modeList.add(new Mode(Countdown.class, 8, false));
		modeList.add(new Mode(FindCircle.class, 9, true));
		modeList.add(new Mode(FrownySmiley.class, 10, true));
		modeList.add(new Mode(CountShapes.class, 11, false));
		modeList.add(new Mode(IllusionArrows.class, 12, false));
		modeList.add(new Mode(CollidingShapes.class, 13, true));
		modeList.add(new Mode(IllusionT.class, 14, false));
		modeList.add(new Mode(IllusionTracks.class, 15, false));
		modeList.add(new Mode(LetterSequence.class, 16, false));
		modeList.add(new Mode(Population.class, 17, false));
		modeList.add(new Mode(Area.class, 18, false));
		modeList.add(new Mode(FourInALine.class, 19, true));
		modeList.add(new Mode(ABC.class, 20, false));
		modeList.add(new Mode(ThreeInALine.class, 21, true));
		modeList.add(new Mode(Positive.class, 22, true));
		modeList.add(new Mode(SilFindAnimal.class, 23, true));
		modeList.add(new Mode(SilFindFlying.class, 24, true));
		modeList.add(new Mode(SilMadeByHumans.class, 25, true));
		modeList.add(new Mode(Dice.class, 26, true));
		
		// game over and game menu are not part of the sequence
		sequence = new int[modeList.size() - 2];
		
		// Starts with identity order, so position i plays mode id i.
		for(int i = 0;i<sequence.length;i++)
			sequence[i] =i;
		
		// These defaults apply only when nothing is stored yet; a non-pro build forces 2 players
		// and normal difficulty further down.
		players = sp.getInt("players", 2);
		difficulty = sp.getInt("difficulty", 1);
		
		if(sp.getBoolean("pref_fast_mode", false))
			speedModeFactor = 0.4f;
		else
			speedModeFactor = 1;
		
		// No stored id means a first launch. Defaults are written, the per-mode play counters are
		// zeroed, and super ad mode is chosen by screen height, with 480 pixels or more turning it
		// on.
		if(!sp.contains("id")){
			firstLaunch = true;
			firstGame = true;
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("id", ""+System.currentTimeMillis());
			for(int i = 0;i<modeList.size();i++){
				editor.putInt("mode"+modeList.get(i).sequenceNumber, 0);
			}
			editor.putBoolean("pref_adaptive", proVersion);
			editor.putBoolean("pref_randomise", true);
			editor.putBoolean("pref_fast_mode", false);
			editor.putBoolean("pref_doublequick", true);
			editor.putBoolean("pref_countlosses", false);
			
			editor.putString("pref_originalLanguage2", java.util.Locale.getDefault().getLanguage());
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			if(dm.heightPixels < 480)
				editor.putBoolean("pref_superadmode", false);
			else
				editor.putBoolean("pref_superadmode", true);
			editor.commit();
		}
		
		// Carries the already-shown state of the discount popup over from earlier launches.
		if(sp.getBoolean("shown_upsellpopup", false)){
			shownInAppPaymentDiscountPopup = true;
			Tools.log("Already shown inapp payment dialog. not showing again.");
		}
		
		// A value of "-" in pref_language2 means keep the system language; the original language
		// is recorded alongside it.
		if (!sp.contains("pref_language2")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pref_originalLanguage2",java.util.Locale.getDefault().getLanguage());
			editor.putString("pref_language2", "-");// program default. meaning no
			// changing.
			editor.commit();
		}
		

		
		// Adaptive touch zones always start off; a custom game started from preferences can turn
		// them on.
		adaptiveMode = false;
		
		hasInternethighscores = sp.getInt("pref_internethighscore", 0) > 0;
		countlosses = sp.getBoolean("pref_countlosses", false);
		doublequick = sp.getBoolean("pref_doublequick", true);
		facebookModeUnlocked = sp.getBoolean("pref_facebookmodeunlocked", false);
		
		if(!proVersion){
			players = 2;
			difficulty = 1;
			adaptiveMode = false;
		}
		
		// launchcount is read before it is incremented, so the first launch sees 0.
		int launchCount = sp.getInt("launchcount", 0);
		
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("launchcount", launchCount + 1);
		ed.commit();
		
		Tools.log("Launch count: " + launchCount);
		
		// alertcooldown counts down by one per launch and stops at 0.
		int alertCooldown = sp.getInt("alertcooldown", 0);
		if (alertCooldown > 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("alertcooldown", alertCooldown - 1);
			editor.commit();
		}
		
		// versionCode stays 0 if the package lookup fails.
		PackageManager pam = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pam.getPackageInfo("sylalio.games.reactor4", 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Installs without pref_adaptive get the gameplay defaults and the highscore and tag
		// settings written once.
		if (!sp.contains("pref_adaptive")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("pref_adaptive", proVersion);
			editor.putBoolean("pref_randomise", true);
			editor.putBoolean("pref_fast_mode", false);
			editor.putBoolean("pref_doublequick", true);
			editor.putBoolean("pref_countlosses", false);
			
			editor.putInt("pref_show_rpn", 1);
			editor.putString("pref_rpn_tag", "(US only)");
			editor.putInt("pref_internethighscore",1);
			
			editor.commit();
		}
		
		if (!sp.contains("pref_show_dev")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("pref_show_dev", 1);
			editor.commit();
		}	

		// Builds the menu mode and starts the timer loop; this needs gameView and modeList from
		// above.
		resetGame(GAME_MENU);
		
		// Starts the background settings download; its result arrives later through a handler on
		// this thread.
		checkMessage();
		
		// With divisor 9, the dialog appears on launch counts divisible by 3 past the first.
		// Counts 3 and 12 show the first text, 6 and 15 the second (6 % 9 == 6), and 9 and 18 the
		// third. Only non-pro builds in four languages show it.
		int divisor = 9;
		
		String lang = getResources().getString(R.string.language);
		if (launchCount > 1 && launchCount % (divisor/3) == 0 && !proVersion && (lang.equals("en") || lang.equals("de") || lang.equals("fr") || lang.equals("it"))) {
			hasOpenedDemo = true;
			int title,body;
			
			title = R.string.dialog_upgrade1_titel;
			body = R.string.dialog_upgrade1_body;
			
			if(launchCount % divisor == (divisor-3)){
				
				title = R.string.dialog_upgrade2_titel;
				body = R.string.dialog_upgrade2_body;
			}
			
			if(launchCount % divisor == 0){
				title = R.string.dialog_upgrade3_titel;
				body = R.string.dialog_upgrade3_body;
				
			}
			
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(body)
				.setPositiveButton(R.string.again_upgrade_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Logs the event and opens the store page, as upsellIntent does.
								FlurryAgent.onEvent("Upgrade through dialog");
								Intent i = new Intent("android.intent.action.VIEW");
								i.setData(Uri.parse("market://details?id=sylalio.games.reactor4"));
								startActivity(i); 
							}
						})

				.setNegativeButton(R.string.dialog_upgrade_no, null).show();
		}
		
		
		// A stored language code other than "-" or empty replaces the default locale and the
		// resource configuration; onConfigurationChanged reapplies it later.
		String languageToLoad = sp.getString("pref_language2", "-");
		Tools.log("Language info pref: "  + languageToLoad + " orig: " + sp.getString("pref_originalLanguage2", ""));
		if (!languageToLoad.equals("-") && !languageToLoad.equals("")) {

			locale = new Locale(languageToLoad);
			

			// new Locale("zh_TW") would take the whole string as a language code, so the Taiwan
			// locale constant is used instead.
			if(languageToLoad.equals("zh_TW"))
				locale = Locale.TAIWAN;

			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
			
			Tools.log("Adjusting Language!");
		}
		

	}
	

	/**
	 * Looks name up in the object for the given language first, then in "default", and returns -1
	 * when neither has it. Example: {"de":{"winter":1},"default":{"winter":0}} gives 1 for "de"
	 * and 0 for "en".
	 */
	private int getIntSetting(String name,String lang,JSONObject jo) throws JSONException{
		if(jo.has(lang) && jo.getJSONObject(lang).has(name))
			return jo.getJSONObject(lang).getInt(name);
		else if(jo.has("default") && jo.getJSONObject("default").has(name))
			return jo.getJSONObject("default").getInt(name);
		else
			return -1;
		
	}
	
	/**
	 * Same lookup order as getIntSetting, but returns an empty string when the name is missing.
	 */
	private String getStringSetting(String name, String lang,JSONObject jo) throws JSONException{
		if(jo.has(lang) && jo.getJSONObject(lang).has(name))
			return jo.getJSONObject(lang).getString(name);
		else if(jo.has("default") && jo.getJSONObject("default").has(name))
			return jo.getJSONObject("default").getString(name);
		else
			return "";
	}
	
	/**
	 * Downloads a JSON settings file on a worker thread and hands the text to a Handler bound to
	 * the calling thread's looper, where it is parsed and the winter flag stored. The call must
	 * come from a thread with a looper, as onCreate's does.
	 */
	public void checkMessage() {
		
		// Create the Handler. It will implement the functionality of the
		// threads return values.

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Get the results of the process performed in the thread
				
				String results = (String) message.obj;
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
				SharedPreferences.Editor e = sp.edit();
					
				Tools.log("Received JSON, now parsing. String: " + results);
				
				// results is null when the download failed; building the JSONObject then throws
				// and lands in the catch-all.
				try {
				
					String lang = getResources().getString(R.string.language);
					
					JSONObject jo = new JSONObject(results);
					// Settings4P and its generalSettings must exist and newestVersion must be an
					// int, or the exception skips the show_winter write.
					JSONObject settings4P = jo.getJSONObject("Settings4P");
					JSONObject generalSettings = settings4P.getJSONObject("generalSettings");
					
					int serverversion = settings4P.getInt("newestVersion");
					
					Tools.log("serverversion: " + serverversion + " internal: " + versionCode);
					
					// show_winter is true only when the language or default entry holds exactly 1;
					// a missing key gives -1 and so false.
					e.putBoolean("show_winter", getIntSetting("winter",lang,generalSettings) == 1);
					
					
					
				} catch (Exception ex) {
					Tools.log("JSON Failure. :(");
					ex.printStackTrace();
				}
				
				
				Tools.log("End of JSON Parsing.");
				
				// Commits even after a parse failure, when the editor holds no changes.
				e.commit();

			}
		};
		
		// This is the thread object which will be used to send the
		// results to the UI thread
		Thread one = new Thread() {
			// Network work runs here, off the UI thread; only the message crosses back.
			public void run() {
				String results = sendData();
				Message message = handler.obtainMessage(1, results);
				handler.sendMessage(message);
			}
			
			// Returns the response body as a string, or null when an IOException occurs.
			String sendData() {
				String myUrl = "http://reactor.example/m/reactor_settings_4p.txt";
				
				String s = null;
				try {
					PreferenceManager.getDefaultSharedPreferences(GameActivity.this);
					
					HttpGet httpGet = new HttpGet(myUrl);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpGet);
					s = Tools
							.convertStreamToString(response.getEntity()
									.getContent());
				} catch (IOException e) {
				}
				
				return s;
			}
		};
		one.start();
		
	}
	                                     
	
	/**
	 * Starts an analytics session with the key for the pro or free build; onStop ends it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(proVersion)
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PRO");
		else{
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_FREE");
		}
	}
	
	/**
	 * Unregisters the accelerometer listener, as onPause also does, and closes the analytics
	 * session.
	 */
	@Override
	public void onStop(){
		super.onStop();
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(this);
		
		Tools.log("Stopping!");
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Links a mode id to the GameMode subclass that getGame instantiates and to its quick-mode
	 * flag.
	 */
	private class Mode{
		public Class modeClass;
		public int sequenceNumber;
		public boolean isQuickMode;
		
		public Mode(Class modeClass, int sequenceNumber, boolean isQuickMode){
			this.modeClass = modeClass;
			this.sequenceNumber =sequenceNumber;
			this.isQuickMode = isQuickMode;
		}
	}
	
	/**
	 * Fallback that getGame returns for an id with no registry entry.
	 */
	private GameMode gameOver, gameMenu;
	
	/**
	 * Handles three callers: request 2 is the preferences screen, againCode the screen after game
	 * over, and finishingCode the exit screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tools.log("Activity result!");
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2&&data!=null) {
			// A "restart" result reopens preferences under the same request code.
			if(data.getIntExtra("restart", 2)==1){
				Intent in = new Intent(this,GamePreferences.class);
				in.putExtra("pro", proVersion);
				startActivityForResult(in, 2);
			}
			// A "start" result begins a custom game from the stored choices: enabled modes per id,
			// hits per mode, order, adaptive zones and flags.
			if(data.getIntExtra("start", 2)==1){
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				
				for(int i = 0;i<GAMECOUNT;i++){
					useGame[i] = preferences.getBoolean("Game"+i, true);
					
				}
				// pref_gamenumber is stored as a string; a non-numeric value throws
				// NumberFormatException here.
				pointsPerGame = Integer.parseInt(preferences.getString("pref_gamenumber", "2"));
				
				// Resets to identity before the optional shuffle, so each custom game starts from
				// the same base order.
				for(int i = 0;i<sequence.length;i++)
					sequence[i] =i;
				
				if(preferences.getBoolean("pref_randomise", true))
					shuffleSequence();
				
				adaptiveMode = preferences.getBoolean("pref_adaptive",false);
				countlosses = preferences.getBoolean("pref_countlosses",false);
				doublequick = preferences.getBoolean("pref_doublequick",true);
				previousGameType = typeCustom;
				// resetGame sets speedModeFactor to 1, so fast mode is applied after it.
				resetGame();
				
				if(preferences.getBoolean("pref_fast_mode", false)){
					speedModeFactor = 0.4f;
					Tools.log("Speed mode active!");
				}
				else
					speedModeFactor = 1;
				
				playerIsPlayingQuickGame = false;
				
			}
		}
		// againCode results carry an ACTION of MENU, AGAIN, HIGHSCORE or BUY.
		if (requestCode == againCode && data!=null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			
			String action = data.getStringExtra("ACTION");
			if(action.equals("MENU")){
				if(sp.getBoolean("shown_upsellpopup",false))
					shownInAppPaymentDiscountPopup = true;
				resetGame(GAME_MENU);
			}
			else if(action.equals("AGAIN")){
				
				// Counts repeats in againcount.
				int againcount = sp.getInt("againcount", 0);
				againcount++;
				SharedPreferences.Editor e = sp.edit();
				e.putInt("againcount",againcount);
				e.commit();
				
				// A quick game is rebuilt through quickGame; a custom game keeps useGame and
				// sequence as they were.
				if(previousGameType == typeQuick){
					quickGame();
				}
				else{
					selectedNoSetupGame = false;		
					resetGame();
					// resetGame puts speedModeFactor back to 1, so a custom game's fast mode is set again.
					if(sp.getBoolean("pref_fast_mode", false))
						speedModeFactor = 0.4f;
				}
			}
			else if(action.equals("HIGHSCORE")){
				cGame.sendHighScore();
			}
			else
				if(action.equals("BUY")){
					FlurryAgent.onEvent("Game Over Check Full Version");
					// powerUpButtonTarget picks the destination: "Demo" opens AboutActivity,
					// "Market" opens the store page, and any other value does nothing.
					String target = sp.getString("powerUpButtonTarget", "Market");
					
					if(target.equals("Demo"))
						startActivity(new Intent(this, AboutActivity.class));
					else if(target.equals("Market")){
						upsellIntent();
					}
					
				}
			
			Tools.log(data.getStringExtra("ACTION"));
		}
		// Result code 42 from the exit screen keeps the activity open; any other result closes it.
		if(requestCode == finishingCode && resultCode != 42){
			finish();
		}
	}
	
	/**
	 * Creates a fresh instance of the registered class by reflection, links it to this activity
	 * and the view, increments the play counter "mode"+id in prefs, and copies the quick flag. The
	 * negative ids are in the registry too, so they also get new instances; only an unknown id
	 * returns the shared gameOver object.
	 */
	private GameMode getGame(int identifier) {
		for (Mode m : modeList) {
			if(m.sequenceNumber == identifier){
				GameMode mode = null;
				try {
					mode = (GameMode) m.modeClass.newInstance();
					mode.setGameReference(this, gameView);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor e = sp.edit();
				e.putInt("mode"+identifier, sp.getInt("mode"+identifier,0)+1);
				e.commit();
				
				mode.isQuickMode = m.isQuickMode;
				
				return mode;
				
			}
		}
		
		return gameOver;
	}
	
	/**
	 * Swaps each position with a random position, possibly itself, seeded by the clock; the result
	 * stays a permutation of the same ids.
	 */
	private void shuffleSequence(){
		Random r = new Random(System.currentTimeMillis());
		
		int target,tmp;
		
		for(int i = 0;i<sequence.length;i++){
			target = r.nextInt(sequence.length);
			tmp = sequence[target];
			sequence[target] = sequence[i];
			sequence[i] = tmp;
			
		}
	}
	
	/**
	 * Number of playable mode ids (0 to 26), equal to the registry's playable entries and to the
	 * lengths of sequence and useGame.
	 */
	public static final int GAMECOUNT = 27;
	public static final int GAMECOUNTFREE = 16;
	
	/**
	 * Prepares a quick game with fixed rules and all modes enabled except those excluded below. At
	 * most quickGameGames of them are then kept in play order before resetGame shows the first.
	 */
	private void quickGame(){
		selectedNoSetupGame = true;
		
		pointsPerGame = 2;
		speedModeFactor = 1;
		doublequick = true;
		countlosses = false;
		previousGameType = typeQuick;
		
		playerIsPlayingQuickGame = true;
		FlurryAgent.onEvent("Quick Game");
		
		for(int i = 0;i<useGame.length;i++)
			useGame[i] = true;
		
		// Mode id 9 is left out for a single player.
		if(players == 1)
			useGame[9] = false; // remove findcircle.
		
		// disable games that are not part of the mode for free or not yet bought version
		if(!proVersion){
			for(int i = 0;i<useGame.length;i++){
				if(isGameProOnly(i, facebookModeUnlocked))
					useGame[i] = false;
			}
		}
		
		
		// The first quick game after a fresh install keeps the identity order.
		if(!firstGame)
			shuffleSequence();
		
		// Keeps the first quickGameGames enabled modes in play order and disables the rest. With
		// 10 allowed and 20 enabled, every enabled mode after the tenth is switched off.
		int gameCounter = 0;
		for(int i = 0;i<useGame.length;i++){
			if(useGame[sequence[i]]){
				gameCounter++;
				if(gameCounter > quickGameGames){
					useGame[sequence[i]] = false;
				}
			}
		}
		firstGame = false;
		
		resetGame();
	}
	
	/**
	 * Clears scores and statistics, shows the given position (or GAME_MENU / GAME_OVER), and
	 * restarts the timer with 200 ms. setGame runs before the hit target is computed because the
	 * target depends on the new mode's quick flag.
	 */
	private void resetGame(int nextGame) {
		score_player1 = 0;
		score_player2 = 0;
		score_player3 = 0;
		score_player4 = 0;
		gameView.init();
		setGame(nextGame);
		
		// Any fast mode is cleared here; callers that want it set speedModeFactor again after this
		// call.
		speedModeFactor = 1;
		
		nextGameSwitch = pointsPerGame;
		if(cGame.isQuickMode && doublequick)
			nextGameSwitch++;
		
		showProgressBar = false;
		correctHits = 0;
		falseHits = 0;
		reaction_times.clear();
		correct_missed = 0;
		mistakes = 0;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		pausingEnabled = sp.getBoolean("pref_pause",true);
		vibrate = sp.getBoolean("pref_vibrate",true);
		timer(200);
	}
	
	/**
	 * Starts at the first enabled position, or at GAME_OVER if no mode is enabled.
	 */
	private void resetGame() {
		resetGame(firstGame());
	}

	/**
	 * True during the pause between two modes; the next timer expiry then calls nextGame.
	 */
	private boolean coolingDownAfterMode = false;
	
	/**
	 * From the menu it searches from position 0; otherwise it searches from the position after the
	 * current one. It shows the first position whose mode is enabled, and GAME_OVER once the end
	 * of the sequence is passed.
	 */
	private void nextGame() {
		
		Tools.log("Nextgame called.");
		int i = currentGame;
		if(i != GAME_OVER &&  i == GAME_MENU)
			i = 0;
		else
			i++;
		
	
		for (; i < useGame.length; i++) {
			if(useGame[sequence[i]]){
				Tools.log("Nextgame will be " + sequence[i]);
				setGame(i);
				
				return;
			}
		}
		
		setGame(GAME_OVER);
		
		
	}
	
	/**
	 * Returns a position in sequence, not a mode id.
	 */
	private int firstGame(){
		for(int i = 0;i<useGame.length;i++){
			if(useGame[sequence[i]])
				return i;
		}
		return GAME_OVER;
	}
	
	private boolean vibrate = true;
	/**
	 * Set by setGame; the quick-game switch measures time in the current mode from it.
	 */
	private long gameStartTime;
	
	/**
	 * Sets a new span and restarts the loop; pending posts are removed first so that an earlier
	 * chain does not keep ticking beside the new one.
	 */
	public void timer(int ms) {
		Tools.log("Timing: " + ms);
		time = ms;
		timeStart = System.currentTimeMillis();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 10);
	}
	
	/**
	 * Variant that also chooses whether the view shows the countdown percent.
	 */
	public void timer(int ms, boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
		timer(ms);
	}
	
	/**
	 * Records the start of the pause only once, so repeated calls keep the first timestamp.
	 */
	public void pauseGame() {
		if (!paused){
			timePausedStart = System.currentTimeMillis();
			Tools.log("Paused game");
			gameView.postInvalidate();
		}
		paused = true;
		
	}
	
	/**
	 * Moves both timer bases forward by the paused span, so the pause neither uses up the mode's
	 * timer nor counts toward the quick-game switch. Example: a 4 s pause adds 4000 ms to
	 * timeStart and to gameStartTime.
	 */
	public void resumeGame() {
		if(paused){
			Tools.log("Unpaused game");
			timeStart += System.currentTimeMillis() - timePausedStart;
			gameStartTime += System.currentTimeMillis() - timePausedStart;
			// the countdown mode is restarted after a pause
			if(currentGame >= 0 && sequence[currentGame] == 8)
				cGame.init(null);
		}
		paused = false;
	}
	
	private boolean tjvideoactive = false;
	private boolean adsPaused = false;
	
	/**
	 * Stores the position, builds the matching mode, hands it to the view, and initialises it with
	 * intro lines. Negative indices select the menu or game-over mode with an empty intro list.
	 */
	private void setGame(int index) {
		currentGame = index;
		
		if(superAdMode && !proVersion && !unlockedNoAds){
		}
		
		String[] gamenames = getResources().getStringArray(R.array.game_names);

		ArrayList<String> introStrings = new ArrayList<String>();
		
		if (index < 0) {
			cGame = getGame(index);// should always return either game over or
									// game menu if negative index.
			if (index == GAME_OVER) {
				FlurryAgent.onEvent("Game Over");
			} else if (index == GAME_MENU) {
				FlurryAgent.onEvent("Game Menu");
				
				if(!proVersion && !unlockedNoAds){
				}
			}
		} else {
			// Counts enabled modes in total and up to this position for the intro line. Example:
			// modes enabled at positions 0, 2 and 5 with index 2 give "challenge 2 of 3".
			int totalGames = 0;
			int gamesSoFar = 0;
			for(int j = 0;j<useGame.length;j++){
				if(useGame[sequence[j]]){
					if(j<=currentGame)
						gamesSoFar++;
					totalGames++;
				}
				
			}

			introStrings.add(gamenames[sequence[index]]);
			introStrings.add(getResources().getString(R.string.singleplayer_challenge) + " " + gamesSoFar +" " + getResources().getString(R.string.singleplayer_of) +" "+ totalGames + ":");
			
			cGame = getGame(sequence[index]);
			FlurryAgent.onEvent(gamenames[sequence[index]]);
		}
		
		gameView.setGame(cGame,players);
		cGame.init(introStrings);
		
		// The quick-game clock starts only after the mode has been initialised.
		gameStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Stops accelerometer updates and releases the wake lock taken in onResume; the two calls must
	 * stay paired, since releasing a lock that is not held throws.
	 */
	@Override
	protected void onPause() {
		Tools.log("PAUSING!");
		super.onPause();
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(this);
		
		wl.release();
		
	}
	
	/**
	 * Registers for the first accelerometer, if the device has one, at game rate, and keeps the
	 * screen on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Tools.log("RESUMING!");
		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorlist = sm.getSensorList(Sensor.TYPE_ACCELEROMETER);
		
		if (sensorlist.size() > 0) {
			Sensor s = sensorlist.get(0);
			sm.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
		}
		
		wl.acquire();
		
	}
	
	/**
	 * Reapplies the chosen locale on each configuration change delivered here, so the selected
	 * language is kept.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (locale != null) {
			newConfig.locale = locale;
			java.util.Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * Handles only ACTION_DOWN. Coordinates are compared in a 320x480 reference layout scaled to
	 * the view: below 240+middleOffset is player 1's zone, above 240-middleOffset is player 2's,
	 * and the band between them pauses the game.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			boolean p1touched = false;
			boolean p2touched = false;
			boolean p3touched = false;
			boolean p4touched = false;
			
			boolean p1adaptiveMiss = false;
			boolean p2adaptiveMiss = false;
			
			float originalHeight = 480;
			float originalWidth = 320;
			
			// Half-height of the middle band in reference pixels: 100 in the menu, 60 in a game,
			// and 20 when pausing is off. Example: on an 800-pixel-high view in a game, scaleY is
			// 1.667, player 1's zone starts near y 499 and player 2's ends near y 301.
			int middleOffset = 100;
			
			if(currentGame != GAME_MENU){
				middleOffset = 60;
				if(!pausingEnabled)
					middleOffset = 20;
			}
			
			float scaleY = v.getHeight() / originalHeight;
			float scaleX = v.getWidth() / originalWidth;
			
			Tools.log("touch event. " + v.getHeight() + " " + v.getWidth() + " hit at: " + event.getX() + " " + event.getY() + " raw: " + event.getRawX() + " " + event.getRawY() + " scale: " + scaleY);
			
			// While paused, any tap resumes. A tap in the right half between reference heights 200
			// and 280 also skips the current mode.
			if (paused) {
				if (event.getX() > 160 * scaleX
						&& event.getY() > 200 * scaleY
						&& event.getY() < 280 * scaleY) {
					skipThis = true;
				}
				
				resumeGame();
				handled = true;
				return handled;
			}
			
			if (event.getY() > (240+middleOffset) * scaleY -1){
				p1touched = true;
			}
			
			Tools.log("Touch. actualPs: " + gameView.actualP1XBegin + " " + gameView.actualP1XEnd + " " + gameView.actualP2XBegin + " " + gameView.actualP2XEnd + " ");
			
			
			// In adaptive mode with one or two players, player 1's tap counts only inside the span
			// mirrored from actualP1XBegin/End; a tap outside it is reported as an adaptive miss
			// instead.
			if (currentGame != GAME_MENU && adaptiveMode && p1touched && players < 3) {
				if (event.getX() > (originalWidth - gameView.actualP1XEnd) * scaleX
						&& event.getX() < (originalWidth - gameView.actualP1XBegin) * scaleX) {
					p1touched = true;
				} else {
					p1touched = false;
				}
				
				if (!p1touched) {
					p1adaptiveMiss = true;
				} else {
					p1adaptiveMiss = false;
				}
			}
			
			// with four players the bottom half is split between player 4 (left) and player 1 (right)
			if (players > 3) {
				// A strip about two pixels wide around the midline goes to neither player.
				p4touched = p1touched && event.getX() < (160) * scaleX -1;
				p1touched = p1touched && event.getX() > (160) * scaleX + 1;
			}
			
			// Player 2's zone is live only with two or more players or in the menu, where it
			// starts a quick game.
			boolean touchscreen = (players > 1 || currentGame == GAME_MENU);
			
			if (touchscreen) {
				if (event.getY() < (240-middleOffset) * scaleY + 1) {
					p2touched = true;
				}
				
				if (currentGame != GAME_MENU) {
					if (adaptiveMode && p2touched) {
						if (event.getX() > (originalWidth - gameView.actualP2XEnd)
								* scaleX
								&& event.getX() < (originalWidth - gameView.actualP2XBegin)
										* scaleX) {
							p2touched = true;
						} else {
							p2touched = false;
						}
						
						if (!p2touched) {
							p2adaptiveMiss = true;
						} else {
							p2adaptiveMiss = false;
						}
					}
				}
				
				// with three or more players the top half is split between player 3 (left) and player 2 (right)
				if (players > 2) {
					p3touched = p2touched && event.getX() < (160) * scaleX -1;
					p2touched = p2touched && event.getX() > (160) * scaleX + 1;
				}
			}
			// Adaptive misses are reported to the mode on every touch, including in the menu.
			cGame.adaptiveMisses(p1adaptiveMiss, p2adaptiveMiss);
			
			// check if pause is needed
			if (!p1touched
					&& !p2touched
					&& !p3touched
					&& !p4touched
					&& currentGame != GAME_MENU
					&& currentGame != GAME_OVER
					&& event.getY() > (240-middleOffset) * scaleY
					&& event.getY() < (240+middleOffset) * scaleY) {
				Tools.log("Pausing ... enabled: " + pausingEnabled);
				
				if(pausingEnabled)
					pauseGame();
				
				handled = true;
				return handled;
			}
			
			// In a game the mode learns which players touched; the progress bar is hidden first.
			if (currentGame != GAME_MENU){
				showProgressBar = false;
				if (vibrate)
					gameView
							.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
				cGame.touched(p1touched, p2touched, p3touched, p4touched);// not called in main menu
			}
			
			switch (currentGame) {
			// A tap after game over opens the follow-up screen. A non-pro build gets
			// AgainActivity; otherwise the highscore variant opens when the mode allows submitting
			// and internet highscores are on.
			case GAME_OVER:
				showProgressBar = true;
				
				if(!proVersion){
					startActivityForResult(new Intent(this,AgainActivity.class), againCode);
				}
				else{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
					if(cGame.gameOverCanSubmitScores && sp.getInt("pref_internethighscore", 0) > 0)
						startActivityForResult(new Intent(this, ProHighscoreAgainActivity.class), againCode);
					else
						startActivityForResult(new Intent(this,ProAgainActivity.class), againCode);	
				}
				
				break;
			case GAME_MENU:
				
				// In the menu, a tap in the top half starts a quick game and counts it in
				// quickcount.
				if (touchscreen && (p2touched || p3touched)) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
					int quickcount = sp.getInt("quickcount", 0);
					quickcount++;
					SharedPreferences.Editor e = sp.edit();
					e.putInt("quickcount",quickcount);
					e.commit();
					
					
					if (vibrate)
						gameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
					
					if(!firstGame && !proVersion){
						
					}
					quickGame();
					
				}
				// A tap in the bottom half opens the preferences screen; its result arrives with
				// request code 2.
				if (p1touched || p4touched) {
					
					if (vibrate)
						gameView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
					Intent in = new Intent(this,GamePreferences.class);
					in.putExtra("pro", proVersion);
					startActivityForResult(in, 2);
				}
				
				if(proVersion || unlocked3Players || unlocked4Players || unlockedDifficultyEasy || unlockedDifficultyHard || unlockedDifficultyInsane){
					
					// Non-pro builds shift the player box up by 20 reference pixels, scaled by
					// width.
					int moveUpFree = (int) (20 * scaleX);
					
					if(proVersion)
						moveUpFree = 0;
					
					if(event.getY() > 170 * scaleY-moveUpFree && event.getY() < 250*scaleY-moveUpFree && event.getX() > 20*scaleX && event.getX() < 300*scaleX){
						
						// Bands across the box: below 90 is one player (pro only), below 160 two,
						// below 230 three, else four. A non-pro tap below 90 falls into the
						// two-player band. A tap in the three-player band with only four players
						// unlocked selects four, and with neither unlocked nothing changes.
						if(event.getX() < 90*scaleX && proVersion)
							players = 1;
						else if(event.getX() < 160*scaleX){
							players = 2;
						}
						else if(event.getX() < 230*scaleX && (proVersion || unlocked3Players))
							players = 3;
						else if(proVersion || unlocked4Players)
							players = 4;
						
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
						SharedPreferences.Editor e = sp.edit();
						e.putInt("players", players);
						e.commit();
						
						// Restarts the timer loop at 10 ms, so the runnable runs again almost at
						// once after the change.
						timer(10);
						
					}
					
					Tools.log("Difficulty! " + difficultyBoxX1 + " " + (v.getWidth()-difficultyBoxY1) + " " + difficultyBoxX2 + " " + (v.getWidth()-difficultyBoxY2) + " coord: " + event.getX() + " " + event.getY());
					
					// Each tap in the difficulty box cycles difficulty 0 → 1 → 2 → 3 → 0.
					if(event.getY() > difficultyBoxX1 && event.getY() < difficultyBoxX2 && event.getX() > v.getWidth()-difficultyBoxY2 && event.getX() < v.getWidth()-difficultyBoxY1){
						difficulty++;
						if(difficulty > 3)
							difficulty = 0;
						
						// skip difficulties that are still locked
						boolean forecChange = false;
						
						if(!proVersion)
							forecChange = true;
						
						// Non-pro builds skip locked levels. Normal (1) is never skipped, so the
						// loop ends. With everything locked, 1 steps to 2, 3 and 4, wraps to 0 and
						// is pushed to 1; with only Insane unlocked, 1 becomes 2 and then 3.
						while(forecChange){
							forecChange = false;
							
							if(difficulty == 0 && !unlockedDifficultyEasy ){
								difficulty++;
								forecChange = true;
							}
							
							if(difficulty == 2 && !unlockedDifficultyHard ){
								difficulty++;
								forecChange = true;
							}
							
							if(difficulty == 3 && !unlockedDifficultyInsane){
								difficulty++;
								forecChange = true;
							}
							
							if(difficulty > 3){
								difficulty = 0;
								forecChange = true;
							}
							
							
						}
						
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
						SharedPreferences.Editor e = sp.edit();
						e.putInt("difficulty", difficulty);
						e.commit();
						
						timer(10);
						
					}
					
				}
				
				
				if(!proVersion){
					
					// Non-pro builds open AboutActivity from the preview box, except for the
					// German build with pref_computerbildaktion set.
					if(event.getY() > previewBoxX1 && event.getY() < previewBoxX2 && event.getX() > v.getWidth()-previewBoxY2 && event.getX() < v.getWidth()-previewBoxY1){
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);	
						
						if(!(getResources().getString(R.string.language).equals("de") && sp.getBoolean("pref_computerbildaktion", false))){
							startActivityForResult(new Intent(this,AboutActivity.class), demoCode);
							hasOpenedDemo = true;
							
							FlurryAgent.onEvent("Click Main Menu Ad");
						}
						
					}
				}
				
				break;
				
			}
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Inside a game, Back resumes if paused and otherwise returns to the menu, and the key is
	 * consumed. In the menu, Back goes to the default handling, after the exit screen is opened
	 * under finishingCode when the demo conditions hold.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentGame != GAME_MENU){
				if (paused)
					resumeGame();
				else
					resetGame(GAME_MENU);
				
				handled = true;
			}
			else{
				if(!hasOpenedDemo && !proVersion && showDemo){
					startActivityForResult(new Intent(this, AboutActivity.class).putExtra("exit", 1), finishingCode);
				}
			}
		}
		
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	/**
	 * Items 0 and 1 are always added; item 2 needs internet highscores and item 3 a non-empty
	 * server_message. Icons for items 2 to 4 are set only when findItem returns the item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, 0, 0, R.string.menu_new_game);
		menu.add(0, 1, 1, R.string.menu_about);
		
		if(hasInternethighscores){
			menu.add(0, 2, 2, R.string.menu_highscore);
		}
		if(server_message.length() > 0){
			menu.add(0,3,3,R.string.menu_checkupdates);
		}
		if(!proVersion){
		}
		
	
		menu.findItem(0).setIcon(android.R.drawable.ic_menu_revert);
		menu.findItem(1).setIcon(android.R.drawable.ic_menu_info_details);
			
		  if(hasInternethighscores && menu.findItem(2) != null
		   ) menu.findItem(2).setIcon(android.R.drawable.ic_menu_view);
		  if(server_message.length() > 0 && menu.findItem(3) != null) menu.findItem(3).setIcon(android.R.drawable.ic_menu_upload);
		  if(menu.findItem(4) != null) menu.findItem(4).setIcon(android.R.drawable.ic_menu_info_details);
		
		return true;
	}
	
	/**
	 * Item 0 returns to the menu, item 1 shows the about dialog, and item 3 opens a store search;
	 * any unmatched id falls through to the default handling.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = false;
		
		switch (item.getItemId()) {

		case 0:// new game
			resetGame(GAME_MENU);
			handled = true;
			break;

		case 4: // open news
		case 2: // open highscores
			handled = true;
			break;
		case 1: // show about dialog
			

			Tools.log("showing info alert!");
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.main_about_message))
					.setTitle(getString(R.string.main_about_title))
					.setCancelable(true)
					.setPositiveButton("Cool!",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();

			handled = true;
			break;
		case 3:

			Intent i = new Intent("android.intent.action.VIEW");
			FlurryAgent.onEvent("Upgrade through menu");
			i.setData(Uri.parse("market://search?q=game pub:\"Example Studio\""));
			startActivity(i); 

			handled = true;
			break;
		}
		
		if (!handled) {
			handled = super.onMenuItemSelected(featureId, item);
		}
		
		return handled;
	}
	

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Copies the three axis values of each accelerometer reading into acceleration, overwriting
	 * the previous reading.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			acceleration[0] = event.values[0];
			acceleration[1] = event.values[1];
			acceleration[2] = event.values[2];
			
		}
	}
}
