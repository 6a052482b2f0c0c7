/*
 * Builds the home-screen tile for a game mode that is still locked. The tile has a background
 * scaled from a 594x84 reference to the screen width, an invisible full-size select button, a
 * centred progress bar filled from the definition's unlock percentage, and the unlock caption.
 * Subclasses supply only the background drawable through getBackgroundResource.
 */
package com.melberen.fmf.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Font;
import com.melberen.fmf.logic.Graphic;
import com.melberen.jewelsninja.R;

public abstract class FMFHomeLockedGameLayout extends HomeGameTypeLayout {

	public FMFHomeLockedGameLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	@Override
	public void initLayout() 
	{
		// Clears any earlier children, so calling initLayout again rebuilds the tile instead of
		// stacking a second copy.
		removeAllViews();
		
		final int backWidth = 594;
		final int backHeight = 84;
		// Every size and margin below is written in reference pixels and multiplied by this
		// factor. For example, a 1188-pixel-wide screen gives a scale of 2.0, so the tile becomes
		// 1188x168.
		final float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / backWidth;
		
		RelativeLayout innerLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(backWidth*scale), (int)(backHeight*scale));
		innerLayout.setLayoutParams(params);
		innerLayout.setBackgroundResource(getBackgroundResource());
		
		selectButton = new Button(getContext());
		selectButton.setText("");
		RelativeLayout.LayoutParams selectButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		selectButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		selectButton.setLayoutParams(selectButtonParams);
		// With no background, the button covers the whole tile without hiding the artwork.
		selectButton.setBackgroundDrawable(null);
		innerLayout.addView(selectButton);
		
		Drawable[] imgs = Graphic.getBitmapBarraSbloccoGioco();
		// The bar is 300 reference pixels wide and 28 tall. The gravity of layoutBarra centres it
		// within the tile.
		int width = (int) (300*scale); 
		
		RelativeLayout layoutBarra = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutBarraParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutBarra.setLayoutParams(layoutBarraParams);
		layoutBarra.setGravity(Gravity.CENTER);
		
		// The result is cast to RelativeLayout, so Graphic.getBarra must return one, or this line
		// throws ClassCastException.
		RelativeLayout barra = (RelativeLayout) Graphic.getBarra(imgs,gameDefinition.getUnlockPercentage());
		RelativeLayout.LayoutParams barraParams = new RelativeLayout.LayoutParams(
				width,
				(int) (28*scale));
		barra.setLayoutParams(barraParams);
		layoutBarra.addView(barra);
		innerLayout.addView(layoutBarra);
		
		TextView text = new TextView(getContext());
		text.setTextColor(0xff767676);
		text.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		text.setTextSize(Graphic.dpx(28*scale));
		text.setText(R.string.unlock_text);
		text.setIncludeFontPadding(false);
		
		final RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
				(int)(305*scale),
				(int)(130*scale));
		// The caption starts 250 reference pixels from the left and 50 down, matching the
		// best-score offsets on the unlocked tile.
		paramsText.leftMargin = (int) (scale * 250);
		paramsText.topMargin = (int) (50 * scale);
		text.setLayoutParams(paramsText);
		innerLayout.addView(text);

		addView(innerLayout);
	}
	
	/**
	 * Drawable resource that initLayout sets as the locked tile's background.
	 */
	protected abstract int getBackgroundResource();
	
}
