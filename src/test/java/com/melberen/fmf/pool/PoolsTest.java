package com.melberen.fmf.pool;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

	/** A tile freed twice (a removal and a recycle of the same board) is handed out only once. */
	@Test
	public void doubleFreeNeverHandsOutTheSameObjectTwice() {
		GameTestSupport.configure();
		for (int k = 0; k <= Constants.MAX_POOL_SIZE; k++) {
			Pools.obtain(Tile.class);
		}
		Tile tile = Pools.obtain(Tile.class);
		Pools.free(tile);
		Pools.free(tile);
		assertSame(tile, Pools.obtain(Tile.class));
		assertNotSame(tile, Pools.obtain(Tile.class));
	}
}
