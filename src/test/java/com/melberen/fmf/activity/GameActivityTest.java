/*
 * Exercises the game screen under Robolectric with the shared loop paused, so the test thread
 * alone advances the engine through GameTestSupport.settle. Each test opens ARCADE_1 with its
 * instructions already marked shown and reaches private members (engine, music, pause menu, paused
 * flag) by reflection. The tests cover the pause menu, the stored sound setting, saving a game on
 * quit and continuing it from home, and booster buttons spending stored counts. The quit test
 * polls for the saved status because the engine writes it on another thread.
 */
package com.melberen.fmf.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.melberen.common.layout.PopupLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.GlobalThread;
import com.melberen.fmf.engine.booster.Booster;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Set;

import static com.melberen.fmf.GameTestSupport.assertFull;
import static com.melberen.fmf.GameTestSupport.button;
import static com.melberen.fmf.GameTestSupport.field;
import static com.melberen.fmf.GameTestSupport.settle;
import static com.melberen.fmf.GameTestSupport.views;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen: pause menu, sound setting, leaving and continuing a game, boosters. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Keeps GlobalThread paused and without listeners before and after each test.
	 */
	@Rule
	public final TestRule loop = GameTestSupport.pausedLoop();

	@Test
	public void pauseButtonPausesTheGameAndTheMenuResumesIt() throws Exception {
		// Gives the title music resource a 60 s length, since ShadowMediaPlayer needs media info
		// for a data source before it can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/"
				+ com.melberen.iapplibrary.R.raw.main_title_loop), new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameActivity game = start(intent()).get();
		// Undoes the pause that start(intent) applied, so the pause button has a running loop to
		// stop.
		GlobalThread.sharedInstance().start(); // the loop runs, as during play
		MediaPlayer music = (MediaPlayer) field(game, "music");
		assertTrue(music.isPlaying());
		((View) field(engine(game), "pauseButton")).performClick();
		// GlobalThread's private paused flag is read by reflection and must be true after the
		// pause button is clicked.
		assertEquals(Boolean.TRUE, field(GlobalThread.sharedInstance(), "paused"));
		assertFalse(music.isPlaying());
		// The pause menu is a popup held in a field of the screen.
		PopupLayout menu = (PopupLayout) field(game, "pauseMenu");
		assertTrue(menu.isShown());

		button(menu, R.string.game_pause_resume).performClick();
		// Resume detaches the menu from its parent, clears the paused flag and restarts the music.
		assertNull(menu.getParent());
		assertEquals(Boolean.FALSE, field(GlobalThread.sharedInstance(), "paused"));
		assertTrue(music.isPlaying());
	}

	@Test
	public void soundSettingPersists() throws Exception {
		GameActivity game = start(intent()).get();
		((View) field(engine(game), "pauseButton")).performClick();
		// The pause menu's sound button reads sound-on at first, and its click switches the label
		// to sound-off.
		Button sound = button(game.getWindow().getDecorView(), R.string.game_pause_sound_on);
		sound.performClick();
		assertEquals(game.getString(R.string.game_pause_sound_off), sound.getText().toString());
		// The click is written to Prefs, where getSoundStatus reads true afterwards.
		assertTrue(Prefs.getSoundStatus());

		// Clearing isMute and reloading sounds shows that the stored setting, not the static
		// field, decides muting.
		Sound.isMute = false;
		Sound.initSounds(game);
		assertTrue(Sound.isMute);
	}

	@Test
	public void quitSavesTheGameAndHomeContinuesIt() throws Exception {
		ActivityController<GameActivity> first = start(intent());
		GameEngine engine = engine(first.get());
		// A recognisable score and the board's text let the continued game be compared with the
		// one that was quit.
		engine.gameStatus.score = 4321;
		String board = board(engine);
		((View) field(engine, "pauseButton")).performClick();
		button(first.get().getWindow().getDecorView(), R.string.game_pause_quit).performClick();
		// Quit sends an intent to home and finishes the screen; the home screen is then built from
		// that intent.
		Intent homeIntent = shadowOf(first.get()).getNextStartedActivity();
		assertTrue(first.get().isFinishing());
		// Waits for the save before home starts, because home offers to continue only when a saved
		// status exists.
		awaitSavedStatus(GameType.ARCADE_1);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
		// With a saved status, clicking the first tile offers a choice between a new game and
		// continuing.
		View tile = views(home.getWindow().getDecorView(), HomeGameTypeLayout.class).get(0).selectButton;
		tile.performClick();
		button(home.getWindow().getDecorView(), R.string.home_saved_new_game).performClick();
		// The default of true makes a missing extra fail, so the new-game intent must carry
		// EXTRA_CONTINUE set to false.
		assertFalse(shadowOf(home).getNextStartedActivity().getBooleanExtra(GameActivity.EXTRA_CONTINUE, true));
		tile.performClick();
		button(home.getWindow().getDecorView(), R.string.home_saved_continue).performClick();
		Intent continueIntent = shadowOf(home).getNextStartedActivity();
		assertTrue(continueIntent.getBooleanExtra(GameActivity.EXTRA_CONTINUE, false));
		// The continued engine must carry the saved 4321 and the same colour and shape in every
		// cell.
		GameEngine continued = engine(start(continueIntent).get());
		assertEquals(4321, continued.gameStatus.score);
		assertEquals(board, board(continued));
	}

	@Test
	public void boosterButtonSpendsAStoredBoosterAndNoneIsRefused() throws Exception {
		Intent intent = intent();
		// One of each booster is stored before the screen starts, so the bottom bar shows their
		// counts.
		Prefs.setBoosterAvailableCount(Booster.TIME_BOOSTER, 1);
		Prefs.setBoosterAvailableCount(Booster.SIMPLE_BOOSTER, 1);
		GameActivity game = start(intent).get();
		GameEngine engine = engine(game);
		settle(engine); // the board appears
		float time = engine.gameStatus.remainingTime;
		Button timeButton = booster(game, Booster.TIME_BOOSTER);
		assertEquals("1", timeButton.getText().toString());
		timeButton.performClick();
		// The time booster adds 10000 to remainingTime and its label drops from 1 to 0.
		assertEquals(time + 10000, engine.gameStatus.remainingTime, 0);
		assertEquals("0", timeButton.getText().toString());
		// A second click with none left changes neither the time nor the stored count.
		timeButton.performClick();
		assertEquals(time + 10000, engine.gameStatus.remainingTime, 0);
		assertEquals(0, Prefs.getBoosterCount(Booster.TIME_BOOSTER));

		// the shuffle keeps every tile, moves them and blocks play until the tiles have slid
		Set<Tile> tiles = assertFull(engine);
		// Cloned so the first column as it was before the shuffle stays apart from the array the
		// shuffle rewrites.
		Tile[] first = engine.gameStatus.matrix.tiles[0].clone();
		booster(game, Booster.SIMPLE_BOOSTER).performClick();
		assertEquals(0, Prefs.getBoosterCount(Booster.SIMPLE_BOOSTER));
		// Right after the click the engine is in BOOSTING; settle then runs frames until it is
		// IDLE again.
		assertEquals(GamePhase.BOOSTING, engine.phase);
		settle(engine);
		// The same tile objects, compared by identity, sit each in the cell it names, the first
		// column has changed, and a chain can still be made.
		assertEquals(tiles, assertFull(engine));
		assertFalse(Arrays.equals(first, engine.gameStatus.matrix.tiles[0]));
		assertTrue(Logic.hasMoves(engine.gameStatus.matrix));
	}

	/** The bottom bar's button of a booster: it shows the booster's art. */
	private static Button booster(GameActivity game, Booster booster) {
		// Picks the button whose background was created from the booster's drawable resource and
		// skips buttons that have no background.
		for (Button button : views(game.getWindow().getDecorView(), Button.class)) {
			if (button.getBackground() != null && shadowOf(button.getBackground()).getCreatedFromResId() == booster.drawableId) {
				return button;
			}
		}
		throw new AssertionError("no button for " + booster);
	}

	private static Intent intent() {
		GameTestSupport.configure();
		// Marking instructions shown lets the game start without waiting on the instruction popup.
		Prefs.setInstructionsShown(GameType.ARCADE_1);
		return new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra(GameActivity.EXTRA_GAME_TYPE, GameType.ARCADE_1.name());
	}

	/** A started game screen whose loop is paused, so the test thread alone drives it. */
	private static ActivityController<GameActivity> start(Intent intent) {
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing after setup keeps the shared loop from running frames; a test that needs it
		// running starts it again itself.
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
				// Empty cells show as "-" and the others as colour/shape, column by column, so two
				// boards compare as plain strings.
				board.append(t == null ? "-" : t.color + "/" + t.shape).append(' ');
			}
		}
		return board.toString();
	}

	/** GameEngine.saveStatus writes on a thread of its own: wait (bounded) for it to land. */
	private static void awaitSavedStatus(GameType type) throws InterruptedException {
		// Polls every 5 ms for up to 10 s and then asserts, so a save that never lands fails
		// instead of hanging.
		long deadline = System.currentTimeMillis() + 10000;
		while (Prefs.loadStatus(type) == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
		}
		assertNotNull(Prefs.loadStatus(type));
	}
}
