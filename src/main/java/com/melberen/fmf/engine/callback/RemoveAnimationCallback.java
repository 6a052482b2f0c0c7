package com.melberen.fmf.engine.callback;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.engine.draw.GamePainter;

/**
 * Takes an animation off its painter when its tween completes, then forwards the event to next
 * (which may be null).
 */
public class RemoveAnimationCallback implements TweenCallback {

	private final TweenCallback next;
	private final GamePainter painter;
	private final AnimationObject anim;

	public RemoveAnimationCallback(TweenCallback next, GamePainter painter, AnimationObject anim) {
		this.next = next;
		this.painter = painter;
		this.anim = anim;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (type == TweenCallback.COMPLETE) {
			painter.removeAnimation(anim);
			if (next != null) {
				next.onEvent(type, source);
			}
		}
	}
}
