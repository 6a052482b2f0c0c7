package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.pool.Pools;

import java.util.Map;

/**
 * Removes a score text from the engine's texts when its animation completes. The text shown when
 * the callback is built is remembered, so a newer text for the same tile is left in place.
 */
public class RemoveTextCallback implements TweenCallback {

	private final Map<Tile, Text> texts;
	private final Tile tile;
	private final Text text;

	public RemoveTextCallback(Map<Tile, Text> texts, Tile tile) {
		this.texts = texts;
		this.tile = tile;
		// built under the texts lock, just after the text was put
		this.text = texts.get(tile);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			synchronized (texts) {
				if (texts.get(tile) == text) {
					texts.remove(tile);
				}
				Pools.free(text);
			}
		}
	}
}
