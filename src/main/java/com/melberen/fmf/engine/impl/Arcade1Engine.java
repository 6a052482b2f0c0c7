/*
 * Runs a countdown mode: each time lapse subtracts elapsed milliseconds from the remaining time,
 * and play ends once the engine is idle with no time left. Reaching the per-stage score target
 * raises the level, adds bonus time and fetches the next target. Lock shapes on either tile
 * restrict moves, and special tiles score by shape when they reach the last row.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.callback.RemoveTextCallback;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;

import java.util.List;

/**
 * Engine per la modalita Timer / Stage
 *
 */
public class Arcade1Engine extends GameEngine {

	private static final long serialVersionUID = 155093863573524094L;

	public Arcade1Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		// Only a new game takes its starting time from initialValues[0]; a loaded game keeps the
		// remaining time already restored into gameStatus.
		if (!loadGameStatus)
			gameStatus.remainingTime = initialValues[0];
	}

	@Override
	protected void handleCustomComboEnd() {
	}
	
	@Override
	protected void handleCustomComboStepEnd() {
	}

	@Override
	protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
		// Clamped at zero so remainingTime never goes negative: 300 ms left minus a 500 ms lapse
		// gives 0, not -200.
		gameStatus.remainingTime = Math.max(gameStatus.remainingTime - elapsedTimeInMillis, 0f);
	}

	public void computeTilesBonuses(List<Group> groups) {
	}
	
	@Override
	public void handleWrongMove() {
	}

	@Override
	public void handleComboEnd() {
		super.handleComboEnd();
	}

	@Override
	public boolean willChangeLevel() {
		// scoreToNextLevel is a delta from the score at the last stage change: with
		// scoreToPreviousLevel 1000, scoreToNextLevel 2000 and score 3000, 3000 - 1000 >= 2000
		// holds.
		return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
	}
	
	@Override
	public void handleGameEnd() {
	}

	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		gameStatus.remainingTime += Constants.Bonuses.ARCADE1_TIME_BONUS_PER_STAGE;
		// Making the current score the baseline means the next willChangeLevel counts only points
		// earned in the new stage.
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
	}

	private float getStageCompletionPercentage() {
		// Returns a fraction, not a percent: score 1500, previous 1000, target 1000 gives 0.5; the
		// float cast keeps the division from truncating.
		return (gameStatus.score - gameStatus.scoreToPreviousLevel) / (float) gameStatus.scoreToNextLevel;
	}
	
	@Override
	public boolean isGameFinished() {
		// Requiring IDLE lets a combo still resolving finish and score before running out of time
		// ends the game.
		return phase == GamePhase.IDLE && gameStatus.remainingTime <= 0;
	}

	@Override
	protected Probability getTileProbability(int i, int j) {
		return new Probability();
	}

	@Override
	protected void displayScore(Tile tile, int score) {
		Text text = getTextForTile(tile, score);
		texts.put(tile, text);
		Animator.bounceFadeAndMoveToPoint(text, getStageCompletionPercentage(), Constants.Time.TEXT_ANIMATION_DURATION, new RemoveTextCallback(texts, tile));
	}

	@Override
	public boolean isRisky() {
		// remainingTime is in milliseconds, so this flags the final ten seconds.
		return gameStatus.remainingTime <= 10000;
	}
	
	@Override
	protected boolean shouldRiskySoundEventBeLooped() {
		return true;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_FINE_TEMPO;
	}

	@Override
	protected boolean isValidMove(Tile tileA, Tile tileB, Logic.Direction dir) {
		// LOCK blocks both axes, VERT_LOCK only NORTH/SOUTH and ORIZ_LOCK only EAST/WEST; a lock
		// on either tile counts, so ORIZ_LOCK with EAST returns false but with NORTH returns true.
		boolean vertLock = tileA.shape == Shape.VERT_LOCK || tileB.shape == Shape.VERT_LOCK || tileA.shape == Shape.LOCK || tileB.shape == Shape.LOCK;
		boolean orizLock = tileA.shape == Shape.ORIZ_LOCK || tileB.shape == Shape.ORIZ_LOCK || tileA.shape == Shape.LOCK || tileB.shape == Shape.LOCK;
		final boolean vertMvmt = dir == Logic.Direction.NORTH || dir == Logic.Direction.SOUTH;
		final boolean orizMvmt = dir == Logic.Direction.EAST || dir == Logic.Direction.WEST;

		return (!vertMvmt || !vertLock) && (!orizMvmt || !orizLock);
	}

	@Override
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Only a special tile whose j equals the last row index, rows - 1, is removed.
		return specialTile.j == gameStatus.matrix.rows - 1;
	}
	
	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Shapes other than the three listed add no score.
		switch (specialTile.shape) {
			case SPECIAL_TILE:
				addScore(specialTile, Constants.Scores.ARCADE1_SPECIAL_TILE_SCORE);
				break;
			case UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.ARCADE1_UNIQUE_TILE_SCORE);
				break;
			case VERY_UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.ARCADE1_VERY_UNIQUE_TILE_SCORE);
				break;
		}
	}
}
