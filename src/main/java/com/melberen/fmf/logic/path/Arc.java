/*
 * Draws the quarter-circle turn between two straight runs of a path, placed at a corner of a tile.
 * drawToPath tests whether out is in turned right by 90, then picks a corner rectangle and start
 * angle and appends a 90-degree sweep with Path.arcTo. arcTo also joins the path's current point
 * to the arc's start with a straight segment. The rectangles come from the corner tile's grid
 * indices times Graphic.getTileSize().
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.graphics.RectF;

import com.melberen.fmf.logic.Graphic;

public class Arc extends PathElement
{
	/**
	 * The direction of travel into and out of the turn; isCW and drawToPath compare the two.
	 */
	public SearchDir	in;
	public SearchDir	out;
	/**
	 * The tile whose corner the arc is drawn at; only its tile indices are read here.
	 */
	public TileAndDir	corner;

	public Arc(TileAndDir corner, SearchDir in, SearchDir out)
	{
		this.corner = corner;
		this.in = in;
		this.out = out;
	}

	/**
	 * True when out is in turned right by 90, e.g. in E and out S; the rectangle helpers use it to
	 * pick their square.
	 */
	public boolean isCW()
	{
		return out == in.right90();
	}

	@Override
	public void drawToPath(Path path, float circleRadius, float canalSize)
	{
		if (out == in.right90())
			drawRightArc(path, circleRadius, canalSize);
		else
			drawLeftArc(path, circleRadius, canalSize);
	}

	/**
	 * Angles follow Android's screen convention, with 0 along +x and 90 down along +y, so a
	 * positive sweep turns clockwise on screen. For in E the arc runs from -90, the top of the
	 * oval, to 0, its right side, turning eastward travel into southward travel.
	 */
	private void drawRightArc(Path path, float circleRadius, float canalSize)
	{
		RectF arcRect = null;
		float startAngle = 0;

		switch (in)
		{
		case E:
			arcRect = getTopRightRect(circleRadius, canalSize);
			startAngle = -90;
			break;
		case S:
			arcRect = getBottomRightRect(circleRadius, canalSize);
			startAngle = 0;
			break;
		case W:
			arcRect = getBottomLeftRect(circleRadius, canalSize);
			startAngle = 90;
			break;
		case N:
			arcRect = getTopLeftRect(circleRadius, canalSize);
			startAngle = -180;
			break;
		}

		path.arcTo(arcRect, startAngle, 90);
	}

	/**
	 * This mirrors drawRightArc with a negative sweep. For in E the arc runs from 90, the bottom
	 * of the oval, back to 0, its right side, turning eastward travel into northward travel.
	 */
	private void drawLeftArc(Path path, float circleRadius, float canalSize)
	{
		RectF arcRect = null;
		float startAngle = 0;

		switch (in)
		{
		case E:
			arcRect = getTopRightRect(circleRadius, canalSize);
			startAngle = 90;
			break;
		case S:
			arcRect = getBottomRightRect(circleRadius, canalSize);
			startAngle = -180;
			break;
		case W:
			arcRect = getBottomLeftRect(circleRadius, canalSize);
			startAngle = -90;
			break;
		case N:
			arcRect = getTopLeftRect(circleRadius, canalSize);
			startAngle = 0;
			break;
		}

		path.arcTo(arcRect, startAngle, -90);
	}

	/**
	 * Each corner helper returns an r by r square. For a clockwise turn the square touches the
	 * tile corner from outside. Otherwise it is moved one r away from the corner on each axis.
	 * Example: tile size 64, tile (2,3), r 8 gives corner (128,192) and a clockwise square of
	 * (120,184,128,192).
	 */
	private RectF getTopLeftRect(float circleRadius, float canalSize)
	{
		float left = corner.tile.i * Graphic.getTileSize();
		float top = corner.tile.j * Graphic.getTileSize();

		RectF rectCW = new RectF(left - circleRadius, top - circleRadius, left, top);
		RectF rectCCW = new RectF(left - 2 * circleRadius, top + circleRadius, left - circleRadius, top + 2 * circleRadius);
		return isCW() ? rectCW : rectCCW;
	}

	private RectF getTopRightRect(float circleRadius, float canalSize)
	{
		float left = (corner.tile.i + 1) * Graphic.getTileSize();
		float top = corner.tile.j * Graphic.getTileSize();

		RectF rectCW = new RectF(left, top - circleRadius, left + circleRadius, top);
		RectF rectCCW = new RectF(left - 2 * circleRadius, top - 2 * circleRadius, left - circleRadius, top - circleRadius);
		return isCW() ? rectCW : rectCCW;
	}

	private RectF getBottomLeftRect(float circleRadius, float canalSize)
	{
		float left = corner.tile.i * Graphic.getTileSize();
		float top = (corner.tile.j + 1) * Graphic.getTileSize();
		RectF rectCW = new RectF(left - circleRadius, top, left, top + circleRadius);
		RectF rectCCW = new RectF(left + circleRadius, top + circleRadius, left + 2 * circleRadius, top + 2 * circleRadius);
		return isCW() ? rectCW : rectCCW;
	}

	private RectF getBottomRightRect(float circleRadius, float canalSize)
	{
		float left = (corner.tile.i + 1) * Graphic.getTileSize();
		float top = (corner.tile.j + 1) * Graphic.getTileSize();
		RectF rectCW = new RectF(left, top, left + circleRadius, top + circleRadius);
		RectF rectCCW = new RectF(left + circleRadius, top - 2 * circleRadius, left + 2 * circleRadius, top - circleRadius);
		return isCW() ? rectCW : rectCCW;
	}

	@Override
	public String toString()
	{
		// The label is A followed by the string forms of in and out.
		return String.format("A%s%s", in, out);
	}

}
