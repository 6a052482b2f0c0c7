package com.melberen.fmf.logic.path;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixTile;
import com.melberen.fmf.data.tiles.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outline around the board cells that can hold a tile (the layout decides, so holes
 * stay outside). Each contour is walked with the region on the right: the outer border comes out
 * clockwise on screen, holes counter-clockwise. Coordinates are board pixels (cell (i,j) spans
 * i..i+1 and j..j+1 tile sizes); lines lie canalSize outside the cells and corners are rounded.
 */
public class PathMaker
{
	private final Matrix	matrix;
	private final Tile[][]	cells;

	public PathMaker(Matrix matrix)
	{
		this.matrix = matrix;
		cells = new Tile[matrix.columns][matrix.rows];
		for (int i = 0; i < matrix.columns; i++)
		{
			for (int j = 0; j < matrix.rows; j++)
			{
				if (isInside(i, j))
				{
					// Own tiles, one per cell: swaps and the pool never move them.
					cells[i][j] = new Tile(i, j);
				}
			}
		}
	}

	private boolean isInside(int i, int j)
	{
		MatrixTile cell = matrix.layout.getTile(i, j);
		return cell != null && cell.hasRoomForTile();
	}

	private Tile cell(int i, int j)
	{
		if (i < 0 || j < 0 || i >= matrix.columns || j >= matrix.rows)
			return null;
		return cells[i][j];
	}

	/**
	 * The arcs fit the lines only when canalSize equals circleRadius (the arc rects ignore
	 * canalSize).
	 */
	public BorderPath getPath(float circleRadius, float canalSize)
	{
		BorderPath result = new BorderPath();
		for (Sequence s : getSequences(circleRadius))
			s.drawToPath(result.getPath(), circleRadius, canalSize);
		return result;
	}

	/**
	 * One sequence per contour. The scan starts each contour at the top edge of its first cell in
	 * row order, or at the first boundary edge left over (holes).
	 */
	private List<Sequence> getSequences(float circleRadius)
	{
		List<Sequence> result = new ArrayList<Sequence>();
		boolean[][][] visited = new boolean[matrix.columns][matrix.rows][4];

		for (int j = 0; j < matrix.rows; j++)
		{
			for (int i = 0; i < matrix.columns; i++)
			{
				Tile t = cells[i][j];
				if (t == null)
					continue;
				for (SearchDir d : SearchDir.values())
				{
					SearchDir out = d.left90();
					if (!visited[i][j][d.ordinal()] && cell(i + out.di, j + out.dj) == null)
						result.add(walk(t, d, visited, circleRadius));
				}
			}
		}
		return result;
	}

	/**
	 * Follows the boundary from edge (start, startDir) until it comes back to it. A concave arc
	 * starts 1.5 radii before the end of the line it follows and ends 1.5 radii after the start of
	 * the next one, so both lines are trimmed to keep the stroke free of back-tracks.
	 */
	private Sequence walk(Tile start, SearchDir startDir, boolean[][][] visited, float circleRadius)
	{
		Sequence sequence = new Sequence();
		float trim = 1.5f * circleRadius;
		Tile t = start;
		SearchDir d = startDir;
		Line first = null;
		boolean trimNext = false;

		do
		{
			visited[t.i][t.j][d.ordinal()] = true;
			Line line = new Line(t, d);
			if (first == null)
				first = line;
			else if (trimNext)
				line.trimStart(trim);
			sequence.elements.add(line);

			SearchDir left = d.left90();
			Tile ahead = cell(t.i + d.di, t.j + d.dj);
			Tile diagonal = cell(t.i + d.di + left.di, t.j + d.dj + left.dj);
			TileAndDir corner = new TileAndDir(t, d);
			corner.sequence = sequence;

			trimNext = false;
			if (diagonal != null)
			{
				line.trimEnd(trim);
				sequence.elements.add(new Arc(corner, d, left));
				trimNext = true;
				t = diagonal;
				d = left;
			}
			else if (ahead != null)
			{
				t = ahead;
			}
			else
			{
				sequence.elements.add(new Arc(corner, d, d.right90()));
				d = d.right90();
			}
		}
		while (t != start || d != startDir);

		if (trimNext)
			first.trimStart(trim);
		return sequence;
	}
}
