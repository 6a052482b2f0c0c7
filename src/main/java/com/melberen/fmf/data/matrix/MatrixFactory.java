package com.melberen.fmf.data.matrix;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.data.tiles.TileFactory;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.pool.Pools;

public class MatrixFactory {

	private MatrixFactory() {
	}

	/**
	 * A full board (every layout cell NORMAL) of random pooled tiles that has at least one move.
	 * Boards without a move go back to the pool and are drawn again. Pixel positions are left to
	 * Matrix.reset once the tile size is known.
	 */
	public static Matrix getRandomValidMatrix(int rows, int columns, Color[] colors) {
		while (true) {
			Matrix m = new Matrix(new MatrixLayout(rows, columns));
			for (int i = 0; i < columns; i++) {
				for (int j = 0; j < rows; j++) {
					m.tiles[i][j] = TileFactory.getRandomTile(m, colors, i, j);
				}
			}

			if (Logic.hasMoves(m)) {
				return m;
			}

			for (Tile[] column : m.tiles) {
				for (Tile t : column) {
					Pools.free(t);
				}
			}
		}
	}
}
