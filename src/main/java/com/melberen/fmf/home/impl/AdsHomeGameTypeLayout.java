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
		removeAllViews();

		Drawable background = getContext().getResources().getDrawable(gameDefinition.getUnlockedGameBackground());
		// The art height is not known in advance: keep the drawable's own ratio (594x84 if it has none).
		int backWidth = background.getIntrinsicWidth() > 0 ? background.getIntrinsicWidth() : 594;
		int backHeight = background.getIntrinsicHeight() > 0 ? background.getIntrinsicHeight() : 84;
		final float scale = (float) getContext().getResources().getDisplayMetrics().widthPixels / backWidth;

		RelativeLayout innerLayout = new RelativeLayout(getContext());
		innerLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (backWidth * scale), (int) (backHeight * scale)));
		innerLayout.setBackgroundDrawable(background);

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
		String id = getContext().getPackageName();
		// The store app first, else its web page; nothing happens if neither can be opened.
		for (String uri : new String[] { "market://details?id=" + id,
				"https://play.google.com/store/apps/details?id=" + id }) {
			try {
				startView(uri);
				return;
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	private void startView(String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
