package com.melberen.fmf.data.tiles;

/**
 * Tile colours. unique is the colour's own bit inside the Constants.Moves.OFFSET-bit cell field
 * of Matrix.toRowBytes; intColor (0xAARRGGBB) colours the score texts.
 */
public enum Color {
	RED(0xFFFF0000),
	YELLOW(0xFFFCD116),
	ORANGE(0xFFFF8C00),
	BROWN(0xFFA55218),
	PINK(0xFFFF82AB),
	WHITE(0xFFFFFFFF),
	GREEN(0xFF32CD32);

	public final long unique;
	public final int intColor;

	Color(int intColor) {
		this.unique = 1L << ordinal();
		this.intColor = intColor;
	}
}
