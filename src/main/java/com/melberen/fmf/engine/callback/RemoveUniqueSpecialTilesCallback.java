package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.engine.ComboEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Fired once the unique tiles have faded: removes them, then drops and refills the board as at
 * the last step of a combo. That ends in handleSpecialUniqueTile() again, so unique tiles that
 * reach the bottom row in turn are taken too.
 */
public class RemoveUniqueSpecialTilesCallback implements TweenCallback {

	private final ComboEngine comboEngine;
	private final Group uniqueTiles;

	public RemoveUniqueSpecialTilesCallback(ComboEngine comboEngine, Group uniqueTiles) {
		this.comboEngine = comboEngine;
		this.uniqueTiles = uniqueTiles;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			List<Group> groups = new ArrayList<Group>();
			groups.add(uniqueTiles);
			comboEngine.getRemoveTilesFromMatrixCallback(groups, true).onEvent(TweenCallback.COMPLETE, source);
		}
	}
}
