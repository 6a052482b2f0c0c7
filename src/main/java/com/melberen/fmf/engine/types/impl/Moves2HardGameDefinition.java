/*
 * Defines the harder MOVES2_HARD variant on top of Moves2GameDefinition, with its own move
 * constants, five colors, a hard-rock tile table and another unlocked background. It keeps the
 * parent's getBonusForLevel and step-0 instruction lookups but reports zero instruction steps.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Moves2HardGameDefinition extends Moves2GameDefinition
{
	private static final long serialVersionUID = 4719341486452538040L;

	public Moves2HardGameDefinition()
	{
		// Passes MOVES2_HARD through the parent's GameType constructor, so every Moves2 default
		// not overridden here still applies.
		super(GameType.MOVES2_HARD);
	}

	@Override
	public float[] getInitialReferenceValues()
	{
		return new float[] { Constants.Params.MOVES2_HARD_BASE_MOVES_NUMBER, Constants.Params.MOVES2_HARD_NEW_MOVES_PER_STAGE };
	}

	@Override
	public Color[] getAvailableColors()
	{
		// Adds PINK to the parent's four colors.
		return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
	}

	@Override
	public int getLockedGameBackground()
	{
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground()
	{
		return R.drawable.home_arcade3_hard;
	}

	@Override
	public int getNumberOfInstructionSteps()
	{
		return 0;
	}
	
	@Override
	public float getSpecialTileProbability(Shape shape)
	{
		float probability = 0;
		
		// Only VERY_UNIQUE_TILE gets odds; UNIQUE_TILE, which the parent supports, now returns 0
		// like every other shape.
		switch (shape)
		{
			case VERY_UNIQUE_TILE:
				probability = Constants.Probabilities.MOVES2_HARD_VERY_UNIQUE_TILE_PROB;
				break;
		}
		
		return probability;
	}
	
	@Override
	public Probability getTileProbability(int i, int j)
	{
		// Replaces the parent's COLOR_REMOVER entry with HARD_ROCK at 0.005 and keeps SOFT_ROCK at
		// 0.03, with the same table for every i and j.
		Probability prob = new Probability();
		
		prob.put(0.03f, Shape.SOFT_ROCK);
		prob.put(0.005f, Shape.HARD_ROCK);
		
		return prob;
	}

}
