package com.melberen.fmf.engine.booster;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import static com.melberen.fmf.GameTestSupport.frames;
import static com.melberen.fmf.GameTestSupport.startEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BoosterEngineTest {

	@Test
	public void storedBoosterIsSpentAndTakesEffectOneWithNoneIsRefused() {
		GameEngine engine = startEngine(GameType.ARCADE_1);
		BoosterEngine boosters = new BoosterEngine(engine);
		float time = engine.gameStatus.remainingTime;

		Prefs.setBoosterAvailableCount(Booster.TIME_BOOSTER, 1);
		assertTrue(boosters.activateBooster(Booster.TIME_BOOSTER));
		assertEquals(0, Prefs.getBoosterCount(Booster.TIME_BOOSTER));
		assertEquals(time + 10000, engine.gameStatus.remainingTime, 0);
		assertEquals(GamePhase.IDLE, engine.phase);

		assertFalse(boosters.activateBooster(Booster.TIME_BOOSTER));
		assertEquals(0, Prefs.getBoosterCount(Booster.TIME_BOOSTER));
		assertEquals(time + 10000, engine.gameStatus.remainingTime, 0);

		// the shuffle keeps every tile, moves them and blocks play until the tiles have slid
		Tile[][] tiles = engine.gameStatus.matrix.tiles;
		Set<Tile> before = cells(tiles);
		Tile[] first = tiles[0].clone();
		Prefs.setBoosterAvailableCount(Booster.SIMPLE_BOOSTER, 2);
		assertTrue(boosters.activateBooster(Booster.SIMPLE_BOOSTER));
		assertEquals(1, Prefs.getBoosterCount(Booster.SIMPLE_BOOSTER));
		assertEquals(GamePhase.BOOSTING, engine.phase);
		for (int k = 0; k < 120 && engine.phase != GamePhase.IDLE; k++) {
			frames(engine, 1);
		}
		assertEquals(GamePhase.IDLE, engine.phase);
		assertEquals(before, cells(tiles));
		assertFalse(Arrays.equals(first, tiles[0]));
		assertTrue(Logic.hasMoves(engine.gameStatus.matrix));
	}

	/** The tiles on the board, each checked to sit in the cell it names. */
	private static Set<Tile> cells(Tile[][] tiles) {
		Set<Tile> set = Collections.newSetFromMap(new IdentityHashMap<Tile, Boolean>());
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[i].length; j++) {
				assertTrue(tiles[i][j].i == i && tiles[i][j].j == j);
				set.add(tiles[i][j]);
			}
		}
		assertEquals(36, set.size());
		return set;
	}
}
