package com.melberen.fmf.logic.path;

/**
 * Travel directions along a tile edge, in clockwise order on screen (y grows downward). di and dj
 * step to the next cell in that direction.
 */
public enum SearchDir
{
	E(1, 0), S(0, 1), W(-1, 0), N(0, -1);

	public final int	di;
	public final int	dj;

	SearchDir(int di, int dj)
	{
		this.di = di;
		this.dj = dj;
	}

	public SearchDir right90()
	{
		return values()[(ordinal() + 1) % 4];
	}

	public SearchDir left90()
	{
		return values()[(ordinal() + 3) % 4];
	}
}
