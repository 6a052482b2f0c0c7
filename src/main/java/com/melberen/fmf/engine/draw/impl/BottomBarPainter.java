package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;

/**
 * The common bottom bar: the score only.
 */
public class BottomBarPainter extends FMFBottomBarPainter {

	public BottomBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
	}
}
