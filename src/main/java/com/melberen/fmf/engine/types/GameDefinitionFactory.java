/*
 * Maps each GameType to its GameDefinition class and builds a new instance by reflection through
 * that class's no-argument constructor. Every call returns a fresh object. A type without a case
 * gives null, and so does a failure during creation, which is also logged.
 */
package com.melberen.fmf.engine.types;

import android.util.Log;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.engine.types.impl.AdsGameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade1GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade1HardGameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade2GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade3GameDefinition;
import com.melberen.fmf.engine.types.impl.Arcade3HardGameDefinition;
import com.melberen.fmf.engine.types.impl.Moves2GameDefinition;
import com.melberen.fmf.engine.types.impl.Moves2HardGameDefinition;
import com.melberen.fmf.engine.types.impl.MovesGameDefinition;
import com.melberen.fmf.engine.types.impl.MovesHardGameDefinition;
import com.melberen.fmf.engine.types.impl.RelaxGameDefinition;
import com.melberen.fmf.engine.types.impl.SnackGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeMatrixGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeRevolverGameDefinition;
import com.melberen.fmf.engine.types.impl.TimeRevolverHardGameDefinition;
import com.melberen.fmf.logic.status.GameType;

public class GameDefinitionFactory {

	/**
	 * The private constructor means no instance can be made from outside; the factory is used only
	 * through its static method.
	 */
	private GameDefinitionFactory() {
	}

	/**
	 * A null gameType throws NullPointerException at the switch, since switching on an enum reads
	 * its ordinal.
	 */
	public static GameDefinition getDefinition(GameType gameType) {

		Class<?> clazz = null;

		switch (gameType) {
		case ARCADE_1_HARD:
			clazz = Arcade1HardGameDefinition.class;
			break;
		case ARCADE_1:
			clazz = Arcade1GameDefinition.class;
			break;
		case ARCADE_2:
			clazz = Arcade2GameDefinition.class;
			break;
		case ARCADE_3_HARD:
			clazz = Arcade3HardGameDefinition.class;
			break;
		case ARCADE_3:
			clazz = Arcade3GameDefinition.class;
			break;
		case RELAX:
			clazz = RelaxGameDefinition.class;
			break;
		case SNACK:
			clazz = SnackGameDefinition.class;
			break;
		case TIME_MATRIX:
			clazz = TimeMatrixGameDefinition.class;
			break;
		case TIME_REVOLVER_HARD:
			clazz = TimeRevolverHardGameDefinition.class;
			break;
		case TIME_REVOLVER:
			clazz = TimeRevolverGameDefinition.class;
			break;
		case MOVES:
			clazz = MovesGameDefinition.class;
			break;
		case MOVES_HARD:
			clazz = MovesHardGameDefinition.class;
			break;
		case MOVES2:
			clazz = Moves2GameDefinition.class;
			break;
		case MOVES2_HARD:
			clazz = Moves2HardGameDefinition.class;
			break;
		case ADS:
			clazz = AdsGameDefinition.class;
			break;
		}

		GameDefinition result = null;

		// clazz stays null for any GameType that has no case, so creation is skipped and null is
		// returned.
		if (clazz != null) {
			try {
				// Class.newInstance needs an accessible no-argument constructor. Anything it
				// throws is caught, logged with its message, and leaves the result null.
				result = (GameDefinition) clazz.newInstance();

			} catch (Exception e) {
				Log.e("GAME DEFINITION FACTORY", "Cannot create game definition: "
						+ e + ", " + e.getLocalizedMessage());
			}
		}

		return result;
	}

}
