/*
 * Lets the tween engine read and write a GameStatus's remainingTime as one value; tweenType is
 * ignored, so any tween type on a GameStatus moves the remaining time.
 */
package com.melberen.fmf.anim;

import aurelienribon.tweenengine.TweenAccessor;

import com.melberen.fmf.logic.status.GameStatus;

/**
 * Tweens the remaining time of a game (milliseconds).
 */
public class GameStatusAccessor implements TweenAccessor<GameStatus> {

	public static final int REMAINING_TIME = 1;

	@Override
	public int getValues(GameStatus target, int tweenType, float[] returnValues) {
		returnValues[0] = target.remainingTime;
		return 1;
	}

	@Override
	public void setValues(GameStatus target, int tweenType, float[] newValues) {
		target.remainingTime = newValues[0];
	}
}
