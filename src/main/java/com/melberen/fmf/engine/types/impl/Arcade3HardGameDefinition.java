/*
 * A harder variant of the third arcade mode. It inherits the name, per-index instruction
 * resources, level bonus and end screens of Arcade3GameDefinition. It replaces the speed
 * constants, backgrounds, tile chances and color set, and reports no instruction steps.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Arcade3HardGameDefinition extends Arcade3GameDefinition {
    private static final long serialVersionUID = 3336360967496229765L;
    
    public Arcade3HardGameDefinition() {
        super(GameType.ARCADE_3_HARD);
    }
    
    @Override
	public float[] getInitialReferenceValues() {
		// Same four-slot layout as the parent, with the hard constants in slots 1 to 3 and slot 0
		// still starting at 0.
		return new float[]{ 0, Constants.Params.ARCADE3_HARD_BASE_SPEED, Constants.Params.ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_HARD_SPEED_LIMIT };
	}
	
	@Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
	
	@Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade3_hard;
	}

	@Override
	public Color[] getAvailableColors() {
		// Seven colors, where Arcade1GameDefinition lists four.
		return new Color[]{ Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW, Color.ORANGE, Color.WHITE };
	}
	
	@Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}

	@Override
	public float getSpecialTileProbability(Shape shape) {
		// Same rules as the parent switch: a null shape throws NullPointerException and other
		// shapes return 0, but the probabilities come from the hard constants.
		switch(shape)
		{
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_3_HARD_UNIQUE_TILE_PROB;
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_3_HARD_SPECIAL_TILE_PROB;
		}
		
		return 0;
	}
}
