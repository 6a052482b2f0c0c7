package com.melberen.fmf.logic.path;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * One closed contour of the outline: Lines and Arcs in walking order, starting with a Line.
 */
public class Sequence
{
	public final List<PathElement>	elements	= new ArrayList<PathElement>();

	/**
	 * Starts a new contour at the first Line's shifted start, so no connector joins it to the
	 * previous contour. Lines shift in place when drawn, so draw a sequence once.
	 */
	public void drawToPath(Path path, float circleRadius, float canalSize)
	{
		Line first = ((Line) elements.get(0)).clone();
		first.offset(canalSize);
		path.moveTo(first.start.x, first.start.y);

		for (PathElement e : elements)
			e.drawToPath(path, circleRadius, canalSize);

		path.close();
	}

	@Override
	public String toString()
	{
		return elements.toString();
	}
}
