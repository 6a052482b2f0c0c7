package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;

import java.util.List;

/**
 * Makes the special tiles created by a combo pop in place. They stay on the board.
 */
public class SpecialTileAppearCallback implements TweenCallback {

	private final ComboEngine comboEngine;
	private final List<Tile> tiles;

	public SpecialTileAppearCallback(ComboEngine comboEngine, List<Tile> tiles) {
		this.comboEngine = comboEngine;
		this.tiles = tiles;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			for (Tile t : tiles) {
				t.alpha = 1;
				Animator.bounce(t, 400, 0);
			}
		}
	}
}
