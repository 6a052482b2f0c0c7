package com.melberen.common.game;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.data.GameScores;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

import java.io.Serializable;

/**
 * Rules and progress of one game type. Progress (scores, evolution level) is kept in the type's
 * GameScores through Prefs, so a definition holds only its GameType.
 */
public abstract class GameDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private final GameType gameType;

	protected GameDefinition(GameType type) {
		this.gameType = type;
	}

	public GameType getGameType() {
		return gameType;
	}

	public boolean canChangeLevel() {
		return true;
	}

	/**
	 * True when the type's total score reaches the target of its current evolution level (0 at
	 * level 0, so the first game brings level 1). False at the last level, where Score gives -1.
	 */
	public boolean willChangeLevel(GameStatus gameStatus) {
		GameScores scores = Prefs.getGameScores(gameType);
		int target = Score.getTargetScoreForGameLevel(gameType, scores.level);
		if (target < 0) {
			return false;
		}
		return scores.totalScore >= target;
	}

	/**
	 * Stores the next evolution level.
	 */
	public void changeLevel(GameStatus gameStatus) {
		GameScores scores = Prefs.getGameScores(gameType);
		if (scores.level < Constants.MAX_GAME_LEVEL) {
			scores.level++;
			Prefs.setGameScores(gameType, scores);
		}
	}

	public boolean isUnlocked() {
		return getUnlockPercentage() >= 1f;
	}

	/**
	 * Total score of all types over this type's unlock target, between 0 and 1.
	 */
	public float getUnlockPercentage() {
		float target = Score.getTargetForGameTypeUnlock(gameType);
		if (target <= 0) {
			return 1f;
		}
		return Math.min(1f, Score.getTotalScores() / target);
	}

	/**
	 * Evolution level over the maximum level, between 0 and 1.
	 */
	public float getCompletionPercentage() {
		int level = Prefs.getGameScores(gameType).level;
		return Math.min(1f, (float) level / Constants.MAX_GAME_LEVEL);
	}

	/**
	 * Folds the final score and stage of a finished game into the stored scores.
	 */
	public void completeGame(GameStatus gameStatus) {
		GameScores scores = Prefs.getGameScores(gameType);
		scores.lastScore = gameStatus.score;
		scores.bestScore = Math.max(scores.bestScore, gameStatus.score);
		scores.bestStage = Math.max(scores.bestStage, gameStatus.level);
		scores.totalScore += gameStatus.score;
		Prefs.setGameScores(gameType, scores);
	}

	/**
	 * The first configured target above the best score, or the default target. Never null.
	 */
	public Target getNextTarget() {
		int bestScore = Prefs.getGameScores(gameType).bestScore;
		for (Target target : Score.getTargets(gameType)) {
			if (target.score > bestScore) {
				return target;
			}
		}
		return Score.getDefaultTarget(gameType);
	}

	public abstract String getName();

	public abstract String getDescription();

	public abstract int getLockedGameBackground();

	public abstract int getUnlockedGameBackground();

	public abstract int getNumberOfInstructionSteps();

	public abstract int getInstructionStepsDescriptionResource(int step);

	public abstract int getInstructionStepsDrawableResource(int step);

	public abstract float[] getInitialReferenceValues();

	public abstract float getBonusForLevel(int level);

	public abstract int getEndGameNameDrawableResource();

	public abstract int getEndGameDescriptionStringResource();

	public abstract float getSpecialTileProbability(Shape shape);

	public abstract int getEndGameDrawable();

	public abstract int getChangeLevelDrawable();

	public abstract int getRiskyTextResource();

	public abstract Color[] getAvailableColors();

	public abstract HomeGameTypeLayout getGameLayout(Context context);

	public abstract EndGameDescription getEndGameDescription();

}
