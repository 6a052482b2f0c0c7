/*
 * Picks the engine class for a game definition's type and passes the definition, the load flag and
 * the new matrix straight to that class's constructor. Each hard variant gets the same engine
 * class as its normal mode, so any difference between them has to come from the definition itself.
 * After building the engine, it writes the definition into the engine's gameDefinition field.
 */
package com.melberen.fmf.engine;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.engine.impl.Arcade1Engine;
import com.melberen.fmf.engine.impl.Arcade2Engine;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.engine.impl.Moves2Engine;
import com.melberen.fmf.engine.impl.MovesEngine;
import com.melberen.fmf.engine.impl.RelaxEngine;
import com.melberen.fmf.engine.impl.SnackEngine;
import com.melberen.fmf.engine.impl.TimeMatrixEngine;
import com.melberen.fmf.engine.impl.TimeRevolverEngine;

public class GameEngineFactory
{
	/**
	 * Only the static method is meant to be used, so there are no instances.
	 */
	private GameEngineFactory()
	{
	}

	public static GameEngine createGameEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix)
	{
		GameEngine result;
		switch (gameDefinition.getGameType())
		{
			case ARCADE_1:
			case ARCADE_1_HARD:
				result = new Arcade1Engine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case TIME_REVOLVER:
			case TIME_REVOLVER_HARD:
				result = new TimeRevolverEngine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case TIME_MATRIX:
				result = new TimeMatrixEngine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case ARCADE_2:
				result = new Arcade2Engine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case ARCADE_3:
			case ARCADE_3_HARD:
				result = new Arcade3Engine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case RELAX:
				result = new RelaxEngine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case SNACK:
				result = new SnackEngine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case MOVES:
			case MOVES_HARD:
				result = new MovesEngine(gameDefinition, loadGameStatus, newMatrix);
				break;

			case MOVES2:
			case MOVES2_HARD:
				result = new Moves2Engine(gameDefinition, loadGameStatus, newMatrix);
				break;

			// A type with no case fails here at creation time instead of returning null, so any
			// new game type needs a case added.
			default:
				throw new RuntimeException("Game engine not defined for " + gameDefinition.getGameType());
		}

		// This is set here for every engine, whatever its constructor stores, so callers get back
		// exactly the definition they passed in.
		result.gameDefinition = gameDefinition;

		return result;
	}
}
