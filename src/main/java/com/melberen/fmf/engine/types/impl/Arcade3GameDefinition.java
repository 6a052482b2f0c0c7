/*
 * Configures the third arcade mode, driven by a speed that starts at a base value, rises per
 * minute and has a limit. Its per-level bonus scales a speed-decrement percentage constant. Tile
 * colors, unlock state and completion come from FMFGameDefinition. The public constructor that
 * takes a GameType is the one Arcade3HardGameDefinition calls, so the subclass keeps every setting
 * here that it does not override.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Arcade3GameDefinition extends FMFGameDefinition {
    private static final long serialVersionUID = -2158898983707365595L;

    public Arcade3GameDefinition() {
        super(GameType.ARCADE_3);
    }
    
    public Arcade3GameDefinition(GameType type) {
		super(type);
	}
    
    @Override
	public String getName() {
		return "Arcade 3";
	}
    
    @Override
	public String getDescription() {
		return null;
	}
    
    @Override
	public int getLockedGameBackground() {
		return R.drawable.home_unlock;
	}
    
    @Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade3;
	}
    
    @Override
	public int getNumberOfInstructionSteps() {
		return 0;
	}
    
    @Override
	public int getInstructionStepsDescriptionResource(int index) {
    	// Indices 0 and 1 map to step resources, and any other index gives 0; the drawable switch
    	// below follows the same rule.
    	switch(index)
        {
            case 0 : return R.string.instr_arcade3_step1;
            case 1 : return R.string.instr_arcade3_step2;
        }
        
        return 0;
	}
    
    @Override
	public int getInstructionStepsDrawableResource(int index) {
		switch(index)
        {
            case 0 : return R.drawable.instr_arcade3_1;
            case 1 : return R.drawable.instr_arcade3_2;
        }
        
        return 0;
	}
    
    @Override
	public float[] getInitialReferenceValues() {
		// Four slots: index 0 starts at 0, and indices 1 to 3 hold ARCADE3_BASE_SPEED,
		// ARCADE3_SPEED_INCREASE_PER_MINUTE and ARCADE3_SPEED_LIMIT. Arcade3HardGameDefinition
		// keeps this layout with its own constants.
		return new float[]{ 0, Constants.Params.ARCADE3_BASE_SPEED, Constants.Params.ARCADE3_SPEED_INCREASE_PER_MINUTE, Constants.Params.ARCADE3_SPEED_LIMIT };
	}
    
    @Override
	public float getBonusForLevel(int level) {
		// Linear in level: level 4 gives 4 × ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL,
		// and level 0 gives 0.
		return Constants.Bonuses.ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL*level;
	}
    
    @Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}
    
    @Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade3;
	}

	@Override
	public float getSpecialTileProbability(Shape shape) {
		// A null shape throws NullPointerException in the enum switch, and shapes other than the
		// two cases return 0.
		switch(shape)
		{
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_3_UNIQUE_TILE_PROB;
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_3_SPECIAL_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_game_over;
	}

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_m3;
    }

    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_3;
    }

}
