package com.melberen.common.layout.end;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.logic.status.GameStatus;

/**
 * The view of one end screen step. The activity calls initLayout after attaching it.
 */
public abstract class EndGameLayout extends RelativeLayout {

	protected GameDefinition gameDefinition;
	protected GameStatus gameStatus;
	protected int step;

	public EndGameLayout(Context context, GameDefinition gameDefinition, GameStatus gameStatus,
			int step) {
		super(context);
		this.gameDefinition = gameDefinition;
		this.gameStatus = gameStatus;
		this.step = step;
	}

	public abstract void initLayout();

}
