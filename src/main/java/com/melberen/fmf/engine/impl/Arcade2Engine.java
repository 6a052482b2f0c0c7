/*
 * Runs a lives-based mode where bombs spawn with a probability that grows with the level. After
 * each combo every armed bomb counts down one move, skipping the combo in which it appeared; one
 * reaching zero costs a life, explodes and is reset to a normal tile. A stage change defuses every
 * remaining bomb, and the game ends when idle with no lives left.
 */
package com.melberen.fmf.engine.impl;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.game.GameDefinition;
import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Prefs;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;

import java.util.List;

/**
 * Engine per la modalita Arcade2
 *
 */
public class Arcade2Engine extends GameEngine {

	private static final long serialVersionUID = -2429613981299809842L;

	public Arcade2Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		// The (int) cast truncates the float starting value, so 3.0 becomes 3 lives; a loaded game
		// keeps its restored lives.
		if (!loadGameStatus)
			gameStatus.lives = (int) initialValues[0];
	}

	@Override
	protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
	}
	
	@Override
	public void computeTilesBonuses(List<Group> groups) {
	}

	@Override
	protected void handleCustomComboEnd() {
		for (Tile[] tt : gameStatus.matrix.tiles)for (Tile t : tt) {
			// Decremento le mosse rimanenti per la esplosione per le bombe
			if (t.shape == Shape.BOMB && t.movesLeft > 0) {
				// newBomb makes the combo that created the bomb not count: a bomb with 3 moves
				// left reaches 0 at the fourth combo end it sees.
				if (t.newBomb)
					t.newBomb = false;
				else
					t.movesLeft--;
				// No life is lost when the score already reaches the stage target, and Math.max
				// keeps lives from dropping below zero.
				if (t.movesLeft == 0 && !willChangeLevel()) {
					gameStatus.lives = Math.max(0, gameStatus.lives-1);
					dissolveBomb(t);
				}
			}
		}
	}
	
	@Override
	protected void handleCustomComboStepEnd() {
	}

	private void dissolveBomb(Tile t) {
		// Innesco l'effetto animazione
		if (painters.matrixPainter != null) {
			painters.matrixPainter.sendCustomData(GamePainterData.REMOVE_GROUPS, t);
			AnimationObject anim = new AnimationObject();
			anim.drawable = Graphic.getBombExplosionAnimation();
			anim.referenceObject = t;
			painters.matrixPainter.addAnimation(anim, true);
		}
		fadeBomb(t);
	}
	
	private void fadeBomb(final Tile t) {
		Animator.growTile(t, 350, new TweenCallback(){
			@Override
			public void onEvent(int eventType, BaseTween<?> source) {
				// After the grow animation calls back, the tile is NORMAL at full scale, so
				// handleCustomComboEnd and isRisky no longer treat it as a bomb, and the status is
				// saved.
				t.shape = Shape.NORMAL;
				t.scale = 1f;
				Prefs.saveStatus(gameStatus);
			}			
		});
	}
	
	@Override
	public void handleComboEnd() {
		super.handleComboEnd();
	}
	
	@Override
	public boolean willChangeLevel() {
		return gameStatus.score - gameStatus.scoreToPreviousLevel >= gameStatus.scoreToNextLevel;
	}	
	
	@Override
	public void handleWrongMove() {
	}
	
	@Override
	public void handleGameEnd() {
	}
	
	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		// The current score becomes the baseline, so willChangeLevel measures only points earned
		// in the new stage.
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
		
		// Elimino tutte le bombe in sospeso
		for (Tile[] tiles : gameStatus.matrix.tiles) for (Tile tile : tiles) 
			if (tile.shape == Shape.BOMB) fadeBomb(tile);
	}
		
	@Override
	public boolean isGameFinished() {
		// Lives at or below zero end the game, but only once the engine is idle.
		return phase == GamePhase.IDLE && gameStatus.lives <= 0;
	}

	@Override
	protected Probability getTileProbability(int i, int j) {
		Probability prob = new Probability();
		// 4% probabilita bombe fino al livello 2, poi +3,2% per ogni livello
		if (gameStatus.level > 1)
			prob.put((gameStatus.level-2) * 0.16f / 5f + 0.04f, Shape.BOMB);
		else
			prob.put(0.04f, Shape.BOMB);
		return prob;
	}

	private float getStageCompletionPercentage() {
		// Fraction of the stage target reached, e.g. 750 of 1500 gives 0.5, passed to the score
		// text animation.
		return (gameStatus.score - gameStatus.scoreToPreviousLevel) / (float) (gameStatus.scoreToNextLevel);
	}

	protected void displayScore(final Tile tile, int score) {
		Text text = getTextForTile(tile, score);
		texts.put(tile, text);
		Animator.bounceFadeAndMoveToPoint(text, getStageCompletionPercentage(), Constants.Time.TEXT_ANIMATION_DURATION,  new TweenCallback() {
			@Override
			public void onEvent(int eventType, BaseTween<?> source) {
				// The text leaves texts only when the tween completes, under the texts lock so
				// removal is serialized with other code synchronizing on that map.
				if (eventType == TweenCallback.COMPLETE)
					synchronized (texts) {
						texts.remove(tile);
					}
			}
			
		});
	}

	@Override
	public boolean isRisky() {
		// Risk is flagged as soon as any bomb has a single move left; null slots are skipped.
		for (Tile[] tt : gameStatus.matrix.tiles)
			for (Tile t : tt)
				if (t != null && t.shape == Shape.BOMB && t.movesLeft == 1)
					return true;
		return false;
	}
	
	@Override
	protected boolean shouldRiskySoundEventBeLooped() {
		return true;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_POCHE_VITE;
	}
	
	@Override
	protected boolean isValidMove(Tile tileA, Tile tileB, Logic.Direction dir) {
		return true;
	}

	@Override
	public boolean comboEngineShouldRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Only special tiles on the last row, j == rows - 1, are removed.
		return specialTile.j == gameStatus.matrix.rows - 1;
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Every special shape earns the same score here.
		addScore(specialTile, Constants.Scores.ARCADE2_SPECIAL_TILE_SCORE);
	}

	@Override
	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups) {
	}
}
