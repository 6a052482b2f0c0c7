/*
 * Shows the end-of-game screens step by step and, on the first layout pass, applies the results:
 * it unlocks games, advances levels as often as the status allows, moves to the next target and
 * plays a win or lose sound. updateLayout rebuilds the screen on each step, placing the supplied
 * layout above a bottom continue button and, on the last step, above a row of two more buttons.
 * Its one-off work is guarded by firstLaunch, and the target state it computes is handed to the
 * FMFEndGameLayout before that layout is initialised. Leaving from the last step or from either
 * extra button opens HomeActivity and finishes this activity.
 */
package com.melberen.fmf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberen.common.Button;
import com.melberen.common.activity.end.EndGameActivity;
import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.Utils;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class FMFEndGameActivity extends EndGameActivity {

	/**
	 * Fixed view id, so the bottom button row can align to the continue button inside the
	 * RelativeLayout container.
	 */
	final static int CONTINUE_BUTTON_ID = 453246;
	final static int BUTTON_TEXT_SIZE = Graphic.idipx(15);
	Button continueButton;
	LinearLayout innerLayout;

	/**
	 * Set to false during the first updateLayout, so unlocks, level changes and target changes
	 * apply once however many steps are shown.
	 */
	boolean firstLaunch = true;
	boolean passedLevel = false;
	/**
	 * Target state computed once and copied into each new layout on later steps.
	 */
	boolean changedTarget = false;
	private Target currentTarget;
	private Target previousTarget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the app configuration is in place before the base class's
		// creation work.
		new FMFConfigurator().initApp(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void updateLayout(EndGameLayout layout) {
		// Every step starts from an empty container; the continue button must be created again
		// before its id is used in the ABOVE rule below.
		container.removeAllViews();
		// Last-step test shared with initContinueButton and nextStep: with 3 total steps, steps 0
		// and 1 show only the continue button, and step 2 also shows the button row.
		if (currentStep >= endGameDescription.getTotalSteps() - 1) {
			initAllButtons();
		} else {
			initContinueButton();
		}

		// Assumes the game definition is an FMFGameDefinition; any other type throws
		// ClassCastException here.
		FMFGameDefinition fmfDefinition = (FMFGameDefinition) gameDefinition;

		RelativeLayout containerLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Keeps the supplied layout between the top of the container and the continue button,
		// where the rule below centres it.
		containerParams.addRule(RelativeLayout.ABOVE, continueButton.getId());
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		containerLayout.setLayoutParams(containerParams);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(layoutParams);
		containerLayout.addView(layout);
		container.addView(containerLayout);

		if (firstLaunch) {
			// Unlock games if needed
			firstLaunch = false;
			unlockGames();

			if (gameDefinition.canChangeLevel()) {
				boolean didChange = false;
				// Loops while willChangeLevel stays true, so one result may advance several
				// levels; the popup is shown once either way.
				while (gameDefinition.willChangeLevel(gameStatus)) {
					didChange = true;
					gameDefinition.changeLevel(gameStatus);
				}
				if (didChange) {
					showChangeLevelPopup();
				}
			}

			// Read before changeTarget so the layout can compare the old target with the new one;
			// when there is no change, both reads happen with no changeTarget between them.
			previousTarget = gameDefinition.getNextTarget();
			final SoundEvent event;
			// Reaching the target selects the win sound; otherwise the lose sound is used.
			if (fmfDefinition.willChangeTarget(gameStatus)) {
				changedTarget = true;
				fmfDefinition.changeTarget(gameStatus);
				event = SoundEvent.END_GAME_WIN;
			} else {
				event = SoundEvent.END_GAME_LOSE;
			}
			currentTarget = gameDefinition.getNextTarget();

			// The sound is posted with a one-second delay rather than played at once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Sound.playSound(event);
				}
			}, 1000L);

		}
		// Copies the stored target state into the layout on every call, not just the first, so
		// each later step's layout gets the same values before initLayout builds it.
		FMFEndGameLayout fmfLayout = (FMFEndGameLayout) layout;
		fmfLayout.changedTarget = changedTarget;
		fmfLayout.currentTarget = currentTarget;
		fmfLayout.previousTarget = previousTarget;
		fmfLayout.initLayout();
	}

	/**
	 * Calls unlock on each game type whose definition reports itself unlocked.
	 */
	private void unlockGames() {
		for (GameType gameType : GameType.values()) {
			GameDefinition gd = gameType.getGameDefinition();
			if (gd.isUnlocked()) {
				gameType.unlock();
			}
		}
	}

	/**
	 * Builds the continue button first, then a horizontal row of two equal-weight buttons, as wide
	 * as that button and placed just above it.
	 */
	private void initAllButtons() {
		initContinueButton();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int margin = px(20);

		LinearLayout layout = new LinearLayout(this);
		// Width is the screen width minus a left margin and an equal right margin, matching
		// initContinueButton; if px(20) returned 60 on a 1080 px wide screen, the row would be 960
		// px wide.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width - margin * 2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, CONTINUE_BUTTON_ID);
		// Aligned to the continue button's bottom, then raised by px(70) so the row sits above that
		// button.
		lp.bottomMargin = px(70);
		lp.leftMargin = margin;
		layout.setLayoutParams(lp);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setWeightSum(1.0f);

		int spaceBetweenButtons = px(5);

		Button homeButton = new Button(this);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		plp.weight = 0.5f;
		// Each button gets half the spacing on its inner side. With px(5) = 5, integer division
		// gives 2 px each, a 4 px gap.
		plp.setMargins(0, 0, spaceBetweenButtons / 2, 0);
		homeButton.setLayoutParams(plp);
		homeButton.setText(getString(R.string.end_button_home));
		homeButton.setPadding(px(10), px(15), px(10), px(15));
		homeButton.setBackgroundResource(R.drawable.bottone_verde);
		homeButton.setTextSize(BUTTON_TEXT_SIZE);

		Button gameModeButton = new Button(this);
		plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		plp.weight = 0.5f;
		plp.setMargins(spaceBetweenButtons / 2, 0, 0, 0);
		gameModeButton.setLayoutParams(plp);
		gameModeButton.setText(getString(R.string.end_button_game_mode));
		gameModeButton.setPadding(px(10), px(15), px(10), px(15));
		gameModeButton.setBackgroundResource(R.drawable.bottone_blu);
		gameModeButton.setTextSize(BUTTON_TEXT_SIZE);

		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackToHomeActivity();
			}
		});
		// Both buttons call goBackToHomeActivity, so the game-mode button opens the same
		// HomeActivity as the home button.
		gameModeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBackToHomeActivity();
			}
		});

		layout.addView(homeButton);
		layout.addView(gameModeButton);
		container.addView(layout);

	}

	/**
	 * Shorthand for the fmf Graphic.px conversion used for all sizes here.
	 */
	private int px(float val) {
		return Graphic.px(val);
	}

	/**
	 * Popup showing the new level and its reward; it is shown only from the first updateLayout,
	 * and only when at least one level change happened.
	 */
	private void showChangeLevelPopup() {
		PopupLayout popup = new PopupLayout(this);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(this);
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, px(90)));
		image.setPadding(px(50), px(5), px(50), px(5));
		linear.addView(image);
		// The level is read from the stored scores after the changeLevel loop; a level of 3 gives
		// the text EVOLUTION 3/ followed by Constants.MAX_GAME_LEVEL.
		int level = Prefs.getGameScores(gameDefinition.getGameType()).level;
		TextView text = getTextView("EVOLUTION " + level + "/" + Constants.MAX_GAME_LEVEL,
				Font.FontName.SUNDAY_COMICS, 15);
		text.setPadding(0, px(10), 0, px(10));
		linear.addView(text);
		TextView rewardText = getTextView("REWARD:",
				Font.FontName.SUNDAY_COMICS, 15);
		rewardText.setPadding(0, 0, 0, px(10));
		linear.addView(rewardText);
		linear.addView(getDetails());
		Button button = new Button(this);
		button.setText(getText(R.string.alert_ok));
		button.setBackgrounds(R.drawable.bottone, R.drawable.bottone_alt);
		button.setPadding(px(10), px(10), px(10), px(10));
		button.setLayoutParams(new ViewGroup.LayoutParams(px(400),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linear.addView(button);
		// The OK button gets no click listener here; it is handed to the popup as its
		// dismissButton.
		popup.dismissButton = button;
		popup.addView(linear);
		popup.setPadding(px(20), px(20), px(20), px(20));
		// Fully qualified because the imported Graphic is the fmf one, which is used here for px
		// and idipx.
		com.melberen.common.utils.Graphic.showPopupInView(popup, container);

	}

	/**
	 * Reward row: an image and the bonus text from getBonusDescriptionForGameType, centred with
	 * bottom padding.
	 */
	private ViewGroup getDetails() {
		RelativeLayout detailsLayout = new RelativeLayout(this);
		LinearLayout innerContainer = new LinearLayout(this);
		ImageView image = new ImageView(this);
		image.setImageResource(getResourceForGameType());
		innerContainer.addView(image);
		TextView bonusText = getTextView(getBonusDescriptionForGameType(),
				Font.FontName.ARIAL_NARROW_BOLD, 15);
		bonusText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bonusText.setGravity(Gravity.CENTER_VERTICAL);
		bonusText.setTextColor(Color.GRAY);
		innerContainer.addView(bonusText);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		detailsLayout.setLayoutParams(params);
		detailsLayout.addView(innerContainer);
		detailsLayout.setGravity(Gravity.CENTER);
		detailsLayout.setPadding(0, 0, 0, px(20));
		return detailsLayout;
	}

	/**
	 * Centred dark-grey text in the given font at the default size; the three-argument form adds a
	 * size.
	 */
	public TextView getTextView(String text, Font.FontName font) {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(Color.DKGRAY);
		textView.setText(text);
		textView.setTypeface(Font.getTypeface(font));
		return textView;
	}

	public TextView getTextView(String text, Font.FontName font, int size) {
		TextView textView = getTextView(text, font);
		// The size goes through Graphic.idipx before setTextSize, as BUTTON_TEXT_SIZE does.
		textView.setTextSize(Graphic.idipx(size));
		return textView;
	}

	/**
	 * Creates a new continue button on each call and stores it in the field, so updateLayout and
	 * initAllButtons both use the current one; it sits at the container's bottom with px(20)
	 * margins.
	 */
	private void initContinueButton() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int margin = px(20);
		continueButton = new Button(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width - margin * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = margin;
		lp.leftMargin = margin;
		continueButton.setLayoutParams(lp);
		continueButton.setId(CONTINUE_BUTTON_ID);
		container.addView(continueButton);
		continueButton.setTextSize(BUTTON_TEXT_SIZE);
		continueButton.setPadding(px(10), px(15), px(10), px(15));
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nextStep decides between advancing and leaving, using the same last-step test as
				// the label below.
				nextStep();
			}
		});

		if (currentStep >= endGameDescription.getTotalSteps() - 1) {
			continueButton.setText(R.string.end_play_again);
		} else {
			continueButton.setText(R.string.end_next_screen);
		}
	}

	private int getResourceForGameType() {
		return 0;
	}

	/**
	 * ARCADE_1 and SNACK format the bonus as a time; ARCADE_2 truncates it to an integer, so 3.7
	 * gives " + 3"; ARCADE_3 treats it as a fraction, so 0.25 gives " -25%"; any other type gets
	 * an empty string.
	 */
	private String getBonusDescriptionForGameType() {
		FMFGameDefinition gd = (FMFGameDefinition) gameDefinition;
		switch (gameDefinition.getGameType()) {
		case ARCADE_1:
		case SNACK:
			return " + " + Utils.timeToString((long) gd.getBonusForCurrentLevel());
		case ARCADE_2:
			return " + " + (int)gd.getBonusForCurrentLevel();
		case ARCADE_3:
			return " -" + (int)(gd.getBonusForCurrentLevel() * 100) + "%";
		default:
			return "";
		}
	}

	@Override
	public void goBackToHomeActivity() {
		// Both exit methods show the loading popup over frame, start HomeActivity and finish this
		// activity so it is removed from the back stack.
		Utils.showLoadingPopup(this, frame);
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void goBackToGameSelectActivity() {
		Utils.showLoadingPopup(this, frame);
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void nextStep() {
		// On the last step this leaves to HomeActivity through goBackToGameSelectActivity; earlier
		// steps defer to the base class.
		if (currentStep >= endGameDescription.getTotalSteps() - 1) {
			goBackToGameSelectActivity();
		} else {
			super.nextStep();
		}
	}

	@Override
	public void share() {
		// The shared text is built from the stored lastScore for this game type; getGameScores
		// never returns null, so a game with no stored scores shares the value from a new
		// GameScores.
		GameScores scores = Prefs.getGameScores(gameDefinition.getGameType());

		final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = getString(R.string.share_body, scores.lastScore);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		// Wrapped in a chooser so the user picks the app that receives the text.
		startActivity(Intent.createChooser(sharingIntent,
				getString(R.string.share_title)));
	}

}
