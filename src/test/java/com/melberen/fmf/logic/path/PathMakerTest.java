package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixLayout;
import com.melberen.fmf.logic.Graphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The outline under the board (drawn with the default winding fill) covers every cell that can
 * hold a tile, keeps holes and notches out, and lies one canal outside the outer cells.
 */
@RunWith(RobolectricTestRunner.class)
public class PathMakerTest {

	private static final int TILE = 100;
	private static final int CANAL = TILE / 5;

	@Test
	public void holesAndNotchesStayOutsideTheOutline() {
		String layout = "0000\n0X00\n0000\n00XX";
		Region region = outline(layout);
		assertEquals(new Rect(-CANAL, -CANAL, 4 * TILE + CANAL, 4 * TILE + CANAL), region.getBounds());
		assertCells(region, layout);
	}

	private static Region outline(String layout) {
		GameTestSupport.configure();
		Matrix matrix = new Matrix(new MatrixLayout(layout));
		Graphic.initTilesAndGetSize(matrix, matrix.columns * TILE, matrix.rows * TILE);
		Path path = new PathMaker(matrix).getPath(CANAL, CANAL).getPath();
		Region region = new Region();
		region.setPath(path, new Region(-1000, -1000, 1000, 1000));
		return region;
	}

	/** Each cell centre is inside exactly when the layout gives the cell room ('0'). */
	private static void assertCells(Region region, String layout) {
		String[] rows = layout.split("\n");
		for (int j = 0; j < rows.length; j++) {
			for (int i = 0; i < rows[j].length(); i++) {
				boolean room = rows[j].charAt(i) == '0';
				assertEquals("cell " + i + "," + j, room, region.contains(i * TILE + TILE / 2, j * TILE + TILE / 2));
			}
		}
	}
}
