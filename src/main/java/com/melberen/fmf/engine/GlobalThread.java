package com.melberen.fmf.engine;

import com.melberen.fmf.logic.Constants;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The shared frame loop. One daemon thread, created by the first start(), calls
 * handleGraphicTimeLapse on every delegate at Constants.Graphic.FPS and handleSpritesTimeLapse at
 * Constants.Graphic.SPRITE_FPS. The delegate set may change during a dispatch. The loop never
 * holds this instance's monitor, which callers use as their own lock.
 */
public class GlobalThread implements Runnable {

	private static final long FRAME_NS = 1000000000L / Constants.Graphic.FPS;
	private static final long SPRITE_NS = 1000000000L / Constants.Graphic.SPRITE_FPS;

	private static GlobalThread instance;
	private static final Set<GlobalThreadDelegate> delegates = new CopyOnWriteArraySet<GlobalThreadDelegate>();

	private final Object lock = new Object();
	private Thread thread;
	private volatile boolean paused = true;
	private boolean resetClock = true;

	private GlobalThread() {
	}

	public static synchronized GlobalThread sharedInstance() {
		if (instance == null) {
			instance = new GlobalThread();
		}
		return instance;
	}

	/** Adding a delegate twice has no effect. */
	public static void registerDelegate(GlobalThreadDelegate delegate) {
		delegates.add(delegate);
	}

	public static void removeDelegate(GlobalThreadDelegate delegate) {
		delegates.remove(delegate);
	}

	public static void clearListeners() {
		delegates.clear();
	}

	/** Starts the loop the first time; later calls only resume it. */
	public void start() {
		synchronized (lock) {
			if (paused) {
				resetClock = true;
			}
			paused = false;
			if (thread == null) {
				thread = new Thread(this, "GlobalThread");
				thread.setDaemon(true);
				thread.start();
			}
			lock.notifyAll();
		}
	}

	/** Stops dispatching until the next start(). */
	public void pause() {
		synchronized (lock) {
			paused = true;
		}
	}

	@Override
	public void run() {
		long last = 0;
		long lastSprite = 0;
		long next = 0;

		while (true) {
			try {
				synchronized (lock) {
					while (paused) {
						lock.wait();
					}
					// the time spent paused does not count as elapsed
					if (resetClock) {
						resetClock = false;
						last = System.nanoTime();
						lastSprite = last;
						next = last + FRAME_NS;
					}
				}

				long wait = next - System.nanoTime();
				if (wait > 0) {
					Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
				}
			} catch (InterruptedException e) {
				continue;
			}

			if (paused) {
				continue;
			}

			long now = System.nanoTime();
			// fixed deadlines keep the average rate at FPS; a late frame does not cause a burst
			next = Math.max(next + FRAME_NS, now + FRAME_NS / 2);
			float elapsed = Math.max((now - last) / 1000000f, 0.001f);
			last = now;

			for (GlobalThreadDelegate d : delegates) {
				try {
					d.handleGraphicTimeLapse(elapsed);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// half a frame of tolerance keeps the sprite ticks at SPRITE_FPS despite timer jitter
			if (now - lastSprite >= SPRITE_NS - FRAME_NS / 2) {
				float spriteElapsed = Math.max((now - lastSprite) / 1000000f, 0.001f);
				lastSprite = now;
				for (GlobalThreadDelegate d : delegates) {
					try {
						d.handleSpritesTimeLapse(spriteElapsed);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
