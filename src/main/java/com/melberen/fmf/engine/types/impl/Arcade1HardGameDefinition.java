package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

/**
 * Arcade 1 with one more colour and its own art and scoring. The start time,
 * Params.ARCADE1_HARD_BASE_TIME_MS, equals the inherited one.
 */
public class Arcade1HardGameDefinition extends Arcade1GameDefinition {
	private static final long serialVersionUID = -6413874120957532263L;

	public Arcade1HardGameDefinition() {
		super(GameType.ARCADE_1_HARD);
	}

	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}

	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade1_hard;
	}

	@Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[]{ Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
	}
}
