/*
 * Sets up and runs one game. onCreate configures the app and builds the engine from the intent
 * extras. It waits for the first non-empty layout of the GameSurfaceView before splitting the
 * screen into the top bar, the board and the bottom bar and registering them with the engine. The
 * game then starts at once or after the instruction popups, and only startGame sets started, which
 * gates pausing, saving, boosters and the back key. The engine reports through the delegate
 * methods, which post their work to the UI thread; loseGame sets ended so later lifecycle calls
 * leave the engine alone.
 */
package com.melberen.fmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.Button;
import com.melberen.common.activity.end.EndGameActivity;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.config.FMFConfigurator;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GameEngineDelegate;
import com.melberen.fmf.engine.GameEngineFactory;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.engine.booster.BoosterEngine;
import com.melberen.fmf.engine.draw.impl.MatrixPainter;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.fmf.view.GameSurfaceView;
import com.melberen.jewelsninja.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a game: top bar, board and bottom bar painted by one GameSurfaceView, the pause menu,
 * the first-play instructions and the booster buttons.
 */
public class GameActivity extends Activity implements GameEngineDelegate {

	/** String: the GameType name. */
	public static final String EXTRA_GAME_TYPE = "gameType";
	/** boolean: continue the saved game of that type, if any. */
	public static final String EXTRA_CONTINUE = "continueGame";

	/** Bar heights in reference pixels (480x800 screen); the board takes the rest, at least a square. */
	private static final int TOP_BAR_HEIGHT = 170;
	private static final int BOTTOM_BAR_HEIGHT = 110;

	private GameType type;
	private GameDefinition definition;
	private GameEngine engine;
	private BoosterEngine boosterEngine;
	private FrameLayout root;
	private GameSurfaceView view;
	private MediaPlayer music;
	private PopupLayout pauseMenu;
	/**
	 * Makes setUpGame run once, although the layout listener fires on every later layout change.
	 */
	private boolean laidOut = false;
	private boolean started = false;
	/**
	 * Makes makeBackgroundAppear run once, on the first frame that qualifies.
	 */
	private boolean backgroundShown = false;
	/** Set once the engine has stopped itself: pause and resume would then throw. */
	private volatile boolean ended = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any view is built here; each Button constructor
		// reads Configurator.getInstance.
		new FMFConfigurator().initApp(this);
		super.onCreate(savedInstanceState);

		// Enum.valueOf throws on a name that is not a GameType and on a missing extra.
		type = GameType.valueOf(getIntent().getStringExtra(EXTRA_GAME_TYPE));
		definition = type.getGameDefinition();
		// Without the extra, the continue flag is false.
		engine = GameEngineFactory.createGameEngine(definition, getIntent().getBooleanExtra(EXTRA_CONTINUE, false), null);
		engine.delegate = this;
		boosterEngine = new BoosterEngine(engine);

		root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		view = new GameSurfaceView(this) {
			@Override
			public void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				// The board outline exists only after the first paint of the matrix painter.
				GameActivity activity = GameActivity.this;
				// Checking started keeps the background from appearing behind the instruction
				// popups; it appears only after startGame.
				if (activity.started && !activity.backgroundShown
						&& ((MatrixPainter) painter.matrixPainter).path != null) {
					activity.backgroundShown = true;
					activity.engine.makeBackgroundAppear();
				}
			}
		};
		root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);

		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				final int width = right - left;
				final int height = bottom - top;
				// Only the first layout with a non-zero size sets the game up; later size changes
				// do not rebuild it.
				if (!laidOut && width > 0 && height > 0) {
					laidOut = true;
					// Views are added to the root, so not during this layout pass.
					v.post(new Runnable() {
						@Override
						public void run() {
							setUpGame(width, height);
						}
					});
				}
			}
		});
	}

	private void setUpGame(int width, int height) {
		int top = Graphic.px(TOP_BAR_HEIGHT);
		int bottom = Graphic.px(BOTTOM_BAR_HEIGHT);
		// The board takes all the height the bars leave, but never less than the width, so it is
		// at least a square. With bars of 170 and 110 pixels, a screen of 480 by 800 gives a board
		// of max(480, 520) = 520, which fits.
		int board = Math.max(width, height - top - bottom);
		if (top + board + bottom > height) {
			// Short screen: the board stays square and the bars share what is left.
			int rest = Math.max(2, height - width);
			// The bars split the height left over in the ratio 170 to 110. A screen of 480 by 700
			// gives rest 220, top 220 * 170 / 280 = 133 and bottom 87 after integer division, with
			// a 480 board.
			top = rest * TOP_BAR_HEIGHT / (TOP_BAR_HEIGHT + BOTTOM_BAR_HEIGHT);
			bottom = rest - top;
			board = width;
		}
		Rect topRect = new Rect(0, 0, width, top);
		Rect areaRect = new Rect(0, top, width, top + board);
		Rect bottomRect = new Rect(0, top + board, width, top + board + bottom);

		// Needs areaRect, which is why setup waits for the real view size.
		MatrixPainter.initTileSize(engine.gameStatus.matrix, areaRect);
		Graphic.resetCaches(definition.getAvailableColors());
		engine.registerMainView(view, topRect, bottomRect, areaRect);
		addBoosterButtons(bottomRect.height());
		view.invalidate();

		// On a first play the engine is not started until the last instruction step's button is
		// pressed.
		if (Prefs.shouldShowInstructions(type)) {
			showInstructionStep(0);
		} else {
			startGame();
		}
	}

	private void startGame() {
		// Set before the engine starts, so the next onDraw can trigger the background.
		started = true;
		engine.start();
		// The tween callback below moves the phase to IDLE only if it is still APPEARING, so a
		// phase set meanwhile is kept.
		engine.phase = GamePhase.APPEARING;
		Sound.playSound(SoundEvent.START_GAME);
		playMusic();

		List<Tile> tiles = new ArrayList<Tile>();
		// Cells holding null are skipped, so only existing tiles are animated.
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				if (t != null) {
					tiles.add(t);
				}
			}
		}
		Animator.appearTiles(tiles, Constants.Time.MATRIX_APPEAR_DURATION, new TweenCallback() {
			@Override
			public void onEvent(int eventType, BaseTween<?> source) {
				if (eventType == TweenCallback.COMPLETE) {
					if (engine.phase == GamePhase.APPEARING) {
						engine.phase = GamePhase.IDLE;
					}
					Sound.playSound(SoundEvent.MATRIX_DID_APPEAR);
				}
			}
		});
		view.invalidate();
	}

	/* INSTRUCTIONS */

	private void showInstructionStep(final int step) {
		int steps = definition.getNumberOfInstructionSteps();
		// Also covers a definition with no steps: instructions are marked as shown and the game
		// starts at once.
		if (step >= steps) {
			Prefs.setInstructionsShown(type);
			startGame();
			return;
		}
		final PopupLayout popup = new PopupLayout(this);
		ImageView image = new ImageView(this);
		image.setImageResource(definition.getInstructionStepsDrawableResource(step));
		image.setAdjustViewBounds(true);
		image.setMaxHeight(Graphic.px(350));
		popup.addView(image);
		addPopupText(popup, getString(definition.getInstructionStepsDescriptionResource(step)));
		// Only the last step's button reads as play; the others read as next.
		Button next = addPopupButton(popup, step < steps - 1 ? R.string.game_instr_next : R.string.game_instr_play);
		// Shown before setting the listener: showPopupInView hooks its own dismiss listener on
		// this button, and the listener set below replaces it, so this one dismisses the popup
		// itself before moving on.
		showPopup(popup, next, root);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				com.melberen.common.utils.Graphic.dismissPopup(popup);
				showInstructionStep(step + 1);
			}
		});
	}

	/* PAUSE MENU */

	private void showPauseMenu() {
		// Opening is refused when a menu is already shown, after the game ended, and before the
		// game started.
		if (pauseMenu != null || ended || !started) {
			return;
		}
		pauseMusic();
		pauseMenu = new PopupLayout(this);
		addPopupText(pauseMenu, getString(R.string.game_pause_title));
		Button resume = addPopupButton(pauseMenu, R.string.game_pause_resume);
		// The label reflects the current mute state and is updated from toggleSound's result on
		// each click.
		final Button sound = addPopupButton(pauseMenu, Sound.isMute ? R.string.game_pause_sound_off : R.string.game_pause_sound_on);
		Button quit = addPopupButton(pauseMenu, R.string.game_pause_quit);
		showPopup(pauseMenu, resume, root);

		resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePauseMenu();
				resumeEngine();
			}
		});
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean mute = Sound.toggleSound(music);
				sound.setText(mute ? R.string.game_pause_sound_off : R.string.game_pause_sound_on);
			}
		});
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePauseMenu();
				// The game is saved before leaving; CLEAR_TOP with SINGLE_TOP returns to an
				// existing HomeActivity instead of stacking a new one.
				engine.saveStatus();
				Intent i = new Intent(GameActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});
	}

	private void hidePauseMenu() {
		// Can be called when no menu is shown; clearing the field lets showPauseMenu open a new
		// one.
		if (pauseMenu != null) {
			com.melberen.common.utils.Graphic.dismissPopup(pauseMenu);
			pauseMenu = null;
		}
	}

	/* POPUP HELPERS (the home screen's popups use them too) */

	static void addPopupText(PopupLayout popup, String text) {
		// Dark text for the white popup box, unlike the white end screen texts.
		TextView textView = new TextView(popup.getContext());
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setTextColor(Color.DKGRAY);
		textView.setText(text);
		textView.setTypeface(Font.getTypeface(Font.FontName.SUNDAY_COMICS));
		textView.setTextSize(Graphic.idipx(15));
		textView.setPadding(0, Graphic.px(10), 0, Graphic.px(10));
		// As wide as the buttons, so the text is measured at the width it is laid out at.
		popup.addView(textView, new LinearLayout.LayoutParams(Graphic.px(300),
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The same 300 reference width as addPopupText, with a 5 top margin between stacked buttons.
	 */
	static Button addPopupButton(PopupLayout popup, int textRes) {
		Button button = new Button(popup.getContext());
		button.setText(textRes);
		button.setPadding(Graphic.px(10), Graphic.px(10), Graphic.px(10), Graphic.px(10));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Graphic.px(300),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = Graphic.px(5);
		button.setLayoutParams(lp);
		popup.addView(button);
		return button;
	}

	/**
	 * Shows the popup; the caller sets the dismiss button's listener afterwards, since showing
	 * hooks it.
	 */
	static void showPopup(PopupLayout popup, Button dismissButton, ViewGroup parent) {
		popup.setPadding(Graphic.px(20), Graphic.px(20), Graphic.px(20), Graphic.px(20));
		// The popup keeps the dismiss button that showPopupInView hooks.
		popup.dismissButton = dismissButton;
		com.melberen.common.utils.Graphic.showPopupInView(popup, parent);
	}

	/* BOOSTERS */

	private void addBoosterButtons(int barHeight) {
		// The square side is px(48), shrunk to fit the bar less px(8), and never below 1: a bar of
		// 40 pixels with px(8) equal to 8 gives a side of 32 when px(48) is larger.
		int size = Math.max(1, Math.min(Graphic.px(48), barHeight - Graphic.px(8)));
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, size, Gravity.BOTTOM | Gravity.LEFT);
		rowParams.leftMargin = Graphic.px(4);
		rowParams.bottomMargin = Graphic.px(4);
		row.setLayoutParams(rowParams);
		for (final Booster booster : Booster.values()) {
			final Button button = new Button(this);
			// Replaces the default pressed and normal backgrounds that the Button constructor set.
			button.setBackgroundResource(booster.drawableId);
			button.setText(String.valueOf(Prefs.getBoosterCount(booster)));
			button.setTextSize(Graphic.idipx(12));
			button.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = Graphic.px(4);
			button.setLayoutParams(lp);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only on a still board; activateBooster refuses when none is left.
					if (started && !ended && pauseMenu == null && engine.phase == GamePhase.IDLE
							&& boosterEngine.activateBooster(booster)) {
						Sound.playSound(SoundEvent.BUTTON_CLICK);
					}
					// Refreshed on every click, even when the booster was refused.
					button.setText(String.valueOf(Prefs.getBoosterCount(booster)));
				}
			});
			row.addView(button);
		}
		root.addView(row);
	}

	/* MUSIC */

	private void playMusic() {
		music = Sound.playComplexSound(com.melberen.iapplibrary.R.raw.main_title_loop, true);
	}

	private void pauseMusic() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	private void releaseMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	/* GAME ENGINE DELEGATE */

	@Override
	public void pause(GameEngine engine) {
		// Engine callbacks can arrive off the UI thread, so the menu is built through
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPauseMenu();
			}
		});
	}

	@Override
	public void muteMusic(GameEngine engine) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				releaseMusic();
			}
		});
	}

	@Override
	public void loseGame(final GameEngine engine) {
		// Set on the caller's thread before the posted work runs, so onPause and onResume stop
		// touching the engine at once; volatile makes the write visible on the UI thread.
		ended = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hidePauseMenu();
				releaseMusic();
				// The saved status is deleted, so a later continue does not bring back a lost
				// game.
				Prefs.deleteStatus(type);
				Intent i = new Intent(GameActivity.this, EndGameFactory.getActivity(definition));
				// Both extras are passed as Serializable under EndGameActivity's keys, which its
				// onCreate reads.
				i.putExtra(EndGameActivity.EXTRA_GAME_DEFINITION, definition);
				i.putExtra(EndGameActivity.EXTRA_GAME_STATUS, engine.gameStatus);
				startActivity(i);
				finish();
			}
		});
	}

	/* LIFECYCLE */

	private void resumeEngine() {
		// Before start or after the end, neither the engine nor the music is resumed.
		if (started && !ended) {
			engine.resume();
			if (music != null) {
				music.start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (started && !ended) {
			// The engine is paused first, then its status is saved, so leaving the app keeps the
			// game.
			engine.pause();
			engine.saveStatus();
		}
		Sound.pauseSounds();
		pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sound.resumeSounds();
		// With the pause menu open, returning to the activity leaves the engine paused until
		// Resume is pressed.
		if (pauseMenu == null) {
			resumeEngine();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseMusic();
		engine.stop();
		engine.cleanUp();
		// Clearing the delegate drops the engine's reference to this destroyed activity.
		engine.delegate = null;
		engine = null;
	}

	@Override
	public void onBackPressed() {
		if (!started) {
			// Still on the instructions: leave.
			super.onBackPressed();
		} else if (ended) {
			return;
		} else if (pauseMenu != null) {
			hidePauseMenu();
			resumeEngine();
		} else {
			// Same as the pause button.
			engine.pause();
			// Goes through the same path as an engine pause request, posting showPauseMenu to the
			// UI thread.
			pause(engine);
		}
	}
}
