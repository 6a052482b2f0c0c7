package com.melberen.fmf.engine;

import com.melberen.fmf.logic.status.GameStatus;

/**
 * Adds scores to the engine's current game status. The status is read on every call, because
 * the engine creates this object before its status exists and replaces the status on reset.
 */
public class ScoreEngine {

	private final GameEngine engine;

	public ScoreEngine(GameEngine engine) {
		this.engine = engine;
	}

	public void addScore(int score) {
		GameStatus status = engine.gameStatus;
		if (status != null) {
			status.score += score;
		}
	}
}
