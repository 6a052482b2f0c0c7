package com.melberen.fmf.engine.callback;

/**
 * Told when an action, such as a booster, has finished.
 */
public interface Callback {

	public void onComplete();
}
