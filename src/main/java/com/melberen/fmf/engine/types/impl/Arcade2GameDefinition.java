/*
 * Configures the second arcade mode, whose reference value is a starting lives count and whose
 * per-level bonus scales a lives constant. It has three instruction steps, and each step pairs a
 * description string with a drawable by the same index. It sets a locked background as well as an
 * unlocked one, and gives no chance to special or unique tiles. Colors, unlock state and
 * completion come from FMFGameDefinition.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Arcade2GameDefinition extends FMFGameDefinition {
    private static final long serialVersionUID = -6978607037760568528L;
    
    public Arcade2GameDefinition() {
        super(GameType.ARCADE_2);
    }
    
    private Arcade2GameDefinition(GameType type) {
		super(type);
	}
    
    @Override
	public String getName() {
		return "Arcade 2";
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
		return R.drawable.home_arcade2;
	}
    
    @Override
	public int getNumberOfInstructionSteps() {
		// Must match the two switches below, which have entries only for indices 0 to 2; a larger
		// count without new cases would yield 0 resource IDs.
		return 3;
	}
    
    @Override
	public int getInstructionStepsDescriptionResource(int index) {
    	// Any index outside 0 to 2 falls through to 0, which is not a valid Android resource ID.
    	switch(index)
        {
            case 0 : return R.string.instr_arcade2_step1;
            case 1 : return R.string.instr_arcade2_step2;
            case 2 : return R.string.instr_arcade2_step3;
        }
        
        return 0;
	}
    
    @Override
	public int getInstructionStepsDrawableResource(int index) {
		switch(index)
        {
            case 0 : return R.drawable.instr_arcade2_1;
            case 1 : return R.drawable.instr_arcade2_2;
            case 2 : return R.drawable.instr_arcade2_3;
        }
        
        return 0;
	}
    
    @Override
	public float[] getInitialReferenceValues() {
		// Exactly one reference value, Constants.Params.ARCADE2_BASE_LIVES_NUMBER (5).
		return new float[]{ Constants.Params.ARCADE2_BASE_LIVES_NUMBER };
	}
    
    @Override
	public float getBonusForLevel(int level) {
		// Linear in level: level 2 gives 2 × ARCADE2_LIVES_BONUS_PER_LEVEL.
		return Constants.Bonuses.ARCADE2_LIVES_BONUS_PER_LEVEL*level;
	}
    
    @Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}
    
    @Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade2;
	}

	@Override
	public float getSpecialTileProbability(Shape shape) {
		// Returns 0 for every shape, null included, because the argument is never read, so neither
		// tile kind gets a chance here.
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		// The game-over splash, shared with Arcade3GameDefinition, unlike the time splash used by
		// Arcade1GameDefinition.
		return R.drawable.end_game_splash_game_over;
	}

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_m2;
    }

    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_2;
    }

}
