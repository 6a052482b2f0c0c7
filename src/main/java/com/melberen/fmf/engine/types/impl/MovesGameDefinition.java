/*
 * Defines the base moves game mode on top of Arcade1GameDefinition, supplying move constants, a
 * linear per-level bonus, three colors and special-tile odds. It also supplies the drawables and
 * strings for backgrounds, level change, end game, risk text and one instruction step.
 * MovesHardGameDefinition and Moves2GameDefinition call its GameType constructor and layer their
 * overrides on these defaults. Whatever they leave alone, such as getChangeLevelDrawable,
 * getEndGameDrawable and getRiskyTextResource, comes from here.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class MovesGameDefinition extends Arcade1GameDefinition
{
	private static final long serialVersionUID = -323300447950145518L;

	public MovesGameDefinition()
	{
		super(GameType.MOVES);
	}
	
	/**
	 * Used by subclasses to pass their own GameType while inheriting these overrides.
	 */
	public MovesGameDefinition(GameType gameType)
	{
		super(gameType);
	}

	@Override
	public float[] getInitialReferenceValues()
	{
		return new float[] { Constants.Params.MOVES_BASE_MOVES_NUMBER, Constants.Params.MOVES_NEW_MOVES_PER_STAGE };
	}
	
	@Override
	public float getBonusForLevel(int currentGameLevel)
	{
		// Scales linearly from zero at level 1; for example, level 5 returns 4 times
		// MOVES_BONUS_MOVES_PER_LEVEL.
		return (currentGameLevel-1)*Constants.Bonuses.MOVES_BONUS_MOVES_PER_LEVEL;
	}

	@Override
	public int getLockedGameBackground()
	{
		return R.drawable.home_unlock;
	}

	@Override
	public int getUnlockedGameBackground()
	{
		return R.drawable.home_moves;
	}
	
	@Override
	public int getChangeLevelDrawable()
	{
		return R.drawable.clear_moves;
	}

	@Override
	public int getNumberOfInstructionSteps()
	{
		return 1;
	}

	@Override
	public int getInstructionStepsDescriptionResource(int step)
	{
		int res = 0;
		
		// Any step other than 0 returns 0, consistent with the single step reported above.
		switch (step)
		{
			case 0:
				res = R.string.instr_moves_step1;
				break;
		}
		
		return res;
	}

	@Override
	public int getInstructionStepsDrawableResource(int step)
	{
		int res = 0;
		
		// Uses the same step-0-only mapping as the description lookup.
		switch (step)
		{
			case 0:
				res = R.drawable.instr_moves_1;
				break;
		}
		
		return res;
	}
	
	@Override
	public int getRiskyTextResource()
	{
		return R.string.game_risk_moves;
	}

	@Override
	public Color[] getAvailableColors()
	{
		// Three colors here, which subclasses widen to four or five.
		return new Color[] { Color.BROWN, Color.RED, Color.YELLOW };
	}
	
	@Override
	public float getSpecialTileProbability(Shape shape)
	{
		// The 0.2 start value is kept only by the UNIQUE_TILE and VERY_UNIQUE_TILE cases, which
		// just break. SPECIAL_TILE gets MOVES_SPECIAL_TILE_PROB (0.08) and all other shapes 0.
		float probability = 0.2f;
		
		switch (shape)
		{
			case UNIQUE_TILE:
			case VERY_UNIQUE_TILE:
				break;
				
			case SPECIAL_TILE:
				probability = Constants.Probabilities.MOVES_SPECIAL_TILE_PROB;
				break;
				
			default:
				probability = 0;
				break;
		}
		
		return probability;
	}
	
	@Override
	public int getEndGameDrawable()
	{
		return R.drawable.end_game_splash_moves;
	}
}
