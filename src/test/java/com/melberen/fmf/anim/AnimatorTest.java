/*
 * Checks that a delay added through Animator calls its callback with COMPLETE once, and only after
 * 500 ms of updates. The manager is registered first, and then it is stepped frame by frame with
 * GameTestSupport.FRAME.
 */
package com.melberen.fmf.anim;

import com.melberen.fmf.GameTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

	/** The combo steps wait on addDelay: its callback must get COMPLETE once, only after the delay. */
	@Test
	public void delayCompletesOnceAfterItsTime() {
		TweenManager manager = new TweenManager();
		// The delay added next is expected to run on this manager, which is the only thing update
		// steps.
		Animator.registerTweenManager(manager);
		final List<Integer> events = new ArrayList<Integer>();
		// The callback records every event type it gets, so an early, repeated or extra event
		// shows up in the list.
		Animator.addDelay(500, new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				events.add(type);
			}
		});

		// The two step counts bracket the 500 ms delay: 29 frames must stay short of it and 31
		// frames must pass it.
		update(manager, 29);
		assertEquals(Collections.<Integer>emptyList(), events);
		update(manager, 2);
		assertEquals(Collections.singletonList(TweenCallback.COMPLETE), events);
		// Sixty more frames after completion prove the delay does not repeat or fire again.
		update(manager, 60);
		assertEquals(1, events.size());
	}

	/** Frames as the engine runs them. */
	private static void update(TweenManager manager, int frames) {
		// Each pass calls update once with one fixed frame length, as the game loop would.
		for (int k = 0; k < frames; k++) {
			manager.update(GameTestSupport.FRAME);
		}
	}
}
