/*
 * Configures the first arcade mode, whose single reference value is a base time in milliseconds
 * and whose per-level bonus scales a time constant. It uses four tile colors and one instruction
 * step, and it sets unique and special tile chances from Constants. Unlock state and completion
 * come from FMFGameDefinition. The protected constructor lets a subclass reuse this setup under
 * another GameType.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class Arcade1GameDefinition extends FMFGameDefinition {
    private static final long serialVersionUID = 2892720406952979032L;

    public Arcade1GameDefinition() {
        super(GameType.ARCADE_1);
    }
    
    protected Arcade1GameDefinition(GameType type) {
		super(type);
	}
    
    @Override
	public String getName() {
		return "Arcade 1";
	}
    
    @Override
	public String getDescription() {
		return null;
	}
    
    @Override
	public int getLockedGameBackground() {
		return 0;
	}
    
    @Override
	public int getUnlockedGameBackground() {
		return R.drawable.home_arcade1;
	}
    
    @Override
	public int getNumberOfInstructionSteps() {
		return 1;
	}
    
    @Override
	public int getInstructionStepsDescriptionResource(int index) {
		// index is ignored, so every index, including out-of-range ones, maps to the same string,
		// and the drawable getter below does the same.
		return R.string.instr_arcade1_step1;
	}
    
    @Override
	public int getInstructionStepsDrawableResource(int index) {
		return R.drawable.instr_arcade1_1;
	}
    
    @Override
	public float[] getInitialReferenceValues() {
		// A one-element array whose index 0 holds ARCADE1_BASE_TIME_MS.
		return new float[]{ Constants.Params.ARCADE1_BASE_TIME_MS };
	}
    
    @Override
	public float getBonusForLevel(int level) {
		// Grows linearly with level: level 3 gives three times ARCADE1_TIME_BONUS_PER_LEVEL, and
		// level 0 gives 0.
		return Constants.Bonuses.ARCADE1_TIME_BONUS_PER_LEVEL*level;
	}
    
    @Override
	public int getEndGameNameDrawableResource() {
		// 0 is not a valid resource ID, so no end-game name drawable is given.
		return 0;
	}
    
    @Override
	public int getEndGameDescriptionStringResource() {
		return R.string.end_layout1_text_arcade1;
	}

	@Override
	public Color[] getAvailableColors() {
		return new Color[]{ Color.BROWN, Color.RED, Color.GREEN, Color.YELLOW };
	}

	@Override
	public float getSpecialTileProbability(Shape shape) {
		// A null shape makes the enum switch throw NullPointerException. Shapes other than
		// UNIQUE_TILE and SPECIAL_TILE fall through to 0.
		switch(shape)
		{
		case UNIQUE_TILE:
			return Constants.Probabilities.ARCADE_1_UNIQUE_TILE_PROB;
		case SPECIAL_TILE:
			return Constants.Probabilities.ARCADE_1_SPECIAL_TILE_PROB;
		}
		
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return R.drawable.end_game_splash_time;
	}

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_m1;
    }

    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_1;
    }

}
