/*
 * Abstract base for the reactor game modes: it holds the round state machine and the colors, texts
 * and sizes that drawing reads, and forwards timers, scores and state changes to the GameActivity
 * and GameView set by setGameReference. With no activity reference it runs as a demo, where score,
 * difficulty and player count are derived from the clock. touched() moves a round from
 * STATE_TIMING or STATE_SHARP into a lost or won state and starts a timer. The next draw() with
 * needsSmartRedraw recolors the boxes and picks shout texts. The render helpers pass this state on
 * to the GameView.
 */
package sylalio.games.reactor4;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

public abstract class GameMode {
	
	/**
	 * Difficulty levels, compared against getDifficulty() in sendHighScore.
	 */
	public static final int EASY = 0, MEDIUM = 1, HARD = 2, INSANE = 3;
	
	// game states
	public static final int STATE_START = 0, STATE_TIMING = 1, STATE_P1_LOST = 2, STATE_P2_LOST = 3, STATE_P3_LOST = 4, STATE_P4_LOST = 5,
	STATE_P1_WON = 6, STATE_P2_WON = 7, STATE_P3_WON = 8, STATE_P4_WON = 9, STATE_EVENT_COOLDOWN = 10, STATE_SHARP = 11,
	STATE_DEMO = -1;
		
	/**
	 * Milliseconds added per mistake and per missed correct moment in sendHighScore; e.g. reaction
	 * times 300 and 400, one mistake and two misses give 700 + 1000 + 2 * 500 = 2700.
	 */
	public static final int missedCorrectPenalty = 500, wrongHitsPenalty = 1000;
	
	public int orange = Color.rgb(255, 165, 0);
	public int lightdarkish = Color.rgb(90, 90, 90);
	/**
	 * renderBoxes compares box colors against darkish by value, so a box set to exactly this shade
	 * is dimmed to darkdarkish while the round is idle.
	 */
	public int darkish = Color.rgb(70, 70, 70);
	public int mediumdarkish = Color.rgb(50, 50, 50);
	public int darkdarkish = Color.rgb(40, 40, 40);
	
	// drawing
	public float p1size = 1;
	/**
	 * Fraction of full size for the first two players' buttons; in adaptive mode
	 * setAdaptiveButtonSize keeps the targets between 0.3 and 1, otherwise renderBoxes resets both
	 * to 1.
	 */
	public float p2size = 1;
	/**
	 * Box colors per player, set to red, green or darkish by draw() after a state change.
	 */
	public int p1c;
	public int p2c;
	public int p3c;
	public int p4c;	
	public int centerColor;
	public String currentTaskUpper = "";
	public String currentTaskLower = "";
	public int currentTaskTextSize = 25;
	public int currentDifficulty = 10;

	public String middleTextString = "";
	public int middleTextColor;
	public float middleTextSize;
	
	protected Resources res;
	
	// game states
	public int gameState = STATE_START;
	
	/**
	 * Set in sharpBegin; player 1's hit measures its reaction time from here.
	 */
	private long startSharpTime = 0;
	/**
	 * True between sharpBegin and sharpEnd; sharpEnd counts a missed correct moment only while
	 * this is still true.
	 */
	private boolean currentlySharp = false;
	
	// drawing helper
	private int drawTick = 0;
	
	// tactical movement button mode
	private float buttonPosition = 0, buttonTarget = 0, buttonPreviousTarget = 1, buttonSpeed = 0;
	
	// adaptive mode
	public long lastP1adaptiveMiss = 0, lastP2adaptiveMiss = 0;
	
	public boolean isQuickMode = false;

	private GameActivity ga;	
	private GameView gv;
	
	private ArrayList<String> introStrings;
	
	protected Random r = new Random();
	public boolean gameOverCanSubmitScores = false;

	public int textScale100 = 1;	// scale in percent relative to a 320 px reference
	public float pixelScale = 1;	// scale factor relative to a 320 px reference
	
	private boolean shownIntro = false;
	private boolean showIntros = true;
	private long startTime = 0;
	
	/**
	 * Timestamps of the last two smart redraws, shifted in draw().
	 */
	public long lastGameStateChange = 0, previousToLastGameStateChange = 0;
	
	/**
	 * res is fetched only when ga is non-null, so getVictory and getLost need a real activity;
	 * with both references null the mode counts as a demo (isDemo).
	 */
	public void setGameReference(GameActivity ga, GameView gv) 
	{
		this.ga = ga;
		this.gv = gv;
		if(ga != null) this.res = ga.getResources();
	}
		
	/**
	 * Starts in STATE_DEMO with a one second timer, reseeds the random source, snaps button sizes
	 * to their targets and records startTime, which the intro animation uses as its origin.
	 */
	public void init(ArrayList<String> introStrings) 
	{
		setState(STATE_DEMO);
		timer(1000);
		shownIntro = false;
		middleTextString = "";
		
		r.setSeed(System.currentTimeMillis());
		setAdaptiveButtonSize(true);
		startTime = System.currentTimeMillis();
		this.introStrings = introStrings;
		if(introStrings != null && introStrings.size() > 0) showIntros = true;
		lastGameStateChange = startTime;
		previousToLastGameStateChange = startTime;
	}

	// handle player input
	public void touched(boolean p1touched, boolean p2touched, boolean p3touched, boolean p4touched) 
	{
		// Only STATE_TIMING and STATE_SHARP react to touches; when several flags are set, the
		// lowest player number takes precedence.
		switch(gameState) 
		{
		case STATE_START:
			break;
		case STATE_TIMING:
			
			if (p1touched) 
			{
				alterScore(1, -1);
				setState(STATE_P1_LOST);
				
			}
			else if (p2touched) 
			{
				alterScore(2, -1);
				setState(STATE_P2_LOST);
				
			}
			else if (p3touched) 
			{
				alterScore(3, -1);
				setState(STATE_P3_LOST);
				
			}
			else if (p4touched) 
			{
				alterScore(4, -1);
				setState(STATE_P4_LOST);
				
			}
			// The timer starts even when no flag was set; its length scales with the speed factor,
			// e.g. 2000 * 0.6 = 1200 ms for game 8.
			timer((int)(2000.f * this.getSpeedFactor()));
			break;
		case STATE_SHARP:
			
			if (p1touched) {
				alterScore(1, 1);
				setState(STATE_P1_WON);
				// Only a player 1 hit records a reaction time and closes the sharp window;
				// currentlySharp is cleared first so sharpEnd does not count this hit as missed.
				ga.reaction_times.add((int)(System.currentTimeMillis() - startSharpTime));
				currentlySharp = false;
				sharpEnd();
			}
			else if (p2touched) 
			{
				alterScore(2, 1);
				setState(STATE_P2_WON);
			}
			else if (p3touched) 
			{
				alterScore(3, 1);
				setState(STATE_P3_WON);
			}
			else if (p4touched) 
			{
				alterScore(4, 1);
				setState(STATE_P4_WON);
			}
			timer((int)(2000.f * this.getSpeedFactor()));
			break;
		case STATE_P1_LOST:
			break;
		case STATE_P2_LOST:
			break;
		case STATE_P3_LOST:
			break;
		case STATE_P4_LOST:
			break;
		}
	}
	
	/**
	 * The stored times are passed to GameView.renderBoxes with each adaptive frame.
	 */
	public void adaptiveMisses(boolean p1adaptiveMiss, boolean p2adaptiveMiss) 
	{
		Tools.log("adaptive miss: " + p1adaptiveMiss + " " + p2adaptiveMiss);
		if(p1adaptiveMiss) lastP1adaptiveMiss = System.currentTimeMillis();
		if(p2adaptiveMiss) lastP2adaptiveMiss = System.currentTimeMillis();
	}
	
	public void timerFinished() 
	{
	}
	
	public void draw(Canvas canvas, int screenWidth, int screenHeight, boolean needsSmartRedraw) 
	{
		// The screen is used rotated, so width comes from screenHeight; e.g. a 1080 by 1920 screen
		// gives width 1920, textScale100 600 and pixelScale 6.0.
		int width = screenHeight, height = screenWidth; // flipped screen

		textScale100 = width * 100 / 320;
		pixelScale = width / 320.f;
		drawTick++;
		
		// State reactions run only on a smart redraw, so colors and random shout texts are picked
		// once per change instead of on every frame.
		if(needsSmartRedraw) 
		{
			previousToLastGameStateChange = lastGameStateChange;
			lastGameStateChange = System.currentTimeMillis();
			
			// Sharp tracking runs only in single player: entering STATE_SHARP starts the reaction
			// clock, and leaving it while still sharp counts a missed correct moment.
			if(getPlayerCount() == 1) 
			{
				if(currentlySharp && gameState != STATE_SHARP) sharpEnd();
				else if(!currentlySharp && gameState == STATE_SHARP) sharpBegin();
			}
			
			switch(gameState) 
			{
			case STATE_P1_LOST:
				p1c = Color.RED;
				// Only a player 1 loss increments the activity's mistake counter.
				ga.mistakes++;
				
				currentTaskLower = getLost();
				break;
			case STATE_P2_LOST:
				p2c = Color.RED;
				currentTaskUpper = getLost();
				break;
			case STATE_P3_LOST:
				p3c = Color.RED;
				currentTaskUpper = getLost();
				break;
			case STATE_P4_LOST:
				p4c = Color.RED;
				currentTaskLower = getLost();
				break;
			// The winner turns green with a victory shout; the other boxes return to darkish and
			// the opposite text gets a loss shout.
			case STATE_P1_WON:
				p1c = Color.GREEN;
				currentTaskLower = getVictory();
				currentTaskUpper = getLost();
				p4c = darkish;
				p3c = darkish;
				p2c = darkish;
				break;
			case STATE_P2_WON:
				p2c = Color.GREEN;
				currentTaskUpper = getVictory();
				currentTaskLower = getLost();
				p4c = darkish;
				p3c = darkish;
				p1c = darkish;
				break;
			case STATE_P3_WON:
				p3c = Color.GREEN;
				currentTaskUpper = getVictory();
				currentTaskLower = getLost();
				p4c = darkish;
				p2c = darkish;
				p1c = darkish;
				break;
			case STATE_P4_WON:
				p4c = Color.GREEN;
				currentTaskLower = getVictory();
				currentTaskUpper = getLost();
				p3c = darkish;
				p2c = darkish;
				p1c = darkish;
				break;
			}
		}
	}
	
	protected void allowHighScore() 
	{
		gameOverCanSubmitScores  = true;
	}
	
	/**
	 * The flag is cleared first, so each allowHighScore permits one pass; the final score is total
	 * reaction time plus the penalties, and lower means better.
	 */
	protected void sendHighScore() 
	{
		if(gameOverCanSubmitScores) 
		{
			gameOverCanSubmitScores = false;
			int timeSum = 0;
			for(Integer i: getReactionTime()) timeSum += i;
			int finalScore = timeSum;
			finalScore += getMistakes() * wrongHitsPenalty;
			finalScore += getCorrectMissed() * missedCorrectPenalty;
			
			if(finalScore > 0) 
			{
				if(getDifficulty() == MEDIUM) { }
				if(getDifficulty() == HARD) { }
				if(getDifficulty() == INSANE) { }
			}
		}
	}

	
	protected String getVictory() 
	{
		// Picks a random entry from the string array; res must be set, which needs a non-null
		// activity.
		String[] answers = res.getStringArray(R.array.shout_victory);
		return answers[r.nextInt(answers.length)];
	}
	
	protected String getLost() 
	{
		String[] answers = res.getStringArray(R.array.shout_loss);
		return answers[r.nextInt(answers.length)];
	}
	
	// interaction
		protected void timer(int ms) 
		{
			if(ga != null) ga.timer(ms);
		}
		
		protected void timer(int ms, boolean appearSlowly) 
		{
			if(ga != null) ga.timer(ms, appearSlowly);
		}
		
		/**
		 * The view is told of every change so that it can request the smart redraw that applies
		 * the new state.
		 */
		protected void setState(int s) 
		{
			gameState = s;
			if(gv != null) gv.stateChanged();
		}
		
		protected void sharpBegin() 
		{
			Tools.log("Sharp begin!");
			startSharpTime = System.currentTimeMillis();
			currentlySharp  = true;
		}
		
		protected void sharpEnd() 
		{
			Tools.log("Sharp end.");
			if(currentlySharp && ga != null) ga.correct_missed++;
			currentlySharp  = false;
		}
		
		// PlayerID from 1 to 4
		protected void alterScore(int playerId, int difference) 
		{
			// A positive difference counts a correct hit; a negative one counts a false hit, and
			// also a correct hit when ga.countlosses is set.
			if(ga != null) 
			{
				switch(playerId) 
				{
				case 1:
					ga.score_player1 += difference;
					break;
				case 2:
					ga.score_player2 += difference;
					break;
				case 3:
					ga.score_player3 += difference;
					break;
				case 4:
					ga.score_player4 += difference;
					break;
				}
				if(difference > 0 || ga.countlosses) ga.correctHits++;
				if(difference < 0) ga.falseHits++;
			}
		}
		
		// TACTICAL BUTTONS
		private float buttonSizeRatios(int score1, int score2) 
		{
			// Gaps under 3 keep full size; otherwise shrink by 0.1 per point, e.g. a gap of 5
			// gives 0.5 and a gap of 8 gives 0.2, which the caller raises to 0.3.
			float difference = Math.abs(score1-score2);
			if(difference < 3) return 1;
			else return 1 - difference * 0.1f;
		}
		
		
		private void setAdaptiveButtonSize(boolean init) 
		{
			float p1targetSize = 1, p2targetSize = 1;
			float minButtonSize = 0.3f;
			// Only the leading player's button shrinks; with equal scores both targets stay 1.
			if(getScore(1) > getScore(2) && getScore(1) > 0) 
			{
				p1targetSize = buttonSizeRatios(getScore(1), getScore(2));
				if(p1targetSize < minButtonSize) p1targetSize = minButtonSize;
			}
			if(getScore(2) > getScore(1) && getScore(2) > 0) 
			{
				p2targetSize = buttonSizeRatios(getScore(1), getScore(2));
				if(p2targetSize < minButtonSize) p2targetSize = minButtonSize;
			}
			
			// At init the sizes jump to their targets; afterwards they move 0.01 per frame toward
			// them and stop within 0.02, so changes ease in over frames.
			if(init) 
			{
				p1size = p1targetSize;
				p2size = p2targetSize;
			}
			
			if(Math.abs(p1targetSize - p1size) > 0.02f)    p1size += Math.signum(p1targetSize-p1size)*0.01f;
			if(Math.abs(p2targetSize - p2size) > 0.02f)    p2size += Math.signum(p2targetSize-p2size)*0.01f;
		}
		
		private float getAdaptiveButtonPosition() 
		{
			// Once the position is within 0.03 of its target, the target flips between 0 and 1, or
			// becomes random when the score gap exceeds 8.
			if(Math.abs((buttonPosition - buttonTarget)) < 0.03f) 
			{
				// set new target
				buttonPreviousTarget = buttonTarget;
				buttonTarget = 1-buttonTarget;
				
				if(Math.abs(getScore(1) - getScore(2)) > 8) 
				{
					buttonTarget = r.nextFloat();
				}
				else 
				{
					// A flip from a random target gives a value other than 0 or 1, so the target
					// is reset to the edge.
					if(buttonTarget != 1 && buttonTarget != 0) buttonTarget = 1; // avoids random jumps
				}
			}
			
			// Speed is the squared distance to the nearer of the previous and current target, plus
			// 0.1, times 0.15; at mid-travel (0.5) the step is 0.0525, near an end about 0.015, so
			// the button slows at both ends.
			float slowdown = (float)(Math.pow(Math.min(Math.abs((buttonPreviousTarget - buttonPosition)), Math.abs(buttonTarget - buttonPosition)), 2) + 0.1f);
			buttonSpeed = Math.signum(buttonTarget - buttonPosition) * slowdown * 0.15f;
			buttonPosition += buttonSpeed;
			return buttonPosition;
		}

		
		// DRAW STUFF
		
		protected void renderBoxes(int p1, int p2, int p3, int p4, int center, Canvas c) 
		{			
			// The menu and game over draw full-size boxes with no adaptive offset.
			if(ga == null || ((ga.currentGame != GameActivity.GAME_MENU) && (ga.currentGame != GameActivity.GAME_OVER))) {
				float p1pos = 0;
				if(ga != null && (!ga.adaptiveMode || getPlayerCount() != 2)) {
					p1size = 1; // no adaptive
					p2size = 1;
				}
				else { // adaptive mode
					setAdaptiveButtonSize(false);
					p1pos = getAdaptiveButtonPosition();
				}
			
				// dim idle boxes
				if(gameState == STATE_START || gameState == STATE_EVENT_COOLDOWN || hasPlayerWon() || hasPlayerLost()) 
				{
					if(p1 == darkish) p1 = darkdarkish;
					if(p2 == darkish) p2 = darkdarkish;
					if(p3 == darkish) p3 = darkdarkish;
					if(p4 == darkish) p4 = darkdarkish;
				}
				
				// The same offset is passed for both players' buttons, together with the adaptive
				// miss times.
				gv.renderBoxes(p1, p2, p3, p4, center, c, p1size, p2size, p1pos, p1pos, lastP1adaptiveMiss, lastP2adaptiveMiss);
				return;
			}
			else gv.renderBoxes(p1, p2, p3, p4, center, c, 1, 1, 0, 0, 0, 0);
		}

		protected void renderScore(int gameState, Canvas c) 
		{
			if(ga != null) gv.renderScore(gameState, ga.score_player1, ga.score_player2, ga.score_player3, ga.score_player4, c);
		}
		
		protected void renderMiddleText(Canvas c) 
		{
			if(ga != null) gv.renderMiddleText(middleTextString, middleTextColor, middleTextSize, c);
		}
		
		protected void renderProgressBar(Canvas c) 
		{
			gv.renderProgressBar(c);
		}
		
		protected void renderPlayerText(Canvas c) 
		{
			
			boolean introAnimationFinished = true;
			
			// For the stats, a non-negative currentGame is mapped through ga.sequence; negative
			// values such as menu codes are passed unchanged.
			if(gv.players == 1 && ga != null) // single player stats
			{
				int ourGameMode = ga.currentGame;
				if(ga.currentGame >= 0) ourGameMode = ga.sequence[ga.currentGame];
				gv.renderSinglePlayerStats(ourGameMode, ga.reaction_times, ga.correct_missed, ga.mistakes, c);
			}
			
			if(ga != null) gv.renderPlayerText(currentTaskUpper, currentTaskLower, currentTaskTextSize, c);
			
			if(ga != null && ga.paused) 
			{
				gv.renderPauseScreen(c);
			}
			
			// The intro is drawn rotated for the upper player, skipped in single player, then
			// turned 180 degrees for the lower one; shownIntro becomes true once every drawn copy
			// reports it has finished.
			if(shownIntro == false && showIntros == true && introStrings != null) 
			{
				
				c.save();
				c.rotate(90, 0, 0);
				if(gv.players != 1) introAnimationFinished = gv.renderGameIntro(startTime, introStrings, true, c, 2000);
				c.rotate(180, gv.height/2, -gv.width / 2);
				introAnimationFinished = gv.renderGameIntro(startTime, introStrings, true, c, 2000) && introAnimationFinished;
				c.restore();
				shownIntro = introAnimationFinished;
				
			}
		}
		
		protected int getScore(int player) 
		{
			// Players above the player count get -1000; the demo gives player 1 a score cycling
			// through 4 to 11 every 700 ms and all others 0.
			int score = -1000;
			if(ga == null) 
			{
				if(player == 1) score = (int)(System.currentTimeMillis() / 700 % 8 + 4);
				else score = 0;
			}
			else 
			{
				if(player <= getPlayerCount()) 
				{
					switch(player) 
					{ 
					case 1:
						score = ga.score_player1;
						break;
					case 2:
						score = ga.score_player2;
						break;
					case 3:
						score = ga.score_player3;
						break;
					case 4:
						score = ga.score_player4;
						break;
					}
				}
			}
			return score;
		}
		
		protected int getDifficulty() 
		{
			// The demo cycles through the four difficulties, changing every 1.3 seconds.
			if(ga == null) return Math.abs((int)(System.currentTimeMillis() / 1300)) % 4;
			else return ga.difficulty;
		}

		protected boolean shiftShopButtons() 
		{
			if(ga == null) return false;
			else return ga.shiftButtonsForShop();
		}
		
		/**
		 * These coordinates are static on GameActivity, so they are shared rather than held per
		 * mode.
		 */
		protected void setDifficultyCoords(int x1, int y1, int x2, int y2) 
		{
				GameActivity.difficultyBoxX1 = x1;
				GameActivity.difficultyBoxY1 = y1;
				GameActivity.difficultyBoxX2 = x2;
				GameActivity.difficultyBoxY2 = y2;
		}
		
		protected void setShopCoords(int x1, int y1, int x2, int y2) 
		{
				GameActivity.shopBoxX1 = x1;
				GameActivity.shopBoxY1 = y1;
				GameActivity.shopBoxX2 = x2;
				GameActivity.shopBoxY2 = y2;
		}
		
		protected void setPreviewCoords(int x1, int y1, int x2, int y2) 
		{
				GameActivity.previewBoxX1 = x1;
				GameActivity.previewBoxY1 = y1;
				GameActivity.previewBoxX2 = x2;
				GameActivity.previewBoxY2 = y2;
		}

		protected int maxFreePlayers() 
		{
			// The demo allows two players; otherwise the unlock flags raise the limit to 3 or 4,
			// with 4 checked first.
			if(ga == null) return 2;
			int maxPlayers = 2;
			if(ga != null) {
				if(GameActivity.unlocked4Players) maxPlayers = 4;
				else if(GameActivity.unlocked3Players) maxPlayers = 3;
			}
			return maxPlayers;
		}
		
		protected boolean isPro() 
		{
			if(ga == null) return true;
			else return ga.proVersion;
		}
		
		protected boolean isTwoPlayerVersion() 
		{
			return false;
		}

		protected boolean isDemo() 
		{
			return ga == null;
		}
		
		protected int getPlayerCount() 
		{
			// The demo cycles through one to four players, changing each second.
			if(ga == null) return Math.abs((int)(System.currentTimeMillis() / 1000)) % 4 + 1;
			else return ga.players;
		}
		
		/**
		 * Unlike most accessors here, this and the next three read the activity without a null
		 * check, so they must not run in the demo.
		 */
		protected ArrayList<Integer> getReactionTime() 
		{
			return ga.reaction_times;
		}
		
		protected int getCorrectMissed() {
			return ga.correct_missed;
		}
		
		protected int getMistakes() {
			return ga.mistakes;
		}
		
		protected boolean isQuickgame() {
			return ga.playerIsPlayingQuickGame;
		}
		
		protected boolean hasPlayerWon() 
		{
			return gameState == STATE_P1_WON || gameState == STATE_P2_WON || gameState == STATE_P3_WON || gameState == STATE_P4_WON;
		}
		
		protected boolean hasPlayerLost() 
		{
			return gameState == STATE_P1_LOST || gameState == STATE_P2_LOST || gameState == STATE_P3_LOST || gameState == STATE_P4_LOST;
		}
		
		protected boolean isFirstStart() {
			if(ga == null) return false;
			else return ga.firstLaunch;
		}
		
		protected String getUpdateMessage() {
			if(ga == null) return "";
			return ga.server_message;
		}

		protected float[] getAcceleration() {
			if(ga == null) return new float[]{0, 0, 0};
			return ga.acceleration;
		}
	
		protected boolean isWinterMode() {
			if(ga == null) return false;
			
			return PreferenceManager.getDefaultSharedPreferences(ga).getBoolean("show_winter", false);
		}
		
		protected boolean hasInternetHighscores() {
			if(ga == null) return false;
			else return ga.hasInternethighscores;
		}

		// game 8 runs faster at the default speed
		protected float getSpeedFactor() {
			if(ga != null) {
				if(ga.sequence[ga.currentGame] == 8 && ga.speedModeFactor == 1) return 0.6f;
				else return ga.speedModeFactor;
			}
			else {
				return 1.f;
			}
		}
		
		public boolean computerbildAktion() {
			return PreferenceManager.getDefaultSharedPreferences(ga).getBoolean("pref_computerbildaktion", false);
		}
		
		/**
		 * Reads the view's scale, for use before draw() has computed pixelScale; it is 1 without a
		 * view.
		 */
		public float getEarlyPixelScale() 
		{
			return gv == null ? 1 : gv.pixelScale;
		}
	
		public boolean isFacebookModeActivated() {
			if(ga != null) {
				PreferenceManager.getDefaultSharedPreferences(ga);
				return true;
			}
			else return true;
		}
		
		/**
		 * Setting the flag is skipped in the demo, and reading it there gives false.
		 */
		public void setNeedScaling(boolean enabled) {
			if(ga != null) ga.needsBitmapScaling = enabled;
		}
		
		public boolean getNeedScaling() {
			if(ga == null) return false;
			else return ga.needsBitmapScaling;
		}
		
		
}
