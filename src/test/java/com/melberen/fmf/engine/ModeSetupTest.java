/*
 * Checks the rules the modes rest on. These are the hurry-up text against each mode's risky state,
 * the evolution bonus applied to each mode's setup values and to the values of a started engine,
 * and how often Moves2 refills with soft rocks. It also checks that every GameType except ADS gets
 * the expected engine class and three painters that can draw, and that ADS makes the factory
 * throw.
 */
package com.melberen.fmf.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.impl.Arcade1Engine;
import com.melberen.fmf.engine.impl.Arcade2Engine;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.engine.impl.Moves2Engine;
import com.melberen.fmf.engine.impl.MovesEngine;
import com.melberen.fmf.engine.impl.RelaxEngine;
import com.melberen.fmf.engine.impl.SnackEngine;
import com.melberen.fmf.engine.impl.TimeMatrixEngine;
import com.melberen.fmf.engine.impl.TimeRevolverEngine;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melberen.fmf.GameTestSupport.drag;
import static com.melberen.fmf.GameTestSupport.frames;
import static com.melberen.fmf.GameTestSupport.paint;
import static com.melberen.fmf.GameTestSupport.settle;
import static com.melberen.fmf.GameTestSupport.startEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The branches the mode rules rest on: the risky state, the evolution bonus in the setup values,
 * and the engine and painter factories.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeSetupTest {

	/** The hurry-up text is shown exactly while the mode is risky, with the mode's own words. */
	private static void assertHurryUp(GameEngine engine, boolean shown) {
		// Runs one frame first, so the engine updates hurryUp from the state just set.
		frames(engine, 1);
		if (shown) {
			assertNotNull(engine.hurryUp);
			int text = engine.gameDefinition.getRiskyTextResource();
			assertEquals(Graphic.getString(text), engine.hurryUp.text);
		} else {
			assertNull(engine.hurryUp);
		}
	}

	@Test
	public void hurryUpAppearsNearTheEndAndGoesWhenTheDangerPasses() {
		GameEngine clock = startEngine(GameType.SNACK);
		clock.gameStatus.remainingTime = 10100;
		// At 10100 ms the clock is not yet risky.
		assertHurryUp(clock, false);
		frames(clock, 10);
		// About a dozen frames later, 200 ms or so at sixty frames a second, it is risky, so the
		// limit lies between the two values.
		assertHurryUp(clock, true);
		clock.gameStatus.remainingTime = 30000;
		assertHurryUp(clock, false);

		GameEngine moves = startEngine(GameType.MOVES);
		moves.gameStatus.remainingMoves = 4;
		assertHurryUp(moves, false);
		int j = moves.gameStatus.matrix.rows - 1;
		drag(moves, paint(moves, Color.RED, 0, j, 1, j, 2, j));
		settle(moves);
		// Down from 4 moves to 3, the mode becomes risky.
		assertHurryUp(moves, true);

		GameEngine bombs = startEngine(GameType.ARCADE_2);
		Tile bomb = bombs.gameStatus.matrix.tiles[2][2];
		bomb.shape = Shape.BOMB;
		bomb.movesLeft = 2;
		assertHurryUp(bombs, false);
		bomb.movesLeft = 1;
		// A bomb with 1 move left is risky; one with 2 is not.
		assertHurryUp(bombs, true);

		GameEngine bar = startEngine(GameType.ARCADE_3_HARD);
		assertHurryUp(bar, false);
		bar.gameStatus.delay = -5;
		// The bar is risky near its end at -5, but not at -20.
		assertHurryUp(bar, true);
		bar.gameStatus.delay = -20;
		assertHurryUp(bar, false);
	}

	private static float[] setupValues(GameType type) {
		return ((FMFGameDefinition) type.getGameDefinition()).getSetupValues();
	}

	@Test
	public void theEvolutionLevelBonusGoesToEachModesStartValue() {
		for (GameType type : GameType.values()) {
			// Stores the same values for every mode before the setup values are read.
			GameTestSupport.storeScores(type, 0, 0, 2);
		}
		assertArrayEquals(new float[] { 120999 + 10000 }, setupValues(GameType.ARCADE_1), 0);
		assertArrayEquals(new float[] { 5 + 2 }, setupValues(GameType.ARCADE_2), 0);
		// Arcade 3 Hard scales its last three values by 0.9 and leaves the first at 0.
		assertArrayEquals(new float[] { 0, 8 * .9f, .4f * .9f, 10.9f * .9f }, setupValues(GameType.ARCADE_3_HARD), 1e-4f);
		assertArrayEquals(new float[] { 60999 + 10000, 60999 }, setupValues(GameType.TIME_REVOLVER), 0);
		assertArrayEquals(new float[] { 25, 15 }, setupValues(GameType.MOVES), 0);
		assertArrayEquals(new float[] { 0 }, setupValues(GameType.RELAX), 0);
		assertNull(setupValues(GameType.ADS));
		// The initial reference values stay as they were, so the bonus appears only in the setup
		// values.
		assertEquals(120999, ((FMFGameDefinition) GameType.ARCADE_1.getGameDefinition()).getInitialReferenceValues()[0], 0);

		// Engines started after the scores were stored use the raised values, such as 120999 +
		// 10000 on the clock.
		assertEquals(130999, startEngine(GameType.ARCADE_1).gameStatus.remainingTime, 0);
		assertEquals(7, startEngine(GameType.ARCADE_2).gameStatus.lives);
		Arcade3Engine bar = (Arcade3Engine) startEngine(GameType.ARCADE_3_HARD);
		assertEquals(8 * .9f * Graphic.scale, bar.speed, 1e-3f);
	}

	@Test
	public void moves2RefillsWithFewerRocksThanItsHardVariantAllows() {
		GameEngine engine = startEngine(GameType.MOVES2);
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		for (int i = 0; i < 6; i++) {
			// Fills the whole 6×6 board with one colour.
			paint(engine, Color.RED, i, 0, i, 1, i, 2, i, 3, i, 4, i, 5);
		}
		int rocks = 0;
		for (int k = 0; k < 400; k++) {
			// Empties one cell and refills it, 400 times, counting soft rocks.
			tiles[5][5] = null;
			engine.createNewTiles(engine.gameStatus.matrix);
			if (tiles[5][5].shape == Shape.SOFT_ROCK) {
				rocks++;
			}
		}
		// about 12 at a weight of 0.03, as Moves2 Hard; 0.30 gives about 120
		assertTrue("soft rocks " + rocks, rocks < 50);
	}

	@Test
	public void everyModeButAdsGetsAnEngineAndPaintersThatDraw() {
		// Indexed by ordinal, so the entries follow GameType's declaration order; ADS is skipped
		// and its entry is never read.
		Class<?>[] engines = { Arcade1Engine.class, Arcade1Engine.class, Arcade2Engine.class, Arcade3Engine.class,
				Arcade3Engine.class, RelaxEngine.class, SnackEngine.class, TimeRevolverEngine.class, TimeRevolverEngine.class,
				TimeMatrixEngine.class, MovesEngine.class, MovesEngine.class, Moves2Engine.class, Moves2Engine.class };
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (GameType type : GameType.values()) {
			if (type == GameType.ADS) {
				continue;
			}
			GameEngine engine = startEngine(type);
			assertSame(type.name(), engines[type.ordinal()], engine.getClass());
			assertSame(type, engine.gameStatus.type);
			assertNotNull(type.name(), engine.painters.topPainter);
			assertNotNull(type.name(), engine.painters.bottomPainter);
			assertNotNull(type.name(), engine.painters.matrixPainter);
			frames(engine, 5);
			// Every mode's painters must draw to a real canvas without failing.
			GameTestSupport.view.draw(canvas);
		}
		try {
			// Asking the factory for an ADS engine must throw.
			GameEngineFactory.createGameEngine(GameType.ADS.getGameDefinition(), false, null);
			fail("ADS is a store tile, not a game");
		} catch (RuntimeException expected) {
		}
	}
}
