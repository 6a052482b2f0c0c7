package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.ComboEngineDelegate;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Sound;

import java.util.ArrayList;
import java.util.List;

/**
 * Dissolves the tiles of one combo step: scores them (before they are freed), plays the cut and
 * rock sounds and fades them out. The remove callback of the combo engine goes on the last tween
 * only, or is called at once when the step has no tile.
 */
public class DissolveGroupsCallback implements TweenCallback {

	private final ComboEngine comboEngine;
	private final List<Group> groups;
	private final int multiplier;
	private final int comboStepCount;
	private final boolean isLastStep;

	public DissolveGroupsCallback(ComboEngine comboEngine, List<Group> groups, int multiplier, int comboStepCount, boolean isLastStep) {
		this.comboEngine = comboEngine;
		this.groups = groups;
		this.multiplier = multiplier;
		this.comboStepCount = comboStepCount;
		this.isLastStep = isLastStep;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type != TweenCallback.COMPLETE) {
			return;
		}

		List<Tile> tiles = new ArrayList<Tile>();
		for (Group g : groups) {
			for (Tile t : g) {
				if (!tiles.contains(t)) {
					tiles.add(t);
				}
			}
		}

		// called exactly once: it also records the groups as falling groups
		TweenCallback remove = comboEngine.getRemoveTilesFromMatrixCallback(groups, isLastStep);

		if (tiles.isEmpty()) {
			remove.onEvent(TweenCallback.COMPLETE, null);
			return;
		}

		ComboEngineDelegate delegate = comboEngine.delegate;
		if (delegate != null) {
			// startCombo reports the tiles of steps 0 and 1 only
			if (comboStepCount > 1) {
				delegate.comboEngineDidRemoveTiles(comboEngine, tiles);
			}
			delegate.handleGroupScores(groups, multiplier);
		}

		playSounds(tiles);

		// the last tween added is the last one updated, so its callback comes after every fade
		int last = tiles.size() - 1;
		for (int k = 0; k <= last; k++) {
			Animator.bounceAndFade(tiles.get(k), Constants.Time.DISSOLVE_DURATION, k == last ? remove : null);
		}
	}

	private void playSounds(List<Tile> tiles) {
		Sound.playCutSound(comboStepCount);
		for (Tile t : tiles) {
			if (t.shape == Shape.SOFT_ROCK || t.shape == Shape.HARD_ROCK) {
				Sound.playRockSound(t);
				break;
			}
		}
	}
}
