/*
 * Tracks the booster actions that are running and switches the engine's phase to match. A start
 * signal moves the phase from IDLE to BOOSTING, and the phase returns to IDLE when the last
 * tracked action ends. Activation checks the stored count in Prefs and registers the usage before
 * the booster runs.
 */
package com.melberen.fmf.engine.booster;

import com.melberen.common.utils.Prefs;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.callback.Callback;

import java.util.LinkedList;

public class BoosterEngine
{
	protected LinkedList<BoosterAction> actions = new LinkedList<BoosterAction>();

	protected final GameEngine engine;

	public BoosterEngine(GameEngine engine)
	{
		this.engine = engine;
	}

	public void signalActionStart(BoosterAction action)
	{
		// Repeated start signals from the same action are not added twice, so one end signal is
		// enough to clear it.
		if (!actions.contains(action))
		{
			actions.add(action);
		}

		if (engine.phase == GamePhase.IDLE)
		{
			engine.phase = GamePhase.BOOSTING;
		}
	}

	public void signalActionEnd(BoosterAction action)
	{
		actions.remove(action);

		// The phase becomes IDLE whenever the list is empty, even if the action was not tracked or
		// the phase was not BOOSTING.
		if (actions.size() == 0)
		{
			engine.phase = GamePhase.IDLE;
		}
	}

	public boolean canActivate(Booster booster)
	{
		return Prefs.getBoosterCount(booster) > 0;
	}

	public boolean activateBooster(Booster booster)
	{
		// An empty array is passed, not null, so actions always receive a non-null params array.
		return activateBooster(booster, null, new Object[0]);
	}

	public boolean activateBooster(Booster booster, Object... params)
	{
		return activateBooster(booster, null, params);
	}

	public boolean activateBooster(Booster booster, Callback callback, Object... params)
	{
		boolean result = false;

		if (canActivate(booster))
		{
			result = true;

			// Usage is counted before the run. The method returns true whether or not an action
			// was actually created.
			Prefs.registerBoosterUsage(booster);
			booster.run(engine, callback, this, params);
		}

		return result;
	}
}
