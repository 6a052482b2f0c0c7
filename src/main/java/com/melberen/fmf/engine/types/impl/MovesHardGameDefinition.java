/*
 * Defines the harder MOVES_HARD variant, which reuses MovesGameDefinition's bonus, level-change
 * and end-game drawables, risk text and step-0 instruction lookups. It overrides the move
 * constants, background, colors and special-tile odds, and it reports zero instruction steps.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class MovesHardGameDefinition extends MovesGameDefinition
{
	private static final long serialVersionUID = -2481826684357924508L;

	public MovesHardGameDefinition()
	{
		super(GameType.MOVES_HARD);
	}

	@Override
	public float[] getInitialReferenceValues()
	{
		return new float[] { Constants.Params.MOVES_HARD_BASE_MOVES_NUMBER, Constants.Params.MOVES_HARD_NEW_MOVES_PER_STAGE };
	}

	@Override
	public int getLockedGameBackground()
	{
		return R.drawable.home_unlock;
	}

	@Override
	public int getUnlockedGameBackground()
	{
		return R.drawable.home_moves_hard;
	}

	@Override
	public int getNumberOfInstructionSteps()
	{
		return 0;
	}
	
	@Override
	public Color[] getAvailableColors()
	{
		// Drops the parent's YELLOW and adds GREEN and PINK, for four colors.
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK };
	}
	
	@Override
	public float getSpecialTileProbability(Shape shape)
	{
		float probability = 0;
		
		// Starts from 0, so VERY_UNIQUE_TILE returns 0 here where the parent returns 0.2; only
		// SPECIAL_TILE and UNIQUE_TILE get odds.
		switch (shape)
		{
			case SPECIAL_TILE:
				probability = Constants.Probabilities.MOVES_HARD_SPECIAL_TILE_PROB;
				break;
				
			case UNIQUE_TILE:
				probability = Constants.Probabilities.MOVES_HARD_UNIQUE_TILE_PROB;
				break;
		}
		
		return probability;
	}
}
