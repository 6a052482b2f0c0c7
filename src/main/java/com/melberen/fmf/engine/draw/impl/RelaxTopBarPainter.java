package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

/**
 * Relax counts nothing down: the corner shows the stage.
 */
public class RelaxTopBarPainter extends ScoreBarTopBarPainter {

	public RelaxTopBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		super.customPaint(canvas);
		drawCounter(canvas, Integer.toString(status.level));
	}
}
