/*
 * Shows the moves left and the stage on the moves-mode top bar.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

/**
 * Moves modes: the moves left and the stage.
 */
public class MovesTopBarPainter extends ScoreBarTopBarPainter {

	public MovesTopBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		// Runs first: it builds rectSfondo, which drawStage reads, and draws the score bar under
		// the text.
		super.customPaint(canvas);
		drawCounter(canvas, Integer.toString(status.remainingMoves));
		drawStage(canvas);
	}
}
