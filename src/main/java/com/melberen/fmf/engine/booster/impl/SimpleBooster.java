package com.melberen.fmf.engine.booster.impl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.booster.BoosterAction;
import com.melberen.fmf.engine.callback.Callback;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;
import com.melberen.fmf.logic.SoundEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shuffles the board: every movable tile gets the cell of another one, special tiles and rocks
 * stay where they are. The new board is drawn again until it has a move (a few tries at most),
 * and the tiles slide to their new cells. Nothing changes unless the engine is idle.
 */
public class SimpleBooster extends BoosterAction {

	private static final int MAX_TRIES = 10;

	public SimpleBooster(GameEngine engine, Callback callback) {
		super(engine, callback);
	}

	@Override
	protected void perform(Object... params) {
		if (!ownsBoard()) {
			finish();
			return;
		}

		final Matrix matrix = engine.gameStatus.matrix;
		List<Tile> tiles = new ArrayList<Tile>();
		for (Tile[] tt : matrix.tiles) {
			for (Tile t : tt) {
				if (t != null && t.isMoveableTile()) {
					tiles.add(t);
				}
			}
		}
		int[][] cells = new int[tiles.size()][];
		for (int k = 0; k < cells.length; k++) {
			cells[k] = new int[] { tiles.get(k).i, tiles.get(k).j };
		}

		for (int tries = 0; tries < MAX_TRIES; tries++) {
			Collections.shuffle(tiles);
			for (int k = 0; k < cells.length; k++) {
				Tile t = tiles.get(k);
				t.i = cells[k][0];
				t.j = cells[k][1];
				matrix.tiles[t.i][t.j] = t;
			}
			if (Logic.hasMoves(matrix)) {
				break;
			}
		}

		Sound.playSound(SoundEvent.TILE_SWAP);
		Animator.translateBack(tiles, Constants.Time.MATRIX_SHUFFLE_DURATION, new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if (type == TweenCallback.COMPLETE) {
					matrix.reset();
					engine.saveStatus();
					finish();
				}
			}
		});
	}
}
