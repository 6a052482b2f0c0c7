package com.melberen.fmf.engine.booster;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.callback.Callback;

/**
 * One use of a booster. Subclasses need a public (GameEngine, Callback) constructor, because
 * {@link Booster} creates them by reflection. run() signals the start to the BoosterEngine and
 * calls perform(), which must call finish() exactly once when its effect is over (at once, or
 * from an animation callback). finish() signals the end and then notifies the callback.
 */
public abstract class BoosterAction {

	protected final GameEngine engine;
	protected final Callback callback;
	private BoosterEngine boosterEngine;
	private boolean signalled;

	public BoosterAction(GameEngine engine, Callback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	public void run(BoosterEngine boosterEngine, Object... params) {
		this.boosterEngine = boosterEngine;
		// a running combo or level change must keep its phase, and signalActionEnd would set IDLE
		signalled = engine.phase == GamePhase.IDLE || engine.phase == GamePhase.BOOSTING;
		if (signalled) {
			boosterEngine.signalActionStart(this);
		}
		perform(params);
	}

	/** True when the engine was idle (now BOOSTING), so the board may be changed. */
	protected boolean ownsBoard() {
		return signalled && engine.phase == GamePhase.BOOSTING;
	}

	protected abstract void perform(Object... params);

	protected void finish() {
		if (signalled) {
			signalled = false;
			boosterEngine.signalActionEnd(this);
		}
		if (callback != null) {
			callback.onComplete();
		}
	}
}
