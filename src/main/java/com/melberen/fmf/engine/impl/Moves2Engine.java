/*
 * Specializes MovesEngine: tile spawns get an empty Probability, the game can also end through a
 * noMoreMoves flag, and removed special tiles score by shape.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Constants;

public class Moves2Engine extends MovesEngine {

	private static final long serialVersionUID = 4393835101680995001L;

	/**
	 * Starts false; when true, isGameFinished ends the game even with moves remaining.
	 */
	private boolean noMoreMoves = false;
	
	public Moves2Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected Probability getTileProbability(int i, int j) {
		// An empty Probability adds no weighted special shapes, such as the bombs of the lives
		// mode.
		return new Probability();
	}

	@Override
	public boolean isGameFinished() {
		// The game ends, once the engine is idle, when remaining moves hit exactly 0 or the flag
		// is set.
		return phase == GamePhase.IDLE && (noMoreMoves || gameStatus.remainingMoves == 0);
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Special, unique and very unique tiles each score their own MOVES2 constant; other shapes
		// score nothing.
		switch (specialTile.shape) {
			case SPECIAL_TILE:
				addScore(specialTile, Constants.Scores.MOVES2_SPECIAL_TILE_SCORE);
				break;
			case UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.MOVES2_UNIQUE_TILE_SCORE);
				break;
			case VERY_UNIQUE_TILE:
				addScore(specialTile, Constants.Scores.MOVES2_VERY_UNIQUE_TILE_SCORE);
				break;
		}
	}

}
