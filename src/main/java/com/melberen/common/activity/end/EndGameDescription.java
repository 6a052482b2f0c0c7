package com.melberen.common.activity.end;

import android.content.Context;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.fmf.logic.status.GameStatus;

/**
 * The steps of an end screen: how many there are and the layout of each one.
 */
public abstract class EndGameDescription {

	private final int totalSteps;

	public EndGameDescription(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public int getTotalSteps() {
		return totalSteps;
	}

	/**
	 * Returns a new, detached layout for the given 0-based step. Its initLayout is not called.
	 */
	public abstract EndGameLayout getLayout(Context context, int step,
			GameDefinition gameDefinition, GameStatus gameStatus);

}
