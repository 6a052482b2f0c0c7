/*
 * Starts each mode, puts a Screen in place as the engine's delegate to count loseGame and
 * muteMusic, and drives the mode to its end rule. It does this by setting status fields, playing
 * chains on the bottom row and running frames. runToLoss feeds frames straight to
 * handleGraphicTimeLapse and returns the game time until loseGame. The time-based modes expect
 * loseGame about 5000 ms after their clock hits zero.
 */
package com.melberen.fmf.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melberen.fmf.GameTestSupport.FRAME;
import static com.melberen.fmf.GameTestSupport.drag;
import static com.melberen.fmf.GameTestSupport.frames;
import static com.melberen.fmf.GameTestSupport.paint;
import static com.melberen.fmf.GameTestSupport.paintNoMoves;
import static com.melberen.fmf.GameTestSupport.settle;
import static com.melberen.fmf.GameTestSupport.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each mode ends on its own rule, and the end sequence (ENDING, ENDED, then the delegate's
 * loseGame) follows; Relax never ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeEndRulesTest {

	/** Records what the engine tells the game screen. */
	private static class Screen implements GameEngineDelegate {
		/**
		 * Counts of loseGame and muteMusic calls.
		 */
		int lost, muted;

		@Override
		public void pause(GameEngine engine) {
		}

		@Override
		public void loseGame(GameEngine engine) {
			lost++;
		}

		@Override
		public void muteMusic(GameEngine engine) {
			muted++;
		}
	}

	private static Screen watch(GameEngine engine) {
		Screen screen = new Screen();
		// Set after the engine starts, so only later calls are counted.
		engine.delegate = screen;
		return screen;
	}

	/** Runs frames until the delegate hears loseGame; returns the game time it took, in ms. */
	private static float runToLoss(GameEngine engine, Screen screen, float maxMs) {
		int k = 0;
		// Stops at the first loseGame or once maxMs of game time has passed.
		while (screen.lost == 0 && k * FRAME < maxMs) {
			engine.handleGraphicTimeLapse(FRAME);
			k++;
		}
		assertEquals("loseGame once within " + maxMs + " ms", 1, screen.lost);
		// Game time fed in. For example, a loss after 300 frames returns 300 × FRAME.
		return k * FRAME;
	}

	/** Three tiles of one colour on the bottom row, from column i. */
	private static Tile[] row(GameEngine engine, int i) {
		int j = engine.gameStatus.matrix.rows - 1;
		return paint(engine, engine.gameDefinition.getAvailableColors()[0], i, j, i + 1, j, i + 2, j);
	}

	/** Chains three tiles on the bottom row and lets the combo finish. */
	private static void chain(GameEngine engine, int i) {
		drag(engine, row(engine, i));
		settle(engine);
	}

	@Test
	public void arcade1EndsWhenTheClockRunsOut() {
		GameEngine engine = startEngine(GameType.ARCADE_1);
		Screen screen = watch(engine);
		assertEquals(120999, engine.gameStatus.remainingTime, 0);
		engine.gameStatus.remainingTime = 3000;
		frames(engine, 60);
		// Sixty frames take about 1000 ms off the clock.
		assertEquals(2000, engine.gameStatus.remainingTime, 1);
		assertEquals(GamePhase.IDLE, engine.phase);

		// The 2000 ms left need about 120 frames; one more makes sure the clock reaches zero.
		frames(engine, 121);
		assertEquals(0, engine.gameStatus.remainingTime, 0);
		assertEquals(GamePhase.ENDING, engine.phase);
		assertEquals(1, screen.muted);
		// Once the end has begun, the hurry-up text is gone.
		assertNull(engine.hurryUp);
		frames(engine, 62);
		assertEquals(GamePhase.ENDED, engine.phase);
		// Drawing in the ENDED phase, before loseGame, must not fail.
		GameTestSupport.view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		assertEquals(0, screen.lost);
		// loseGame arrives about 5000 ms after the clock hit zero, and 62 frames of that have
		// already run.
		assertEquals(5000 - 62 * FRAME, runToLoss(engine, screen, 5000), 150);
	}

	@Test
	public void timeRevolverRefillsTheClockAtAStageChange() {
		GameEngine engine = startEngine(GameType.TIME_REVOLVER);
		Screen screen = watch(engine);
		engine.gameStatus.remainingTime = 5000;
		engine.gameStatus.score = engine.gameStatus.scoreToNextLevel - 1;
		chain(engine, 0);
		frames(engine, 20);
		assertEquals(2, engine.gameStatus.level);
		// The clock is refilled to about 60999 ms on reaching stage 2.
		assertEquals(60999, engine.gameStatus.remainingTime, 500);
		// The game then ends on the refilled clock plus the end sequence.
		assertEquals(engine.gameStatus.remainingTime + 5000, runToLoss(engine, screen, 70000), 150);
	}

	@Test
	public void timeMatrixEndsOnItsClock() {
		GameEngine engine = startEngine(GameType.TIME_MATRIX);
		Screen screen = watch(engine);
		assertEquals(60999 + 5000, runToLoss(engine, screen, 70000), 150);
	}

	@Test
	public void snackEndsOnTimeWithoutAStageChange() {
		GameEngine engine = startEngine(GameType.SNACK);
		Screen screen = watch(engine);
		engine.gameStatus.remainingTime = 3000;
		// The target is already reached, yet Snack stays at stage 1.
		engine.gameStatus.score = engine.gameStatus.scoreToNextLevel;
		chain(engine, 0);
		assertEquals(1, engine.gameStatus.level);
		assertTrue(engine.gameStatus.remainingTime < 3000);
		runToLoss(engine, screen, 8000);
	}

	@Test
	public void arcade2LosesALifeForEachBombThatGoesOffAndEndsAtNone() {
		GameEngine engine = startEngine(GameType.ARCADE_2);
		Screen screen = watch(engine);
		assertEquals(5, engine.gameStatus.lives);
		engine.gameStatus.lives = 2;
		Tile bomb = bomb(engine, 2);
		chain(engine, 3);
		// The chain is away from the bomb, so it only counts down the bomb's moves; no life is
		// lost yet.
		assertEquals(1, bomb.movesLeft);
		assertEquals(2, engine.gameStatus.lives);

		chain(engine, 3);
		// Lets the bomb go off after its last move.
		frames(engine, 30);
		assertEquals(1, engine.gameStatus.lives);
		// The bomb that went off is left as a normal tile.
		assertEquals(Shape.NORMAL, bomb.shape);

		bomb(engine, 1);
		// No settle here: runToLoss drives the combo and the end that follows.
		drag(engine, row(engine, 3));
		runToLoss(engine, screen, 8000);
		assertEquals(0, engine.gameStatus.lives);
	}

	/** Makes the top-left tile an old bomb with the given moves left, and no other bomb. */
	private static Tile bomb(GameEngine engine, int movesLeft) {
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				// Clears every special shape, so the tile set below is the only bomb.
				t.shape = Shape.NORMAL;
			}
		}
		Tile bomb = engine.gameStatus.matrix.tiles[0][0];
		bomb.shape = Shape.BOMB;
		bomb.movesLeft = movesLeft;
		bomb.newBomb = false;
		return bomb;
	}

	@Test
	public void arcade3HardEndsWhenTheTagBarRunsOut() {
		Arcade3Engine engine = (Arcade3Engine) startEngine(GameType.ARCADE_3_HARD);
		Screen screen = watch(engine);
		// The bar starts a full set of visible tags back.
		assertEquals(-engine.visibleTags, engine.gameStatus.delay);
		// About ten seconds of frames.
		frames(engine, 60 * 10);
		int moved = engine.gameStatus.delay;
		assertTrue("the bar moves as time runs", moved > -engine.visibleTags);

		// the bar's length in ms of play, and the time one slot takes at the current speed
		float slot = Constants.DISPLAY_WIDTH_REFERENCE / engine.visibleTags * 1000 / (engine.speed / Graphic.scale);
		// Bar length plus remaining time plus play time, in ms, which the chain below should raise
		// by three slots.
		float before = -moved * slot + engine.gameStatus.remainingTime + engine.gameStatus.totalPlayTime;
		ColorTag fourth = engine.colors.get(3);
		chain(engine, 0);
		float after = -engine.gameStatus.delay * slot + engine.gameStatus.remainingTime + engine.gameStatus.totalPlayTime;
		// The fourth tag moves to the front.
		assertSame("a chain of three takes the three front (grey) tags", fourth, engine.colors.get(0));
		assertEquals("and pushes the bar back three slots", 3 * slot, after - before, 50);

		runToLoss(engine, screen, 120000);
		assertEquals(0, engine.gameStatus.delay);
	}

	@Test
	public void movesEndsWhenTheMovesAreSpent() {
		GameEngine engine = startEngine(GameType.MOVES);
		Screen screen = watch(engine);
		assertEquals(25, engine.gameStatus.remainingMoves);
		engine.gameStatus.remainingMoves = 2;
		chain(engine, 0);
		// One chain uses one move.
		assertEquals(1, engine.gameStatus.remainingMoves);
		drag(engine, row(engine, 3));
		runToLoss(engine, screen, 8000);
		assertEquals(0, engine.gameStatus.remainingMoves);
	}

	@Test
	public void lastMoveOntoABoardWithoutMovesEndsOnceTheShuffleIsOver() {
		GameEngine engine = startEngine(GameType.MOVES_HARD);
		Screen screen = watch(engine);
		engine.gameStatus.remainingMoves = 1;
		drag(engine, row(engine, 0));
		// the chain leaves holes; once they are refilled, and before the combo ends, no two
		// neighbours share a colour, so the engine must shuffle the board
		boolean holes = false;
		// Runs until holes have appeared and then been refilled, for at most 300 frames.
		for (int k = 0; k < 300 && (!holes || holes(engine)); k++) {
			holes |= holes(engine);
			frames(engine, 1);
		}
		// The refilled board is caught before the combo ends.
		assertEquals(GamePhase.MOVING, engine.phase);
		paintNoMoves(engine);
		// Waits for the engine to leave MOVING after it finds no moves.
		for (int k = 0; k < 300 && engine.phase == GamePhase.MOVING; k++) {
			frames(engine, 1);
		}
		assertEquals("the shuffle runs before the end", GamePhase.CHANGE_LEVEL, engine.phase);
		runToLoss(engine, screen, 8000);
		// The shuffle and end do not start the end sequence twice.
		assertEquals("the end sequence starts once", 1, screen.muted);
	}

	private static boolean holes(GameEngine engine) {
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				// A null cell is a hole not yet refilled.
				if (t == null) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void relaxNeverEndsAndIsNeverRisky() {
		GameEngine engine = startEngine(GameType.RELAX);
		Screen screen = watch(engine);
		chain(engine, 0);
		// Ten minutes of frames at sixty per second.
		for (int k = 0; k < 60 * 600; k++) {
			engine.handleGraphicTimeLapse(FRAME);
			assertFalse(engine.isRisky());
		}
		assertEquals(0, screen.lost + screen.muted);
		assertNull(engine.hurryUp);
		assertEquals(GamePhase.IDLE, engine.phase);
	}
}
