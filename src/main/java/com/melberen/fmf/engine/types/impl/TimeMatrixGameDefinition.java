/*
 * Derives the time matrix mode from TimeRevolverGameDefinition. It overrides the starting
 * reference values, backgrounds, instruction count and special-tile odds, and inherits everything
 * else, including the five-entry instruction resource lookups.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class TimeMatrixGameDefinition extends TimeRevolverGameDefinition {

    private static final long serialVersionUID = -3126506371957256193L;

    public TimeMatrixGameDefinition() {
        super(GameType.TIME_MATRIX);
    }

    public TimeMatrixGameDefinition(GameType gameType) {
        super(gameType);
    }

    @Override
    public float[] getInitialReferenceValues() {
        // Has the same layout as the parent's array: the first entry swaps in the matrix base
        // time, and the second keeps the literal 60999.
        return new float[] { Constants.Params.TIME_MATRIX_BASE_TIME, 60999 };
    }

    @Override
    public int getLockedGameBackground() {
        return 0;
    }

    @Override
    public int getUnlockedGameBackground() {
        return R.drawable.home_time_matrix;
    }

    @Override
    public int getNumberOfInstructionSteps() {
        return 0;
    }

    @Override
    public int getChangeLevelDrawable() {
        return R.drawable.clear_time;
    }

    @Override
    public float getSpecialTileProbability(Shape specialShape) {
        float probability = 0;
        // Unlike the parent, VERY_UNIQUE_TILE has no case here and gets 0, while UNIQUE_TILE reads
        // its own constant instead of the parent's 0.2f.
        switch (specialShape) {
            case SPECIAL_TILE:
                probability = Constants.Probabilities.TIME_MATRIX_SPECIAL_TILE_PROB;
                break;
            case UNIQUE_TILE:
                probability = Constants.Probabilities.TIME_MATRIX_UNIQUE_TILE_PROB;
                break;
        }

        return probability;
    }

    @Override
    public int getEndGameDrawable() {
        return R.drawable.end_game_splash_time;
    }

}
