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

import static com.melberen.fmf.GameTestSupport.scores;
import static com.melberen.fmf.GameTestSupport.storeScores;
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

		storeScores(GameType.ARCADE_1, 0, 6000, 0);
		storeScores(GameType.TIME_MATRIX, 0, 4000, 0);
		assertEquals(0.25f, arcade2.getUnlockPercentage(), 1e-6f);
		assertFalse(arcade2.isUnlocked());

		storeScores(GameType.ARCADE_1, 0, 66000, 0);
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
	 * As the end screen does: level up while the total score reaches the current level's target,
	 * up to the last level, where the loop must end (the end screen test covers the first levels).
	 */
	@Test
	public void evolutionStopsAtTheLastLevel() {
		GameDefinition definition = GameType.ARCADE_1.getGameDefinition();
		GameStatus status = new GameStatus(GameType.ARCADE_1);
		storeScores(GameType.ARCADE_1, 0, 100000000, 0);
		for (int k = 0; k <= Constants.MAX_GAME_LEVEL && definition.willChangeLevel(status); k++)
			definition.changeLevel(status);
		assertFalse(definition.willChangeLevel(status));
		assertEquals(Constants.MAX_GAME_LEVEL, Prefs.getGameScores(GameType.ARCADE_1).level);
		assertEquals(1f, definition.getCompletionPercentage(), 0);
		definition.changeLevel(status);
		assertEquals(Constants.MAX_GAME_LEVEL, Prefs.getGameScores(GameType.ARCADE_1).level);
	}

	/** A better score and a lower stage than before (the end screen test has the other way round). */
	@Test
	public void finishedGamesAreFoldedIntoTheStoredScores() {
		GameDefinition definition = GameType.SNACK.getGameDefinition();
		finish(definition, 5000, 3);
		finish(definition, 9000, 2);
		assertEquals("last 9000 best 9000 stage 3 total 14000", scores(GameType.SNACK));
	}

	/** Past the last order, the next one is one point above the best score. */
	@Test
	public void pastTheLastOrderTheNextIsOneAboveTheBestScore() {
		storeScores(GameType.ARCADE_2, 200000, 0, 0);
		Target next = GameType.ARCADE_2.getGameDefinition().getNextTarget();
		assertEquals(5, next.targetLevel);
		assertEquals(200001, next.score);
	}

	private static void finish(GameDefinition definition, int score, int stage) {
		GameStatus status = new GameStatus(definition.getGameType());
		status.score = score;
		status.level = stage;
		definition.completeGame(status);
	}
}
