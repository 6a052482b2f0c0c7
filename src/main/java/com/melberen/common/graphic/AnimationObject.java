package com.melberen.common.graphic;

import android.graphics.drawable.AnimationDrawable;

import com.melberen.fmf.data.DrawableObject;

/**
 * A frame animation drawn at the position of its reference object. A reference that is not a
 * Tile means a full-screen animation.
 */
public class AnimationObject implements Cloneable {

	public AnimationDrawable drawable;
	public DrawableObject referenceObject = new DrawableObject();
	public int currentFrameIndex = 0;

	/**
	 * Shallow copy: the drawable and the reference object are shared.
	 */
	@Override
	public AnimationObject clone() {
		try {
			return (AnimationObject) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

}
