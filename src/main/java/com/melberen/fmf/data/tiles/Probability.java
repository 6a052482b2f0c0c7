package com.melberen.fmf.data.tiles;

import java.util.TreeMap;

/**
 * Weight (0..1) to shape. Keys iterate in ascending order, so TileFactory's running total tries
 * the rare shapes first and a 1f entry takes the rest. Equal weights share one key: the last put
 * wins.
 */
public class Probability extends TreeMap<Float, Shape> {

	private static final long serialVersionUID = -3893398021467418337L;
}
