/*
 * Configures a moves-based game variant by overriding MovesGameDefinition with MOVES2 move and
 * bonus constants, four tile colors, its own special-tile odds, a fixed tile probability table and
 * one instruction step. None of its overrides reads a field, and each call builds a new array or
 * Probability, so changing a returned value does not affect later calls. The GameType constructor
 * lets subclasses such as Moves2HardGameDefinition reuse these defaults under another type.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Moves2GameDefinition extends MovesGameDefinition
{
	private static final long serialVersionUID = -1185596114773033332L;
	
	public Moves2GameDefinition()
	{
		super(GameType.MOVES2);
	}
	
	/**
	 * Lets a subclass keep this class's overrides while reporting its own GameType.
	 */
	public Moves2GameDefinition(GameType gameType)
	{
		super(gameType);
	}

	@Override
	public int getLockedGameBackground()
	{
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground()
	{
		return R.drawable.home_arcade3;
	}

	
	/* ----------------------------------------------------------------------
	 * General game data
	 */
	
	
	@Override
	public float[] getInitialReferenceValues()
	{
		// Pairs the MOVES2 base-moves constant with the per-stage constant, in that order.
		return new float[] { Constants.Params.MOVES2_BASE_MOVES_NUMBER, Constants.Params.MOVES2_NEW_MOVES_PER_STAGE };
	}
	
	@Override
	public float getBonusForLevel(int currentGameLevel)
	{
		// Level 1 yields no bonus, and each further level adds MOVES2_BONUS_MOVES_PER_LEVEL; for
		// example, level 4 gives 3 times that constant, and level 0 or below gives zero or a
		// negative value.
		return (currentGameLevel-1)*Constants.Bonuses.MOVES2_BONUS_MOVES_PER_LEVEL;
	}

	@Override
	public float getSpecialTileProbability(Shape shape)
	{
		float probability = 0;
		
		// Only the two unique shapes get odds here; SPECIAL_TILE and every other shape return 0,
		// unlike the parent, which gives SPECIAL_TILE its own value.
		switch (shape)
		{
			case UNIQUE_TILE:
				probability = Constants.Probabilities.MOVES2_UNIQUE_TILE_PROB;
				break;
				
			case VERY_UNIQUE_TILE:
				probability = Constants.Probabilities.MOVES2_VERY_UNIQUE_TILE_PROB;
				break;
		}
		
		return probability;
	}
	
	
	@Override
	public Color[] getAvailableColors()
	{
		// Adds GREEN to the parent's three colors.
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.YELLOW };
	}
	
	@Override
	public Probability getTileProbability(int i, int j)
	{
		Probability prob = new Probability();
		
		// The same weights apply to every i and j, and a new Probability is built on each
		// call.
		prob.put(0.03f, Shape.SOFT_ROCK);
		prob.put(0.004f, Shape.COLOR_REMOVER);
		
		return prob;
	}
	

	/* ----------------------------------------------------------------------
	 * Instructions
	 */
	

	@Override
	public int getNumberOfInstructionSteps()
	{
		return 1;
	}


	@Override
	public int getInstructionStepsDescriptionResource(int step)
	{
		int res = 0;
		
		// Only step 0 maps to a resource, and any other step returns 0, which matches the single
		// step reported above.
		switch (step)
		{
			case 0:
				res = R.string.instr_moves2_step1;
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
				res = R.drawable.instr_moves2_1;
				break;
		}
		
		return res;
	}

}
