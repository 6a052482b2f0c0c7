/*
 * Defines the time revolver game type on top of Arcade1GameDefinition. It supplies a two-value
 * starting reference array, home backgrounds, a five-step instruction sequence of paired text and
 * image resources, and special-tile odds. The public constructor that takes a GameType lets
 * subclasses such as TimeMatrixGameDefinition reuse all of this under their own type while
 * overriding single values. Every method returns constants, so there is no state to keep in step.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class TimeRevolverGameDefinition extends Arcade1GameDefinition {

    private static final long serialVersionUID = -8779742172756280739L;

    public TimeRevolverGameDefinition() {
        super(GameType.TIME_REVOLVER);
    }

    public TimeRevolverGameDefinition(GameType gameType) {
        // Lets subclasses supply their own GameType, as TimeMatrixGameDefinition does.
        super(gameType);
    }

    @Override
    public float[] getInitialReferenceValues() {
        // Builds a new two-element array on each call: the revolver base time constant, then the
        // literal 60999.
        return new float[] { Constants.Params.TIME_REVOLVER_BASE_TIME, 60999 };
    }

    @Override
    public int getLockedGameBackground() {
        return R.drawable.home_unlock;
    }

    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_time_revolver;
    }

    @Override
    public int getNumberOfInstructionSteps() {
        // Equals the five cases, steps 0 to 4, handled by both lookups below.
        return 5;
    }

    @Override
    public int getInstructionStepsDescriptionResource(int step) {
        int resource = 0;
        // A step outside 0..4 gets 0 as its resource id.
        switch (step) {
            case 0:
                resource = R.string.instr_time_revolver_step1;
                break;
            case 1:
                resource = R.string.instr_time_revolver_step2;
                break;
            case 2:
                resource = R.string.instr_time_revolver_step3;
                break;
            case 3:
                resource = R.string.instr_time_revolver_step4;
                break;
            case 4:
                resource = R.string.instr_time_revolver_step5;
                break;
        }

        return resource;
    }

    @Override
    public int getInstructionStepsDrawableResource(int step) {
        int resource = 0;
        switch (step) {
            case 0:
                resource = R.drawable.instr_time_revolver_1;
                break;
            case 1:
                resource = R.drawable.instr_time_revolver_2;
                break;
            case 2:
                resource = R.drawable.instr_time_revolver_3;
                break;
            case 3:
                resource = R.drawable.instr_time_revolver_4;
                break;
            case 4:
                resource = R.drawable.instr_time_revolver_5;
                break;
        }

        return resource;
    }

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_time;
    }

    @Override
    public float getSpecialTileProbability(Shape specialShape) {
        float probability = 0;
        // UNIQUE_TILE and VERY_UNIQUE_TILE share 0.2f, double the relax mode's 0.1f. Other shapes
        // get 0, and a null shape throws NullPointerException.
        switch (specialShape) {
            case SPECIAL_TILE:
                probability = Constants.Probabilities.TIME_REVOLVER_SPECIAL_TILE_PROB;
                break;
            case UNIQUE_TILE:
            case VERY_UNIQUE_TILE:
                probability = 0.2f;
                break;

        }

        return probability;
    }

    @Override
    public int getEndGameDrawable() {
        return R.drawable.end_game_splash_time;
    }

}
