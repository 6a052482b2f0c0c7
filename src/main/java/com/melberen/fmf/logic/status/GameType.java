package com.melberen.fmf.logic.status;

import com.melberen.common.data.GameScores;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.engine.types.GameDefinitionFactory;
import com.melberen.fmf.logic.Score;

/**
 * The game modes. The names are storage keys (Prefs, saved statuses, scores.properties): do not
 * rename them.
 */
public enum GameType {
	ARCADE_1, ARCADE_1_HARD, ARCADE_2, ARCADE_3, ARCADE_3_HARD, RELAX, SNACK, TIME_REVOLVER,
	TIME_REVOLVER_HARD, TIME_MATRIX, MOVES, MOVES_HARD, MOVES2, MOVES2_HARD, ADS;

	/**
	 * A new definition on every call.
	 */
	public GameDefinition getGameDefinition() {
		return GameDefinitionFactory.getDefinition(this);
	}

	/**
	 * The stored scores, never null. Prefs must be initialized.
	 */
	public GameScores getGameScores() {
		return Prefs.getGameScores(this);
	}

	public boolean isHard() {
		switch (this) {
			case ARCADE_1_HARD:
			case ARCADE_3_HARD:
			case TIME_REVOLVER_HARD:
			case MOVES_HARD:
			case MOVES2_HARD:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Unlocks; the first time, a type that had to be earned (an unlock target above 0) is
	 * announced on the home screen (GameScores.justUnlocked), one open from the start is not.
	 */
	public void unlock() {
		unlock(Score.getTargetForGameTypeUnlock(this) <= 0);
	}

	/**
	 * Stores the unlocked state in this type's GameScores. Only the first unlock sets
	 * justUnlocked, and only when not silent; later calls change nothing.
	 */
	public void unlock(boolean silent) {
		GameScores scores = getGameScores();
		if (!scores.unlocked) {
			scores.unlocked = true;
			scores.justUnlocked = !silent;
			Prefs.setGameScores(this, scores);
		}
	}

	/**
	 * The stored unlocked state.
	 */
	public boolean isUnlocked() {
		return getGameScores().unlocked;
	}
}
