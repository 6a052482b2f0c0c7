/*
 * Keeps process-wide static caches of the game's tile bitmaps, animation drawables and bar
 * drawables, and converts between layout units and pixels. initGraphics stores the context and its
 * resources and derives density and scale. initTilesAndGetSize fixes the tile size from the board
 * and places the tiles. resetCaches then recycles the old bitmaps through emptyCaches and preloads
 * the tile art at that size. The per-kind getters look a color or shape up in its map and decode
 * the art on a miss, and getBitmapForTile picks among them by the tile's shape; bitmaps already
 * handed out are recycled whenever the caches are emptied.
 */
package com.melberen.fmf.logic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.jewelsninja.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe per la gestione di cache per grafica/animazioni/immagini/stati/...
 */
public class Graphic {

	/**
	 * When true, each getter stores a freshly decoded bitmap in its map, so emptyCaches can
	 * recycle it later.
	 */
	private static final boolean MAKE_MAPS_CLEANABLE = true;

	/**
	 * When true, getters check their map before decoding; when false they decode on every call
	 * without tile sizing.
	 */
	private static final boolean USE_LOCAL_MAPS_FOR_BMPS = true;

	/**
	 * Per-color caches, one map per tile variant. Every map is created only in emptyCaches, so a
	 * getter called before that throws a NullPointerException.
	 */
	private static HashMap<Color, Bitmap> explosionBitmaps;

	private static HashMap<Color, Bitmap> crossBitmaps;

	private static HashMap<Color, Bitmap> heartBitmaps;

	private static HashMap<Color, Bitmap> watchBitmaps;
	private static HashMap<Color, Bitmap> bombBitmaps;

	/**
	 * Lock overlays keyed by lock shape; getBitmapForTile uses the red map for tiles whose offset
	 * is not zero.
	 */
	private static HashMap<Shape, Bitmap> redLocks;
	private static HashMap<Shape, Bitmap> locks;

	/**
	 * Keyed by strings built from the soft-rock shape and a digit, hence the Object key type.
	 */
	private static HashMap<Object, Bitmap> otherTiles;

	private static HashMap<Color, Bitmap> bitmaps;

	private static HashMap<Color, Bitmap> bitmapsAlt;

	/**
	 * Art for shapes that does not vary by color, filled in resetCaches.
	 */
	private static HashMap<Shape, Bitmap> uniqueTiles;

	/**
	 * Animations keyed by drawable resource id; a cached entry is one shared object returned on
	 * every call.
	 */
	private static SparseArray<AnimationDrawable> animations;

	/**
	 * Built on first use and kept; emptyCaches does not clear it.
	 */
	private static Drawable[] bitmapBarraPunteggio;

	private static Context context;
	/**
	 * Pixel edge of one tile; 0 means unknown, and tile-sized loads then keep the native bitmap
	 * size.
	 */
	private static float tileSize = 0;
	public static float density = 1.0f;
	public static float scale = 1.0f;

	private static Resources res;

	public static Resources getResources() {
		return res;
	}

	/**
	 * Must run before any other method, since they read res or context. It zeroes tileSize, so
	 * bitmaps decoded before the next initTilesAndGetSize keep their native size.
	 */
	public static void initGraphics(Context context) {
		Graphic.context = context;
		Graphic.res = context.getResources();
		density = context.getResources().getDisplayMetrics().density;
		// scale is the screen width in pixels relative to the reference width, and is used by px
		// and ipx.
		scale = (context.getResources().getDisplayMetrics().widthPixels / Constants.DISPLAY_WIDTH_REFERENCE);
		tileSize = 0;
	}

	/**
	 * Order matters: emptyCaches recycles and recreates every map first. The loop then decodes the
	 * plain, selected and explosion art for each given color, at the tile size set by
	 * initTilesAndGetSize if it has run.
	 */
	public static void resetCaches(Color[] colors) {
		emptyCaches();
		if (bitmaps.size() == 0) {
			for (Color c : colors) {
				getTileExplosionBitmap(c);
				getTileBitmap(c);
				getTileBitmapAlt(c);
			}
			uniqueTiles.put(Shape.COLOR_REMOVER,
					getTileSizedBitmap(R.drawable.color_remover));
			uniqueTiles.put(Shape.SPECIAL_TILE,
					getTileSizedBitmap(R.drawable.black_1));
			uniqueTiles.put(Shape.UNIQUE_TILE,
					getTileSizedBitmap(R.drawable.black_2));
			uniqueTiles.put(Shape.VERY_UNIQUE_TILE,
					getTileSizedBitmap(R.drawable.black_3));
			uniqueTiles.put(Shape.HARD_ROCK,
					getTileSizedBitmap(R.drawable.rock_hard));
			// The coin is decoded at its native size, unlike the other unique tiles.
			uniqueTiles.put(Shape.COIN, getBitmap(R.drawable.coin_yellow));

			// The keys are the shape's string form plus a digit, matching the lookup in
			// getBitmapForTile.
			otherTiles.put(Shape.SOFT_ROCK + "1",
					getTileSizedBitmap(R.drawable.rock_soft_1));
			otherTiles.put(Shape.SOFT_ROCK + "2",
					getTileSizedBitmap(R.drawable.rock_soft_2));
			otherTiles.put(Shape.SOFT_ROCK + "3",
					getTileSizedBitmap(R.drawable.rock_soft_3));

			// This animation is cached regardless of heap size.
			animations.put(R.drawable.tile_highlight_end,
					(AnimationDrawable) res
							.getDrawable(R.drawable.tile_highlight_end));

			Runtime rt = Runtime.getRuntime();
			long maxMemory = rt.maxMemory();
			Log.d("GRAPHICS", "maxMemory:" + Long.toString(maxMemory));
			// The bomb and lightning animations are preloaded only when the heap limit exceeds
			// MIN_PERFORMING_MEMORY bytes. Otherwise their getters inflate a new drawable on every call.
			if (maxMemory > Constants.MIN_PERFORMING_MEMORY) {
				animations.put(R.drawable.bomba_esplode,
						(AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode));
				animations.put(R.drawable.fulmini,
						(AnimationDrawable) res.getDrawable(R.drawable.fulmini));
			}
		}
	}

	/**
	 * Every bitmap in the eleven maps is recycled, so bitmaps returned earlier must not be drawn
	 * again. The maps are then replaced with empty ones, animations are dropped without recycling,
	 * and System.gc is requested.
	 */
	public static void emptyCaches() {
		Log.d("GRAPHIC", "Recycling bitmaps");
		emptyMap(bitmaps);
		emptyMap(bitmapsAlt);
		emptyMap(bombBitmaps);
		emptyMap(heartBitmaps);
		emptyMap(watchBitmaps);
		emptyMap(crossBitmaps);
		emptyMap(explosionBitmaps);
		emptyMap(locks);
		emptyMap(redLocks);
		emptyMap(uniqueTiles);
		emptyMap(otherTiles);
		bitmaps = new HashMap<Color, Bitmap>();
		bitmapsAlt = new HashMap<Color, Bitmap>();
		bombBitmaps = new HashMap<Color, Bitmap>();
		heartBitmaps = new HashMap<Color, Bitmap>();
		watchBitmaps = new HashMap<Color, Bitmap>();
		explosionBitmaps = new HashMap<Color, Bitmap>();
		crossBitmaps = new HashMap<Color, Bitmap>();
		locks = new HashMap<Shape, Bitmap>();
		redLocks = new HashMap<Shape, Bitmap>();
		uniqueTiles = new HashMap<Shape, Bitmap>();
		otherTiles = new HashMap<Object, Bitmap>();
		animations = new SparseArray<AnimationDrawable>();

		System.gc();
	}

	private static void emptyMap(Map<?, Bitmap> map) {
		// The null check covers the first call, when the maps do not exist yet. Getters whose
		// art failed to decode store null values, which are skipped.
		if (map != null && map.size() != 0) {
			for (Bitmap b : map.values()) {
				if (b != null)
					b.recycle();
			}
		}
	}

	/**
	 * Returns the cached plain tile for a color, decoding it at tile size on a miss. A null decode
	 * result is stored too, and because the lookup tests for null it is decoded again on the next
	 * call.
	 */
	public static Bitmap getTileBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = bitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					bitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileBitmapResource(c));
		}
		return bit;
	}

	/**
	 * Same caching as getTileBitmap, but the selected-tile art is decoded at native size rather
	 * than at tile size.
	 */
	public static Bitmap getTileBitmapAlt(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = bitmapsAlt.get(c);
			if (bit == null) {
				bit = getBitmap(getTileBitmapAltResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					bitmapsAlt.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileBitmapAltResource(c));
		}
		return bit;
	}

	/**
	 * Maps the seven tile colors to their art; any other color yields 0.
	 */
	private static int getTileBitmapResource(Color c) {
		int resid = 0;
		switch (c) {
		case RED:
			resid = R.drawable.red;
			break;
		case YELLOW:
			resid = R.drawable.yellow;
			break;
		case ORANGE:
			resid = R.drawable.orange;
			break;
		case BROWN:
			resid = R.drawable.brown;
			break;
		case PINK:
			resid = R.drawable.pink;
			break;
		case WHITE:
			resid = R.drawable.white;
			break;
		case GREEN:
			resid = R.drawable.green;
			break;
		default:
			break;
		}
		return resid;
	}
	/**
	 * Selected-state counterpart of getTileBitmapResource, with the same seven colors and 0 for
	 * any other.
	 */
	private static int getTileBitmapAltResource(Color c) {
		int resid = 0;
		switch (c) {
			case RED:
				resid = R.drawable.red2;
				break;
			case YELLOW:
				resid = R.drawable.yellow2;
				break;
			case ORANGE:
				resid = R.drawable.orange2;
				break;
			case BROWN:
				resid = R.drawable.brown2;
				break;
			case PINK:
				resid = R.drawable.pink2;
				break;
			case WHITE:
				resid = R.drawable.white2;
				break;
			case GREEN:
				resid = R.drawable.green2;
				break;
			default:
				break;
		}
		return resid;
	}

	public static Bitmap getTileWatchBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = watchBitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileWatchBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					watchBitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileWatchBitmapResource(c));
		}
		return bit;
	}

	private static int getTileWatchBitmapResource(Color c) {
		return 0;
	}

	/**
	 * Same lookup-then-decode pattern as getTileBitmap, keyed by color in bombBitmaps.
	 */
	public static Bitmap getTileBombBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = bombBitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileBombBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					bombBitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileBombBitmapResource(c));
		}
		return bit;
	}

	/**
	 * Bomb art for the seven colors; 0 for any other.
	 */
	private static int getTileBombBitmapResource(Color c) {
		int resid = 0;
		switch (c) {
		case RED:
			resid = R.drawable.bombared;
			break;
		case YELLOW:
			resid = R.drawable.bombayellow;
			break;
		case ORANGE:
			resid = R.drawable.bombaorange;
			break;
		case BROWN:
			resid = R.drawable.bombabrown;
			break;
		case PINK:
			resid = R.drawable.bombapink;
			break;
		case WHITE:
			resid = R.drawable.bombawhite;
			break;
		case GREEN:
			resid = R.drawable.bombagreen;
			break;
		default:
			break;
		}
		return resid;
	}

	public static Bitmap getTileCrossBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = crossBitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileCrossBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					crossBitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileCrossBitmapResource(c));
		}
		return bit;
	}

	private static int getTileCrossBitmapResource(Color c) {
		return 0;
	}

	/**
	 * getBitmapForTile uses this for the bomb shape and every remover shape, and resetCaches
	 * preloads it for each color.
	 */
	public static Bitmap getTileExplosionBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = explosionBitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileExplosionBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					explosionBitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileExplosionBitmapResource(c));
		}
		return bit;
	}

	private static int getTileExplosionBitmapResource(Color c) {
		int resid = 0;
		switch (c) {
		case RED:
			resid = R.drawable.explosion_red;
			break;
		case YELLOW:
			resid = R.drawable.explosion_yellow;
			break;
		case ORANGE:
			resid = R.drawable.explosion_orange;
			break;
		case BROWN:
			resid = R.drawable.explosion_brown;
			break;
		case PINK:
			resid = R.drawable.explosion_pink;
			break;
		case WHITE:
			resid = R.drawable.explosion_white;
			break;
		case GREEN:
			resid = R.drawable.explosion_green;
			break;
		default:
			break;
		}
		return resid;
	}

	public static Bitmap getTileHeartBitmap(Color c) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = heartBitmaps.get(c);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileHeartBitmapResource(c));
				if (MAKE_MAPS_CLEANABLE) {
					heartBitmaps.put(c, bit);
				}
			}
		} else {
			bit = getBitmap(getTileHeartBitmapResource(c));
		}
		return bit;
	}

	private static int getTileHeartBitmapResource(Color c) {
		return 0;
	}

	/**
	 * Keyed by shape rather than color, in the locks map.
	 */
	public static Bitmap getTileLockBitmap(Shape s) {
		Bitmap bit = null;
		if (USE_LOCAL_MAPS_FOR_BMPS) {
			bit = locks.get(s);
			if (bit == null) {
				bit = getTileSizedBitmap(getTileLockBitmapResource(s));
				if (MAKE_MAPS_CLEANABLE) {
					locks.put(s, bit);
				}
			}
		} else {
			bit = getBitmap(getTileLockBitmapResource(s));
		}
		return bit;
	}

	private static int getTileLockBitmapResource(Shape s) {
		return 0;
	}

	/**
	 * Divides by density and truncates: 30 at density 2 gives 15.
	 */
	public static int dpx(float dpSize) {
		return (int) (dpSize / density);
	}

	/**
	 * Multiplies by density and truncates: 10 at density 1.5 gives 15.
	 */
	public static int dipx(float dpSize) {
		return (int) (dpSize * density);
	}

	/**
	 * Multiplies by the width ratio: 100 at scale 1.5 gives 150.
	 */
	public static int px(float dpSize) {
		return (int) (dpSize * scale);
	}

	/**
	 * Inverse of px, truncating: 100 at scale 1.5 gives 66.
	 */
	public static int ipx(float dpSize) {
		return (int) (dpSize / scale);
	}

	/**
	 * Converts to density pixels, then multiplies by scale when scale is at least density and
	 * divides by it otherwise. With density 2 and scale 1.5, 10 becomes 20 and then 13. With
	 * density 1 and scale 2, 10 becomes 10 and then 20.
	 */
	public static int idipx(float dpSize) {
		float result;
		if (scale / density >= 1) {
			result = px(dipx(dpSize));
		} else {
			result = ipx(dipx(dpSize));
		}
		return (int) result;
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int id) {
		return res.getDrawable(id);
	}

	/**
	 * Decodes at full size. If that runs out of memory it retries once with inSampleSize 2, which
	 * gives half the width and half the height. A second OutOfMemoryError reaches the caller.
	 */
	public static Bitmap getBitmap(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeResource(Graphic.res, id, opt);
		} catch (OutOfMemoryError e) {
			opt.inSampleSize = 2;
			bitmap = BitmapFactory.decodeResource(Graphic.res, id, opt);
		}
		return bitmap;
	}

	/**
	 * Scales only when the decoded bitmap is larger than the target in either dimension, and then
	 * stretches it to exactly width by height without keeping the aspect ratio. A non-positive
	 * size or a null decode returns the decoded bitmap unchanged.
	 */
	public static Bitmap getBitmap(int id, int width, int height) {
		Bitmap tmp = getBitmap(id);
		Bitmap bitmap;
		if (tmp == null || width <= 0 || height <= 0) {
			Log.d("GRAPHIC", "Scaling useless here");
			bitmap = tmp;
		} else {
			if (tmp.getWidth() <= width && tmp.getHeight() <= height) {
				Log.d("GRAPHIC", "Scaling useless here");
				bitmap = tmp;
			} else {
				bitmap = Bitmap.createScaledBitmap(tmp, width, height, true);
				// createScaledBitmap may return its source, which must not be recycled; otherwise
				// the full-size source is freed. For 200x200 scaled to 80x80 the log reports
				// (40000 - 6400) / 40000, so 84.00% saved.
				if (tmp != bitmap) {
					float perc = ((float) (tmp.getWidth() * tmp.getHeight()
							- bitmap.getWidth() * bitmap.getHeight()))
							/ (tmp.getWidth() * tmp.getHeight());
					Log.d("GRAPHIC", String.format(
							"Resized from (%d, %d) to (%d, %d) : saved %.2f%%",
							tmp.getWidth(), tmp.getHeight(), bitmap.getWidth(),
							bitmap.getHeight(), 100f * perc));
					tmp.recycle();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Decodes to a square of tileSize truncated to int; while tileSize is 0 the native size is
	 * kept.
	 */
	public static Bitmap getTileSizedBitmap(int id) {
		Bitmap bitmap;
		if (tileSize > 0) {
			bitmap = getBitmap(id, (int) tileSize, (int) tileSize);
		} else {
			Log.d("GRAPHIC", "Tile sized bitmap not available");
			bitmap = getBitmap(id);
		}
		return bitmap;
	}

	/**
	 * Calcola una sola volta
	 */
	public static Drawable[] getBitmapBarraPunteggio() {
		// The same two Drawable objects are returned on every call, so state set on them is shared
		// by all callers.
		if (bitmapBarraPunteggio == null) {
			bitmapBarraPunteggio = new Drawable[] {
					res.getDrawable(R.drawable.barra_punteggio_sfondo_a),
					res.getDrawable(R.drawable.barra_punteggio_sfondo_alt) };
		}
		return bitmapBarraPunteggio;
	}

	/**
	 * Each call inflates new drawables: background, fill, contour and the notch overlay, in the
	 * order getBarra reads them.
	 */
	public static Drawable[] getBitmapBarraProgressoGioco() {
		return new Drawable[] {
				res.getDrawable(R.drawable.home_boxgame1_barrafondo),
				res.getDrawable(R.drawable.home_boxgame1_barrafill),
				res.getDrawable(R.drawable.home_boxgame1_barracontorno),
				res.getDrawable(R.drawable.tacche) };
	}
	/**
	 * Only three drawables, so getBarra adds no notch layer.
	 */
	public static Drawable[] getBitmapBarraProgressoLivello() {
		return new Drawable[] {
				res.getDrawable(R.drawable.home_boxgame1_barrafondo),
				res.getDrawable(R.drawable.home_boxgame1_barrafill_blu),
				res.getDrawable(R.drawable.home_boxgame1_barracontorno)};
	}

	public static Drawable[] getBitmapBarraProgressoGiocoEnd() {
		return new Drawable[] {
				res.getDrawable(R.drawable.end_boxgame1_barrafondo),
				res.getDrawable(R.drawable.end_boxgame1_barrafill),
				res.getDrawable(R.drawable.end_boxgame1_barracontorno),
				res.getDrawable(R.drawable.tacche) };
	}
	public static Drawable[] getBitmapBarraProgressoLivelloEnd() {
		return new Drawable[] {
				res.getDrawable(R.drawable.end_boxgame1_barrafondo),
				res.getDrawable(R.drawable.end_boxgame1_barrafill_blu),
				res.getDrawable(R.drawable.end_boxgame1_barracontorno)};
	}

	public static Drawable[] getBitmapBarraSbloccoGioco() {
		return new Drawable[] {
				res.getDrawable(R.drawable.home_boxgameunlock_barrafondo),
				res.getDrawable(R.drawable.home_boxgameunlock_barrafill),
				res.getDrawable(R.drawable.home_boxgameunlock_barracontorno) };
	}

	/**
	 * Stacks the layers: the background, then a horizontal row whose weights split the width
	 * between the fill and an empty spacer, then the contour, then an optional fourth overlay.
	 * percentage is a fraction of the weight sum 1, so 0.3 gives the fill 0.3 of the width and the
	 * spacer 0.7. Needs the context set by initGraphics.
	 */
	public static ViewGroup getBarra(Drawable[] bitmaps, float percentage) {
		RelativeLayout barraContainer = new RelativeLayout(context);
		RelativeLayout barra = new RelativeLayout(context);
		barra.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		barra.setBackgroundDrawable(bitmaps[0]);

		LinearLayout progressContainer = new LinearLayout(context);
		progressContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		progressContainer.setWeightSum(1);

		ImageView progress = new ImageView(context);
		progress.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, percentage));
		progress.setBackgroundDrawable(bitmaps[1]);
		ImageView progress_alt = new ImageView(context);
		progress_alt
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1 - percentage));
		progressContainer.addView(progress);
		progressContainer.addView(progress_alt);
		barra.addView(progressContainer);

		ImageView mask = new ImageView(context);
		mask.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mask.setBackgroundDrawable(bitmaps[2]);
		barra.addView(mask);

		// Only a four-element array has the notch layer, which goes on top.
		if (bitmaps.length == 4) {
			ImageView righe = new ImageView(context);
			righe.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			righe.setBackgroundDrawable(bitmaps[3]);
			barra.addView(righe);
		}
		barraContainer.addView(barra);
		return barraContainer;
	}

	/**
	 * Chooses art by shape. Normal tiles switch to the selected art, color-independent shapes come
	 * from uniqueTiles, and bombs and removers share the colored explosion art. Locks draw a lock
	 * over the plain tile. Shapes not listed here, and any unique shape not loaded into
	 * uniqueTiles, give null.
	 */
	public static Bitmap getBitmapForTile(Tile t) {
		Bitmap bit = null;
		Color c = t.color;
		switch (t.shape) {
		case NORMAL:
			if (t.selected)
				bit = getTileBitmapAlt(c);
			else
				bit = getTileBitmap(c);
			break;
		case STAR:
		case COLOR_REMOVER:
		case SPECIAL_TILE:
		case UNIQUE_TILE:
		case VERY_UNIQUE_TILE:
		case COIN:
		case HARD_ROCK:
			bit = uniqueTiles.get(t.shape);
			break;
		case BOMB:
			bit = Graphic.getTileExplosionBitmap(c);
			break;
		case LOCK:
		case ORIZ_LOCK:
		case VERT_LOCK:
			bit = getTileBitmap(c);
			// A tile at rest gets the plain lock. A tile that is offset gets the red lock. No lock
			// art is loaded into these maps, so the plain tile shows.
			if (t.offset_x == 0 && t.offset_y == 0)
				bit = overlay(bit, Graphic.locks.get(t.shape));
			else
				bit = overlay(bit, Graphic.redLocks.get(t.shape));
			break;
		case WATCH:
			bit = Graphic.getTileWatchBitmap(c);
			break;
		case HEART:
			bit = Graphic.getTileHeartBitmap(c);
			break;
		case BOMB_REMOVER:
			bit = Graphic.getTileExplosionBitmap(c);
			break;
		case CROSS_REMOVER:
		case ROW_REMOVER:
		case COLUMN_REMOVER:
		case DIAG_TOP_LEFT_REMOVER:
		case DIAG_TOP_RIGHT_REMOVER:
			bit = Graphic.getTileExplosionBitmap(c);
			break;
		case SOFT_ROCK:
			// Built the same way as the keys in resetCaches, so power 2 finds the rock_soft_2 art;
			// a power other than 1, 2 or 3 finds nothing.
			bit = otherTiles.get(String.format("%s%d", t.shape, t.power));
			break;
		default:
			break;
		}
		return bit;
	}

	/**
	 * The result takes bmp1's size and config. bmp2, when present, is drawn unscaled from the
	 * top-left corner.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		// A new bitmap is made on each call and is not cached, so every lookup of a lock tile
		// allocates one.
		canvas.drawBitmap(bmp1, new Matrix(), null);
		if (bmp2 != null)
			canvas.drawBitmap(bmp2, new Matrix(), null);
		return bmOverlay;
	}

	/**
	 * Fits the board: the tile edge is the smaller of width per column and height per row,
	 * floored. For 480 by 600 with 8 columns and 9 rows that is min(60, 66.67), so 60. Call this
	 * before resetCaches so the cached art is decoded at this size.
	 */
	public static float initTilesAndGetSize(
			com.melberen.fmf.data.matrix.Matrix matrix, float maxWidth,
			float maxHeight) {
		float sizeX = maxWidth / matrix.columns;
		float sizeY = maxHeight / matrix.rows;
		float size = Math.min(sizeX, sizeY);
		tileSize = (float) Math.floor(size);
		// A row may hold null tiles; setPositionForTile skips them.
		for (Tile[] tt : matrix.tiles) {
			for (Tile t : tt) {
				Graphic.setPositionForTile(t);
			}
		}
		return tileSize;
	}

	public static float getTileSize() {
		return tileSize;
	}

	public static float[] getPositionForTile(Tile t) {
		return getPositionForTile(t, false);
	}

	/**
	 * Index i gives x and index j gives y, each times the tile size. With evaluateDestination the
	 * indices destI and destJ are used instead, so with a 60-pixel tile, i of 3 gives x 180.
	 */
	public static float[] getPositionForTile(Tile t,
			boolean evaluateDestination) {
		return new float[] {
				tileSize * (evaluateDestination ? t.destI : t.i),
				tileSize * (evaluateDestination ? t.destJ : t.j) };
	}

	public static void setPositionForTile(Tile t) {
		if (t != null) {
			float[] result = getPositionForTile(t);
			t.x = result[0];
			t.y = result[1];
		}
	}

	/**
	 * New tiles start fully transparent at 30% scale, placed at their current grid position.
	 */
	public static void initNewTiles(List<Tile> tiles) {
		for (Tile t : tiles) {
			t.alpha = 0;
			t.scale = .3f;
			Graphic.setPositionForTile(t);
		}
	}

	/**
	 * One fifth of a tile: 12 pixels for a 60-pixel tile.
	 */
	public static float getMovementThreshold() {
		return tileSize / 5;
	}

	public static int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Returns the shared instance when resetCaches preloaded it on a large heap, otherwise a new
	 * drawable on each call.
	 */
	public static AnimationDrawable getBombExplosionAnimation() {

		AnimationDrawable result = animations.get(R.drawable.bomba_esplode);
		if (result == null) {
			result = (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
		}
		return result;
	}

	/**
	 * Uses the same resource and caching as getBombExplosionAnimation.
	 */
	public static AnimationDrawable getBombRemoverAnimation() {
		AnimationDrawable result = animations.get(R.drawable.bomba_esplode);
		if (result == null) {
			result = (AnimationDrawable) res.getDrawable(R.drawable.bomba_esplode);
		}
		return result;
	}

	/**
	 * Preloaded under the same heap condition as the bomb animation; otherwise a new drawable on
	 * each call.
	 */
	public static AnimationDrawable getCrossRemoverAnimation() {
		AnimationDrawable result = animations.get(R.drawable.fulmini);
		if (result == null) {
			result = (AnimationDrawable) res.getDrawable(R.drawable.fulmini);
		}
		return result;
	}

	/**
	 * Inflates a new drawable on every call; this one is never cached.
	 */
	@SuppressWarnings("deprecation")
	public static AnimationDrawable getTileHighlightSprite() {
		return (AnimationDrawable) res.getDrawable(R.drawable.tile_highlight);
	}

	/**
	 * resetCaches always caches this one, so the fallback inflates only before resetCaches has
	 * run.
	 */
	@SuppressWarnings("deprecation")
	public static AnimationDrawable getTileHighlightEndSprite() {
		AnimationDrawable result = animations
				.get(R.drawable.tile_highlight_end);
		if (result == null) {
			result = (AnimationDrawable) res
					.getDrawable(R.drawable.tile_highlight_end);
		}
		return result;
	}

	/**
	 * Picks the highlight animation for the six remover shapes and inflates a new one on each
	 * call; any other shape gives null.
	 */
	public static AnimationDrawable getSpecialTileHighlightSprite(Tile tile) {
		return tile.shape == Shape.BOMB_REMOVER ? (AnimationDrawable) res
				.getDrawable(R.drawable.tile_highlight_bomb) : tile.shape == Shape.CROSS_REMOVER ? (AnimationDrawable) res
				.getDrawable(R.drawable.tile_highlight_cross)
				: tile.shape == Shape.COLUMN_REMOVER ? (AnimationDrawable) res
						.getDrawable(R.drawable.tile_highlight_column)
						: tile.shape == Shape.ROW_REMOVER ? (AnimationDrawable) res
								.getDrawable(R.drawable.tile_highlight_row)
								: tile.shape == Shape.DIAG_TOP_LEFT_REMOVER ? (AnimationDrawable) res
										.getDrawable(R.drawable.tile_highlight_diag_tl)
										: tile.shape == Shape.DIAG_TOP_RIGHT_REMOVER ? (AnimationDrawable) res
												.getDrawable(R.drawable.tile_highlight_diag_tr)
												: null;

	}

	// ANIMAZIONI
	public static List<AnimationObject> getSpecialAnimations(
			List<Tile> specialTiles) {
		// Shapes without an animation add null entries, so the result is as long as the input.
		List<AnimationObject> result = new ArrayList<AnimationObject>();
		for (Tile special : specialTiles) {
			result.add(getSpecialAnimation(special));
		}
		return result;
	}

	/**
	 * The animation refers to a clone of the tile, not the tile itself. Bomb removers get the bomb
	 * animation; color removers and the cross, row, column and diagonal removers get the
	 * lightning. Any other shape returns null.
	 */
	public static AnimationObject getSpecialAnimation(Tile specialTile) {
		AnimationObject anim = new AnimationObject();
		anim.referenceObject = specialTile.clone();
		switch (specialTile.shape) {
		case BOMB_REMOVER:
			anim.drawable = Graphic.getBombRemoverAnimation();
			break;
		case CROSS_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case ROW_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case COLUMN_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case DIAG_TOP_LEFT_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case DIAG_TOP_RIGHT_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		case COLOR_REMOVER:
			anim.drawable = Graphic.getCrossRemoverAnimation();
			break;
		default:
			anim = null;
			break;
		}
		return anim;
	}

	/**
	 * Returns null before initGraphics has run.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return context != null ? context.getResources().getDisplayMetrics()
				: null;
	}

	public static String getString(int id) {
		return context.getResources().getString(id);
	}

	/**
	 * Any level other than 1 or 2, including 0 and negatives, gets the level 3 art.
	 */
	public static Drawable getComboStepDrawable(int level) {
		Drawable drw;
		switch (level) {
		case 1:
			drw = getDrawable(R.drawable.combo_level_1);
			break;
		case 2:
			drw = getDrawable(R.drawable.combo_level_2);
			break;
		default:
			drw = getDrawable(R.drawable.combo_level_3);
			break;
		}
		return drw;
	}
}
