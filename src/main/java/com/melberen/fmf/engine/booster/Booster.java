/*
 * Lists the booster kinds, each pairing an action class with the drawable used to show it. Each
 * call to run builds a fresh action through reflection and passes it the booster engine and any
 * extra parameters.
 */
package com.melberen.fmf.engine.booster;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.impl.SimpleBooster;
import com.melberen.fmf.engine.booster.impl.TimeBooster;
import com.melberen.fmf.engine.callback.Callback;
import com.melberen.jewelsninja.R;

import java.lang.reflect.Constructor;

public enum Booster
{
	SIMPLE_BOOSTER(SimpleBooster.class, R.drawable.yellow),
	TIME_BOOSTER(TimeBooster.class, R.drawable.red),
	;

	public final int drawableId;
	public final Class<? extends BoosterAction> actionClass;

	private Booster(Class<? extends BoosterAction> actionClass, int drawableId)
	{
		this.actionClass = actionClass;
		this.drawableId = drawableId;
	}

	/**
	 * This uses the public constructor taking (GameEngine, Callback). Any failure, such as a
	 * missing constructor or an exception inside it, is printed, and null is returned.
	 */
	public BoosterAction getAction(GameEngine gameEngine, Callback callback)
	{
		BoosterAction action = null;

		try
		{
			Constructor<? extends BoosterAction> c = actionClass.getConstructor(GameEngine.class, Callback.class);
			action = c.newInstance(gameEngine, callback);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return action;
	}

	public void run(GameEngine gameEngine, Callback callback, BoosterEngine boosterEngine, Object... params)
	{
		BoosterAction action = getAction(gameEngine, callback);

		// If the action could not be created, run does nothing and reports no error.
		if (action != null)
		{
			action.run(boosterEngine, params);
		}
	}
}
