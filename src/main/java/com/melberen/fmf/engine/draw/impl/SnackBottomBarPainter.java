package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

/**
 * Snack's bottom bar: the score only, as its top bar shows the time and the stage.
 */
public class SnackBottomBarPainter extends FMFBottomBarPainter {

	public SnackBottomBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
	}
}
