package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Utils;

/**
 * Timed modes: the remaining time as m:ss and the stage.
 */
public class Arcade1TopBarPainter extends ScoreBarTopBarPainter {

	public Arcade1TopBarPainter(GameEngine engine) {
		super(engine);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		super.customPaint(canvas);
		drawCounter(canvas, Utils.timeToString((long) status.remainingTime));
		drawStage(canvas);
	}
}
