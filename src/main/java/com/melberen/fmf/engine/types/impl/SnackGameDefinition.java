/*
 * Configures the snack game type by overriding selected queries of Arcade1GameDefinition with
 * fixed names, resource ids and special-tile probabilities. Everything not overridden here, such
 * as reference values, colours and per-cell tile probabilities, is inherited. Each override keeps
 * no state and returns the same value on every call.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class SnackGameDefinition extends Arcade1GameDefinition {

    private static final long serialVersionUID = -6820585451300569312L;

    public SnackGameDefinition() {
        // Hands GameType.SNACK up the constructor chain; this class adds no fields of its own.
        super(GameType.SNACK);
    }

    @Override
    public String getName() {
        return "All you can eat!";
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
        return R.drawable.home_snack;
    }

    @Override
    public boolean canChangeLevel() {
        return false;
    }

    @Override
    public int getNumberOfInstructionSteps() {
        // Matches the two cases, steps 0 and 1, handled in both instruction lookups below.
        return 2;
    }

    @Override
    public int getInstructionStepsDescriptionResource(int step) {
        int resource = 0;
        // Any step outside 0..1 returns 0 rather than throwing.
        switch (step) {
            case 0:
                resource = R.string.instr_snack_step1;
                break;
            case 1:
                resource = R.string.instr_snack_step2;
                break;
        }

        return resource;
    }

    @Override
    public int getInstructionStepsDrawableResource(int step) {
        int resource = 0;
        switch (step) {
            case 0:
                resource = R.drawable.instr_snack_1;
                break;
            case 1:
                resource = R.drawable.instr_snack_2;
                break;
        }

        return resource;
    }

    @Override
    public int getEndGameNameDrawableResource() {
        return 0;
    }

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_m4_timerush;
    }

    @Override
    public int getRiskyTextResource() {
        return R.string.game_risk_snack;
    }

    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_snack;
    }

    @Override
    public float getSpecialTileProbability(Shape specialShape) {
        float probability = 0;
        // Only SPECIAL_TILE and UNIQUE_TILE read snack-specific constants. VERY_UNIQUE_TILE and
        // every other shape keep the initial 0, and a null shape throws NullPointerException.
        switch (specialShape) {
            case SPECIAL_TILE:
                probability = Constants.Probabilities.SNACK_SPECIAL_TILE_PROB;
                break;
            case UNIQUE_TILE:
                probability = Constants.Probabilities.SNACK_UNIQUE_TILE_PROB;
                break;
        }

        return probability;
    }

}
