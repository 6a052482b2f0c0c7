package com.melberen.fmf.anim;

import aurelienribon.tweenengine.TweenAccessor;

import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.data.tiles.Tile;

/**
 * Tweens alpha, scale and the vertical offset of any DrawableObject (texts, the border path,
 * animation reference objects). ALPHA and SCALE share Tile.Params values, so the same type works
 * whether the target turns out to be a Tile or not.
 */
public class DrawableObjectAccessor implements TweenAccessor<DrawableObject> {

	public static final int ALPHA = Tile.Params.ALPHA;
	public static final int SCALE = Tile.Params.SCALE;
	public static final int VERTICAL_OFFSET = 7;

	@Override
	public int getValues(DrawableObject target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case ALPHA:
			returnValues[0] = target.alpha;
			return 1;
		case SCALE:
			returnValues[0] = target.scale;
			return 1;
		case VERTICAL_OFFSET:
			returnValues[0] = target.vertical_offset;
			return 1;
		default:
			throw new IllegalArgumentException("Unknown tween type " + tweenType);
		}
	}

	@Override
	public void setValues(DrawableObject target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case ALPHA:
			target.alpha = newValues[0];
			break;
		case SCALE:
			target.scale = newValues[0];
			break;
		case VERTICAL_OFFSET:
			target.vertical_offset = newValues[0];
			break;
		default:
			throw new IllegalArgumentException("Unknown tween type " + tweenType);
		}
	}
}
