package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;

/**
 * Engine for SNACK: the Arcade 1 clock (start time [0], end at 0, risky in the last 10 s)
 * without stage changes, so no time is ever added.
 */
public class SnackEngine extends Arcade1Engine {

	private static final long serialVersionUID = 6920517350176240835L;

	public SnackEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	public boolean willChangeLevel() {
		return false;
	}
}
