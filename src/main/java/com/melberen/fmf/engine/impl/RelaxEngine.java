package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.logic.Score;

/**
 * Engine for RELAX: no clock, never risky and never finished (its definition has neither an end
 * splash nor a risky text); stages still change by score.
 */
public class RelaxEngine extends Arcade1Engine {

	private static final long serialVersionUID = -1180465473530342395L;

	public RelaxEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
	}

	@Override
	protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
	}

	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
	}

	@Override
	public boolean isGameFinished() {
		return false;
	}

	@Override
	public boolean isRisky() {
		return false;
	}
}
