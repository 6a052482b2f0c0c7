/*
 * Describes the ads entry among the game types. It reports itself as fully complete and unlocked,
 * and it has no levels, instructions, colors or end screen. It supplies only a home layout and an
 * unlocked background. The level and game-end hooks leave the passed GameStatus untouched.
 */
package com.melberen.fmf.engine.types.impl;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.home.impl.AdsHomeGameTypeLayout;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class AdsGameDefinition extends FMFGameDefinition {
    private static final long serialVersionUID = -1867288257150020139L;
    
    public AdsGameDefinition() {
        super(GameType.ADS);
    }
    
    @Override
	public float getCompletionPercentage() {
		// Reports 1.0f, the same value as getUnlockPercentage, so both percentages are at their
		// maximum.
		return 1.0f;
	}
    
    @Override
	public boolean isUnlocked() {
		return true;
	}
    
    @Override
	public float getUnlockPercentage() {
		return 1.0f;
	}
    
    @Override
	public String getName() {
		// Returns null rather than an empty string, as getDescription does, so any caller that
		// uses either as text has to handle null.
		return null;
	}
    
    @Override
	public String getDescription() {
		return null;
	}
    
    @Override
	public boolean canChangeLevel() {
		// canChangeLevel and willChangeLevel both return false and changeLevel is empty, so no
		// level change happens for this type whatever the GameStatus holds.
		return false;
	}
    
    @Override
	public boolean willChangeLevel(GameStatus gameStatus) {
		return false;
	}
    
    @Override
	public void changeLevel(GameStatus gameStatus) {
		
	}
    
    @Override
	public void completeGame(GameStatus gameStatus) {
		
	}
    
    @Override
	public float getBonusForLevel(int level) {
		return 0;
	}
    
    @Override
	public int getNumberOfInstructionSteps() {
		// Zero instruction steps. The per-step getters below return 0 for every index, and 0 is
		// never a valid Android resource ID.
		return 0;
	}
    
    @Override
	public int getInstructionStepsDescriptionResource(int index) {
		return 0;
	}
    
    @Override
	public int getInstructionStepsDrawableResource(int index) {
		return 0;
	}
    
    @Override
	public int getEndGameNameDrawableResource() {
		return 0;
	}
    
    @Override
	public int getEndGameDescriptionStringResource() {
		return 0;
	}
    
    @Override
	public int getChangeLevelDrawable() {
		return 0;
	}
    
    @Override
	public int getRiskyTextResource() {
		return 0;
	}

	@Override
	public float[] getInitialReferenceValues() {
		// Null rather than an empty array, as getAvailableColors also returns, so reading the
		// length of either result throws NullPointerException.
		return null;
	}

	@Override
	public Color[] getAvailableColors() {
		return null;
	}

	@Override
	public float getSpecialTileProbability(Shape shape) {
		return 0;
	}

	@Override
	public int getEndGameDrawable() {
		return 0;
	}
	
	@Override
	public HomeGameTypeLayout getGameLayout(Context context) {
		// The only member with real content: it builds a new AdsHomeGameTypeLayout on each call
		// for the given context and passes this definition along.
		return new AdsHomeGameTypeLayout(context,this);
	}

	@Override
	public EndGameDescription getEndGameDescription() {
		return null;
	}

	@Override
	public int getLockedGameBackground() {
		return 0;
	}

	@Override
	public int getUnlockedGameBackground() {
		// Only the unlocked background is set, while the locked background is 0; that matches
		// isUnlocked returning true.
		return R.drawable.home_play_store_floor;
	}
}
