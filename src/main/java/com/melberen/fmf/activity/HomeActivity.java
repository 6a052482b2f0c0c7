/*
 * Builds the home screen, a white frame holding a vertical scrolling list, and refills it on every
 * resume with one tile per entry of availableTypes(). Only unlocked tiles get a click listener. It
 * leads to select(), which asks "continue or new" when a saved status exists. startGame() then
 * launches GameActivity with the type and a continue flag as extras. Building the tiles also
 * clears each type's justUnlocked flag. onCreate must create the list before onResume uses it.
 */
package com.melberen.fmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melberen.common.Button;
import com.melberen.common.data.GameScores;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.home.FMFHomeUnlockedGameLayout;
import com.melberen.common.utils.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

/**
 * Launcher: one tile per available game type, rebuilt on every resume so scores and unlocks
 * are current.
 */
public class HomeActivity extends Activity {

	/**
	 * The order here is the display order of the tiles, top to bottom.
	 */
	private static final GameType[] AVAILABLE_TYPES = { GameType.ARCADE_1, GameType.ARCADE_2,
			GameType.ARCADE_3, GameType.MOVES, GameType.MOVES2, GameType.TIME_REVOLVER,
			GameType.TIME_MATRIX, GameType.SNACK, GameType.RELAX, GameType.ARCADE_1_HARD,
			GameType.TIME_REVOLVER_HARD, GameType.MOVES_HARD, GameType.MOVES2_HARD,
			GameType.ARCADE_3_HARD, GameType.ADS };

	private FrameLayout frame;
	private LinearLayout list;

	/**
	 * The types offered by the home screen. The first one is the starter mode, open from the
	 * start; ADS is last.
	 */
	public static GameType[] availableTypes() {
		return AVAILABLE_TYPES;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		new FMFConfigurator().initApp(this);
		super.onCreate(savedInstanceState);

		frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.WHITE);
		ScrollView scroll = new ScrollView(this);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		frame.addView(scroll);
		setContentView(frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshTiles();
	}

	private void refreshTiles() {
		// The tiles are rebuilt from scratch each time, so the old views are removed first;
		// without this every resume would append another full set.
		list.removeAllViews();
		// Gathered over the whole loop so the unlock sound plays at most once per refresh, even
		// when several types were unlocked together.
		boolean unlockedNow = false;
		for (final GameType type : availableTypes()) {
			HomeGameTypeLayout tile = type.getGameDefinition().getGameLayout(this);
			tile.initLayout();
			list.addView(tile);
			// Locked tiles start nothing; the ADS tile opens the store itself.
			if (tile instanceof FMFHomeUnlockedGameLayout) {
				tile.selectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						select(type);
					}
				});
			}
			// The "new" badge is shown once: the flag is cleared as soon as the tile is built.
			GameScores scores = Prefs.getGameScores(type);
			if (scores.justUnlocked) {
				scores.justUnlocked = false;
				// Writing the scores back persists the cleared flag, so the next refresh no longer
				// counts this type as just unlocked.
				Prefs.setGameScores(type, scores);
				unlockedNow = true;
			}
		}
		if (unlockedNow) {
			Sound.playSound(SoundEvent.SBLOCCO_MODALITA);
		}
	}

	private void select(final GameType type) {
		Sound.playSound(SoundEvent.BUTTON_CLICK);
		// No saved status means there is nothing to continue, so the game starts fresh without
		// showing the popup.
		if (Prefs.loadStatus(type) == null) {
			startGame(type, false);
			return;
		}
		final PopupLayout popup = new PopupLayout(this);
		GameActivity.addPopupText(popup, getString(R.string.home_saved_game));
		Button continueButton = GameActivity.addPopupButton(popup, R.string.home_saved_continue);
		Button newButton = GameActivity.addPopupButton(popup, R.string.home_saved_new_game);
		// The new-game button is passed to showPopup, which hooks it as the popup's dismiss
		// button.
		GameActivity.showPopup(popup, newButton, frame);

		// Set after showing, since showing hooks the dismiss button.
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Graphic.dismissPopup(popup);
				// true asks GameActivity to resume the saved status for this type.
				startGame(type, true);
			}
		});
		newButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Graphic.dismissPopup(popup);
				// false starts a new game for this type.
				startGame(type, false);
			}
		});
	}

	private void startGame(GameType type, boolean continueGame) {
		Sound.playSound(SoundEvent.PLAY_BUTTON_CLICK);
		Intent i = new Intent(this, GameActivity.class);
		// The type travels as its enum name string, so the receiving side has to map the name back
		// to a GameType.
		i.putExtra(GameActivity.EXTRA_GAME_TYPE, type.name());
		i.putExtra(GameActivity.EXTRA_CONTINUE, continueGame);
		startActivity(i);
	}
}
