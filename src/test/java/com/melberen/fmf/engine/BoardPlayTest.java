/*
 * Plays chains on real game boards and checks score, special tiles, stage changes and where the
 * surviving tiles end up. Each test starts a mode through GameTestSupport, paints chosen colours
 * into cells, drags a chain and then calls play, which runs frames until the engine has stayed
 * idle for 60 frames. The start helper wraps the combo engine's delegate in a dynamic proxy that
 * counts combo ends before passing every call on to the engine. Snapshots keep each column's tile
 * references from before the move, so assertFell can rebuild the expected columns. The touch tests
 * go through MatrixViewListener or the shared view.
 */
package com.melberen.fmf.engine;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.listeners.MatrixViewListener;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.melberen.fmf.GameTestSupport.FRAME;
import static com.melberen.fmf.GameTestSupport.assertFull;
import static com.melberen.fmf.GameTestSupport.cellCentre;
import static com.melberen.fmf.GameTestSupport.drag;
import static com.melberen.fmf.GameTestSupport.frames;
import static com.melberen.fmf.GameTestSupport.paint;
import static com.melberen.fmf.GameTestSupport.paintNoMoves;
import static com.melberen.fmf.GameTestSupport.settle;
import static com.melberen.fmf.GameTestSupport.startEngine;
import static com.melberen.fmf.GameTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Chains played on the board through the view's touch listener and the real combo engine. Arcade 2
 * creates no chests on refill, so its combos end the same way on every run.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardPlayTest {

	/**
	 * Raised by the proxy built in start. JUnit makes a new instance for each test, so each test
	 * starts the count at zero.
	 */
	private int comboEnds;
	/**
	 * Set by play to the number of frames it ran; stageChangesWhenItsTargetIsReached uses it to
	 * bound how far the clock ran.
	 */
	private int frameCount;

	@Test
	public void chainOfThreeIsRemovedScoredAndRefilledShorterOrMixedIsDiscarded() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[] two = paint(engine, Color.RED, 0, 5, 1, 5);
		paint(engine, Color.YELLOW, 2, 5);
		Tile[][] before = snapshot(engine);

		drag(engine, two);
		drag(engine, two[0], two[1], before[2][5]);
		// Zero means the phase never left IDLE, so neither the two-tile drag nor the mixed-colour
		// drag started a combo.
		assertEquals(0, play(engine));
		assertEquals(0, engine.gameStatus.score);
		// The same tile objects sit in the same cells, so nothing was removed or moved.
		assertTrue(Arrays.deepEquals(before, snapshot(engine)));
		// The snapshot holds live tile references, so this reads the yellow tile's current colour:
		// the mixed chain did not recolour or take it.
		assertEquals(Color.YELLOW, before[2][5].color);

		// Re-paints the two red tiles and turns the cell above the yellow tile red, giving a
		// three-tile chain that bends up from the bottom row.
		Tile[] chain = paint(engine, Color.RED, 0, 5, 1, 5, 2, 4);
		GameStatus scoring = new GameStatus(GameType.ARCADE_2);
		// The expected score is the one Score.getScores gives for this one chain at combo level 1.
		scoring.comboLevel = 1;
		int expected = sum(Score.getScores(Collections.singletonList(new Group(Arrays.asList(chain))), 0, scoring));
		drag(engine, chain);
		assertEquals(1, play(engine));
		assertEquals(1, comboEnds);
		assertEquals(expected, engine.gameStatus.score);
		// Only the three chain tiles are gone; everything above them fell into place.
		assertFell(engine, before, chain);
	}

	@Test
	public void longChainCreatesALineRemoverThatClearsItsRow() {
		GameEngine engine = start(GameType.ARCADE_2);
		// five in a row, dragged eastward: the last tile becomes a row remover
		Tile[] chain = paint(engine, Color.RED, 0, 5, 1, 5, 2, 5, 3, 5, 4, 5);
		Tile[][] before = snapshot(engine);
		drag(engine, chain);
		assertEquals(1, play(engine));
		// The last tile of the chain stays as the same object in its own bottom-row cell and
		// becomes the row remover.
		assertSame(chain[4], engine.gameStatus.matrix.tiles[4][5]);
		assertEquals(Shape.ROW_REMOVER, chain[4].shape);
		// Only the first four chain tiles are removed; the remover keeps its place.
		assertFell(engine, before, Arrays.copyOf(chain, 4));

		before = snapshot(engine);
		// Cell (4,4) sits right above the remover, so these two red tiles and the remover form a
		// chain that ends on it.
		Tile[] fire = paint(engine, Color.RED, 3, 4, 4, 4);
		// The whole bottom row is expected to go when the remover fires, plus the two tiles of the
		// new chain.
		List<Tile> removed = new ArrayList<Tile>(Arrays.asList(engine.gameStatus.matrix.getRow(5)));
		removed.addAll(Arrays.asList(fire));
		drag(engine, fire[0], fire[1], chain[4]);
		assertEquals(1, play(engine));
		assertFell(engine, before, removed.toArray(new Tile[0]));
	}

	@Test
	public void removerHitByAnotherFiresInTheSameCombo() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		// A column remover on the bottom row lies in the path of the row remover set up below.
		tiles[1][5].shape = Shape.COLUMN_REMOVER;
		Tile[] chain = paint(engine, Color.RED, 3, 4, 4, 4, 4, 5);
		chain[2].shape = Shape.ROW_REMOVER;
		// The list may hold a tile twice, for example the cell where the row and the column cross;
		// assertFell only checks whether a tile is in it.
		List<Tile> removed = new ArrayList<Tile>(Arrays.asList(engine.gameStatus.matrix.getRow(5)));
		removed.addAll(Arrays.asList(tiles[1]));
		removed.addAll(Arrays.asList(chain));
		Tile[][] before = snapshot(engine);
		drag(engine, chain);
		assertEquals(1, play(engine));
		// A single combo end shows that the second remover fired inside the same combo.
		assertEquals(1, comboEnds);
		assertFell(engine, before, removed.toArray(new Tile[0]));
	}

	@Test
	public void colourRemoverTakesTheColourOfItsChainAndClearsIt() {
		GameEngine engine = start(GameType.ARCADE_2);
		// The remover is painted pink, not red, so the test shows that it takes the chain's colour
		// rather than its own.
		Tile remover = paint(engine, Color.PINK, 0, 5)[0];
		remover.shape = Shape.COLOR_REMOVER;
		Tile[] chain = paint(engine, Color.RED, 1, 5, 2, 5);
		List<Tile> removed = new ArrayList<Tile>();
		// The scan runs after painting, so the expected set holds the chain and every other red
		// tile on the board.
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				if (t.color == Color.RED || t == remover) {
					removed.add(t);
				}
			}
		}
		Tile[][] before = snapshot(engine);
		drag(engine, remover, chain[0], chain[1]);
		assertEquals(1, play(engine));
		assertFell(engine, before, removed.toArray(new Tile[0]));
	}

	@Test
	public void stageChangesWhenItsTargetIsReached() {
		GameEngine engine = start(GameType.ARCADE_1);
		GameStatus s = engine.gameStatus;
		// The score is one point short of the stage target, so any scoring chain reaches it.
		s.score = s.scoreToNextLevel - 1;
		float time = s.remainingTime;
		drag(engine, paint(engine, Color.RED, 0, 5, 1, 5, 2, 5));
		assertEquals(1, play(engine));
		assertEquals(2, s.level);
		// The new stage starts counting from the score at which it was reached.
		assertEquals(s.score, s.scoreToPreviousLevel);
		assertEquals(Score.getTargetScoreForStage(GameType.ARCADE_1, 2), s.scoreToNextLevel);
		// Arcade 1 adds the stage bonus to the clock, which ran during the combo
		float bonus = Constants.Bonuses.ARCADE1_TIME_BONUS_PER_STAGE;
		// The clock can hold at most its old value plus the bonus. It also cannot have lost more
		// than the frames play ran, so with 200 frames it must stay above time + bonus − 200 ×
		// FRAME.
		assertTrue(s.remainingTime <= time + bonus && s.remainingTime > time + bonus - frameCount * FRAME);
	}

	@Test
	public void stageClearedOntoABoardWithoutMovesIsShuffledBeforePlayResumes() {
		GameEngine engine = start(GameType.ARCADE_1);
		// The score is already at the target, so the chain below sets off the stage change.
		engine.gameStatus.score = engine.gameStatus.scoreToNextLevel;
		drag(engine, paint(engine, Color.RED, 0, 5, 1, 5, 2, 5));
		// Stops as soon as the stage change begins, so the board can be replaced with one that has
		// no moves while the change is under way.
		for (int k = 0; k < 300 && engine.phase != GamePhase.CHANGE_LEVEL; k++) {
			frames(engine, 1);
		}
		assertEquals(GamePhase.CHANGE_LEVEL, engine.phase);
		paintNoMoves(engine);
		assertFalse(Logic.hasMoves(engine.gameStatus.matrix));
		settle(engine);
		assertEquals(GamePhase.IDLE, engine.phase);
		assertTrue(Logic.hasMoves(engine.gameStatus.matrix));
		assertFull(engine);
	}

	@Test
	public void chestThatFallsToTheBottomRowIsTakenAtComboEnd() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[] chain = paint(engine, Color.RED, 1, 5, 2, 5, 3, 5);
		// Cell (2,4) lies right above the middle of the chain, so the chest falls into the bottom
		// row when the chain goes.
		Tile chest = engine.gameStatus.matrix.tiles[2][4];
		chest.shape = Shape.UNIQUE_TILE;
		Tile[][] before = snapshot(engine);
		drag(engine, chain);
		assertEquals(1, play(engine));
		assertEquals(1, comboEnds);
		// Expected total: three chain tiles at 150 plus 1500 for the chest, which comes to 1950.
		assertEquals(3 * 150 + 1500, engine.gameStatus.score);
		assertFell(engine, before, chain[0], chain[1], chain[2], chest);
	}

	@Test
	public void coinInTheChainDoublesItsScore() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[] chain = paint(engine, Color.YELLOW, 0, 5, 1, 5, 2, 5);
		chain[2].shape = Shape.COIN;
		drag(engine, chain);
		assertEquals(1, play(engine));
		// Expected total: two normal tiles at 150 and the coin at 500, doubled, which comes to
		// 1600.
		assertEquals(2 * (150 + 150 + 500), engine.gameStatus.score);
	}

	@Test
	public void chainOfColourRemoversOnlyPlaysWithoutANewTile() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[] chain = paint(engine, Color.RED, 0, 5, 1, 5, 2, 5, 3, 5, 4, 5);
		for (Tile t : chain) {
			// A five-tile chain made only of colour removers.
			t.shape = Shape.COLOR_REMOVER;
		}
		drag(engine, chain);
		assertEquals(1, play(engine));
		assertEquals(1, comboEnds);
		// The combo ends once and leaves a full board.
		assertFull(engine);
	}

	@Test
	public void tileTakenInPlaceOfACoinLeavesTheGroupAndItsSubgroups() {
		GameEngine engine = start(GameType.ARCADE_2);
		Tile[] tiles = paint(engine, Color.RED, 0, 5, 1, 5, 2, 5, 3, 5, 4, 5);
		tiles[4].shape = Shape.COIN;
		Group sub = new Group(Arrays.asList(tiles));
		// The group holds the same tiles as its subgroup and also lists that subgroup, so the
		// removal from both can be checked.
		Group group = new Group(sub);
		group.subGroups.add(sub);
		// Called directly on the coin's cell. The coin stays a coin, so the special tile is a
		// separate tile.
		Tile made = engine.getComboEngine().createSpecialTile(group, Shape.CROSS_REMOVER, tiles[4]);
		assertEquals(Shape.CROSS_REMOVER, made.shape);
		// The new tile must be in neither the group nor its subgroup, so it is not removed along
		// with the chain.
		assertFalse(group.contains(made));
		assertFalse(sub.contains(made));
		assertEquals(Shape.COIN, tiles[4].shape);
	}

	@Test
	public void slideListenerPutsBackTheNeighbourItLeavesWhenTheDragTurns() {
		GameEngine engine = start(GameType.ARCADE_2);
		// The listener's area starts at (0,0), so cell coordinates times the tile size give touch
		// positions.
		MatrixViewListener listener = new MatrixViewListener(engine, new Rect(0, 0, 600, 600));
		float s = Graphic.getTileSize();
		// Positions are in tiles. The touch goes down at the centre of cell (2,2), moves 0.3 of a
		// tile right towards (3,2), then turns 0.3 down, and lifts there.
		float[][] path = { { 2.5f, 2.5f }, { 2.8f, 2.5f }, { 2.5f, 2.8f }, { 2.5f, 2.8f } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int k = 0; k < path.length; k++) {
			// Events are spaced 50 ms apart. Each is recycled after use, as MotionEvent.obtain
			// requires.
			MotionEvent e = MotionEvent.obtain(0, k * 50, actions[k], path[k][0] * s, path[k][1] * s, 0);
			listener.onTouch(view, e);
			e.recycle();
			if (k == 1) {
				// During the rightward slide the right-hand neighbour is pulled left, towards the
				// dragged tile.
				assertTrue(engine.gameStatus.matrix.tiles[3][2].offset_x < 0);
			}
		}
		// Once the drag has turned and lifted, every offset is back to zero, including that
		// neighbour's.
		for (Tile[] column : engine.gameStatus.matrix.tiles) {
			for (Tile t : column) {
				assertTrue(t.offset_x == 0 && t.offset_y == 0);
			}
		}
	}

	@Test
	public void touchesMapToTheCellsUpToTheBoardEdgesOnly() {
		GameEngine engine = start(GameType.ARCADE_2);
		float half = Graphic.getTileSize() / 2;
		// The board's outer edges lie half a tile beyond the centres of the corner cells.
		float left = cellCentre(engine, 0, 0)[0] - half;
		float top = cellCentre(engine, 0, 0)[1] - half;
		float right = cellCentre(engine, 5, 5)[0] + half;
		float bottom = cellCentre(engine, 5, 5)[1] + half;
		Tile[][] tiles = engine.gameStatus.matrix.tiles;

		// A point 1 px inside a corner maps to that corner cell.
		assertSame(tiles[0][0], touched(engine, left + 1, top + 1));
		assertSame(tiles[5][5], touched(engine, right - 1, bottom - 1));
		assertSame(tiles[5][0], touched(engine, right - 1, top + 1));
		// A point 1 px outside any edge maps to no cell.
		assertNull(touched(engine, left - 1, top + 1));
		assertNull(touched(engine, left + 1, top - 1));
		assertNull(touched(engine, right + 1, top + 1));
		assertNull(touched(engine, left + 1, bottom + 1));
	}

	private GameEngine start(GameType type) {
		final GameEngine engine = startEngine(type);
		// counts the combo ends on their way to the engine
		engine.getComboEngine().delegate = (ComboEngineDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ComboEngineDelegate.class }, (proxy, method, args) -> {
					if (method.getName().equals("comboEngineDidEndCombo")) {
						comboEnds++;
					}
					// Each call is forwarded to the engine and its result returned, so the game
					// runs just as it would without the proxy.
					return method.invoke(engine, args);
				});
		return engine;
	}

	/** Runs frames until the engine has been idle for a second; returns how often it became IDLE. */
	private int play(GameEngine engine) {
		int entries = 0;
		int idle = 0;
		frameCount = 0;
		GamePhase last = engine.phase;
		// Stops after 900 frames at most, or after 60 idle frames in a row.
		while (frameCount < 900 && idle < 60) {
			frames(engine, 1);
			frameCount++;
			idle = engine.phase == GamePhase.IDLE ? idle + 1 : 0;
			// Counts only an entry into IDLE from another phase. If the engine was IDLE before
			// play and never leaves it, the result is 0 after 60 frames.
			if (idle == 1 && last != GamePhase.IDLE) {
				entries++;
			}
			last = engine.phase;
		}
		return entries;
	}

	private static Tile touched(GameEngine engine, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A separate down event each time; the first selected tile tells which cell was hit.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		List<Tile> selected = engine.getSequenceTiles();
		return selected.isEmpty() ? null : selected.get(0);
	}

	private static Tile[][] snapshot(GameEngine engine) {
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		Tile[][] copy = new Tile[tiles.length][];
		for (int i = 0; i < tiles.length; i++) {
			// Copies each column's references only. The tiles are shared, so tile fields read from
			// a snapshot are their current values.
			copy[i] = tiles[i].clone();
		}
		return copy;
	}

	private static int sum(int[][] scores) {
		int total = 0;
		for (int[] row : scores) {
			for (int s : row) {
				total += s;
			}
		}
		return total;
	}

	/** Every tile but the removed ones kept its column order and fell to the bottom; the board is full. */
	private static void assertFell(GameEngine engine, Tile[][] before, Tile... removed) {
		List<Tile> gone = Arrays.asList(removed);
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		for (int i = 0; i < before.length; i++) {
			List<Tile> kept = new ArrayList<Tile>();
			for (Tile t : before[i]) {
				if (!gone.contains(t)) {
					kept.add(t);
				}
			}
			int rows = before[i].length;
			// The kept tiles sit in their old order in the bottom cells. For example, with 6 rows
			// and one tile removed, the 5 kept tiles must be in rows 1 to 5.
			for (int k = 0; k < kept.size(); k++) {
				assertSame("column " + i, kept.get(k), tiles[i][rows - kept.size() + k]);
			}
		}
		// The cells above them must hold new tiles.
		assertFull(engine);
	}
}
