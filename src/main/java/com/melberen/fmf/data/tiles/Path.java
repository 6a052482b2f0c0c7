package com.melberen.fmf.data.tiles;

import java.util.ArrayList;

/**
 * Snapshots of a falling tile, one per cell it passes through.
 */
public class Path extends ArrayList<Tile> {

	private static final long serialVersionUID = 1872645526310358114L;
}
