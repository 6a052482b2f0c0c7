/*
 * Configures the relax game type by answering each FMFGameDefinition query with a fixed value: a
 * name, drawable and string resource ids, a five-colour palette and tile-spawn probabilities. No
 * method keeps state, so calls can come in any order and repeated calls give equal results. The
 * array and Probability results are built new on each call, so a caller can change them without
 * affecting later calls. Resource id 0 is returned wherever this mode has nothing to show.
 */
package com.melberen.fmf.engine.types.impl;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.engine.types.FMFGameDefinition;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameType;
import com.melberen.jewelsninja.R;

public class RelaxGameDefinition extends FMFGameDefinition {

    /**
     * Keeping this fixed lets serialized instances stay readable; if it changes, Java rejects data
     * serialized earlier with InvalidClassException.
     */
    private static final long serialVersionUID = 3336837024107426364L;

    public RelaxGameDefinition() {
        super(GameType.RELAX);
    }

    private RelaxGameDefinition(GameType gameType) {
        super(gameType);
    }

    @Override
    public float getCompletionPercentage() {
        return 1f;
    }

    @Override
    public String getName() {
        return "Relax";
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
        return R.drawable.home_relax;
    }

    @Override
    public int getNumberOfInstructionSteps() {
        return 0;
    }

    @Override
    public int getInstructionStepsDescriptionResource(int step) {
        int resource = 0;
        // Steps 0 and 1 map to the two relax instruction strings; any other step, including a
        // negative one, leaves resource at 0.
        switch (step) {
            case 0:
                resource = R.string.instr_relax_step1;
                break;
            case 1:
                resource = R.string.instr_relax_step2;
                break;
        }

        return resource;
    }

    @Override
    public int getInstructionStepsDrawableResource(int step) {
        int resource = 0;
        // Uses the same step mapping as the description lookup, so step n's text and picture stay
        // paired.
        switch (step) {
            case 0:
                resource = R.drawable.instr_relax_1;
                break;
            case 1:
                resource = R.drawable.instr_relax_2;
                break;
        }

        return resource;
    }

    @Override
    public float[] getInitialReferenceValues() {
        return new float[] { 0 };
    }

    @Override
    public float getBonusForLevel(int level) {
        return 0;
    }

    @Override
    public boolean canChangeLevel() {
        return false;
    }

    @Override
    public int getEndGameDrawable() {
        return 0;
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
        return 0;
    }

    @Override
    public int getEndGameDescriptionStringResource() {
        return R.string.end_layout1_text_relax;
    }

    @Override
    public Color[] getAvailableColors() {
        // Returns five colours, in a fresh array on each call.
        return new Color[] { Color.BROWN, Color.RED, Color.GREEN, Color.PINK, Color.YELLOW };
    }

    @Override
    public float getSpecialTileProbability(Shape specialShape) {
        float probability = 0;
        // A null shape makes this switch throw NullPointerException. A shape with no case, such as
        // a non-special one, yields 0. UNIQUE_TILE and VERY_UNIQUE_TILE fall through to the same
        // 0.1f.
        switch (specialShape) {
            case SPECIAL_TILE:
                probability = Constants.Probabilities.RELAX_SPECIAL_TILE_PROB;
                break;
            case UNIQUE_TILE:
            case VERY_UNIQUE_TILE:
                probability = 0.1f;
                break;
        }

        return probability;
    }

    @Override
    public Probability getTileProbability(int i, int j) {
        // i and j are ignored, so every cell gets the same fresh Probability holding both
        // rock shapes at 0.01.
        Probability prob = new Probability();
        prob.put(0.01f, Shape.SOFT_ROCK);
        prob.put(0.01f, Shape.HARD_ROCK);

        return prob;
    }

}
