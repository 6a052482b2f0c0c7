package com.melberen.fmf.data;

import java.io.Serializable;

/**
 * Base of everything the painters draw and the Animator tweens: tiles, layout cells, texts, tags
 * and the board outline. Keeps Object identity (no equals/hashCode), since tiles are used as map
 * keys.
 */
public class DrawableObject implements Serializable, Cloneable {

	private static final long serialVersionUID = -2480218536374532471L;
	public float alpha = 1;
	public float scale = 1;
	public float vertical_offset;
	public float horizontal_offset;

	/**
	 * Back to the defaults: opaque, unscaled, no offset.
	 */
	public void reset() {
		alpha = 1;
		scale = 1;
		vertical_offset = 0;
		horizontal_offset = 0;
	}

	/**
	 * Shallow copy of the same class.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
