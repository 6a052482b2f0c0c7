package com.melberen.fmf.logic.path;

import android.graphics.Path;

/**
 * A piece of the board outline: a Line along a tile edge or an Arc around a corner.
 */
public abstract class PathElement
{
	/**
	 * Appends this element to path, continuing from its current point.
	 */
	public abstract void drawToPath(Path path, float circleRadius, float canalSize);
}
