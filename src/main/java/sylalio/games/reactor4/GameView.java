/*
 * Draws a reaction game arena for one to four players in a sideways frame: onDraw measures the
 * canvas, swaps its axes into the width and height fields, derives pixelScale and textScale100
 * from the short side, rotates the canvas and hands it to the GameMode's draw method. The public
 * render methods each take that canvas and draw one layer (side boxes, scores, middle text,
 * progress bar, per-player instructions, intro banners, pause overlay, single-player stats) from
 * those per-frame fields. setGame must run before the first onDraw, because onDraw calls
 * cGame.draw unconditionally. The singlePlayer fields carry an animated score from one frame to
 * the next.
 */
package sylalio.games.reactor4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class GameView extends View{
	/**
	 * Set by stateChanged() and passed once to cGame.draw on the next onDraw, which then clears
	 * it, so the game sees each change in exactly one frame.
	 */
	private boolean stateChanged = false;
	private GameMode cGame;
	/**
	 * Raw percentage from setPercent; renderProgressBar reshapes it with a logistic curve before
	 * drawing.
	 */
	private int progressBarPercent = 0;
	
	public int lightdarkdarkish = Color.rgb(50,50,50);
	public int darkish = Color.rgb(70,70,70);
	public int darkdarkish = Color.rgb(40,40,40);
	
	/**
	 * Text size multiplier in percent; onDraw sets it to height*100/320, so sizes written for a
	 * 320 pixel short side scale with the screen.
	 */
	int textScale100 = 100;
	/**
	 * Sideways axes: onDraw fills height from the canvas width and width from the canvas height
	 * minus the scaled heightReduction.
	 */
	int height,width;

	/**
	 * Ratio of the short side to 320, used to scale margins, corner radii and button sizes.
	 */
	float pixelScale = 1.0f;

	/**
	 * Player count from setGame; it picks between split and full-height side boxes, which labels
	 * appear and whether the upper side gets text.
	 */
	int players = 2;
	
	/**
	 * Score shown to a single player; renderSinglePlayerStats moves it toward the real total a
	 * little each frame.
	 */
	public int singlePlayerDisplayedScore = 0;
	/**
	 * Last jump in the single-player total, shown as a "(+n)" suffix until the displayed score
	 * catches up.
	 */
	public int singlePlayerScoreAdded = 0;
	public int singlePlayerPreviousTotal = 0;
	
	/**
	 * Extent of player one's sliding box along the height axis, written by renderBoxes on every
	 * frame that draws the unsplit right-hand box.
	 */
	public float actualP1XBegin = 0;
	public float actualP1XEnd = 100;
	
	/**
	 * Same extent for player two's box on the left-hand side.
	 */
	public float actualP2XBegin = 0;
	public float actualP2XEnd = 100;

	/**
	 * Amount taken off the long axis in onDraw, multiplied by pixelScale there.
	 */
	public int heightReduction = 0;
	
	Random rnd = new Random();
	
	public void setHeightReduction(int hr)
	{
		this.heightReduction = hr;
	}
	
	public GameView(Context context) {
		super(context);
		this.init();
	}
	
	public GameView(Context context, AttributeSet as)
	{
		super(context,as);
		this.init();
	}
	
	public GameView(Context context, AttributeSet as, int defStyle)
	{
		super(context,as,defStyle);
		this.init();
	}
	
	public void init()
	{
		this.singlePlayerDisplayedScore = 0;		
	}
	
	/**
	 * Must be called before the view is first drawn; the player count also steers every render
	 * method's layout.
	 */
	public void setGame(GameMode g, int players)
	{
		this.cGame = g;
		this.players = players;
	}
	
	/**
	 * Marks the next frame as a state change and requests a redraw.
	 */
	public void stateChanged()
	{
		this.stateChanged = true;
		invalidate();
	}
	
	/**
	 * Stores the new progress value and asks for a redraw; the value is read in renderProgressBar
	 * on the next frame.
	 */
	public void setPercent(int i)
	{
		invalidate();
		if(i != 0 || i != progressBarPercent)
		progressBarPercent = i;
	}
	
	/**
	 * Dims the whole frame, lays a rounded panel over the middle three quarters of the long axis,
	 * and draws two square buttons centred on the long axis: a green one near the bottom edge and
	 * a brown one near the top edge.
	 */
	public void renderPauseScreen(Canvas canvas)
	{
		Tools.log("Rendering Pause Screen!");
		
		Paint p = new Paint();
		p.setAntiAlias(true);

		p.setColor(Color.BLACK);
		p.setAlpha(150);
		// Paint alpha 150 over black lets the game show through the dimming layer.
		canvas.drawRect(0, 0, this.width, this.height, p);
		
		p.setColor(this.darkish);
		canvas.drawRoundRect(new RectF(width*1/8, 20*this.pixelScale, width*7/8, height-20*this.pixelScale), 15*this.pixelScale, 15*this.pixelScale, p);


		// Skip button
		
		int pauseBoxSize = (int)(100*this.pixelScale);
		// Each button is filled first, then outlined in white with the same rectangle as a stroke,
		// and the style is set back to FILL before the icon so the icon is solid.
		p.setColor(Color.rgb(0,180,0));
		canvas.drawRoundRect(new RectF(width/2 - pauseBoxSize/2,height - 40*this.pixelScale - pauseBoxSize ,width/2+pauseBoxSize/2,height - 40*this.pixelScale), 5*this.pixelScale, 5*this.pixelScale, p);

		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		canvas.drawRoundRect(new RectF(width/2 - pauseBoxSize/2,height - 40*this.pixelScale - pauseBoxSize ,width/2+pauseBoxSize/2,height - 40*this.pixelScale), 5*this.pixelScale, 5*this.pixelScale, p);
		p.setStyle(Paint.Style.FILL);
		
		// At pixelScale 1 the box is 100 pixels, and the icon inset and bar thickness are 20
		// pixels each.
		int pauseBarsWidth = (int)(20*pixelScale);
		int pauseBarsGap = (int)(20*pixelScale);
	
		Path pa = new Path();
		
		// Triangle with its apex 20 pixels below the button's top edge and its base 30 pixels
		// above the button's bottom edge, at pixelScale 1.
		pa.moveTo(width/2,height - 40*this.pixelScale - pauseBoxSize + pauseBarsGap);
		
		pa.lineTo(width/2-pauseBoxSize/2+pauseBarsGap,height - 40*this.pixelScale - pauseBarsGap*3/2);
		pa.lineTo(width/2+pauseBoxSize/2-pauseBarsGap,height - 40*this.pixelScale - pauseBarsGap*3/2);
		pa.close();
		canvas.drawPath(pa, p);
		
		// Resume button
		p.setColor(Color.rgb(150,100,0));
		canvas.drawRoundRect(new RectF(width/2 - pauseBoxSize/2,40*this.pixelScale	,width/2+pauseBoxSize/2, 40*this.pixelScale + pauseBoxSize), 5*this.pixelScale, 5*this.pixelScale, p);

		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		canvas.drawRoundRect(new RectF(width/2 - pauseBoxSize/2,40*this.pixelScale	,width/2+pauseBoxSize/2, 40*this.pixelScale + pauseBoxSize), 5*this.pixelScale, 5*this.pixelScale, p);
		p.setStyle(Paint.Style.FILL);

		Path pa1 = new Path();
		
		// Triangle from 80 to 120 pixels below the top at pixelScale 1, with a bar drawn from 60
		// to 80 pixels just above it.
		pa1.moveTo(width/2,40*this.pixelScale + pauseBarsGap*2);
		
		pa1.lineTo(width/2-pauseBoxSize/2+pauseBarsGap,40*this.pixelScale + pauseBoxSize - pauseBarsGap);
		pa1.lineTo(width/2+pauseBoxSize/2-pauseBarsGap,40*this.pixelScale + pauseBoxSize - pauseBarsGap);
		pa1.close();
		canvas.drawPath(pa1, p);
		
		
		canvas.drawRoundRect(new RectF(width/2 - pauseBoxSize/2 + pauseBarsGap,40*this.pixelScale+pauseBarsGap, width/2+pauseBoxSize/2 - pauseBarsGap,40*this.pixelScale+pauseBarsGap+pauseBarsWidth), 1*this.pixelScale, 1*this.pixelScale, p);
	
		// The two label strings are mirrored because renderPlayerText draws the lower one after a
		// further 180 degree turn, so each side reads the labels in the order the buttons lie from
		// its own view.
		renderPlayerText(getResources().getText(R.string.pause_skip)+"   "+getResources().getText(R.string.pause_resume), getResources().getText(R.string.pause_resume)+"   "+getResources().getText(R.string.pause_skip), 40*textScale100/100, canvas);
	}

	/**
	 * Splits the long axis at 2/7 and 5/7: the centre panel fills the middle, player two owns the
	 * left strip and player one the right strip. With three or more players the left strip is
	 * halved for players two and three, and with four the right strip is halved for players one
	 * and four; otherwise each side gets a sliding box sized and placed by its size and position
	 * fractions. A p3c or p4c of -1 keeps that side unsplit.
	 */
	public void renderBoxes(int p1c, int p2c, int p3c, int p4c, int centerColor, Canvas canvas, float p1size, float p2size, float p1pos, float p2pos, long lastP1adaptiveMiss, long lastP2adaptiveMiss)
	{
		float x1 = width*2/7;
		float x2 = width*5/7;
		

		long currentTime = System.currentTimeMillis();

		// Length in milliseconds of the orange flash after an adaptive miss by either player.
		float breakOff = 400f;
		boolean drawAdaptiveBackground = false;

		Paint pOrange = new Paint();
		
		// The fade uses the more recent of the two misses. At 200 ms after it, red is 255 minus
		// 127 = 128 and green 140 minus 70 = 70, reaching black at 400 ms.
		if(currentTime - lastP1adaptiveMiss < breakOff || currentTime - lastP2adaptiveMiss < breakOff)
		{
			drawAdaptiveBackground = true;
			pOrange.setColor(Color.rgb(255 - (int)(255l*Math.min(currentTime - lastP1adaptiveMiss,currentTime - lastP2adaptiveMiss)/breakOff), 140 - (int)(140l*Math.min(currentTime - lastP1adaptiveMiss,currentTime - lastP2adaptiveMiss)/breakOff), 0));
		}
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		// Background layer
		paint.setColor(centerColor);
		canvas.drawRoundRect(new RectF(1+x1,5,x2-1,height-5), 15*this.pixelScale, 15*this.pixelScale, paint);
		
		// In single-player mode with p3c not -1, the left box is drawn in the dark shade instead
		// of p2c, and it still takes the unsplit path because players is below three.
		if(players == 1 && p3c != -1) p2c = this.darkdarkish;
		
		if(players >= 3 && p3c != -1)
		{
			paint.setColor(p2c);
			canvas.drawRoundRect(new RectF(5,5,x1-1,height/2-1), 15*this.pixelScale, 15*this.pixelScale, paint);
			paint.setColor(p3c);
			canvas.drawRoundRect(new RectF(5,height/2+1,x1-1,height-5), 15*this.pixelScale, 15*this.pixelScale, paint);
		} else {
			paint.setColor(p2c);
			
			// The box is size*(height-10) long and slides over the remaining space by pos. With
			// height 320, size 0.5 and pos 1 it starts at 5 + 310*1*0.5 = 160 and ends at 315,
			// flush with the bottom margin.
			float rectbegin = 5 + (height-10)*p2pos*(1-p2size);
			
			this.actualP2XBegin = rectbegin;
			this.actualP2XEnd = (height-10)*p2size+rectbegin;
			
			// The orange flash fills the whole strip behind the box, so it only shows where the
			// box is absent.
			if(drawAdaptiveBackground) canvas.drawRoundRect(new RectF(5,5,x1-1,height-5), 15*this.pixelScale, 15*this.pixelScale, pOrange);
			
			canvas.drawRoundRect(new RectF(5,rectbegin,x1-1,(height-10)*p2size+rectbegin), 15*this.pixelScale, 15*this.pixelScale, paint);
		}
		
		// The same split-or-slide choice for the right-hand strip, using p4c and four players.
		if(players >= 4 && p4c != -1)
		{
			paint.setColor(p1c);
			canvas.drawRoundRect(new RectF(x2+1,5,width-5,height/2-1), 15*this.pixelScale, 15*this.pixelScale, paint);
			paint.setColor(p4c);
			canvas.drawRoundRect(new RectF(1+x2,height/2+1,width-5,height-5), 15*this.pixelScale, 15*this.pixelScale, paint);
		} else { 
			paint.setColor(p1c);
			
			float rectbegin =  5 + (height-10)*p1pos*(1-p1size);
			
			this.actualP1XBegin = rectbegin;
			this.actualP1XEnd = (height-10)*p1size+rectbegin;
			
			if(drawAdaptiveBackground) canvas.drawRoundRect(new RectF(1+x2,5,width-5,height-5), 15*this.pixelScale, 15*this.pixelScale, pOrange);
		
			canvas.drawRoundRect(new RectF(1+x2,rectbegin,width-5,(height-10)*p1size+rectbegin), 15*this.pixelScale, 15*this.pixelScale, paint);
		}
	
	}
	
	// Return true if the entire introduction has played
	public boolean renderGameIntro(long startingTime, ArrayList<String> lines, boolean fromLeft, Canvas canvas, int waitDuration)
	{
		// Slides each line in from one side over 300 ms, holds it, then slides it out the other
		// way over 300 ms, so each line stays waitDuration in total. Line k starts 200 + 300*k ms
		// after startingTime, and each line sits one text height plus two margins beyond the one
		// before.
		float x1 = width*2/7;

		int x = height - 20;
		int y = (int)(-x1 + 50);
		
		int time = (int)(System.currentTimeMillis()-startingTime);
		int timeoffset = 200;
		int yoffset = 0;
		int introTime = 300;
		int outroTime = 300;
		// Whatever remains of waitDuration after the two slides; introTime+stayTime+outroTime
		// always equals waitDuration.
		int stayTime = waitDuration-introTime-outroTime;
		
		int textSize = textScale100*30/100;
		
		Paint paint = new Paint();
		
		paint.setAntiAlias(true);
		TextPaint tp = new TextPaint();
		tp.setFakeBoldText(true);
		tp.setTextSize(textSize);
		Rect rect1 = new Rect();
		Rect rect2 = new Rect();
		
		int margin = (int)(5*pixelScale);
		
		// Bounds of "Hp" cover both a capital and a descender, giving one common box height for
		// every line.
		tp.getTextBounds("Hp", 0, 2, rect2); 
		
		for(String e : lines)
		{
			// Lines that have not started yet are skipped, but the offsets below still advance, so
			// each line keeps a fixed slot.
			int entryTime = time - timeoffset;
			if(entryTime > 0)
			{	
				tp.getTextBounds(e, 0, e.length(), rect1); 
				
				// During the intro xPos starts a full width short and closes the gap linearly;
				// during the outro it moves a full width past the rest position.
				int xPos = (int)(x-50*pixelScale);
				if(entryTime < introTime)
				{
					// Intro
					xPos = (int)(xPos - (float)(introTime-entryTime)/introTime*width);
				} else if(entryTime > introTime+stayTime)
				{
					// Outro
					xPos = (int)(xPos + (float)(entryTime-introTime-stayTime)/outroTime*width);
				} else {
					// Still on screen
					xPos+=5;
				} 
				
				Tools.log("Xpos: "+xPos);
				
				int yPos = y - yoffset;
				
				// White Background
				paint.setColor(Color.WHITE);
				// The backing box ends margin pixels past the right-aligned text anchor and
				// extends left by the measured text width plus two margins.
				canvas.drawRoundRect(new RectF(xPos-rect1.width()-margin*2,yPos - rect2.height(), xPos + margin, yPos+margin), 5*pixelScale, 5*pixelScale, paint);
				
				// Border
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.BLACK);
				paint.setStrokeWidth(2);
				canvas.drawRoundRect(new RectF(xPos-rect1.width()-margin*2,yPos - rect2.height(), xPos + margin, yPos+margin), 5*pixelScale, 5*pixelScale, paint);
				
				
				
				// Text
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setStrokeWidth(1);
				paint.setTextSize(textSize);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(e, xPos, yPos, paint);
			}
			
			timeoffset+=300;
			yoffset+=rect2.height()+margin*2;
		}
		
		// After the loop timeoffset is 200 + 300*n, so for two lines and waitDuration 2000 the
		// last line leaves at 2500 ms and this returns true from 2800 ms.
		return time > introTime+stayTime+outroTime+timeoffset;
	}
	
	/**
	 * Draws the single-player header and reaction statistics in a frame rotated -90 degrees, and
	 * steps the animated score toward a total of all reaction times plus 1000 per mistake and 500
	 * per missed correct target.
	 */
	public void renderSinglePlayerStats(int gameNumber, ArrayList<Integer> reactionTimes, int missedCorrect, int mistakes, Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.rotate(-90, 0, 0);
		
		paint.setColor(Color.WHITE);
		
		paint.setTextSize(20*textScale100/100);
		paint.setTextAlign(Align.CENTER);
		canvas.drawText(""+getResources().getText(R.string.singleplayer_title),-height/2,30, paint);
		
		paint.setColor(Color.GRAY);
		if(gameNumber >= 0) canvas.drawText(""+getResources().getTextArray(R.array.game_names)[gameNumber],-height/2,60, paint);
		
		
		int lastReaction = 0;
		int total = 0;
		int average = 0;
		
		// With no reaction times, last and average stay 0, which also avoids dividing by zero.
		if(reactionTimes.size() > 0)
		{
			lastReaction = reactionTimes.get(reactionTimes.size()-1);	
			
			for(Integer i : reactionTimes) total+=i;
			
			average = total/reactionTimes.size();
		}
		
		total+=(mistakes*1000);
		total+=(missedCorrect*500);
		
		// A change in total is remembered as the amount just added, shown next to the score in
		// renderPlayerText.
		if(singlePlayerPreviousTotal != total) {
			singlePlayerScoreAdded = total - singlePlayerPreviousTotal;
			singlePlayerPreviousTotal = total;
		}

		// Each frame adds 1 and then a twentieth of the remaining gap: from 0 toward 1000 the
		// first frame gives 1 + 999/20 = 50. Once caught up, the added amount is cleared.
		if(singlePlayerDisplayedScore < total)
		{
			singlePlayerDisplayedScore++;
			
			if(singlePlayerDisplayedScore < total)
				singlePlayerDisplayedScore += (total - singlePlayerDisplayedScore)/20;

		} else { singlePlayerScoreAdded = 0; }
			
		paint.setTextSize(12*textScale100/100);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(getResources().getString(R.string.single_last)+" "+lastReaction+"ms",-height+10,90, paint);
		canvas.drawText("  "+getResources().getString(R.string.single_avg)+" "+average+"ms",-height/2-4,90, paint);
		canvas.drawText(getResources().getString(R.string.single_missed)+" "+missedCorrect,-height+10,110, paint);
		canvas.drawText("  "+getResources().getString(R.string.single_wrong)+" "+mistakes,-height/2-4,110, paint);
	
		
	
		// Undoes the -90 degree turn from the start of the method so later drawing uses the usual
		// frame.
		canvas.rotate(90, 0, 0);
		
	}
	
	/**
	 * Draws every player's score along the inner edges of the side strips, faint during the sharp
	 * and timing states and shadowed otherwise. Single-player mode draws nothing here.
	 */
	public void renderScore(int state, int sp1, int sp2, int sp3, int sp4, Canvas canvas)
	{
		if(players != 1)
		{
		
		float x1 = width*2/7;
		float x2 = width*5/7;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		int scoreAlpha = 255;
		
		if(state == GameMode.STATE_SHARP || state == GameMode.STATE_TIMING) scoreAlpha = 100;
		else paint.setShadowLayer(2, 0, 0, Color.BLACK);
	
		paint.setColor(this.darkish);
		if(state == GameMode.STATE_DEMO) paint.setColor(Color.LTGRAY);
		paint.setFakeBoldText(true);
		paint.setAlpha(scoreAlpha);
		paint.setTextSize(40*textScale100/100);
		paint.setTextAlign(Align.LEFT);
		// The turns of 90, 180 and 90 degrees add up to a full circle, so the canvas ends as it
		// began; removing one would leave later layers rotated.
		canvas.rotate(90, 0, 0);
		canvas.drawText(""+sp2, 15, -x1-10 ,paint);
		
		if(players > 2)
		{
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(""+sp3, height-10, -x1-10 ,paint);
		}
		
		canvas.rotate(180, 0, 0);
		
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(""+sp1,-10, x2-10 ,paint);
		
		if(players == 4)
		{
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(""+sp4,-height+10, x2-10 ,paint);	
		}
		
		paint.setAlpha(255);
		canvas.rotate(90, 0, 0);
		paint.setFakeBoldText(false);
		}
	}
	
	/**
	 * Writes each line of the middle text twice, mirrored for the two long sides, and stacks the
	 * lines one capital height plus 15 pixels apart. An empty string draws nothing. The side near
	 * the left strip only gets text when there is more than one player.
	 */
	public void renderMiddleText(String middleGameText, int middleGameTextColor, float middleGameTextSize, Canvas canvas)
	{
		if(middleGameText.length() > 0)
		{
			String lines[] = middleGameText.split("\n");

			float x1 = width*2/7;
			float x2 = width*5/7;
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
	
			paint.setTextSize(textScale100*middleGameTextSize/100);
			paint.setFakeBoldText(true);
			paint.setColor(middleGameTextColor);
			paint.setTextAlign(Align.CENTER);
	
			TextPaint tp = new TextPaint();
			tp.setTextSize(textScale100*middleGameTextSize/100);
			  
			Rect rect = new Rect();
			tp.getTextBounds("H", 0, 1, rect); 
			// Moves the block start by half its height: for two lines with a 20 pixel capital at
			// pixelScale 1 it is 30 + 20 = 50. Text larger than 60 starts 30 pixels earlier.
			int textStartY = (int)(30*this.pixelScale+rect.height()*lines.length/2);
			
			if(middleGameTextSize > 60) textStartY -= 30;
			
			int offset = 0;
			
			for(int i = 0; i < lines.length; i++)
			{
				// Each line turns the canvas by 90, 180 and 90 degrees, a full circle, so the next
				// line starts from the same frame.
				canvas.rotate(90,0,0);
				if(players > 1){
				canvas.drawText(lines[i],height/2,-x1-textStartY+offset, paint); }
	
				canvas.rotate(180,0,0);
				canvas.drawText(lines[i],-height/2,x2-textStartY+offset,paint);
				canvas.rotate(90,0,0);
				
				offset+=rect.height()+15;
			}
			
			paint.setFakeBoldText(false);
		}
	}
	
	/**
	 * Draws a bar centred on the long axis near the bottom edge, growing from the middle, with a
	 * black outline two pixels wider. Nothing is drawn at 10 percent or below.
	 */
	public void renderProgressBar(Canvas canvas)
	{
		if(this.progressBarPercent > 10)
		{		
		Paint p = new Paint();
		
		float x1 = width*2/7;
		float x2 = width*5/7;
		
		p.setAntiAlias(true);
		
		// Logistic curve over the percentage
		float pt = 1f/(float)(1+Math.pow(Math.E, -(this.progressBarPercent*12f/100f - 6  )));

		// The curve is centred on 50 percent: 50 maps to 50, 100 maps to 99 and 11 maps to 0, so
		// the bar grows slowly at the ends and quickly in the middle.
		int internalPercent = (int)(100*pt);

		// Full length is the centre panel minus 20 pixels, and 80 pixels less with three or four
		// players.
		int maxSize = (int)(x2-x1-20);
		
		if(players > 2)
		{
			maxSize -= 80;
		}
		
		// Each half is maxSize*internalPercent/200, so both together span internalPercent of
		// maxSize.
		int left = width/2 - (maxSize*internalPercent/200);
		int right = width/2 + (maxSize*internalPercent/200);
		int top = height-20;
		
		p.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(left-2,top-2,right+2,top+10+2), 5*this.pixelScale, 5*this.pixelScale, p);
	
		p.setColor(this.darkish);
		canvas.drawRoundRect(new RectF(left,top,right,top+10), 5*this.pixelScale, 5*this.pixelScale, p);
		}
		
	}
	
	/**
	 * Labels each side with player names, and writes the upper and lower instruction texts next to
	 * the centre panel, each on a translucent dark backing. Each text shrinks from size 20 until
	 * it fits the short axis. In single-player mode the lower label shows the animated total
	 * instead and the upper instruction is left out.
	 */
	public void renderPlayerText(String currentTaskUpper, String currentTaskLower, int instructionTextSize, Canvas canvas)
	{	
		
		// save and restore wrap the two rotations, so the caller gets its canvas back unchanged.
		canvas.save();
		
		// Before any onDraw the sizes are still 0, so they are taken from the canvas with axes
		// swapped as in onDraw, without the height reduction.
		if(width == 0 || height == 0)
		{
			width = canvas.getHeight();
			height = canvas.getWidth();
		}
		
		float x1 = width*2/7;
		float x2 = width*5/7;
		int instructionTextHeight = 0;
		
		TextPaint tp = new TextPaint();
		
		tp.setTextSize(textScale100*instructionTextSize/100);
		
		Rect rect = new Rect(); 

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		canvas.rotate(90,0,0);
		
		
		paint.setColor(Color.WHITE);
		paint.setTextSize(20*textScale100/100);
		paint.setTextAlign(Align.CENTER);
		// Two players share one centred label; with three or four, players two and three sit at
		// the quarter points.
		if(players != 1) {
		if(players == 2)
		{
			canvas.drawText(""+getResources().getText(R.string.player2),height/2,-20,paint);
		} else {
			canvas.drawText(""+getResources().getText(R.string.player2),height/4,-20,paint);
			canvas.drawText(""+getResources().getText(R.string.player3),height*3/4,-20,paint);	
		}
		}
		
		if(players > 1) {
			
			int i = 20;
			
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskUpper, 0, currentTaskUpper.length(), rect); 
			// Steps the size down by 1 until the measured width fits within height minus 5 pixels.
			while(rect.width() > height-5)
			{
				i--;
				tp.setTextSize(textScale100*i/100);
				tp.getTextBounds(currentTaskUpper, 0, currentTaskUpper.length(), rect); 
			}
			
			// The backing box uses a capital's height rather than the text's own bounds, so every
			// instruction gets the same box height.
			tp.getTextBounds("H", 0, 1, rect);
			instructionTextHeight = rect.height();
			
			paint.setTextSize(textScale100*i/100);
			
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskUpper, 0, currentTaskUpper.length(), rect);
			paint.setColor(this.darkdarkish);
			paint.setAlpha(80);
			float textLen = rect.width();
			
			int margin = 5;
			
			canvas.drawRoundRect(new RectF((height/2)-textLen/2f-margin,-x1+30-instructionTextHeight-margin,(height/2)+textLen/2f+margin,-x1+30+margin),5*this.pixelScale, 5*this.pixelScale, paint);	

			paint.setColor(Color.WHITE);
			canvas.drawText(currentTaskUpper, height/2, -x1+30, paint);
		}
		
		// The extra 180 degrees turns text to face the opposite long side for player one, player
		// four or the single player.
		canvas.rotate(180,0,0);
		
		paint.setColor(Color.WHITE);
		paint.setTextSize(20*textScale100/100);
		paint.setTextAlign(Align.CENTER);
		
		if(players == 1){
			String s = getResources().getString(R.string.single_total)+" "+ singlePlayerDisplayedScore;
			if(this.singlePlayerScoreAdded > 0) s += " (+"+this.singlePlayerScoreAdded+")";
			canvas.drawText(s, -height/2, width-20, paint); }
		else if(players < 4) {
			canvas.drawText(""+getResources().getText(R.string.player1),-height/2,width-20,paint); }
		else {
			canvas.drawText(""+getResources().getText(R.string.player1),-height/4,width-20,paint);
			canvas.drawText(""+getResources().getText(R.string.player4),-height*3/4,width-20,paint);
		}
		
		{
			int i = 20;
			
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskLower, 0, currentTaskLower.length(), rect); 
			
			// Same fitting loop as for the upper text; the lower text is drawn in every mode.
			while(rect.width() > height-5)
			{
				i--;
				tp.setTextSize(textScale100*i/100);
				tp.getTextBounds(currentTaskLower, 0, currentTaskLower.length(), rect); 
			}
			
			tp.getTextBounds("H", 0, 1, rect);
			instructionTextHeight = rect.height();
			
			paint.setTextSize(textScale100*i/100);
			
			tp.setTextSize(textScale100*i/100);
			tp.getTextBounds(currentTaskLower, 0, currentTaskLower.length(), rect);
			paint.setColor(this.darkdarkish);
			paint.setAlpha(80);
			float textLen = rect.width();
			int margin = 5;
			
			// Negated x values mirror the upper box's placement into the frame turned 180 degrees.
			canvas.drawRoundRect(new RectF(-((height/2)+textLen/2f+margin),width-x1+30-instructionTextHeight-margin,-((height/2)-textLen/2f-margin),width-x1+30+margin),5*this.pixelScale, 5*this.pixelScale, paint);	
			
			paint.setColor(Color.WHITE); 
			canvas.drawText(currentTaskLower, -height/2, width-x1+30, paint);
		}
		
		
		canvas.restore();
	}

	

	@Override
	protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);

		 // The canvas width becomes the short axis, the one the game calls height.
		 height = canvas.getWidth();
		 
		 // A 640 pixel short side gives pixelScale 2 and textScale100 200.
		 pixelScale = (height)/320f;
		 
		 width = canvas.getHeight()-(int)(this.heightReduction*pixelScale);
		 
		 textScale100 = height*100/320;
		 
		 // Turning about (height/2, height/2) lays the long axis of the sideways frame along the
		 // canvas height.
		 canvas.rotate(90,height/2, height/2);

		 cGame.draw(canvas, width, height, this.stateChanged);
		 
		 // Cleared after the game has drawn, so one call to stateChanged affects exactly one
		 // frame.
		 this.stateChanged = false;
		 
		 
        canvas.rotate(90,0,0);
		 
		
	}
	

}
