package com.melberen.fmf.engine.impl;

import com.melberen.common.game.GameDefinition;
import com.melberen.fmf.anim.Animator;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.ComboEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Score;
import com.melberen.fmf.logic.SoundEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine for ARCADE_3 and ARCADE_3_HARD. A bar of colour tags (Arcade3TopBarPainter), front tag
 * first, slides toward the right edge of the top bar, and the game ends when it has slid off.
 * Its length is -status.delay whole slots plus the part that remainingTime covers at the current
 * speed; remainingTime runs down and, once spent, takes the next whole slot. A chain takes the
 * front tags of its colour (grey tags match any colour) and pushes the bar back one slot for
 * each; chests on the bottom row take Bonuses.ARCADE3_*_BLOCKS_BONUS tags; a stage adds
 * Bonuses.ARCADE3_CHANGE_LEVEL_TIME_BONUS. The bar is never longer than visibleTags slots.
 */
public class Arcade3Engine extends Arcade1Engine {

	private static final long serialVersionUID = 4126601593392807166L;

	/** Slots across the top bar. */
	public int visibleTags;
	/** Screen pixels the bar slides per second of remainingTime. */
	public float speed;
	/** The queue, front first; changed only under synchronized (colors), like the bar state. */
	public List<ColorTag> colors;

	// setup values, in pixels of the 480 px reference width per second
	private float baseSpeed;
	private float speedIncreasePerMinute;
	private float speedLimit;

	public Arcade3Engine(GameDefinition gameDefinition, boolean loadGameStatus, Matrix newMatrix) {
		super(gameDefinition, loadGameStatus, newMatrix);
	}

	@Override
	protected void setupEngine(float[] initialValues, boolean loadGameStatus) {
		baseSpeed = initialValues[1];
		speedIncreasePerMinute = initialValues[2];
		speedLimit = initialValues[3];
		visibleTags = Constants.Params.ARCADE3_NUMERO_SEGMENTI;
		speed = getReferenceSpeed() * Graphic.scale;
		// a new game starts with a full bar
		if (!loadGameStatus) {
			gameStatus.remainingTime = initialValues[0];
			gameStatus.delay = -visibleTags;
		}
		// the tags are not saved: a loaded game gets a new queue
		if (colors == null) {
			colors = new ArrayList<ColorTag>();
		}
		synchronized (colors) {
			colors.clear();
			fillTags();
		}
	}

	@Override
	protected void handleCustomTimeLapse(float elapsedTimeInMillis) {
		speed = getReferenceSpeed() * Graphic.scale;
		float slotTime = getSlotTime();
		if (slotTime <= 0) {
			return;
		}
		synchronized (colors) {
			gameStatus.remainingTime -= elapsedTimeInMillis;
			while (gameStatus.remainingTime < 0 && gameStatus.delay < 0) {
				gameStatus.delay++;
				gameStatus.remainingTime += slotTime;
			}
			gameStatus.remainingTime = Math.max(gameStatus.remainingTime, 0f);
		}
	}

	@Override
	public void customChangeLevel() {
		gameStatus.level++;
		synchronized (colors) {
			gameStatus.remainingTime += Constants.Bonuses.ARCADE3_CHANGE_LEVEL_TIME_BONUS;
			clampBar();
		}
		gameStatus.scoreToPreviousLevel = gameStatus.score;
		gameStatus.scoreToNextLevel = Score.getTargetScoreForStage(gameDefinition.getGameType(), gameStatus.level);
	}

	@Override
	public boolean isGameFinished() {
		return phase == GamePhase.IDLE && gameStatus.delay >= 0 && gameStatus.remainingTime <= 0;
	}

	@Override
	public boolean isRisky() {
		// the bar reaches the edge within 10 s, as the Arcade 1 clock
		float slotTime = getSlotTime();
		return slotTime > 0 && -gameStatus.delay * slotTime + gameStatus.remainingTime <= 10000;
	}

	@Override
	protected SoundEvent getRiskySoundEvent() {
		return SoundEvent.RISCHIO_BARRA_VICINA;
	}

	@Override
	public void comboEngineDidRemoveGroups(ComboEngine comboEngine, List<Group> groups) {
		super.comboEngineDidRemoveGroups(comboEngine, groups);
		for (Group g : groups) {
			// single tiles (special tiles easing down) take nothing
			if (g.size() >= Constants.GROUP_SIZE) {
				takeTags(countFrontTags(g.get(0).color, g.size()));
			}
		}
	}

	@Override
	public void comboEngineWillRemoveSpecialUniqueTile(ComboEngine comboEngine, Tile specialTile) {
		super.comboEngineWillRemoveSpecialUniqueTile(comboEngine, specialTile);
		takeTags(specialTile.shape == Shape.SPECIAL_TILE ? Constants.Bonuses.ARCADE3_SPECIAL_TILE_BLOCKS_BONUS
				: Constants.Bonuses.ARCADE3_UNIQUE_TILE_BLOCKS_BONUS);
	}

	/**
	 * Bar speed in reference pixels per second: the base speed plus the increase for each minute
	 * played, capped.
	 */
	private float getReferenceSpeed() {
		float minutes = gameStatus.totalPlayTime / 60000f;
		return Math.min(baseSpeed + speedIncreasePerMinute * minutes, speedLimit);
	}

	/**
	 * Milliseconds the bar takes to slide one slot, or 0 when it does not move.
	 */
	private float getSlotTime() {
		float referenceSpeed = getReferenceSpeed();
		if (referenceSpeed <= 0) {
			return 0;
		}
		return Constants.DISPLAY_WIDTH_REFERENCE / visibleTags * 1000f / referenceSpeed;
	}

	/**
	 * Number of front tags, at most max, that a chain of this colour takes.
	 */
	private int countFrontTags(Color color, int max) {
		int count = 0;
		synchronized (colors) {
			while (count < max && count < colors.size()
					&& (colors.get(count).isStar || colors.get(count).color == color)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Takes count tags from the front and pushes the bar back as many slots.
	 */
	private void takeTags(int count) {
		if (count <= 0) {
			return;
		}
		ColorTag front;
		synchronized (colors) {
			for (int i = 0; i < count && !colors.isEmpty(); i++) {
				colors.remove(0);
			}
			fillTags();
			gameStatus.delay -= count;
			clampBar();
			front = colors.get(0);
		}
		// shows the new front tag
		Animator.bounce(front, Constants.Time.TAG_FADING_DURATION, 0);
	}

	/**
	 * Keeps the bar within visibleTags slots. The caller holds the colors lock.
	 */
	private void clampBar() {
		gameStatus.delay = Math.max(gameStatus.delay, -visibleTags);
		float maxTime = (visibleTags + gameStatus.delay) * getSlotTime();
		gameStatus.remainingTime = Math.min(gameStatus.remainingTime, maxTime);
	}

	/**
	 * Appends random tags until the queue covers the top bar. The caller holds the colors lock.
	 */
	private void fillTags() {
		Color[] available = gameDefinition.getAvailableColors();
		while (colors.size() <= visibleTags) {
			Color color = available[(int) (Math.random() * available.length)];
			boolean isStar = Math.random() < Constants.Params.ARCADE3_GRAY_TAG_PROBABILITY;
			colors.add(new ColorTag(color, isStar));
		}
	}
}
