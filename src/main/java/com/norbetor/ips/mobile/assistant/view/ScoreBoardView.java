/*
 * Shows a non-negative integer score as a row of single-digit tiles, each rolling its digit toward
 * a new value one step at a time. add and sub both go through setScore, which clamps at zero and
 * splits the number into digits, units first. It then reuses or creates one tile per digit and
 * removes tiles for digits no longer needed. singleScoreViews index 0 holds the units tile; since
 * each new tile is inserted at child position 0, higher digits appear to the left. Each tile runs
 * its own Timer whose ticks post steps to the UI thread, rolling up when the total rises and down
 * when it falls.
 */
package com.norbetor.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 积分板
 */
public class ScoreBoardView extends LinearLayout {
	
	/**
	 * This is the total last passed to setScore, and it is never negative after the clamp there.
	 */
	private int score;	//积分
	private List<SingleScoreView> singleScoreViews;
	/**
	 * The margin is in dp and is converted with SystemUtils.dpToPx each time it is applied.
	 */
	private static final int LEFT_MARGIN = 10;
	
	public ScoreBoardView(Context context) {
		this(context, null);
	}
	
	public ScoreBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}
	
	private void initial(){
		setOrientation(HORIZONTAL);
		score = 0;
		singleScoreViews = new ArrayList<SingleScoreView>();		
	}
	
	public void add(int score){
		setScore(this.score + score);
	}
	
	public void sub(int score){
		// This goes through setScore, so a result below zero shows 0; for example, from 3, sub(5)
		// gives 0.
		setScore(this.score - score);
	}

	public void setScore(int score){
		if (score < 0) {
			score = 0;
		}
		
		// The old total is saved before the overwrite so that every tile can be told whether the
		// total went up or down.
		int oldScore = this.score;		
		this.score = score; 
		String scoreString = String.valueOf(this.score);
		// There is one slot per decimal digit; for example, 305 gives three.
		int[] scoreInts = new int[scoreString.length()];
		
		String[] scoreStrings = scoreString.split("");	//在首位会多出一个字符串
		int j = 0;
		// Walks the last scoreInts.length pieces from the last one back, so scoreInts[0] takes the
		// units digit. A leading empty piece, where split gives one, is skipped.
		for(int i = scoreStrings.length - 1;i >= scoreStrings.length - scoreInts.length;--i){
			// For 305 this fills scoreInts with {5, 0, 3}.
			scoreInts[j++] = Integer.parseInt(scoreStrings[i]);
		}
		
		for (int i = 0; i < scoreInts.length; i++) {
			Log.i("scoreboard", scoreInts[i] + " -> int");
		}
		
		for(int i = 0;i < scoreInts.length;++i){
			SingleScoreView curScoreView;
			// Tiles already in the list are reused, so their current digit animates to the new one
			// instead of being rebuilt.
			if (singleScoreViews.size() > i) {
				curScoreView = singleScoreViews.get(i);
			}else {
				// The tile about to be created becomes the new leftmost one. Every existing tile,
				// including the old leftmost that had no margin, therefore needs a left margin
				// now.
				makeSureEverySingeViewHasLeftMargin();
				curScoreView = new SingleScoreView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Only the most significant tile, at i equal to scoreInts.length - 1, is left
				// without a margin, since it sits at the far left. For example, going from 99 to
				// 100 creates the tile at i = 2 with no margin, while the old tens tile gains one.
				if (i != scoreInts.length - 1) {
					layoutParams.leftMargin = (int) SystemUtils.dpToPx(getContext(), LEFT_MARGIN);
				}
				curScoreView.setLayoutParams(layoutParams);
				singleScoreViews.add(curScoreView);
				addView(curScoreView, 0);
			}
			// All tiles share one direction, taken from the total. For example, 19 to 20 is an
			// add, so the units tile wraps upward from 9 to 0 while the tens tile steps from 1 to
			// 2.
			curScoreView.setScore(scoreInts[i], oldScore > score ? SingleScoreView.ORITATION_SUB : SingleScoreView.ORITATION_ADD);
		}
		
		// Surplus tiles are gathered first and removed afterwards, so the list is not changed
		// while it is being indexed.
		List<SingleScoreView> toRemoveViews = new ArrayList<SingleScoreView>();
		// Tiles at index scoreInts.length and above hold digits the new number no longer has; for
		// example, 100 to 99 drops the tile at index 2.
		for(int i = singleScoreViews.size() - 1;i > scoreInts.length - 1;--i){
			SingleScoreView curScoreView = singleScoreViews.get(i);
			curScoreView.setVisibility(View.GONE);
			toRemoveViews.add(curScoreView);
		}
		
		//去除冗余视图
		for(int i = 0;i < toRemoveViews.size();++i){
			removeView(toRemoveViews.get(i));
			singleScoreViews.remove(toRemoveViews.get(i));
		}
	}
	
	/**
	 * 确保每个子视图都有左边框，因为会有预留的视图，所以，需要在这里处理下
	 */
	private void makeSureEverySingeViewHasLeftMargin() {
		for (int i = 0; i < singleScoreViews.size(); i++) {
			SingleScoreView singleScoreView = singleScoreViews.get(i);
			ViewGroup.LayoutParams layoutParams = singleScoreView.getLayoutParams();
			// Tiles that have no layout params yet are skipped.
			if (layoutParams == null) {
				continue;
			}
			
			// The cast holds because setScore gives every tile LinearLayout.LayoutParams, which
			// extend MarginLayoutParams.
			ViewGroup.MarginLayoutParams curLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
			curLayoutParams.leftMargin = (int) SystemUtils.dpToPx(getContext(), LEFT_MARGIN);
			singleScoreView.setLayoutParams(curLayoutParams);
		}
	}
	
	/**
	 * A tile showing one digit in a TextSwitcher. score is the target digit and showScore is the
	 * digit on screen, which setScore moves toward the target one step per tick.
	 */
	public static class SingleScoreView extends FrameLayout implements ViewSwitcher.ViewFactory{
		
		/**
		 * These values tell setScore and changeAnimation which way to step: ADD counts upward and
		 * wraps 9 to 0, while SUB counts downward and wraps 0 to 9.
		 */
		public static final int ORITATION_ADD = 1;
		public static final int ORITATION_SUB = 2;
		
		private volatile int score;
		
		private TextSwitcher textSwitcher;
		private Animation upInAnimation;
		private Animation upOutAnimation;
		private Animation downInAnimation;
		private Animation downOutAnimation;
		
		/**
		 * The value is in milliseconds and sets both each animation's length and the tick period
		 * used in setScore.
		 */
		private static final int animationDuration = 150;
		private Timer curTimer;
		private volatile int showScore = -1;
		
		public SingleScoreView(Context context) {
			super(context);
			initial();
		}	
		
		private void initial(){
			LayoutInflater.from(getContext()).inflate(R.layout.v_single_score_board, this, true);
			textSwitcher = (TextSwitcher) findViewById(R.id.ts);
			// The factory must be set before the first setText, because TextSwitcher builds its
			// two text views through makeView.
			textSwitcher.setFactory(this);
			score = 0;
			showScore = 0;
			// This shows showScore, so a fresh tile reads 0.
			updateText();
			
			upInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_up_in);
			upOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_up_out);
			downInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_down_in);
			downOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sccore_board_down_out);
			
			// These override whatever durations the animation resources declare.
			upInAnimation.setDuration(animationDuration);
			upOutAnimation.setDuration(animationDuration);
			downInAnimation.setDuration(animationDuration);
			downOutAnimation.setDuration(animationDuration);

			setBackgroundResource(R.drawable.jifen_bg);
		}
		
		private void updateText(){
			Log.i("scoreboard", "address, set Text: " + hashCode() + ", " + score);
			// This shows showScore, the digit reached so far, not the target held in score.
			textSwitcher.setText(String.valueOf(showScore));
		}
		
		private void changeAnimation(int oritation){
			// Any other value keeps the animations that were set last.
			if (oritation == ORITATION_ADD) {
				textSwitcher.setInAnimation(downInAnimation);
				textSwitcher.setOutAnimation(downOutAnimation);
			}else if (oritation == ORITATION_SUB) {
				textSwitcher.setInAnimation(upInAnimation);
				textSwitcher.setOutAnimation(upOutAnimation);
			}
		}
		
		public void setScore(int score , final int oritation) {
			Log.i("scoreboard", "setScore: " + score);
			// Digits outside 0 to 9 are ignored, as is a call whose target is already set and
			// already on screen.
			if (score < 0 || score > 9 || (this.score == score && showScore == score)) {
				return;//不操作
			}
			this.score = score;
			changeAnimation(oritation);
			
			// Only one ticker drives the tile at a time, so the earlier one is stopped before a
			// new one starts.
			if (curTimer != null) {
				curTimer.cancel();
			}
			
			final Timer timer = new Timer();
			curTimer = timer;
			// Ticks start at once and repeat every 150 ms, each posting one step to the view's
			// thread. For example, going from 7 to a target of 2 with ADD shows 8, 9, 0, 1, 2;
			// going from 2 to 7 with SUB shows 1, 0, 9, 8, 7.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {	
					synchronized (getClass()) {
						post(new Runnable() {
							@Override
							public void run() {
								// A step queued after the target was reached, or by a ticker that a
								// later setScore replaced, does nothing.
								if (curTimer != timer || showScore == SingleScoreView.this.score) {
									timer.cancel();
									return;
								}
								if (oritation == ORITATION_ADD) {
									showScore ++;
									// From 9 this gives 10 % 10 = 0.
									showScore = (showScore) % 10;
									Log.i("scoreboard", "address, after add: " + SingleScoreView.this.hashCode() + ", " + SingleScoreView.this.score);
								}else if(oritation == ORITATION_SUB) {
									showScore --;
									if (showScore < 0) {
										showScore = 9;
									}
								}
								updateText();
								// The ticker stops itself once the target digit is on screen.
								if (showScore == SingleScoreView.this.score) {
									timer.cancel();
								}
							}
						});
					}
				}
			}, 0, downInAnimation.getDuration());
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// The ticker is stopped so that no more steps are posted after the tile leaves the
			// window.
			if (curTimer != null) {
				curTimer.cancel();
			}
		}
		
		@Override
		public View makeView() {
			// The TextSwitcher calls this once for each of its two children. Each call returns a
			// new centred TextView at 25 sp that fills the tile.
			TextView t = new TextView(getContext());
			t.setTextColor(Color.parseColor("#e0382b"));
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			t.setLayoutParams(layoutParams);
			t.setGravity(Gravity.CENTER);
			return t;
		}
	}	
}
