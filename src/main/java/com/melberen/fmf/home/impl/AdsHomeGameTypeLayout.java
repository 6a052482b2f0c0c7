/*
 * Builds the home-screen tile for a promotion entry: the definition's unlocked background, scaled
 * to the screen width, under an invisible button that fills it. A tap plays the click sound, then
 * asks the system to show this app's store page.
 */
package com.melberen.fmf.home.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.melberen.common.Button;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;

/**
 * The ADS tile: its art scaled to the screen width; a tap opens the app's store page.
 */
public class AdsHomeGameTypeLayout extends HomeGameTypeLayout {

	public AdsHomeGameTypeLayout(Context context, GameDefinition gameDefinition) {
		super(context, gameDefinition);
	}

	@Override
	public void initLayout() {
		// initLayout may run more than once; clearing first keeps a second call from stacking
		// another tile.
		removeAllViews();

		Drawable background = getContext().getResources().getDrawable(gameDefinition.getUnlockedGameBackground());
		// The art keeps its own ratio, scaled to the screen width.
		float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / background.getIntrinsicWidth();

		RelativeLayout innerLayout = new RelativeLayout(getContext());
		// One scale for both sides: 540x270 art on a 1080 px wide screen gives a 1080x540 tile.
		innerLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (background.getIntrinsicWidth() * scale),
				(int) (background.getIntrinsicHeight() * scale)));
		innerLayout.setBackgroundDrawable(background);

		// The inherited selectButton has no text or background, so it acts only as a hit area over
		// the whole art.
		selectButton = new Button(getContext());
		selectButton.setText("");
		selectButton.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		selectButton.setBackgroundDrawable(null);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sound.playSound(SoundEvent.BUTTON_CLICK);
				openStorePage();
			}
		});
		innerLayout.addView(selectButton);

		addView(innerLayout);
	}

	private void openStorePage() {
		// Built from the running package name, so the link follows the app's id.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no store app on the device
		}
	}
}
