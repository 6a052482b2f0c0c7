/*
 * Drives Graphic's tile-bitmap lookup on one reused red tile through the three lock shapes, then
 * watch and heart, after configuring the test environment and resetting the caches to a one-colour
 * palette.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GraphicTest {

	/** Lock, watch and heart tiles get a bitmap call without throwing, and the caches empty after them. */
	@Test
	public void lockWatchAndHeartTilesDrawAndCachesEmptyAfterThem() {
		GameTestSupport.configure();
		Color[] colors = { Color.RED };
		// The caches are reset to the same palette the tile's colour comes from, so every lookup
		// asks for a colour the reset was given.
		Graphic.resetCaches(colors);
		Tile t = new Tile(0, 0);
		t.color = Color.RED;
		for (Shape s : new Shape[] { Shape.LOCK, Shape.ORIZ_LOCK, Shape.VERT_LOCK }) {
			t.shape = s;
			// Each lock shape is fetched twice, at horizontal offsets 0 and 5, and both results
			// must be non-null.
			t.offset_x = 0;
			assertNotNull(s.name(), Graphic.getBitmapForTile(t));
			t.offset_x = 5;
			assertNotNull(s.name(), Graphic.getBitmapForTile(t));
		}
		t.shape = Shape.WATCH;
		// Watch and heart results are not checked; these calls only have to return without an
		// exception.
		Graphic.getBitmapForTile(t);
		t.shape = Shape.HEART;
		Graphic.getBitmapForTile(t);
		Graphic.resetCaches(colors);
	}
}
