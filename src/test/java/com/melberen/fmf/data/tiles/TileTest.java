package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixLayout;
import com.melberen.fmf.pool.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TileTest {

	/** A layout hole gets no tile, also from the overload that draws a shape. */
	@Test
	public void randomTileOnAHoleIsNull() {
		Matrix m = new Matrix(new MatrixLayout("0X"));
		Color[] colors = { Color.RED };
		assertNull(TileFactory.getRandomTile(m, 1, 0, colors, new Probability(), 1f));
		assertNotNull(TileFactory.getRandomTile(m, 0, 0, colors, new Probability(), 1f));
	}

	/** A colourless tile prints, and is saved and loaded back with its shape, cell and state. */
	@Test
	public void colourlessTilePrintsAndSurvivesSave() {
		Tile t = new Tile(2, 3);
		t.shape = Shape.HARD_ROCK;
		t.locked = true;
		t.movesLeft = 4;
		assertEquals("(2,3)", t.toString());

		Tile red = new Tile();
		red.color = Color.RED;
		Pools.free(red);
		Tile back = Tile.fromJSON(t.toJSON());
		assertNull(back.color);
		assertEquals(Shape.HARD_ROCK, back.shape);
		assertEquals(203, back.i * 100 + back.j);
		assertTrue(back.locked);
		assertEquals(4, back.movesLeft);
	}
}
