/*
 * Drives the end screen from a real GameActivity. Each case sets the engine's score and stage,
 * calls loseGame, and starts FMFEndGameActivity with the intent that call sent, after a Parcel
 * round trip. The tests then check what the end screen writes to Prefs (last, best, stage, total,
 * level and unlock flags). They also check how its next-screen button walks the score, order and
 * best-score panels, and cover the level-up popup and the share chooser. The pausedLoop rule keeps
 * the shared loop stopped and empty around each test, so no frames run behind the assertions.
 */
package com.melberen.fmf.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.melberen.common.data.GameScores;
import com.melberen.common.layout.PopupLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.engine.GameEngine;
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
import static com.melberen.fmf.GameTestSupport.scores;
import static com.melberen.fmf.GameTestSupport.storeScores;
import static com.melberen.fmf.GameTestSupport.texts;
import static com.melberen.fmf.GameTestSupport.views;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The end screen, started by a game screen's loseGame. */
@RunWith(RobolectricTestRunner.class)
public class FMFEndGameActivityTest {

	/**
	 * Pauses and empties GlobalThread before and after each test, so a loop left by an earlier
	 * screen never runs here.
	 */
	@Rule
	public final TestRule loop = GameTestSupport.pausedLoop();

	@Test
	public void storesTheScoresOnceEvenWhenRecreated() throws Exception {
		// Stores best 9000 and total 1000; a 5000 game must make the total 1000 + 5000 = 6000
		// while best stays 9000.
		storeScores(GameType.ARCADE_1, 9000, 1000, 1);
		ActivityController<FMFEndGameActivity> end = end(GameType.ARCADE_1, 5000, 3);
		assertEquals("last 5000 best 9000 stage 3 total 6000", scores(GameType.ARCADE_1));
		// Recreating reruns the screen's setup with the same intent, and a total still at 6000
		// shows the game was added only once.
		end.recreate();
		assertEquals("last 5000 best 9000 stage 3 total 6000", scores(GameType.ARCADE_1));
	}

	@Test
	public void continueWalksTheStepsAndTheLastOneGoesHome() throws Exception {
		// With nothing stored, the first panel shows the 5000 score.
		FMFEndGameActivity end = end(GameType.ARCADE_1, 5000, 3).get();
		View root = end.getWindow().getDecorView();
		assertTrue(texts(root).contains(end.getString(R.string.end_step_score, 5000)));
		// One click moves on to the next-order panel, which names Corner Shop with its 27000
		// target and no longer shows the score line.
		button(root, R.string.end_next_screen).performClick();
		assertTrue(texts(root).contains(end.getString(R.string.end_step_target_next, "Corner Shop", 27000)));
		assertFalse(texts(root).contains(end.getString(R.string.end_step_score, 5000)));
		// The third panel shows the best score, which is 5000 since none was stored; button throws
		// unless play-again and game-mode are on it.
		button(root, R.string.end_next_screen).performClick();
		assertTrue(texts(root).contains(end.getString(R.string.end_step_best_score, 5000)));
		button(root, R.string.end_play_again);
		button(root, R.string.end_button_game_mode);

		// Home starts HomeActivity and finishes the end screen.
		button(root, R.string.end_button_home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
		assertTrue(end.isFinishing());
	}

	@Test
	public void aScorePastTheOrderShowsItBeatenAndTheNextOne() throws Exception {
		// A score of 30000 passes Corner Shop's 27000, so the order panel reports it done and
		// names Bakery at 81000 as next.
		View root = end(GameType.ARCADE_1, 30000, 3).get().getWindow().getDecorView();
		button(root, R.string.end_next_screen).performClick();
		assertTrue(texts(root).contains("Order completed: Corner Shop (27000)"));
		assertTrue(texts(root).contains("Next order: Bakery (81000)"));
	}

	@Test
	public void passingLevelTargetsLevelsUpWithOnePopup() throws Exception {
		// A total of 20000 + 2000 = 22000 stays under level 1's 27000 target, so the level stays 1
		// and no popup appears.
		storeScores(GameType.ARCADE_1, 0, 20000, 1);
		View root = end(GameType.ARCADE_1, 2000, 1).get().getWindow().getDecorView();
		assertEquals(1, Prefs.getGameScores(GameType.ARCADE_1).level);
		assertTrue(views(root, PopupLayout.class).isEmpty());

		// a total of 82000 passes the targets of levels 1 (27000) and 2 (81000)
		root = end(GameType.ARCADE_1, 60000, 1).get().getWindow().getDecorView();
		// Two levels passed at once still give exactly one popup, and it names the level reached.
		assertEquals(3, Prefs.getGameScores(GameType.ARCADE_1).level);
		List<PopupLayout> popups = views(root, PopupLayout.class);
		assertEquals(1, popups.size());
		assertTrue(texts(popups.get(0)).contains("EVOLUTION 3/9"));
		// the new level's reward shows: Arcade 1 starts with 3 x 5 s more
		TextView reward = null;
		// Finds the reward line; a height above zero shows that it was laid out and not only
		// added.
		for (TextView text : views(popups.get(0), TextView.class)) {
			if (text.getText().toString().equals(" + 0:15")) {
				reward = text;
			}
		}
		assertTrue(reward.getHeight() > 0);
		// OK removes the popup from the view tree.
		button(popups.get(0), R.string.alert_ok).performClick();
		assertTrue(views(root, PopupLayout.class).isEmpty());
	}

	@Test
	public void aTotalPastAnUnlockTargetUnlocksThatModeOnly() throws Exception {
		// A total of 39000 + 2000 = 41000 reaches ARCADE_2's 40000 target but not TIME_REVOLVER's
		// 80000.
		storeScores(GameType.ARCADE_1, 0, 39000, 1);
		end(GameType.ARCADE_1, 2000, 1);
		GameScores arcade2 = Prefs.getGameScores(GameType.ARCADE_2);
		assertTrue(arcade2.unlocked && arcade2.justUnlocked);
		assertFalse(Prefs.getGameScores(GameType.TIME_REVOLVER).unlocked);
		// the starter mode was open from the start: nothing to announce
		assertFalse(Prefs.getGameScores(GameType.ARCADE_1).justUnlocked);
	}

	@Test
	public void shareOffersTheLastScore() throws Exception {
		// Two clicks reach the last panel, which holds the share button.
		FMFEndGameActivity end = end(GameType.ARCADE_1, 5000, 1).get();
		View root = end.getWindow().getDecorView();
		button(root, R.string.end_next_screen).performClick();
		button(root, R.string.end_next_screen).performClick();
		button(root, R.string.share_title).performClick();
		// Share wraps an ACTION_SEND intent carrying the score text in a chooser, so the test
		// unwraps it from EXTRA_INTENT.
		Intent chooser = shadowOf(end).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(end.getString(R.string.share_body, 5000), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Ends a game of the given score and stage through GameActivity.loseGame and starts the end screen
	 * with the intent it sends, passed through a Parcel as Android does. The game screen waits on its
	 * first-play instructions, so its loop never runs.
	 */
	private static ActivityController<FMFEndGameActivity> end(GameType type, int score, int stage) throws Exception {
		// Configures the app so that Prefs is readable before the game screen starts.
		GameTestSupport.configure();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(GameActivity.EXTRA_GAME_TYPE, type.name());
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// Idles the main looper so that work posted during setup finishes before the engine is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The engine is a private field of the screen, so it is read by reflection; score and
		// level are set directly instead of being played.
		GameEngine engine = (GameEngine) field(game, "engine");
		engine.gameStatus.score = score;
		engine.gameStatus.level = stage;
		game.loseGame(engine);
		Intent ended = shadowOf(game).getNextStartedActivity();
		assertEquals(FMFEndGameActivity.class.getName(), ended.getComponent().getClassName());
		// The Parcel round trip makes the end screen read deserialized extras, as after a real
		// start, and writing would throw on an extra that cannot be parcelled.
		Parcel parcel = Parcel.obtain();
		ended.writeToParcel(parcel, 0);
		// The position must be rewound to 0 before the bytes just written can be read back.
		parcel.setDataPosition(0);
		ended = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// setup drives create, start and resume, so the end screen's writes to Prefs have happened
		// by the time it returns.
		ActivityController<FMFEndGameActivity> end = Robolectric.buildActivity(FMFEndGameActivity.class, ended).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return end;
	}
}
