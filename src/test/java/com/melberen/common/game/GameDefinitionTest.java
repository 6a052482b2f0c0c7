package com.melberen.common.game;

import com.melberen.common.data.GameScores;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.GameTestSupport;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The defaults the real mode definitions use for unlocking, evolution levels, scores and orders. */
@RunWith(RobolectricTestRunner.class)
public class GameDefinitionTest {

	@Before
	public void setUp() {
		GameTestSupport.configure();
	}

	/** A mode opens when the total score of all modes reaches its target; open modes need none. */
	@Test
	public void unlockPercentageIsTheTotalOfAllModesOverTheTarget() {
		GameDefinition arcade2 = GameType.ARCADE_2.getGameDefinition();
		assertEquals(1f, GameType.ARCADE_1.getGameDefinition().getUnlockPercentage(), 0);
		assertEquals(0f, arcade2.getUnlockPercentage(), 0);

		setTotal(GameType.ARCADE_1, 6000);
		setTotal(GameType.TIME_MATRIX, 4000);
		assertEquals(0.25f, arcade2.getUnlockPercentage(), 1e-6f);
		assertFalse(arcade2.isUnlocked());

		setTotal(GameType.ARCADE_1, 66000);
		assertEquals(1f, arcade2.getUnlockPercentage(), 0);
		assertTrue(arcade2.isUnlocked());

		// the end screen unlocks it after every game; the home screen announces it only once
		GameType.ARCADE_2.unlock();
		GameScores scores = Prefs.getGameScores(GameType.ARCADE_2);
		assertTrue(scores.unlocked && scores.justUnlocked);
		scores.justUnlocked = false;
		Prefs.setGameScores(GameType.ARCADE_2, scores);
		GameType.ARCADE_2.unlock();
		assertFalse(Prefs.getGameScores(GameType.ARCADE_2).justUnlocked);
	}

	/**
	 * As the end screen does: level up while the total score reaches the current level's target
	 * (0 for a new mode), up to the last level, where the loop must end.
	 */
	@Test
	public void evolutionClimbsWithTheTotalScoreAndStopsAtTheLastLevel() {
		GameDefinition definition = GameType.ARCADE_1.getGameDefinition();
		GameStatus status = new GameStatus(GameType.ARCADE_1);

		setTotal(GameType.ARCADE_1, 81000);
		assertEquals(3, climb(definition, status));

		setTotal(GameType.ARCADE_1, 100000000);
		assertEquals(Constants.MAX_GAME_LEVEL, climb(definition, status));
		assertEquals(1f, definition.getCompletionPercentage(), 0);
		definition.changeLevel(status);
		assertEquals(Constants.MAX_GAME_LEVEL, Prefs.getGameScores(GameType.ARCADE_1).level);
	}

	@Test
	public void finishedGamesAreFoldedIntoTheStoredScores() {
		GameDefinition definition = GameType.SNACK.getGameDefinition();
		finish(definition, 5000, 3);
		finish(definition, 2000, 2);
		GameScores scores = Prefs.getGameScores(GameType.SNACK);
		assertEquals("last 2000 best 5000 stage 3 total 7000", "last " + scores.lastScore + " best " + scores.bestScore
				+ " stage " + scores.bestStage + " total " + scores.totalScore);
		finish(definition, 9000, 4);
		scores = Prefs.getGameScores(GameType.SNACK);
		assertEquals("last 9000 best 9000 stage 4 total 16000", "last " + scores.lastScore + " best " + scores.bestScore
				+ " stage " + scores.bestStage + " total " + scores.totalScore);
	}

	/** The next order is the first one above the best score, then one past the best score. */
	@Test
	public void nextOrderIsTheFirstAboveTheBestScore() {
		GameDefinition definition = GameType.ARCADE_2.getGameDefinition();
		assertEquals(1, definition.getNextTarget().targetLevel);
		setBest(GameType.ARCADE_2, 9000);
		Target next = definition.getNextTarget();
		assertEquals(2, next.targetLevel);
		assertEquals(27000, next.score);
		setBest(GameType.ARCADE_2, 200000);
		next = definition.getNextTarget();
		assertEquals(5, next.targetLevel);
		assertEquals(200001, next.score);
	}

	private static int climb(GameDefinition definition, GameStatus status) {
		for (int k = 0; k <= Constants.MAX_GAME_LEVEL && definition.willChangeLevel(status); k++)
			definition.changeLevel(status);
		assertFalse(definition.willChangeLevel(status));
		return Prefs.getGameScores(definition.getGameType()).level;
	}

	private static void finish(GameDefinition definition, int score, int stage) {
		GameStatus status = new GameStatus(definition.getGameType());
		status.score = score;
		status.level = stage;
		definition.completeGame(status);
	}

	private static void setTotal(GameType type, int total) {
		GameScores scores = Prefs.getGameScores(type);
		scores.totalScore = total;
		Prefs.setGameScores(type, scores);
	}

	private static void setBest(GameType type, int best) {
		GameScores scores = Prefs.getGameScores(type);
		scores.bestScore = best;
		Prefs.setGameScores(type, scores);
	}
}
