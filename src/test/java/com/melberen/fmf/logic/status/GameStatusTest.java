/*
 * Round-trips a MOVES game through Prefs. setUp builds a random 6x6 board with a bomb that has
 * moves left and a soft rock with power, and sets non-default status fields. One test saves,
 * loads, compares and then deletes the game. The other writes damaged JSON straight into the
 * default shared preferences under the key "MOVES" and expects loading to return null, which
 * relies on Prefs storing the MOVES game under that key.
 */
package com.melberen.fmf.logic.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.matrix.MatrixFactory;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A game left in the middle is stored by Prefs and comes back as it was, or not at all. */
@RunWith(RobolectricTestRunner.class)
public class GameStatusTest {

	private SharedPreferences preferences;
	private GameStatus status;

	@Before
	public void setUp() {
		Context context = GameTestSupport.configure();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		status = new GameStatus(GameType.MOVES);
		// The board's palette is every Color value.
		status.matrix = MatrixFactory.getRandomValidMatrix(6, 6, Color.values());
		Tile bomb = status.matrix.tiles[2][3];
		bomb.shape = Shape.BOMB;
		// movesLeft and power are set here because the per-tile loop compares only colour, shape
		// and position, so these two values are asserted on their own after loading.
		bomb.movesLeft = 4;
		status.matrix.tiles[5][0].shape = Shape.SOFT_ROCK;
		status.matrix.tiles[5][0].power = 2;
		status.score = 12345;
		status.level = 3;
		status.comboLevel = 2;
		status.remainingTime = 12.5f;
		status.remainingMoves = 7;
		status.lives = 2;
		status.scoreToNextLevel = 40000;
		status.scoreToPreviousLevel = 30000;
		status.totalPlayTime = 98765.5f;
		status.delay = 3;
	}

	@Test
	public void savedGameLoadsBackWithItsFieldsAndBoardUntilDeleted() {
		Prefs.saveStatus(status);
		GameStatus loaded = Prefs.loadStatus(GameType.MOVES);

		assertNotNull(loaded);
		assertEquals(GameType.MOVES, loaded.type);
		// Comparing the JSON strings checks every serialized field at once, including the
		// fractional remainingTime and totalPlayTime.
		assertEquals(status.toJSON().toString(), loaded.toJSON().toString());
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				Tile a = status.matrix.tiles[i][j];
				Tile b = loaded.matrix.tiles[i][j];
				// i and j are appended to the string as digits; for example, 2 and 3 give "23".
				assertEquals(i + "," + j, a.color + " " + a.shape + " " + a.i + a.j, b.color + " " + b.shape + " " + b.i + b.j);
			}
		}
		assertEquals(4, loaded.matrix.tiles[2][3].movesLeft);
		assertEquals(2, loaded.matrix.tiles[5][0].power);
		// A save made for MOVES does not load under MOVES2.
		assertNull(Prefs.loadStatus(GameType.MOVES2));

		Prefs.deleteStatus(GameType.MOVES);
		assertNull(Prefs.loadStatus(GameType.MOVES));
	}

	@Test
	public void brokenSavedGameLoadsAsNull() throws Exception {
		String saved = status.toJSON().toString();
		// Cutting the JSON in half leaves text that cannot be parsed.
		preferences.edit().putString("MOVES", saved.substring(0, saved.length() / 2)).commit();
		assertNull(Prefs.loadStatus(GameType.MOVES));

		JSONObject unreadableBoard = new JSONObject(saved);
		// Removing the matrix's layout keeps the JSON valid but leaves the board unbuildable.
		unreadableBoard.getJSONObject("matrix").remove("layout");
		preferences.edit().putString("MOVES", unreadableBoard.toString()).commit();
		assertNull(Prefs.loadStatus(GameType.MOVES));
	}
}
