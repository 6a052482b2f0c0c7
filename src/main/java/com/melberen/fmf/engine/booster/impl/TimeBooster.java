package com.melberen.fmf.engine.booster.impl;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.BoosterAction;
import com.melberen.fmf.engine.callback.Callback;

/**
 * Adds 10 seconds to the remaining time (timed modes count it down).
 */
public class TimeBooster extends BoosterAction {

	private static final float TIME_BONUS_MS = 10000f;

	public TimeBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	@Override
	protected void perform(Object... params) {
		engine.gameStatus.remainingTime += TIME_BONUS_MS;
		finish();
	}
}
