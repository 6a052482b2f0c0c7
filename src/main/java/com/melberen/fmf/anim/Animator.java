package com.melberen.fmf.anim;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import com.melberen.fmf.data.DrawableObject;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.status.GameStatus;

import java.util.List;

import static com.melberen.fmf.anim.DrawableObjectAccessor.*;

/**
 * All game animations, as tweens started on the TweenManager the engine registered and updates
 * (durations in ms: the engine advances it 1000/60 per frame). Callbacks get only
 * TweenCallback.COMPLETE, once, when the whole animation ends; null callbacks are allowed, and a
 * method over several tiles fires its callback once (on the next update if the list is empty).
 * The engine updates the manager on its thread while touch handlers start tweens on the UI thread,
 * so tweens are built and started holding the manager's lock, which the engine holds to update it.
 */
public final class Animator {

	private static final float BOUNCE_SCALE = 1.25f;
	private static final float POP_SCALE = 1.4f;
	private static final float GROW_SCALE = 1.5f;
	// How far a score text floats toward the top of the screen (0 tile centre, 1 top edge).
	private static final float MOVE_UP = 0.15f;

	private static volatile TweenManager manager;

	private Animator() {
	}

	public static void initAnimator() {
		// The tween engine falls back to the nearest registered superclass (Text, BorderPath,
		// ColorTag use the DrawableObject one).
		Tween.registerAccessor(DrawableObject.class, new DrawableObjectAccessor());
		Tween.registerAccessor(Tile.class, new TileAccessor());
		Tween.registerAccessor(GameStatus.class, new GameStatusAccessor());
	}

	public static void registerTweenManager(TweenManager tweenManager) {
		manager = tweenManager;
	}

	/**
	 * A mark rather than Tween.call, whose callback fires on START.
	 */
	public static void addDelay(int delayMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Tween.mark().delay(delayMs).setCallback(cb).start(m);
		}
	}

	/**
	 * Grows and shrinks back repeatCount + 1 times; always ends at scale 1.
	 */
	public static void bounce(DrawableObject target, int durationMs, int repeatCount) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline.createSequence()
					.push(Tween.to(target, SCALE, durationMs / 2f).target(BOUNCE_SCALE).ease(Quad.OUT))
					.push(Tween.to(target, SCALE, durationMs / 2f).target(1).ease(Quad.IN))
					.repeat(repeatCount, 0)
					.start(m);
		}
	}

	/**
	 * Alpha and scale to exactly 1.
	 */
	public static void fadeIn(DrawableObject target, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline.createParallel()
					.push(Tween.to(target, ALPHA, durationMs).target(1))
					.push(Tween.to(target, SCALE, durationMs).target(1))
					.setCallback(cb)
					.start(m);
		}
	}

	/**
	 * Fades out and back in (yoyo) repeatCount times; -1 (Tween.INFINITY) blinks until the target
	 * is killed.
	 */
	public static void fade(DrawableObject target, int durationMs, int repeatCount) {
		TweenManager m = manager;
		synchronized (m) {
			Tween.to(target, ALPHA, durationMs).target(0).repeatYoyo(repeatCount, 0).start(m);
		}
	}

	/**
	 * Moves each tile to the position of its current cell and clears its drag offset.
	 */
	public static void translateBack(List<Tile> tiles, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline timeline = Timeline.createParallel();
			for (Tile t : tiles) {
				float[] pos = Graphic.getPositionForTile(t);
				timeline.push(Tween.to(t, Tile.Params.POSITION, durationMs).target(pos[0], pos[1]));
				timeline.push(Tween.to(t, Tile.Params.OFFSET_POSITION, durationMs).target(0, 0));
			}
			timeline.setCallback(cb).start(m);
		}
	}

	/**
	 * Score text: pops, floats a little up (toward horizontal_offset on the top edge) and fades
	 * out.
	 */
	public static void bounceFadeAndMoveUp(DrawableObject text, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline.createParallel()
					.push(pop(text, durationMs))
					.push(Tween.to(text, VERTICAL_OFFSET, durationMs).target(MOVE_UP).ease(Quad.OUT))
					.push(Tween.to(text, ALPHA, durationMs * .6f).target(0).delay(durationMs * .4f))
					.setCallback(cb)
					.start(m);
		}
	}

	/**
	 * Stage text: pops, then flies from its tile to horizontalFraction of the screen width on the
	 * top edge (the stage bar), fading at the end.
	 */
	public static void bounceFadeAndMoveToPoint(Text text, float horizontalFraction, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			text.horizontal_offset = horizontalFraction;
			Timeline.createParallel()
					.push(pop(text, durationMs))
					.push(Tween.to(text, VERTICAL_OFFSET, durationMs).target(1).ease(Quad.IN))
					.push(Tween.to(text, ALPHA, durationMs * .3f).target(0).delay(durationMs * .7f))
					.setCallback(cb)
					.start(m);
		}
	}

	private static Timeline pop(DrawableObject target, int durationMs) {
		return Timeline.createSequence()
				.push(Tween.to(target, SCALE, durationMs * .2f).target(POP_SCALE).ease(Quad.OUT))
				.push(Tween.to(target, SCALE, durationMs * .2f).target(1).ease(Quad.IN));
	}

	/**
	 * Screen splash: appears (alpha and scale up), holds, then fades out moving to the top
	 * (vertical_offset 0 centred, 1 top).
	 */
	public static void appearFadeAndMoveUp(DrawableObject target, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			target.alpha = 0;
			target.scale = .5f;
			target.vertical_offset = 0;
			Timeline.createSequence()
					.beginParallel()
					.push(Tween.to(target, ALPHA, durationMs * .25f).target(1))
					.push(Tween.to(target, SCALE, durationMs * .25f).target(1).ease(Back.OUT))
					.end()
					.pushPause(durationMs * .35f)
					.beginParallel()
					.push(Tween.to(target, ALPHA, durationMs * .4f).target(0))
					.push(Tween.to(target, VERTICAL_OFFSET, durationMs * .4f).target(1).ease(Quad.IN))
					.end()
					.setCallback(cb)
					.start(m);
		}
	}

	/**
	 * Moves every tile of the grid to its destination cell (destI, destJ).
	 */
	public static void animateChangeLevel(Matrix matrix, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline timeline = Timeline.createParallel();
			for (Tile[] column : matrix.tiles) {
				for (Tile t : column) {
					if (t != null) {
						float[] pos = Graphic.getPositionForTile(t, true);
						timeline.push(Tween.to(t, Tile.Params.POSITION, durationMs).target(pos[0], pos[1]).ease(Quad.INOUT));
					}
				}
			}
			timeline.setCallback(cb).start(m);
		}
	}

	public static void animateTime(GameStatus status, int amount, int durationMs, TweenCallback cb) {
		// Refills to amount, not adds: TimeRevolver passes its starting time (60999), so each stage turns the clock back to full.
		TweenManager m = manager;
		synchronized (m) {
			Tween.to(status, GameStatusAccessor.REMAINING_TIME, durationMs).target(amount).setCallback(cb).start(m);
		}
	}

	/**
	 * Scale up only; alpha is left alone.
	 */
	public static void growTile(Tile tile, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Tween.to(tile, SCALE, durationMs).target(GROW_SCALE).ease(Quad.OUT).setCallback(cb).start(m);
		}
	}

	/**
	 * Swells, then shrinks while fading to alpha 0.
	 */
	public static void bounceAndFade(Tile tile, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline.createSequence()
					.push(Tween.to(tile, SCALE, durationMs * .4f).target(POP_SCALE).ease(Quad.OUT))
					.beginParallel()
					.push(Tween.to(tile, SCALE, durationMs * .6f).target(.5f).ease(Quad.IN))
					.push(Tween.to(tile, ALPHA, durationMs * .6f).target(0))
					.end()
					.setCallback(cb)
					.start(m);
		}
	}

	/**
	 * Brings each tile to alpha 1 and scale 1 (new tiles after a combo, the board at game start).
	 */
	public static void appearTiles(List<Tile> tiles, int durationMs, TweenCallback cb) {
		TweenManager m = manager;
		synchronized (m) {
			Timeline timeline = Timeline.createParallel();
			for (Tile t : tiles) {
				timeline.push(Tween.to(t, ALPHA, durationMs).target(1));
				timeline.push(Tween.to(t, SCALE, durationMs).target(1).ease(Back.OUT));
			}
			timeline.setCallback(cb).start(m);
		}
	}
}
