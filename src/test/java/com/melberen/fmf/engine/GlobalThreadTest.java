/*
 * Drives the shared GlobalThread singleton with a delegate that records each graphic time lapse,
 * then starts, pauses and restarts the loop. The checks are that no frames arrive while paused and
 * that the first lapse after restart does not include the pause. The finally block pauses the loop
 * and removes the delegate, leaving the singleton stopped.
 */
package com.melberen.fmf.engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalThreadTest {

	/**
	 * A thread-safe list, since the loop thread adds to it while the test thread reads it.
	 */
	private final List<Float> ticks = new CopyOnWriteArrayList<Float>();

	@Test
	public void delegatesGetFramesOnlyWhileStartedAndThePauseIsNotCounted() throws Exception {
		GlobalThread thread = GlobalThread.sharedInstance();
		// Pauses first so that clearing the listeners does not race with a running loop.
		thread.pause();
		// engines left by other tests must not run on the loop
		GlobalThread.clearListeners();
		GlobalThreadDelegate delegate = new GlobalThreadDelegate() {
			@Override
			public void handleGraphicTimeLapse(float elapsedTimeInMillis) {
				ticks.add(elapsedTimeInMillis);
			}

			@Override
			public void handleSpritesTimeLapse(float elapsedTimeInMillis) {
			}
		};
		GlobalThread.registerDelegate(delegate);
		try {
			thread.start();
			// Starts twice in a row; the pause checks below only hold if the loop still stops
			// afterwards.
			thread.start();
			awaitTicks(5);

			thread.pause();
			long pausedAt = System.nanoTime();
			// Waits first so a frame already in flight can land before the count is taken.
			Thread.sleep(100);
			int count = ticks.size();
			// With the loop paused, 300 more ms must bring no new ticks.
			Thread.sleep(300);
			assertEquals(count, ticks.size());

			thread.start();
			// Length of the pause in ms, measured up to the restart.
			float paused = (System.nanoTime() - pausedAt) / 1000000f;
			awaitTicks(count + 1);
			// The first lapse after restart must be shorter than the pause. For example, after a
			// 400 ms pause it must be under 400, so paused time is not counted.
			assertTrue(ticks.get(count) < paused);
		} finally {
			thread.pause();
			GlobalThread.removeDelegate(delegate);
		}
	}

	private void awaitTicks(int count) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds in all.
		for (int k = 0; k < 500 && ticks.size() < count; k++) {
			Thread.sleep(10);
		}
		assertTrue(ticks.size() >= count);
	}
}
