/*
 * Starts the home screen through the launcher intent and checks its mode tiles. The checks cover
 * which tiles are open or locked for the stored ARCADE_1 totals, the best score and next order
 * shown, where the welcome image goes, and what a tile click starts. One test follows a tile into
 * GameActivity and clicks through that mode's instruction steps until play begins. Another checks
 * that a locked tile starts nothing and that the ads tile opens the app's store page. Tiles are
 * rebuilt on resume, so tests change Prefs and then cycle pause and resume.
 */
package com.melberen.fmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.home.FMFHomeLockedGameLayout;
import com.melberen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.melberen.fmf.GameTestSupport.button;
import static com.melberen.fmf.GameTestSupport.field;
import static com.melberen.fmf.GameTestSupport.storeScores;
import static com.melberen.fmf.GameTestSupport.texts;
import static com.melberen.fmf.GameTestSupport.views;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its tiles, and a mode started from one. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Keeps GlobalThread paused and without listeners before and after each test, since a started
	 * game screen uses it.
	 */
	@Rule
	public final TestRule loop = GameTestSupport.pausedLoop();

	@Test
	public void launcherHomeListsOpenAndLockedModesWithScoresAndOrders() throws Exception {
		ActivityController<? extends Activity> home = launch();
		List<HomeGameTypeLayout> tiles = views(home.get().getWindow().getDecorView(), HomeGameTypeLayout.class);
		// One tile per available type: the first is open with best score 0 and the 27000 first
		// order, the second is locked, and the last is the ads tile.
		assertEquals(HomeActivity.availableTypes().length, tiles.size());
		assertFalse(tiles.get(0) instanceof FMFHomeLockedGameLayout);
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_best_score, 0)));
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_new_order, 27000)));
		assertTrue(tiles.get(1) instanceof FMFHomeLockedGameLayout);
		assertTrue(texts(tiles.get(1)).contains(home.get().getString(R.string.unlock_text)));
		assertTrue(tiles.get(tiles.size() - 1) instanceof AdsHomeGameTypeLayout);
		// the welcome image covers the first tile only, not TIME_MATRIX's, which is open too
		assertEquals(R.drawable.home_welcome, welcome(tiles.get(0)));
		// Index 6 is TIME_MATRIX's tile.
		assertEquals(0, welcome(tiles.get(6)));

		// ARCADE_2 opens at a total of 40000, TIME_REVOLVER at 80000; the tiles are rebuilt on resume
		storeScores(GameType.ARCADE_1, 30000, 45000, 0);
		home.pause().resume();
		tiles = views(home.get().getWindow().getDecorView(), HomeGameTypeLayout.class);
		// With best 30000 and total 45000, the order shown moves from 27000 to 81000.
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_best_score, 30000)));
		assertTrue(texts(tiles.get(0)).contains(home.get().getString(R.string.home_new_order, 81000)));
		// A total of 45000 opens tile 1 (ARCADE_2) while tile 5 stays locked.
		assertFalse(tiles.get(1) instanceof FMFHomeLockedGameLayout);
		assertTrue(tiles.get(5) instanceof FMFHomeLockedGameLayout);
		assertFalse(tiles.get(6) instanceof FMFHomeLockedGameLayout); // TIME_MATRIX, open from the start

		// with all modes open, MOVES2, TIME_MATRIX and MOVES2_HARD start from their tiles
		storeScores(GameType.ARCADE_1, 30000, 3000000, 0);
		home.pause().resume();
		tiles = views(home.get().getWindow().getDecorView(), HomeGameTypeLayout.class);
		GameType[] started = { GameType.MOVES2, GameType.TIME_MATRIX, GameType.MOVES2_HARD };
		// Tile indexes of those three modes in home order; the intent from each click must name
		// that mode.
		int[] tile = { 4, 6, 12 };
		for (int i = 0; i < started.length; i++) {
			tiles.get(tile[i]).selectButton.performClick();
			assertEquals(started[i].name(),
					shadowOf(home.get()).getNextStartedActivity().getStringExtra(GameActivity.EXTRA_GAME_TYPE));
		}
	}

	@Test
	public void tileStartsItsModeAfterTheInstructionSteps() throws Exception {
		GameTestSupport.configure();
		// ARCADE_2 is unlocked so that its tile starts a game instead of showing the lock.
		GameType.ARCADE_2.unlock(true);
		Activity home = launch().get();
		views(home.getWindow().getDecorView(), HomeGameTypeLayout.class).get(1).selectButton.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(GameType.ARCADE_2.name(), intent.getStringExtra(GameActivity.EXTRA_GAME_TYPE));

		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = game.getWindow().getDecorView();
		// Every step must find the game not yet started, instructions still pending and the step's
		// text on screen, then clicks next, or play on the last step.
		int steps = GameType.ARCADE_2.getGameDefinition().getNumberOfInstructionSteps();
		for (int step = 0; step < steps; step++) {
			assertEquals(Boolean.FALSE, field(game, "started"));
			assertTrue(Prefs.shouldShowInstructions(GameType.ARCADE_2));
			int text = GameType.ARCADE_2.getGameDefinition().getInstructionStepsDescriptionResource(step);
			assertTrue(texts(root).contains(game.getString(text)));
			button(root, step < steps - 1 ? R.string.game_instr_next : R.string.game_instr_play).performClick();
		}
		// Pausing the shared loop after play keeps it from running frames during the checks that
		// follow.
		GlobalThread.sharedInstance().pause();
		// After play the shown flag is stored, started is true and no popup is left on screen.
		assertFalse(Prefs.shouldShowInstructions(GameType.ARCADE_2));
		assertEquals(Boolean.TRUE, field(game, "started"));
		assertTrue(views(root, PopupLayout.class).isEmpty());
	}

	@Test
	public void adsTileOpensTheStorePageAndALockedTileStartsNothing() throws Exception {
		Activity home = launch().get();
		List<HomeGameTypeLayout> tiles = views(home.getWindow().getDecorView(), HomeGameTypeLayout.class);
		// Tile 1 is locked on a fresh install, so its click starts no activity.
		tiles.get(1).selectButton.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		tiles.get(tiles.size() - 1).selectButton.performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The ads tile opens a market details URI for this app's own package.
		assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), store.getData());
	}

	/**
	 * Returns the welcome drawable's id if any image under the tile was created from it, and 0
	 * otherwise, so tests can compare ids.
	 */
	private static int welcome(View tile) {
		for (ImageView image : views(tile, ImageView.class)) {
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.home_welcome) {
				return R.drawable.home_welcome;
			}
		}
		return 0;
	}

	/** Starts the activity the launcher intent resolves to, as StartApp does. */
	private static ActivityController<? extends Activity> launch() throws Exception {
		// Resolves the launcher activity from the manifest instead of naming the home class
		// directly.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		ActivityController<? extends Activity> home = Robolectric.buildActivity(
				Class.forName(name).asSubclass(Activity.class), launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}
}
