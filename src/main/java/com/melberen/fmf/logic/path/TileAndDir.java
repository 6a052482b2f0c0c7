package com.melberen.fmf.logic.path;

import com.melberen.fmf.data.tiles.Tile;

/**
 * A tile and a dir define a corner of a tile. Rapresent if a tile is inclueded
 * in a sequence and how
 */
class TileAndDir
{
	public Tile			tile;
	public SearchDir	dir;
	public Sequence		sequence;

	public TileAndDir(Tile tile, SearchDir dir)
	{
		this.tile = tile;
		this.dir = dir;
	}

	/**
	 * Equality and hash use only the tile, so a set or map keeps one entry per tile whatever its
	 * dir.
	 */
	@Override
	public boolean equals(Object o)
	{
		TileAndDir t2 = (TileAndDir) o;
		return this.tile.equals(t2.tile);
	}

	@Override
	public int hashCode()
	{
		return tile.hashCode();
	}

	@Override
	public String toString()
	{
		return tile.toString() + dir.toString();
	}
}
