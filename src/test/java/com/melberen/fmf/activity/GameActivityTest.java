package com.melberen.fmf.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.melberen.fmf.activity.HomeActivityTest.button;
import static com.melberen.fmf.activity.HomeActivityTest.field;
import static com.melberen.fmf.activity.HomeActivityTest.views;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen: pause menu, sound setting, leaving and continuing a game. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@After
	public void stopLoop() {
		GlobalThread.sharedInstance().pause();
		GlobalThread.clearListeners();
	}

	@Test
	public void pauseButtonPausesTheGameAndTheMenuResumesIt() throws Exception {
		GameActivity game = start(intent()).get();
		GlobalThread.sharedInstance().start(); // the loop runs, as during play
		((View) field(engine(game), "pauseButton")).performClick();
		assertEquals(Boolean.TRUE, field(GlobalThread.sharedInstance(), "paused"));
		PopupLayout menu = (PopupLayout) field(game, "pauseMenu");
		assertTrue(menu.isShown());

		button(menu, R.string.game_pause_resume).performClick();
		assertNull(menu.getParent());
		assertEquals(Boolean.FALSE, field(GlobalThread.sharedInstance(), "paused"));
	}

	@Test
	public void soundSettingPersists() throws Exception {
		GameActivity game = start(intent()).get();
		((View) field(engine(game), "pauseButton")).performClick();
		Button sound = (Button) button(game.getWindow().getDecorView(), R.string.game_pause_sound_on);
		sound.performClick();
		assertEquals(game.getString(R.string.game_pause_sound_off), sound.getText().toString());
		assertTrue(Prefs.getSoundStatus());

		Sound.isMute = false;
		Sound.initSounds(game);
		assertTrue(Sound.isMute);
	}

	@Test
	public void quitSavesTheGameAndHomeContinuesIt() throws Exception {
		ActivityController<GameActivity> first = start(intent());
		GameEngine engine = engine(first.get());
		engine.gameStatus.score = 4321;
		String board = board(engine);
		((View) field(engine, "pauseButton")).performClick();
		button(first.get().getWindow().getDecorView(), R.string.game_pause_quit).performClick();
		Intent homeIntent = shadowOf(first.get()).getNextStartedActivity();
		assertTrue(first.get().isFinishing());
		awaitSavedStatus(GameType.ARCADE_1);
		first.pause().stop().destroy();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		View tile = views(home.getWindow().getDecorView(), HomeGameTypeLayout.class).get(0).selectButton;
		tile.performClick();
		button(home.getWindow().getDecorView(), R.string.home_saved_new_game).performClick();
		assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra(GameActivity.EXTRA_CONTINUE, true));
		tile.performClick();
		button(home.getWindow().getDecorView(), R.string.home_saved_continue).performClick();
		Intent continueIntent = shadowOf(home).getNextStartedActivity();
		assertTrue(continueIntent.getBooleanExtra(GameActivity.EXTRA_CONTINUE, false));
		GameEngine continued = engine(start(continueIntent).get());
		assertEquals(4321, continued.gameStatus.score);
		assertEquals(board, board(continued));
	}

	private static Intent intent() {
		GameTestSupport.configure();
		Prefs.setInstructionsShown(GameType.ARCADE_1);
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(GameActivity.EXTRA_GAME_TYPE, GameType.ARCADE_1.name());
	}

	/** A started game screen whose loop is paused, so the test thread alone drives it. */
	private static ActivityController<GameActivity> start(Intent intent) {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		GlobalThread.sharedInstance().pause();
		return game;
	}

	private static GameEngine engine(GameActivity game) throws Exception {
		return (GameEngine) field(game, "engine");
	}

	private static String board(GameEngine engine) {
		StringBuilder board = new StringBuilder();
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				board.append(t == null ? "-" : t.color + "/" + t.shape).append(' ');
			}
		}
		return board.toString();
	}

	/** GameEngine.saveStatus writes on a thread of its own: wait (bounded) for it to land. */
	private static void awaitSavedStatus(GameType type) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (Prefs.loadStatus(type) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		assertNotNull(Prefs.loadStatus(type));
	}
}
