package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.DrawableObject;

/**
 * A colour tag of the Arcade 3 bar. A star tag matches any colour.
 */
public class ColorTag extends DrawableObject {

	private static final long serialVersionUID = -7431981356127021783L;
	public Color color;
	public boolean isStar;

	public ColorTag(Color color, boolean isStar) {
		this.color = color;
		this.isStar = isStar;
	}
}
