package com.melberen.fmf.engine.types;

import android.content.Context;

import com.melberen.common.activity.end.EndGameDescription;
import com.melberen.common.game.GameDefinition;
import com.melberen.common.layout.end.EndGameLayout;
import com.melberen.common.layout.home.HomeGameTypeLayout;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.activity.FMFEndGameLayout;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.home.FMFHomeLockedGameLayout;
import com.melberen.fmf.home.FMFHomeUnlockedGameLayout;
import com.melberen.fmf.logic.Target;
import com.melberen.fmf.logic.status.GameStatus;
import com.melberen.fmf.logic.status.GameType;

/**
 * Base of the game definitions of this game: setup values with the evolution bonus, score
 * targets ("orders"), and the default colours, home tile and end screen.
 */
public abstract class FMFGameDefinition extends GameDefinition {

	private static final long serialVersionUID = -5307431260317719880L;

	/**
	 * The target that was next before the game just completed, taken before completeGame folds
	 * its score into the best score, until changeTarget moves past it. Null when completeGame has
	 * not run on this instance.
	 */
	private transient Target targetBeforeGame;

	protected FMFGameDefinition(GameType type) {
		super(type);
	}

	/**
	 * The initial reference values with the bonus of the current evolution level applied to the
	 * value each engine starts from: added to [0] (start time in ms, lives or moves), or, for
	 * Arcade 3, taken as a fraction off the bar speed ([1] base, [2] increase per minute, [3] cap).
	 * Null when the definition has no values (ADS).
	 */
	public float[] getSetupValues() {
		float[] values = getInitialReferenceValues();
		if (values == null) {
			return null;
		}
		float bonus = getBonusForCurrentLevel();
		switch (getGameType()) {
		case ARCADE_3:
		case ARCADE_3_HARD:
			float factor = 1f - bonus;
			for (int i = 1; i < values.length; i++) {
				values[i] *= factor;
			}
			break;
		default:
			values[0] += bonus;
			break;
		}
		return values;
	}

	/**
	 * The shapes that may be dealt at a cell, or null to let the engine decide.
	 */
	public Probability getTileProbability(int i, int j) {
		return null;
	}

	public float getBonusForCurrentLevel() {
		return getBonusForLevel(Prefs.getGameScores(getGameType()).level);
	}

	@Override
	public void completeGame(GameStatus gameStatus) {
		targetBeforeGame = super.getNextTarget();
		super.completeGame(gameStatus);
	}

	/**
	 * After completeGame, the target of the game just played until changeTarget runs; so the end
	 * screen reads the previous target before changeTarget and the new one after it.
	 */
	@Override
	public Target getNextTarget() {
		return targetBeforeGame != null ? targetBeforeGame : super.getNextTarget();
	}

	/**
	 * True when the score of the game reached the target that was next before it.
	 */
	public boolean willChangeTarget(GameStatus gameStatus) {
		return gameStatus.score >= getNextTarget().score;
	}

	/**
	 * Moves getNextTarget past the beaten target: completeGame has already stored the score as
	 * the best one.
	 */
	public void changeTarget(GameStatus gameStatus) {
		targetBeforeGame = null;
	}

	@Override
	public Color[] getAvailableColors() {
		// the five colours the Arcade 3 tag bar can draw
		return new Color[] { Color.BROWN, Color.RED, Color.ORANGE, Color.PINK, Color.YELLOW };
	}

	@Override
	public HomeGameTypeLayout getGameLayout(Context context) {
		if (getGameType().isUnlocked() || isUnlocked()) {
			return new FMFHomeUnlockedGameLayout(context, this);
		}
		return new FMFHomeLockedGameLayout(context, this) {
			@Override
			protected int getBackgroundResource() {
				return getLockedGameBackground();
			}
		};
	}

	@Override
	public EndGameDescription getEndGameDescription() {
		return new EndGameDescription(3) {
			@Override
			public EndGameLayout getLayout(Context context, int step, GameDefinition gameDefinition,
					GameStatus gameStatus) {
				return new FMFEndGameLayout(context, gameDefinition, gameStatus, step);
			}
		};
	}

}
