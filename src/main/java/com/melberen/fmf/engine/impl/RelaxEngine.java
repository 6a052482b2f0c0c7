package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;

/**
 * Engine for RELAX: the Arcade 1 stages, never risky and never finished (its definition has
 * neither an end splash nor a risky text). The clock it inherits is shown nowhere.
 */
public class RelaxEngine extends Arcade1Engine {

	private static final long serialVersionUID = -1180465473530342395L;

	public RelaxEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	public boolean isGameFinished() {
		return false;
	}

	@Override
	public boolean isRisky() {
		return false;
	}
}
