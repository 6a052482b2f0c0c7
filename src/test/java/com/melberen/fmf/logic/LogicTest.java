package com.melberen.fmf.logic;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixLayout;
import com.melberen.fmf.data.matrix.MatrixShape;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {

	private static final Color[] PALETTE = { Color.RED, Color.YELLOW, Color.ORANGE, Color.BROWN, Color.PINK, Color.WHITE };

	private Matrix m;

	/** A 6x6 board where no two touching cells (diagonals too) share a colour, and no GREEN. */
	@Before
	public void setUp() {
		GameTestSupport.configure();
		m = new Matrix(new MatrixLayout(6, 6));
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				m.tiles[i][j] = new Tile(i, j);
				m.tiles[i][j].color = PALETTE[(i + 3 * j) % 6];
			}
		}
	}

	/** A move is a chain of three same-colour movable tiles, each touching the next (8 ways). */
	@Test
	public void onlyChainsOfThreeTouchingSameColourTilesAreMoves() {
		assertFalse(Logic.hasMoves(m));
		paint(0, 0, 1, 1, 3, 1);
		assertFalse(Logic.hasMoves(m));
		paint(1, 2);
		List<Group> moves = Logic.findMoves(m);
		assertEquals(1, moves.size());
		assertEquals(tiles(0, 0, 1, 1, 1, 2), new HashSet<Tile>(moves.get(0)));
		m.tiles[1][1].shape = Shape.SOFT_ROCK;
		assertFalse(Logic.hasMoves(m));
	}

	/** Row and bomb removers take their row or their 3x3 square, never special tiles. */
	@Test
	public void removersTakeTheirRowOrSquareButNoSpecialTile() {
		m.tiles[4][3].shape = Shape.SPECIAL_TILE;
		assertRemoves(Shape.ROW_REMOVER, 2, 3, 0, 3, 1, 3, 3, 3, 5, 3);
		assertRemoves(Shape.BOMB_REMOVER, 0, 0, 1, 0, 0, 1, 1, 1);
		assertRemoves(Shape.BOMB_REMOVER, 3, 2, 2, 1, 3, 1, 4, 1, 2, 2, 4, 2, 2, 3, 3, 3);
	}

	/** Crossing groups merge once, and the group merged in is not listed again on its own. */
	@Test
	public void crossingGroupsMergeWithoutDuplicates() {
		Group other = group(Logic.Direction.ORIZ, 0, 5, 1, 5, 2, 5);
		List<Group> groups = new ArrayList<Group>(Arrays.asList(group(Logic.Direction.ORIZ, 0, 0, 1, 0, 2, 0),
				group(Logic.Direction.VERT, 1, 0, 1, 1, 1, 2), other));
		Logic.compactGroups(groups, m);
		assertEquals(2, groups.size());
		assertEquals(m.tiles[1][0], groups.get(0).crossingTile);
		assertEquals(other, groups.get(1));
	}

	/** A tile falls past a cell with no room into the empty cell below it; holes do not stop bomb counters. */
	@Test
	public void tilesFallPastCellsWithNoRoomAndBombsCountDown() {
		m.layout.tiles[0][1].shape = MatrixShape.VOID;
		m.tiles[0][1] = null;
		m.tiles[0][2] = null;
		Tile top = m.tiles[0][0];
		Logic.moveTilesDown(m, null);
		assertEquals(2, top.j);
		assertEquals(top, m.tiles[0][2]);
		assertEquals(null, m.tiles[0][1]);
		m.tiles[3][3].locked = true;
		m.tiles[3][3].movesLeft = 2;
		Logic.decreaseMovesLeft(m);
		assertEquals(1, m.tiles[3][3].movesLeft);
	}

	private Group group(Logic.Direction dir, int... cells) {
		Group g = new Group(tiles(cells));
		g.dir = dir;
		return g;
	}

	private void assertRemoves(Shape remover, int i, int j, int... cells) {
		Tile special = m.tiles[i][j];
		special.shape = remover;
		Set<Tile> removed = new HashSet<Tile>(Logic.getTilesToRemove(m, special));
		removed.remove(special);
		assertEquals(remover.name(), tiles(cells), removed);
		special.shape = Shape.NORMAL;
	}

	private void paint(int... cells) {
		for (Tile t : tiles(cells))
			t.color = Color.GREEN;
	}

	private Set<Tile> tiles(int... cells) {
		Set<Tile> result = new HashSet<Tile>();
		for (int k = 0; k < cells.length; k += 2)
			result.add(m.tiles[cells[k]][cells[k + 1]]);
		return result;
	}
}
