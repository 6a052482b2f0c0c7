package com.melberen.fmf.engine;

/**
 * Implemented by the game screen. muteMusic and loseGame are called on the GlobalThread, pause on
 * the UI thread.
 */
public interface GameEngineDelegate {

	/** The pause button was pressed; the engine is already paused. */
	public void pause(GameEngine engine);

	/** The end sequence is over; the engine is already stopped. */
	public void loseGame(GameEngine engine);

	/** The game is ending, so the background music should stop. */
	public void muteMusic(GameEngine engine);
}
