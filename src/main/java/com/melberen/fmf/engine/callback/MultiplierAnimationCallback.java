package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Sound;

/**
 * Announces a new coin multiplier (the number of coins taken so far in the combo).
 */
public class MultiplierAnimationCallback implements TweenCallback {

	private final ComboEngine comboEngine;
	private final int multiplier;

	public MultiplierAnimationCallback(ComboEngine comboEngine, int multiplier) {
		this.comboEngine = comboEngine;
		this.multiplier = multiplier;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE && multiplier > 0) {
			Sound.playCoinSound(multiplier);
		}
	}
}
