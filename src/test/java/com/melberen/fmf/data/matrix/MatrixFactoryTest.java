package com.melberen.fmf.data.matrix;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatrixFactoryTest {

	/**
	 * Every new board is full of distinct normal tiles of the mode's colours and has a move. Many
	 * small boards of four colours have none, so these are drawn again.
	 */
	@Test
	public void newBoardsAreFullAndHaveAMove() {
		GameTestSupport.configure();
		Color[] four = { Color.RED, Color.YELLOW, Color.ORANGE, Color.BROWN };
		for (int k = 0; k < 20; k++) {
			Matrix m = MatrixFactory.getRandomValidMatrix(3, 2, four);
			assertEquals(3, m.rows);
			assertFullWithAMove(m, four);
		}
		Color[] colors = GameType.ARCADE_1.getGameDefinition().getAvailableColors();
		assertFullWithAMove(MatrixFactory.getRandomValidMatrix(6, 6, colors), colors);
	}

	/** A shift carries an empty cell along with the tiles, in a column and in a row. */
	@Test
	public void shiftsCarryEmptyCells() {
		Matrix m = new Matrix(new MatrixLayout(3, 3));
		Tile a = new Tile(0, 0);
		Tile c = new Tile(0, 2);
		m.tiles[0][0] = a;
		m.tiles[0][2] = c;
		m.shiftColumn(0, 1);
		assertArrayEquals(new Tile[] { c, a, null }, m.tiles[0]);
		m.shiftRow(1, 1);
		assertArrayEquals(new Tile[] { null, a, null }, m.getRow(1));
	}

	private static void assertFullWithAMove(Matrix m, Color[] colors) {
		List<Color> allowed = Arrays.asList(colors);
		Set<Tile> distinct = new HashSet<Tile>();
		for (int i = 0; i < m.columns; i++) {
			for (int j = 0; j < m.rows; j++) {
				Tile t = m.getTile(i, j);
				assertNotNull(t);
				assertEquals(i + "," + j, i * 100 + j, t.i * 100 + t.j);
				assertEquals(Shape.NORMAL, t.shape);
				assertTrue(allowed.contains(t.color));
				distinct.add(t);
			}
		}
		assertEquals(m.columns * m.rows, distinct.size());
		assertTrue(Logic.hasMoves(m));
	}
}
