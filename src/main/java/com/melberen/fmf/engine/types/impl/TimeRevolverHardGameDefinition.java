/*
 * Sets up the hard time revolver mode by passing GameType.TIME_REVOLVER_HARD to the parent
 * definition and overriding its starting reference values, home-tile backgrounds, colour palette,
 * instruction step count and special-tile odds.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class TimeRevolverHardGameDefinition extends TimeRevolverGameDefinition{

	private static final long serialVersionUID = -7099907487086348109L;

	public TimeRevolverHardGameDefinition()
	{
		super(GameType.TIME_REVOLVER_HARD);
	}
	
	@Override
	public float[] getInitialReferenceValues() {
		// The first reference value comes from the hard base-time constant and the second is a
		// fixed literal. A new two-element array is built on each call.
		return new float[]{Constants.Params.TIME_REVOLVER_HARD_BASE_TIME,60999};
	}
	
	@Override
	public int getLockedGameBackground()
	{
		// The locked tile uses the shared home_unlock drawable instead of a mode-specific image.
		return R.drawable.home_unlock;
	}

	@Override
	public int getUnlockedGameBackground()
	{
		return R.drawable.home_time_revolver_hard;
	}
	
	
	@Override
	public Color[] getAvailableColors() {
		// Five colours in this order. A fresh array is returned on each call, so a caller's
		// changes do not carry over.
		return new Color[] {
				Color.BROWN,
				Color.RED,
				Color.GREEN,
				Color.PINK,
				Color.YELLOW
		};
	}

	@Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}
	
	@Override
	public float getSpecialTileProbability(Shape special) 
	{
		// Special tiles appear at TIME_REVOLVER_HARD_SPECIAL_TILE_PROB (0.01) and unique tiles at
		// TIME_REVOLVER_HARD_UNIQUE_TILE_PROB (0.2); every other shape gets 0.
		switch(special){
		case SPECIAL_TILE:
			return Constants.Probabilities.TIME_REVOLVER_HARD_SPECIAL_TILE_PROB;
		case UNIQUE_TILE:
			return Constants.Probabilities.TIME_REVOLVER_HARD_UNIQUE_TILE_PROB;			
		default:
			return 0f;
		}
	}	
}
