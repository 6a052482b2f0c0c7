package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;

import java.util.List;

/**
 * Takes the tiles of one dissolved step out of the matrix. At the last step of a combo it then
 * drops the remaining tiles, refills the board once the fall is over, ends the step and checks
 * for a cascade or for unique tiles to take.
 */
public class RemoveTilesCallback implements TweenCallback {

	private static final int FALL_DURATION = 250;

	private final ComboEngine comboEngine;
	private final List<Group> groups;
	private final List<Group> fallingGroups;
	private final boolean isLastStep;

	public RemoveTilesCallback(ComboEngine comboEngine, List<Group> groups, List<Group> fallingGroups, boolean isLastStep) {
		this.comboEngine = comboEngine;
		this.groups = groups;
		this.fallingGroups = fallingGroups;
		this.isLastStep = isLastStep;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type != TweenCallback.COMPLETE) {
			return;
		}

		final Matrix matrix = comboEngine.engine.gameStatus.matrix;
		removeTiles(matrix);

		if (!isLastStep) {
			return;
		}

		// the refill must wait for the fall, because it snaps every tile to its cell
		Group moved = Logic.moveTilesDown(matrix, fallingGroups);
		Animator.translateBack(moved, FALL_DURATION, new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					refill(matrix);
				}
			}
		});
	}

	/**
	 * Each tile is removed once: a tile no longer in its cell was removed by an earlier step.
	 */
	private void removeTiles(Matrix matrix) {
		Group toRemove = new Group();
		for (Group g : groups) {
			for (Tile t : g) {
				if (!toRemove.contains(t) && matrix.tiles[t.i][t.j] == t) {
					toRemove.add(t);
				}
			}
		}
		Logic.removeTiles(matrix, toRemove);
	}

	private void refill(final Matrix matrix) {
		Group newTiles = Logic.createNewTiles(matrix, comboEngine.engine);
		Graphic.initNewTiles(newTiles);
		Animator.appearTiles(newTiles, Constants.Time.APPEAR_DURATION, new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					endStep(matrix);
				}
			}
		});
	}

	private void endStep(Matrix matrix) {
		if (comboEngine.delegate != null) {
			comboEngine.delegate.comboEngineDidEndComboStep(comboEngine);
		}

		List<Group> cascade = Logic.findGroups(matrix);
		if (cascade.size() > 0) {
			comboEngine.startCombo(cascade, null);
		} else {
			comboEngine.handleSpecialUniqueTile();
		}
	}
}
