package com.melberen.fmf.engine.draw.impl;

import com.melberen.fmf.engine.GameEngine;

/**
 * Snack's bottom bar: the score only, as its top bar shows the time and the stage.
 */
public class SnackBottomBarPainter extends BottomBarPainter {

	public SnackBottomBarPainter(GameEngine engine) {
		super(engine);
	}
}
