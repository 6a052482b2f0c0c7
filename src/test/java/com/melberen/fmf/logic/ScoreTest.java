/*
 * Checks Score's stage targets, evolution targets, per-mode order lists, unlock targets and
 * per-tile group scores against the values loaded by GameTestSupport.configure. One test removes a
 * key from Score's private static properties through reflection and calls configure again in a
 * finally block, so the removal does not reach later tests. The group-score test builds groups
 * from bare tiles that differ only in shape.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	@Before
	public void setUp() {
		GameTestSupport.configure();
	}

	/** Normal modes grow by their mantissa (rounded to tens), hard modes linearly up to a cap. */
	@Test
	public void stageTargetsFollowTheModeFamily() {
		// Stage 0 has a target of 0.
		assertEquals(0, Score.getTargetScoreForStage(GameType.ARCADE_1, 0));
		assertEquals(27000, Score.getTargetScoreForStage(GameType.ARCADE_1, 1));
		assertEquals(12600, Score.getTargetScoreForStage(GameType.ARCADE_2, 2));
		// MOVES_HARD: 120 combos, +30% a stage, at most 150
		assertEquals(18000, Score.getTargetScoreForStage(GameType.MOVES_HARD, 1));
		// Stage 1's 18000 is 120 combos at 150 points each; stage 2 would be 120 x 1.3 = 156
		// combos, capped at 150, and 150 x 150 gives 22500.
		assertEquals(22500, Score.getTargetScoreForStage(GameType.MOVES_HARD, 2));
		// ARCADE_1_HARD: 60 combos, +20% a stage, at most 120
		assertEquals(10800, Score.getTargetScoreForStage(GameType.ARCADE_1_HARD, 2));
		// Stage 2 is one step of growth: 60 x 1.2 = 72 combos, 72 x 150 = 10800. At stage 6, 60 x
		// 1.2^5 is about 149, capped at 120, and 120 x 150 gives 18000.
		assertEquals(18000, Score.getTargetScoreForStage(GameType.ARCADE_1_HARD, 6));
		// every playable mode has a real target at stage 1, and a higher one at stage 2
		for (GameType type : GameType.values()) {
			int first = Score.getTargetScoreForStage(type, 1);
			// Because && binds tighter than ||, ADS skips both the positive-target check and the
			// growth check.
			assertTrue(type.name(), type == GameType.ADS || first > 0 && Score.getTargetScoreForStage(type, 2) > first);
		}
	}

	@Test
	public void evolutionTargetsComeFromThePropertiesElseTheFormula() throws Exception {
		assertEquals(0, Score.getTargetScoreForGameLevel(GameType.ARCADE_1, 0));
		// Level 3 comes from the properties as 162000; at MAX_GAME_LEVEL the call returns -1.
		assertEquals(162000, Score.getTargetScoreForGameLevel(GameType.ARCADE_1, 3));
		assertEquals(-1, Score.getTargetScoreForGameLevel(GameType.ARCADE_1, Constants.MAX_GAME_LEVEL));
		Field field = Score.class.getDeclaredField("properties");
		field.setAccessible(true);
		// The field is static, so get takes null as its instance.
		Properties properties = (Properties) field.get(null);
		try {
			// With the key gone the formula applies: for n = 3, 1000 x 3 x 4 / 2 + 2000 = 8000.
			properties.remove("ARCADE_1_target_level_score_3");
			// 1000 * n * (n + 1) / 2 + 2000
			assertEquals(8000, Score.getTargetScoreForGameLevel(GameType.ARCADE_1, 3));
		} finally {
			// Reloading puts the removed key back even when the assertion fails.
			GameTestSupport.configure();
		}
	}

	/** Orders are numbered from 1 with their score and customer; unlock targets per mode. */
	@Test
	public void ordersAndUnlockTargetsComeFromTheProperties() {
		Target[] targets = Score.getTargets(GameType.ARCADE_2);
		assertEquals(4, targets.length);
		for (int k = 0; k < targets.length; k++) {
			assertEquals(k + 1, targets[k].targetLevel);
			assertEquals(GameType.ARCADE_2, targets[k].type);
		}
		// Index 1 holds order 2, since orders are numbered from 1.
		assertEquals(27000, targets[1].score);
		assertEquals("Bakery", targets[1].name);
		assertEquals(108000, targets[3].score);
		assertEquals(0, Score.getTargets(GameType.ADS).length);

		assertEquals(0f, Score.getTargetForGameTypeUnlock(GameType.ARCADE_1), 0);
		assertEquals(40000f, Score.getTargetForGameTypeUnlock(GameType.ARCADE_2), 0);
	}

	/** One row per group, one score per tile: base score x combo level x min(moves + 1, 4). */
	@Test
	public void groupScoresMultiplyBaseScoreComboLevelAndMoves() {
		GameStatus status = new GameStatus(GameType.ARCADE_1);
		status.comboLevel = 2;
		List<Group> groups = Arrays.asList(group(Shape.NORMAL, Shape.NORMAL, Shape.NORMAL), group(Shape.COIN, Shape.SOFT_ROCK));

		// With 0 moves the factor is min(0 + 1, 4) = 1: a NORMAL tile scores 150 x 2 x 1 = 300,
		// COIN 500 x 2 = 1000, SOFT_ROCK 1500 x 2 = 3000.
		int[][] scores = Score.getScores(groups, 0, status);
		assertEquals(2, scores.length);
		assertArrayEquals(new int[] { 300, 300, 300 }, scores[0]);
		assertArrayEquals(new int[] { 1000, 3000 }, scores[1]);
		// With 9 moves the factor is capped at 4: 500 x 2 x 4 = 4000 and 1500 x 2 x 4 = 12000.
		assertArrayEquals(new int[] { 4000, 12000 }, Score.getScores(groups, 9, status)[1]);
	}

	/**
	 * The tiles carry only a shape, so each tile's score here varies only with shape, combo level
	 * and moves.
	 */
	private static Group group(Shape... shapes) {
		Group group = new Group();
		for (Shape shape : shapes) {
			Tile t = new Tile();
			t.shape = shape;
			group.add(t);
		}
		return group;
	}
}
