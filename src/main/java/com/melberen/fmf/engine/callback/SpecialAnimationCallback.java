package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Sound;

import java.util.List;

/**
 * Fires the removers of one combo step: their sounds and their beam animations on the matrix
 * painter. Each animation holds a clone of its tile, so it outlives the dissolved tile.
 */
public class SpecialAnimationCallback implements TweenCallback {

	private final ComboEngine comboEngine;
	private final List<Tile> specialTiles;

	public SpecialAnimationCallback(ComboEngine comboEngine, List<Tile> specialTiles) {
		this.comboEngine = comboEngine;
		this.specialTiles = specialTiles;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type != TweenCallback.COMPLETE) {
			return;
		}

		Sound.playSpecialTilesSounds(specialTiles);

		// null for a shape without a beam animation
		for (AnimationObject anim : Graphic.getSpecialAnimations(specialTiles)) {
			if (anim != null) {
				comboEngine.engine.painters.matrixPainter.addAnimation(anim, true);
			}
		}
	}
}
