package com.melberen.fmf.engine;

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
		engine.gameStatus.score += score;
	}
}
