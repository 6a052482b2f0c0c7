package com.melberen.fmf.engine.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.status.GameStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Draws one area of the game screen (targetArea, in screen coordinates). Built inside the
 * GameEngine constructor, so the constructor only stores references. Animations are added on the
 * GlobalThread and drawn on the UI thread, always under the anims lock.
 */
public abstract class GamePainter {

	private static final long SPRITE_FRAME_MS = 1000 / Constants.Graphic.SPRITE_FPS;

	protected GameEngine engine;
	protected GameStatus status;
	public Rect targetArea;
	protected Bitmap background;
	protected Paint backPaint;
	protected final List<AnimationObject> anims = new ArrayList<AnimationObject>();

	// animations added with removable == false: they stay until removeAnimation
	private final Set<AnimationObject> kept = Collections.newSetFromMap(new IdentityHashMap<AnimationObject, Boolean>());
	private long lastFrameTime;

	public GamePainter(GameEngine engine) {
		this.engine = engine;
		this.status = engine.gameStatus;
		backPaint = new Paint();
		backPaint.setFilterBitmap(true);
	}

	/**
	 * Draws the background only; subclasses draw the rest on top. The status is read again on
	 * every frame, since GameEngine.loadStatus replaces it.
	 */
	public void paint(Canvas canvas) {
		status = engine.gameStatus;
		drawBackground(canvas);
	}

	protected void drawBackground(Canvas canvas) {
		if (background != null)
			canvas.drawBitmap(background, null, targetArea, backPaint);
	}

	/**
	 * Draws every animation, then moves each one frame on, at most once every 1/SPRITE_FPS s. After
	 * its last frame an animation is dropped when it was added as removable and
	 * canRemoveAnimation allows it; otherwise it starts again from frame 0. A negative index (set
	 * by MatrixPainter) is drawn as frame 0.
	 */
	protected void drawAnimations(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		boolean step = now - lastFrameTime >= SPRITE_FRAME_MS;
		if (step)
			lastFrameTime = now;

		synchronized (anims) {
			Iterator<AnimationObject> it = anims.iterator();
			while (it.hasNext()) {
				AnimationObject anim = it.next();
				int frames = anim.drawable.getNumberOfFrames();
				if (frames > 0) {
					anim.currentFrameIndex = Math.max(0, Math.min(anim.currentFrameIndex, frames - 1));
					drawAnimationFrame(canvas, anim);
				}
				if (!step)
					continue;
				anim.currentFrameIndex = Math.max(anim.currentFrameIndex, -1) + 1;
				if (anim.currentFrameIndex >= frames) {
					if (!kept.contains(anim) && canRemoveAnimation(anim)) {
						it.remove();
					} else {
						anim.currentFrameIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Draws the current frame; only the painters that get animations override it.
	 */
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim) {
	}

	protected boolean canRemoveAnimation(AnimationObject anim) {
		return true;
	}

	/**
	 * @param removable true when the animation may be dropped after its last frame (see
	 *            canRemoveAnimation); false keeps it until removeAnimation.
	 */
	public void addAnimation(AnimationObject anim, boolean removable) {
		synchronized (anims) {
			if (!removable)
				kept.add(anim);
			anims.add(anim);
		}
	}

	public void removeAnimation(AnimationObject anim) {
		synchronized (anims) {
			anims.remove(anim);
			kept.remove(anim);
		}
	}

	/**
	 * Hook for painter-specific events; does nothing here.
	 */
	public void sendCustomData(GamePainterData name, Object data) {
	}

	public abstract void reset();
}
