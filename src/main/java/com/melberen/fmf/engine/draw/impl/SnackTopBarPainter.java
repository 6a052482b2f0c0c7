package com.melberen.fmf.engine.draw.impl;

import com.melberen.fmf.engine.GameEngine;

/**
 * Snack is timed like Arcade 1: the remaining time and the stage.
 */
public class SnackTopBarPainter extends Arcade1TopBarPainter {

	public SnackTopBarPainter(GameEngine engine) {
		super(engine);
	}
}
