package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;

/**
 * Engine for TIME_MATRIX: the Time Revolver rules (start time [0], clock refilled to [1] at each
 * stage) with its own definition and scores.
 */
public class TimeMatrixEngine extends TimeRevolverEngine {

	private static final long serialVersionUID = -3072546398185931574L;

	public TimeMatrixEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}
}
