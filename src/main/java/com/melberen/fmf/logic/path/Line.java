/*
 * Holds a straight run of a path along one tile edge, as start and end points in pixels. The tile
 * constructor picks the edge that travel in dir follows when circling the tile clockwise.
 * trimStart and trimEnd pull the ends in by circleRadius, and offset pushes the segment away from
 * the tile by canalSize. drawToPath draws only to end, relying on the path's current point as the
 * start.
 */
package com.melberen.fmf.logic.path;

import android.graphics.Path;
import android.graphics.PointF;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Graphic;

public class Line extends PathElement
{
	public SearchDir	dir;
	public PointF		start;
	public PointF		end;

	/**
	 * If dir matches none of the four cases, start and end stay null.
	 */
	public Line(Tile tile, SearchDir dir)
	{
		this.dir = dir;

		PointF[] p = null;

		switch (dir)
		{
		case E:
			p = top(tile);
			break;
		case S:
			p = right(tile);
			break;
		case W:
			p = bottom(tile);
			break;
		case N:
			p = left(tile);
			break;
		}

		if (p != null)
		{
			start = p[0];
			end = p[1];
		}

	}

	public Line(SearchDir dir, PointF start, PointF end)
	{
		this.dir = dir;
		this.start = start;
		this.end = end;
	}

	/**
	 * Converts grid indices to pixels, e.g. tile size 64 and (2,3) give (128,192).
	 */
	private PointF point(int i, int j)
	{
		return new PointF(i * Graphic.getTileSize(), j * Graphic.getTileSize());
	}

	/**
	 * The edge helpers return points in clockwise order around the tile, so top runs left to right
	 * and left runs bottom to top.
	 */
	public PointF[] top(Tile tile)
	{
		return new PointF[] { point(tile.i, tile.j), point(tile.i + 1, tile.j) };
	}

	public PointF[] bottom(Tile tile)
	{
		return new PointF[] { point(tile.i + 1, tile.j + 1), point(tile.i, tile.j + 1) };
	}

	public PointF[] right(Tile tile)
	{
		return new PointF[] { point(tile.i + 1, tile.j), point(tile.i + 1, tile.j + 1) };
	}

	public PointF[] left(Tile tile)
	{
		return new PointF[] { point(tile.i, tile.j + 1), point(tile.i, tile.j) };
	}

	/**
	 * Moves end back toward start by circleRadius along dir; with dir E, an end x of 192 and a
	 * radius of 8 give 184.
	 */
	public void trimEnd(float circleRadius)
	{
		if (dir == SearchDir.E)
			end.x -= circleRadius;
		if (dir == SearchDir.S)
			end.y -= circleRadius;
		if (dir == SearchDir.W)
			end.x += circleRadius;
		if (dir == SearchDir.N)
			end.y += circleRadius;
	}

	public void trimStart(float circleRadius)
	{
		if (dir == SearchDir.E)
			start.x += circleRadius;
		if (dir == SearchDir.S)
			start.y += circleRadius;
		if (dir == SearchDir.W)
			start.x -= circleRadius;
		if (dir == SearchDir.N)
			start.y -= circleRadius;
	}

	/**
	 * Shifts both points perpendicular to dir, away from the tile: E's top edge moves up and S's
	 * right edge moves right. The change is made in place.
	 */
	public void offset(float canalSize)
	{
		if (dir == SearchDir.E)
		{
			start.y -= canalSize;
			end.y -= canalSize;
		}

		if (dir == SearchDir.S)
		{
			start.x += canalSize;
			end.x += canalSize;
		}

		if (dir == SearchDir.W)
		{
			start.y += canalSize;
			end.y += canalSize;
		}

		if (dir == SearchDir.N)
		{
			start.x -= canalSize;
			end.x -= canalSize;
		}
	}

	@Override
	public void drawToPath(Path path, float circleRadius, float canalSize)
	{
		// Because offset mutates the points, each call shifts this Line again.
		offset(canalSize);
		path.lineTo(end.x, end.y);
	}

	@Override
	public Line clone()
	{
		// The new Line gets its own PointF copies, so offsetting or trimming it leaves this one
		// unchanged.
		return new Line(dir, new PointF(start.x, start.y), new PointF(end.x, end.y));
	}

	@Override
	public String toString()
	{
		return String.format("L%s", dir);
	}

}
