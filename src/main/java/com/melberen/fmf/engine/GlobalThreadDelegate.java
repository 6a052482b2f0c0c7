package com.melberen.fmf.engine;

/**
 * Receives the ticks of the {@link GlobalThread}, on its background thread.
 */
public interface GlobalThreadDelegate {

	/** Called once per frame, at Constants.Graphic.FPS, with the time since the previous frame (always > 0). */
	public void handleGraphicTimeLapse(float elapsedTimeInMillis);

	/** Called at Constants.Graphic.SPRITE_FPS with the time since the previous sprite tick. */
	public void handleSpritesTimeLapse(float elapsedTimeInMillis);
}
