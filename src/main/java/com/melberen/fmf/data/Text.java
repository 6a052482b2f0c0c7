/*
 * reinit() returns a reused Text to its fresh state: DrawableObject defaults, null text and NORMAL
 * size, so nothing carries over from an earlier use.
 */
package com.melberen.fmf.data;

import com.melberen.fmf.pool.Poolable;

/**
 * A floating text (tile score, hurry up). Pooled.
 */
public class Text extends DrawableObject implements Poolable {

	private static final long serialVersionUID = 3165127380744405611L;

	public enum Size {
		NORMAL, BIG
	}

	public String text;
	public Size size = Size.NORMAL;

	public Text() {
	}

	public Text(String text) {
		this.text = text;
	}

	@Override
	public void reinit() {
		reset();
		text = null;
		size = Size.NORMAL;
	}
}
