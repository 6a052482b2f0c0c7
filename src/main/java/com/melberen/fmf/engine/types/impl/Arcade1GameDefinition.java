package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

/**
 * Definition for GameType.ARCADE_1. The protected constructor lets a subclass reuse these values
 * under another GameType.
 */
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
		// A single step, so both lookups below ignore index and always return the same resource.
		return 1;
	}
    
    @Override
	public int getInstructionStepsDescriptionResource(int index) {
		return R.string.instr_arcade1_step1;
	}
    
    @Override
	public int getInstructionStepsDrawableResource(int index) {
		return R.drawable.instr_arcade1_1;
	}
    
    @Override
	public float[] getInitialReferenceValues() {
		// Exactly one reference value for this type.
		return new float[]{ 120999.0f };
	}
    
    @Override
	public float getBonusForLevel(int level) {
		// The bonus grows linearly with the level; for example, level 3 gives 15000.
		return 5000*level;
	}
    
    @Override
	public int getEndGameNameDrawableResource() {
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
	public float getSpecialTileProbability(Shape tile) {
		// Any shape other than these two gets probability 0.
		switch(tile)
		{
		case UNIQUE_TILE:
			return 0.2f;
		case SPECIAL_TILE:
			return 0.01f;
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
