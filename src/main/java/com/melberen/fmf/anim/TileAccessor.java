/*
 * Adds two-value tweens for a Tile: POSITION moves x and y, and OFFSET_POSITION moves offset_x and
 * offset_y. Every other type falls to the parent, which handles alpha, scale and vertical offset.
 */
package com.melberen.fmf.anim;

import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.data.tiles.Tile;

/**
 * Tweens the position and the drag offset of a Tile; alpha and scale are left to the parent
 * accessor.
 */
public class TileAccessor extends DrawableObjectAccessor {

	@Override
	public int getValues(DrawableObject target, int tweenType, float[] returnValues) {
		// The cast runs before the switch, so any non-Tile target throws ClassCastException, even
		// for parent types.
		Tile t = (Tile) target;
		switch (tweenType) {
		case Tile.Params.POSITION:
			returnValues[0] = t.x;
			returnValues[1] = t.y;
			// Returning 2 tells the engine this tween has two components.
			return 2;
		case Tile.Params.OFFSET_POSITION:
			returnValues[0] = t.offset_x;
			returnValues[1] = t.offset_y;
			return 2;
		default:
			return super.getValues(target, tweenType, returnValues);
		}
	}

	@Override
	public void setValues(DrawableObject target, int tweenType, float[] newValues) {
		Tile t = (Tile) target;
		switch (tweenType) {
		case Tile.Params.POSITION:
			t.x = newValues[0];
			t.y = newValues[1];
			break;
		case Tile.Params.OFFSET_POSITION:
			t.offset_x = newValues[0];
			t.offset_y = newValues[1];
			break;
		default:
			super.setValues(target, tweenType, newValues);
			break;
		}
	}
}
