/*
 * Game engine built on Arcade1Engine that spawns color-remover and hard-rock tiles, adds remaining
 * time when removed groups contain rocks, and gives fixed scores for special tiles. On each level
 * change it raises the level, moves the score thresholds, adds time and starts a time animation
 * using the timeRevolution value read at setup.
 */
package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Probability;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Score;

import java.util.List;

public class TimeRevolverEngine extends Arcade1Engine {

	private static final long serialVersionUID = 1314263020223148424L;

	private int timeRevolution;
	
	public TimeRevolverEngine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix){
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	
	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		// Runs the parent setup first; initialValues needs at least two entries, and the cast
		// drops any fraction of the second.
		super.setupEngine(initialValues, loadGameStatus);
		this.timeRevolution = (int)initialValues[1];
	}
	
	@Override
	protected Probability getTileProbability(int i, int j) {
		// Builds a new table on every call and ignores the tile position.
		final Probability prob = new Probability();
		prob.put(0.004f, Shape.COLOR_REMOVER);
		prob.put(0.03f, Shape.HARD_ROCK);
		return prob;
	}

	@Override
	public void computeTilesBonuses(List<Group> groups) {
		super.computeTilesBonuses(groups);
		// Each non-null hard or soft rock adds its own bonus, so a group holding two hard rocks
		// adds the hard-rock bonus twice; other shapes add no time.
		for(Group g: groups) {
			for (Tile t: g) {
				if (t != null) {
					if (t.shape == Shape.HARD_ROCK) {
						this.gameStatus.remainingTime += Constants.Bonuses.TIME_REVOLVER_ROCK_TIME_BONUS;
					}
					if (t.shape == Shape.SOFT_ROCK) {
						this.gameStatus.remainingTime += Constants.Bonuses.TIME_REVOLVER_SOFT_ROCK_TIME_BONUS;
					}
				}
			}
		}
	}
	
	@Override
	public void customChangeLevel() {
		this.gameStatus.level++;
		// The score reached now becomes the lower bound of the new level.
		this.gameStatus.scoreToPreviousLevel = this.gameStatus.score;
		this.gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(this.gameDefinition.getGameType(),this.gameStatus.level);
		this.gameStatus.remainingTime += 999.0F;
		Animator.animateTime(this.gameStatus, this.timeRevolution, 1000, null);
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		// Any other shape adds no score here.
		switch (specialTile.shape) {
			case SPECIAL_TILE:
				this.addScore(specialTile, Constants.Scores.TIME_REVOLVER_SPECIAL_TILE_SCORE);
				break;
			case UNIQUE_TILE:
				this.addScore(specialTile, Constants.Scores.TIME_REVOLVER_UNIQUE_TILE_SCORE);
				break;
			case VERY_UNIQUE_TILE:
				this.addScore(specialTile, Constants.Scores.TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE);
				break;
			default:
				break;
		}
	}

}
