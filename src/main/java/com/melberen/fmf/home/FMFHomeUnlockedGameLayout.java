/*
 * Builds the home-screen tile for a playable game mode. initLayout clears the view, draws the
 * mode's unlocked background scaled from a 594x199 reference to the screen width, and adds an
 * invisible select button. For every mode except RELAX it also adds best-score, best-stage and
 * next-target text. Two optional overlays are then stacked on top: a just-unlocked image, and a
 * welcome image for the first available mode while it has no progress.
 */
package com.melberen.fmf.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.HomeActivity;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class FMFHomeUnlockedGameLayout extends HomeGameTypeLayout{

	public FMFHomeUnlockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	/**
	 * Initialize the layout
	 */
	@Override
	public void initLayout() 
	{
		// Removes earlier children so a repeated initLayout call does not duplicate the tile or
		// its overlays.
		removeAllViews();
		
		//Load the game background 
		Drawable background = getContext().getResources().getDrawable(gameDefinition.getUnlockedGameBackground());

		//Evaluate scale
		final int backWidth = 594;
		final int backHeight = 199;
		// Sizes and margins are reference pixels times this factor. For example, a 1188-pixel-wide
		// screen gives 2.0, making the tile 1188x398 with 40-pixel padding.
		final float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / backWidth;

		//Main game layout
		RelativeLayout innerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(backWidth*scale), (int)(backHeight*scale));
		innerLayout.setLayoutParams(params);
		innerLayout.setBackgroundDrawable(background);
		// Padding of 20 reference pixels on the left, top and right, and none at the bottom.
		innerLayout.setPadding((int)(scale * 20), (int)(scale * 20), (int)(20 * scale), 0);

		//Select button
		selectButton = new Button(getContext());
		selectButton.setText("");
		RelativeLayout.LayoutParams selectButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		selectButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		selectButton.setLayoutParams(selectButtonParams);
		selectButton.setBackgroundDrawable(null);
		innerLayout.addView(selectButton);

		//Game details (best score, best stage) and next order
		if(gameDefinition.getGameType() != GameType.RELAX)
		{
			// RELAX tiles skip both calls, so they show only the background and the button.
			drawDetail(innerLayout,scale);
			drawOrderText(innerLayout,scale);
		}
		
		// innerLayout is added before the overlays, so the just-unlocked and welcome images draw
		// on top of it.
		addView(innerLayout);
		
		//NEW UNLOCKED layer
		GameScores scores = gameDefinition.getGameType().getGameScores();
		// These scores come from the game type itself, while drawDetail reads them through
		// Prefs.getGameScores. This class only reads justUnlocked and never resets it.
		if(scores.justUnlocked){
			ImageView imageView = new ImageView(getContext());
			// The overlay uses the same scaled size as innerLayout, so it covers the whole tile.
			imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)(backWidth*scale), (int)(backHeight*scale)));
			imageView.setImageResource(R.drawable.home_just_unlocked);
			addView(imageView);
		}
		
		// Runs after the just-unlocked overlay, so when both apply the welcome image is drawn
		// above it.
		drawSuggestions(scale, backWidth, backHeight);
	}
	
	private void drawSuggestions(final float scale, final int backWidth, final int backHeight)
	{
		// Only the first available game type's tile gets the welcome image, until that type has a
		// non-zero best score or best stage.
		GameType gameType = HomeActivity.availableTypes()[0];
		GameScores scores = gameType.getGameScores();
		// Both conditions must hold: this tile must be the first available type, and both of its
		// records must still be zero. One non-zero best score or best stage hides the welcome
		// image.
		if(	gameType == gameDefinition.getGameType() && scores.bestScore == 0 && scores.bestStage == 0 )
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new RelativeLayout.LayoutParams((int)(backWidth*scale), (int)(backHeight*scale)));
			imageView.setImageResource(R.drawable.home_welcome);
			addView(imageView);
		}
	}
	
	private void drawDetail(final RelativeLayout innerLayout, final float scale)
	{
		//Game details (best score, best stage)
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());
		TextView bestScoreText = new TextView(getContext());
		RelativeLayout.LayoutParams bestScoreParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The score and stage lines share the 250 left margin. The stage line sits 23 reference
		// pixels lower, at 73 instead of 50.
		bestScoreParams.leftMargin = (int) (250 * scale);
		bestScoreParams.topMargin = (int) (50 * scale);
		bestScoreText.setLayoutParams(bestScoreParams);
		// home_best_score is a format string, and bestScore fills its placeholder.
		bestScoreText.setText(getContext().getString(R.string.home_best_score, scores.bestScore));
		bestScoreText.setTextColor(Color.BLACK);
		// The font size is scaled by the same factor as the layout and then converted through
		// Graphic.dpx.
		bestScoreText.setTextSize(Graphic.dpx(24*scale));
		bestScoreText.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		innerLayout.addView(bestScoreText);

		TextView bestStageText = new TextView(getContext());
		RelativeLayout.LayoutParams bestStageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bestStageParams.leftMargin = (int) (250 * scale);
		bestStageParams.topMargin = (int) (73 * scale);
		bestStageText.setLayoutParams(bestStageParams);
		// Same pattern as the score line, with bestStage filling the home_best_stage placeholder.
		bestStageText.setText(getContext().getString(R.string.home_best_stage, scores.bestStage));
		bestStageText.setTextColor(Color.BLACK);
		bestStageText.setTextSize(Graphic.dpx(24*scale));
		bestStageText.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		innerLayout.addView(bestStageText);
	}
	
	private void drawOrderText(final RelativeLayout innerLayout, final float scale)
	{
		RelativeLayout layoutBarra = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutBarraParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placed 115 reference pixels down, below both detail lines. It spans the full width so
		// its centred gravity centres the text on the tile.
		layoutBarraParams.topMargin = (int) (115*scale);
		layoutBarra.setLayoutParams(layoutBarraParams);
		layoutBarra.setGravity(Gravity.CENTER);
		// target.score is read directly, so getNextTarget must return a non-null target for every
		// non-RELAX mode shown here.
		Target target = gameDefinition.getNextTarget();
		String text = getContext().getString(R.string.home_new_order, target.score);
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTypeface(Font.getTypeface(Font.FontName.MR_BUBBLE));
		// Drawn larger than the detail lines, at 35 reference units instead of 24, and in a
		// different font.
		tv.setTextSize(Graphic.dpx(35*scale));
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		layoutBarra.addView(tv);
		innerLayout.addView(layoutBarra);

	}
}
