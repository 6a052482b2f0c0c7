/*
 * Fills the Arcade 2 top bar with the lives left and the stage label.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

/**
 * Arcade 2: the lives left and the stage.
 */
public class Arcade2TopBarPainter extends ScoreBarTopBarPainter {

	public Arcade2TopBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		// Runs first, since it builds rectSfondo, which drawStage reads.
		super.customPaint(canvas);
		drawCounter(canvas, Integer.toString(status.lives));
		drawStage(canvas);
	}
}
