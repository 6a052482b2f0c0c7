/*
 * Draws the puzzle board onto an Android Canvas: a randomly chosen background, a border path that
 * fades in, link bitmaps along the current tile sequence, every tile bitmap with its bomb counter,
 * floating score texts, and animation frames for tiles, remover effects and whole-area animations.
 * Nothing is laid out until the first paint() call finds tileSize not positive and calls
 * initPainter, which reads the tile size from Graphic and fixes the offsets that every later draw
 * call adds to tile coordinates. The draw methods share a few Paint objects and scratch rectangles
 * and change their alpha and text size on each call, so each draw sets what it needs before using
 * them.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic.Direction;
import com.melberen.fmf.logic.path.BorderPath;
import com.melberen.fmf.logic.path.PathMaker;
import com.melberen.jewelsninja.R;

import java.util.LinkedList;
import java.util.Random;

public class MatrixPainter extends GamePainter {
	
	private final Typeface SCORES_TYPEFACE;
	private final Typeface BOMBS_TYPEFACE;

	/**
	 * Built once, on the first frame where the border path reaches alpha exactly 1: the scaled
	 * background plus the path bitmap, merged into one opaque RGB_565 image that later frames draw
	 * in a single call.
	 */
	private Bitmap enhancedBackgroundBitmap;

	/**
	 * Screen offsets added to each tile's t.x and t.y. xOffset centres the grid horizontally, and
	 * yOffset includes targetArea.top while xOffset does not include targetArea.left.
	 */
	private float xOffset;
	private float yOffset;
	/**
	 * Stays 0 until initPainter runs, and paint() uses a value of 0 or less to mean "not yet laid
	 * out".
	 */
	private float tileSize;
	private Paint textShadowPaint;
	private Paint textPaint;
	private float normalTextSize;
	private float bigTextSize;
	
	private Paint bombPaint;
	private Paint mainPaint;
	private Paint pathPaint;
	private Paint pathFillPaint;
	private Bitmap link;
	/**
	 * Source rectangle sized from the first tile bitmap drawn and reused for every later tile, so
	 * all tile bitmaps are taken as having that size.
	 */
	private Rect tileBounds;
	public BorderPath path;
	/**
	 * The border path drawn once into a bitmap the size of the target area and then redrawn with a
	 * changing alpha while it fades in.
	 */
	private Bitmap pathBitmap;
		
	private RectF floatTempBounds;
	private Rect intTempBounds;
	private RectF clipBounds;
	

	public MatrixPainter(GameEngine engine) {
		super(engine);

		chooseBackground();

		SCORES_TYPEFACE = Font.getTypeface(FontName.MR_BUBBLE);
		BOMBS_TYPEFACE = Font.getTypeface(FontName.SUNDAY_COMICS_BOLD);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(SCORES_TYPEFACE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(Graphic.ipx(5.0f));

		// The copy keeps the centre alignment and typeface already set on textPaint, and only the
		// colour differs; drawText sets size and alpha on both paints together.
		textShadowPaint = new Paint(textPaint);
		textShadowPaint.setColor(0xff333333);

		bombPaint = new Paint();
		bombPaint.setColor(0xff404040);
		bombPaint.setTextAlign(Align.CENTER);
		bombPaint.setTextSize(Graphic.px(20.0f));
		bombPaint.setAntiAlias(true);
		bombPaint.setTypeface(BOMBS_TYPEFACE);

		mainPaint = new Paint();
		mainPaint.setColor(Color.WHITE);
		mainPaint.setAntiAlias(true);

		// The double-brace initialiser sets the stroke style once; pathFillPaint copies it and
		// switches to FILL_AND_STROKE, so the fill also covers the same 4px stroke width in the
		// background colour.
		pathPaint = new Paint() {{
			setStyle(Paint.Style.STROKE);
			setStrokeCap(Paint.Cap.ROUND);
			setStrokeWidth(4.0f);
			setAntiAlias(true);
			setColor(Constants.Colors.MATRIX_BORDER_COLOR);
		}};

		pathFillPaint = new Paint(pathPaint) {{
			setStyle(Paint.Style.FILL_AND_STROKE);
			setColor(Constants.Colors.MATRIX_BACKGROUND_COLOR);
		}};

		floatTempBounds = new RectF();
		intTempBounds = new Rect();
		clipBounds = new RectF();
	}

	/**
	 * Picks one of five backgrounds with equal chance and stores it in the inherited background
	 * field, which drawPath later scales into the merged background image.
	 */
	private void chooseBackground() {
		final int[] backgrounds = { R.drawable.bg_gameview_1, R.drawable.bg_gameview_2,   
									R.drawable.bg_gameview_4, R.drawable.bg_gameview_5,
									R.drawable.bg_gameview_6 };
		int index = new Random().nextInt(backgrounds.length);
		background = Graphic.getBitmap(backgrounds[index]);
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);

		// If Graphic still reports a tile size of 0, initPainter runs again on every frame until
		// it reports a positive one.
		if (tileSize <= 0)
			initPainter();

		if (engine.phase == GamePhase.MOVING) {
			clipBounds.left = 0;
			clipBounds.top = 0;
			clipBounds.right = tileSize * status.matrix.columns;
			clipBounds.bottom = tileSize * status.matrix.rows;
		} else {
			clipBounds.left = -tileSize * status.matrix.columns;
			clipBounds.top = -tileSize * status.matrix.rows;
			clipBounds.right = 2 * tileSize * status.matrix.columns;
			clipBounds.bottom = 2 * tileSize * status.matrix.rows;			
		}
		clipBounds = new RectF(targetArea.left, targetArea.top, targetArea.right, targetArea.bottom);
		

		// Order sets the stacking: border and background first, then sequence links, then tiles
		// over them, and texts last so scores sit on top of tiles.
		drawPath(canvas);	
		drawSequenceTiles(canvas);

		for (Tile[] tt : status.matrix.tiles) {
			for (Tile t : tt) {
				// Null cells are skipped inside drawTile.
				drawTile(t, canvas, mainPaint);
			}
		}

		if (engine.texts != null && engine.texts.size() > 0)
			drawTexts(canvas);

	}

	/**
	 * Removes the padding from both sides before handing the space to Graphic for tile layout. For
	 * example, a 720x1000 area with 16px padding leaves 688x968.
	 */
	public static float initTileSize(Matrix matrix, Rect targetArea) {
		float padding = Graphic.dipx(Constants.MATRIX_PADDING);
		float height = targetArea.height() - 2 * padding;
		float width = targetArea.width() - 2 * padding;

		return Graphic.initTilesAndGetSize(matrix, width, height);
	}

	private void initPainter() {
		float padding = Graphic.dipx(Constants.MATRIX_PADDING);

		tileSize = Graphic.getTileSize();

		float width = targetArea.width() - 2 * padding;

		Log.d("MATRIX PAINTER", "Tile size: " + tileSize);

		normalTextSize = Graphic.px(Constants.Graphic.SCORE_TEXT_SIZE);
		bigTextSize = Graphic.px(Constants.Graphic.BIGGER_TEXT_SIZE);
		// Centres the columns in the padded width. For example, width 688, tileSize 80 and 8
		// columns give (688 - 640) / 2 + 16 = 40.
		xOffset = (width - tileSize * status.matrix.columns) / 2.0f + padding;
		yOffset = targetArea.top + padding;

		link = Graphic.getBitmap(R.drawable.link);

		PathMaker pathMaker = new PathMaker(status.matrix);
		// Passes a fifth of the tile size for both arguments, for example 16 when tileSize is 80.
		// The offset then shifts the path by the padding, in coordinates relative to the target
		// area, because pathBitmap is drawn at targetArea's top-left corner.
		path = pathMaker.getPath(tileSize / 5, tileSize / 5);
		path.getPath().offset(padding, padding);
		// Starting at 0 makes drawPath build and fade pathBitmap first; that bitmap must exist
		// before alpha reaches 1, when it is merged into the background.
		path.alpha = 0;
	}

	private void drawSequenceTiles(Canvas c) {
		final LinkedList<Tile> tiles = engine.getSequenceTiles();
		final LinkedList<Direction> dirs = engine.getSequenceDirections();
		if (tiles == null || dirs == null)
			return;

		// Both lists are locked for the whole draw, tiles first and then dirs. Code that changes
		// them while holding the same monitors cannot interleave with the loop.
		synchronized(tiles) {
			synchronized(dirs) {
				drawSequence(c, tiles, dirs);
			}
		}
	}

	private void drawSequence(Canvas c, final LinkedList<Tile> tiles,
			final LinkedList<Direction> dirs) {

		// Loops over dirs.size() and reads tiles at the same index, so tiles must hold at least as
		// many entries as dirs. A null tile or null direction skips only that step.
		for (int i = 0; i < dirs.size(); i++) {
			Tile t = tiles.get(i);
			Direction d = dirs.get(i);

			if (d == null || t == null)
				continue;

			// save and restore keep each step's translate and rotate from building up over the
			// next step.
			c.save();
			drawSequenceStep(c, t, d);
			c.restore();
		}
	}

	private void drawSequenceStep(Canvas c, Tile t, Direction d) {
		// Moves the origin to the centre of the tile, so the rotation below turns the link around
		// that centre.
		c.translate(xOffset + t.x + tileSize / 2, yOffset + t.y + tileSize / 2);

		// Negated because canvas rotation is clockwise on a y-down screen. NORTH (90) becomes -90,
		// which turns the link to point up.
		float rotation = -getSequenceRotation(d);
		c.rotate(rotation);
		// Axis-aligned links get no shift along their own axis, and diagonal ones shift by about
		// sqrt(2)/4 of a tile. For tileSize 80 that is 28.3px along the link, and -80/2.75 =
		// -29.1px lifts the bitmap so it straddles the axis.
		c.translate(rotation % 90 == 0 ? 0 : 1.4142f * tileSize / 4, -tileSize / 2.75f);

		c.drawBitmap(link, 0, 0, mainPaint);
	}

	/**
	 * Angles are counter-clockwise degrees in maths convention, with EAST and any direction not
	 * listed left at 0.
	 */
	private float getSequenceRotation(Direction d) {
		float angle = 0.0f;
		switch (d) {
		case NORTH:
			angle = 90.0f;
			break;
		case SOUTH:
			angle = -90.0f;
			break;
		case WEST:
			angle = 180.0f;
			break;
		case NORTH_EAST:
			angle = 45.0f;
			break;
		case NORTH_WEST:
			angle = 135.0f;
			break;
		case SOUTH_EAST:
			angle = -45.0f;
			break;
		case SOUTH_WEST:
			angle = -135.0f;
			break;
		default:
			break;
		}
		
		return angle;
	}

	private void drawPath(Canvas c) {
		if (path == null)
			return;
		if (enhancedBackgroundBitmap == null) {
			// While fading, the path is drawn to pathBitmap once and blitted with alpha path.alpha
			// * 255. For example, 0.5 gives 127.
			if (path.alpha != 1.0f) {
				if (pathBitmap == null) {
					pathBitmap = Bitmap.createBitmap(targetArea.width(), targetArea.height(), Bitmap.Config.ARGB_4444);
					Canvas tmp = new Canvas(pathBitmap);
					tmp.drawPath(path.getPath(), pathFillPaint);
					tmp.drawPath(path.getPath(), pathPaint);
				}

				mainPaint.setAlpha((int) (path.alpha * 0xff));
				
				c.drawBitmap(pathBitmap, targetArea.left, targetArea.top, mainPaint);
			} else {
				mainPaint.setAlpha(0xff);
				enhancedBackgroundBitmap = Bitmap.createBitmap(targetArea.width(), targetArea.height(), Bitmap.Config.RGB_565);
				Canvas tmp = new Canvas(enhancedBackgroundBitmap);
				tmp.drawBitmap(background, null, new Rect(0, 0, targetArea.width(), targetArea.height()), mainPaint);
				tmp.drawBitmap(pathBitmap, 0, 0, mainPaint);
				c.drawBitmap(enhancedBackgroundBitmap, targetArea.left, targetArea.top, mainPaint);
			}
		} else {
			mainPaint.setAlpha(255);
			// A null source rectangle draws the whole bitmap stretched to targetArea, which has
			// the same size as the bitmap built above.
			c.drawBitmap(enhancedBackgroundBitmap, null, targetArea, mainPaint); 
		}
	}

	private void drawTile(Tile t, Canvas c, Paint p) {
		if (t != null)
			drawTile(t, c, p, 0, 0);
	}

	private void drawTile(Tile t, Canvas c, Paint p, int i, int j) {

		// i and j shift the tile by whole board widths and heights, so i = 1 draws it one board to
		// the right. The only caller passes 0, 0.
		float x = xOffset + t.x + status.matrix.columns * i * tileSize;
		float y = yOffset + t.y + status.matrix.rows * j * tileSize;
		float size = tileSize;
		
		// The integer bounds keep the unscaled cell for t.draw overlays, while floatTempBounds
		// below holds the scaled bitmap area.
		intTempBounds.left = (int) x;
		intTempBounds.top = (int) y;
		intTempBounds.right = (int) (tileSize + x);
		intTempBounds.bottom = (int) (tileSize + y);
		
		p.setAlpha((int) (t.alpha * 255));
		
		// Grows the tile around its centre. With tileSize 80 and scale 1.5, size is 120 and x and
		// y move back by 20.
		if (t.scale != 1) {
			size = tileSize * t.scale;
			x -= (size - tileSize) / 2.0f;
			y -= (size - tileSize) / 2.0f;
		}
		
		Bitmap bit = Graphic.getBitmapForTile(t);
		
		floatTempBounds.left = x; 
		floatTempBounds.right = x + size;
		floatTempBounds.top = y; 
		floatTempBounds.bottom = y + size;
		
		if (tileBounds == null)
			tileBounds = new Rect(0, 0, bit.getWidth(), bit.getHeight());
		
		// A failure while drawing one tile is logged and the rest of the frame continues; its bomb
		// counter is still drawn afterwards.
		try {
		c.drawBitmap(bit, tileBounds, floatTempBounds, p);
		t.draw(c, intTempBounds);
		} 
		catch (Exception ex){
			Log.e("MATRIX PAINTER", "Error drawing tile " + t + ": " + ex.getLocalizedMessage());
		}
		
		if (t.shape == Shape.BOMB) {
			drawBombText(t, c, bombPaint);
		} 
	}

	private void drawTexts(Canvas canvas) {
		// Holds the map's monitor while iterating its keys, which shuts out writers that lock the
		// same map. Entries with a null Text are skipped.
		synchronized(engine.texts) {
			for (Tile tile : engine.texts.keySet()) {
				Text text = engine.texts.get(tile);
				if (text != null)
					drawText(tile, text, canvas);
			}
		}		
	}

	private void drawText(Tile t, Text text, Canvas canvas) {
		textPaint.setColor(getTextColorForTile(t));
		textPaint.setAlpha((int) (text.alpha * 255));
		textShadowPaint.setAlpha((int) (text.alpha * 255));		
		if (text.size == Text.Size.BIG) {
			textPaint.setTextSize(bigTextSize);
			textShadowPaint.setTextSize(bigTextSize);
		} else {
			textPaint.setTextSize(normalTextSize);
			textShadowPaint.setTextSize(normalTextSize);
		}
		
		float scale = text.scale;
		// The float target is horizontal_offset times the screen width, capped at the screen
		// width, with a fixed vertical target of 0.
		float horizontalTarget = Math.min(text.horizontal_offset * Graphic.getScreenWidth(), Graphic.getScreenWidth());
		float verticalTarget = 0;
		if (scale != 1.0f) {
			canvas.save();
			android.graphics.Matrix m = new android.graphics.Matrix();
			m.postScale(scale, scale);
			canvas.concat(m);		
		}
		
		// text.vertical_offset blends both axes from the tile centre toward the target. Centre x
		// 200, factor 0.5 and target 600 give 400 before xOffset. Dividing by scale cancels the
		// canvas scaling about the origin, so with scale 2 the point 400 becomes 200 and is drawn
		// back at 400.
		float xPos = ((t.x + tileSize / 2.0f) * (1.0f - text.vertical_offset) + text.vertical_offset * horizontalTarget + xOffset) / scale;
		float yPos = ((t.y + tileSize / 2.0f) * (1.0f - text.vertical_offset) + text.vertical_offset * verticalTarget + yOffset) / scale;

		// The shadow is drawn first, 2px down and to the right, so the main text covers it. Bounds
		// top is negative above the baseline, so subtracting half of it centres the text
		// vertically on the point.
		float shadow_offset = Graphic.ipx(2.0f);
		textShadowPaint.getTextBounds(text.text, 0, text.text.length(), intTempBounds);
		canvas.drawText(text.text, xPos + shadow_offset, yPos + shadow_offset - intTempBounds.top / 2, textShadowPaint);
		textPaint.getTextBounds(text.text, 0, text.text.length(), intTempBounds);
		canvas.drawText(text.text, xPos, yPos - intTempBounds.top / 2, textPaint);
		
    	if (scale != 1.0f) {
    		canvas.restore();
    	}
	
	}

	private void drawBombText(Tile t, Canvas canvas, Paint paint) {
		paint.setAlpha((int) (t.alpha * 255));
        float scale = t.scale;
        if (scale != 1.0f) {
        		canvas.save();
        		android.graphics.Matrix m = new android.graphics.Matrix();
        		m.postScale(scale, scale);
        		canvas.concat(m);
        }
		// The remaining move count is centred on the tile and raised by an eighth of a tile, and
		// dividing by the tile's scale offsets the scaled canvas, as in drawText.
		String text = Integer.toString(t.movesLeft);
		paint.getTextBounds(text, 0, text.length(), intTempBounds);
		canvas.drawText(text, (t.x + tileSize / 2 + xOffset) / scale, 
				(t.y + tileSize / 2 - tileSize / 8 + yOffset) / scale - intTempBounds.top / 2, paint);
		
		if (scale != 1.0f) {
			canvas.restore();
		}
	}

	private int getTextColorForTile(Tile t) {
		return t.getIntColor();
	}
	
    //draw animation routines
	
    @Override
	public void reset() {}
	
    @Override
    protected boolean canRemoveAnimation(AnimationObject animation) {
    	// Only animations tied to a Tile can be removed. A null animation or one tied to anything
    	// else gives false.
    	return animation != null && animation.referenceObject instanceof Tile;
    }
    
	@Override
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim) {
		// An animation with a null reference object draws nothing.
		if (anim.referenceObject != null) {
			if (anim.referenceObject instanceof Tile) 
				drawAnimationForTile(canvas, anim);
			else
				drawMainScreenAnimation(canvas, anim);
		}
	}
	
	private void drawMainScreenAnimation(Canvas canvas, AnimationObject anim) {
    	// Always uses frame 0, fitted to the full target width with the drawable's aspect ratio,
    	// so left always works out to 0.
    	Drawable d = anim.drawable.getFrame(0);
		float ratio = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
    	
		int width = targetArea.width();
		int height = (int) (width * ratio);
		float offset = anim.referenceObject.vertical_offset;
		intTempBounds = new Rect(0, 0, width, height);
		intTempBounds.top = (targetArea.height() - intTempBounds.height()) / 2;
		// Centres the image vertically, then scales top by (1 - offset). For a 1000px tall area
		// and 360px image, top is 320, and offset 0.25 gives 240 after the int truncation; offset
		// 1 moves it to the top.
		intTempBounds.top *= 1 - offset;
		intTempBounds.left = (width - intTempBounds.width()) / 2;
		intTempBounds.bottom = intTempBounds.top + height;
		intTempBounds.right = intTempBounds.left + width;
		
		float scale = anim.referenceObject.scale;
		if (scale != 1.0f) {
			canvas.save();
			android.graphics.Matrix m = new android.graphics.Matrix();
			m.postScale(scale, scale);
			canvas.concat(m);
			// Pulls the rectangle back by the extra size before drawing on the canvas scaled about
			// its origin.
			intTempBounds.top -= (int) (height * (scale - 1));
			intTempBounds.left -= (int) (width * (scale - 1)); 
		}
		// The rectangle was built relative to the target area and is moved into canvas coordinates
		// only now.
		intTempBounds.top += targetArea.top;
		intTempBounds.bottom += targetArea.top;
		intTempBounds.left += targetArea.left;
		intTempBounds.right += targetArea.left;
		
		d.setBounds(intTempBounds);
		d.setAlpha((int) (anim.referenceObject.alpha * 0xff));
		d.draw(canvas);
		anim.currentFrameIndex = -1;
		
		if (scale != 1.0f) {
			canvas.restore();
		}
	}
	
	private void drawAnimationForTile(Canvas canvas, AnimationObject anim) {
		
		// Default spread of 0.75 tiles on each side.
		drawAnimationForTile(canvas, anim, 0.75f);
		
	}
	
	/**
	 * Extends the box by tileSize * spread on every side. With tileSize 100, 0.75 gives a 250px
	 * box and 1.5 gives 400px.
	 */
	private void drawAnimationForTile(Canvas canvas, AnimationObject anim, float spread) {

		Tile t = (Tile) anim.referenceObject;
		if (t.isRemoverTile())
			drawAnimationForRemoverTile(canvas, anim);
		else {

			// Box centred on the tile, spread tiles wider on each side. Tile scale is not applied
			// here.
			intTempBounds.left = (int) (t.x + xOffset - tileSize * spread);
			intTempBounds.top = (int) (t.y + yOffset - tileSize * spread);
			intTempBounds.right = (int) (t.x + xOffset + tileSize + tileSize * spread);
			intTempBounds.bottom = (int) (t.y + yOffset + tileSize + tileSize * spread);
			
			Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
			d.setBounds(intTempBounds);
			d.draw(canvas);
		}
	}
	
	private void drawAnimationForRemoverTile(Canvas canvas, AnimationObject anim) {
		Tile t = (Tile) anim.referenceObject;

		// Remover shapes not listed here draw nothing.
		switch (t.shape) {
		case BOMB_REMOVER:
			drawBombRemoverAnimation(canvas, anim);
			break;
		case CROSS_REMOVER:
			drawCrossRemoverAnimation(canvas, anim);
			break;
		case ROW_REMOVER:
			drawRowRemoverAnimation(canvas, anim);
			break;
		case COLUMN_REMOVER:
			drawColumnRemoverAnimation(canvas, anim);
			break;
		case DIAG_TOP_LEFT_REMOVER:
			drawDiagTlRemoverAnimation(canvas, anim);
			break;
		case DIAG_TOP_RIGHT_REMOVER:
			drawDiagTrRemoverAnimation(canvas, anim);
			break;
		case COLOR_REMOVER:
			drawColorRemoverAnimation(canvas, anim);
			break;
		default:
			break;
		}

	}

	private void drawColorRemoverAnimation(Canvas canvas, AnimationObject anim) {
		
	}

	/**
	 * Uses the same strip layout as the row remover but turns the canvas 90 degrees, so the strips
	 * run vertically through the tile.
	 */
	private void drawColumnRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
		float dim = Graphic.getTileSize() * 2;

		// The strip is 2 tiles long and 1 tile high, starting at the origin and centred on the x
		// axis. With tileSize 80 it runs x 0..160 and y -40..40.
		intTempBounds.left = 0;
		intTempBounds.top = - (int) (Graphic.getTileSize() / 2);
		intTempBounds.right = (int) dim;
		intTempBounds.bottom = - intTempBounds.top;
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(intTempBounds);
		canvas.save();
		// Clipped to the target area so strips reaching past the board are cut off.
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);
		canvas.rotate(90.0f);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		canvas.restore();
		
	}

	private void drawDiagTlRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
		float dim = Graphic.getTileSize() * 2;

		intTempBounds.left = 0;
		intTempBounds.top = - (int) (Graphic.getTileSize() / 2);
		intTempBounds.right = (int) dim;
		intTempBounds.bottom = - intTempBounds.top;
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(intTempBounds);
		canvas.save();
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);
		// On a y-down canvas, 45 degrees clockwise points the strip line from top-left to
		// bottom-right.
		canvas.rotate(45.0f);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		canvas.restore();
		
	}

	private void drawDiagTrRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
		float dim = Graphic.getTileSize() * 2;

		intTempBounds.left = 0;
		intTempBounds.top = - (int) (Graphic.getTileSize() / 2);
		intTempBounds.right = (int) dim;
		intTempBounds.bottom = - intTempBounds.top;
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(intTempBounds);
		canvas.save();
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);
		// -45 degrees points the strip line from bottom-left to top-right.
		canvas.rotate(-45.0f);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		canvas.restore();
		
	}

	private void drawRowRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
		float dim = Graphic.getTileSize() * 2;

		intTempBounds.left = 0;
		intTempBounds.top = - (int) (Graphic.getTileSize() / 2);
		intTempBounds.right = (int) dim;
		intTempBounds.bottom = - intTempBounds.top;
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(intTempBounds);
		canvas.save();
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		canvas.restore();
	}

	private void drawCrossRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		float startX = tile.x + Graphic.getTileSize() / 2 + xOffset;
		float startY = tile.y + Graphic.getTileSize() / 2 + yOffset;
		float dim = Graphic.getTileSize() * 2;

		intTempBounds.left = 0;
		intTempBounds.top = - (int) (Graphic.getTileSize() / 2);
		intTempBounds.right = (int) dim;
		intTempBounds.bottom = - intTempBounds.top;
		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(intTempBounds);
		canvas.save();
		canvas.clipRect(targetArea);
		canvas.translate(startX, startY);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		// After the horizontal pair, the same transform is turned 90 degrees and the vertical pair
		// is drawn from the same centre.
		canvas.rotate(90.0f);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.EAST);
		drawSubCrossRemoverAnimation(canvas, d, dim, Direction.WEST);
		canvas.restore();
	}

	/**
	 * Draws five copies, each stepping dim along the rotated x axis. With dim 160, EAST covers
	 * 0..800 and WEST covers -640..160, so the first strip is drawn twice.
	 */
	private void drawSubCrossRemoverAnimation(Canvas canvas, Drawable drawable, float dim, Direction dir) {
		float realDim = (dir == Direction.EAST) ? dim : -dim;
		// save and restore keep the steps from leaking out, so the second call starts again at the
		// tile centre.
		canvas.save();
		for (int i = 0; i < 5; i++) {
			drawable.draw(canvas);
			canvas.translate(realDim, 0);
		}
		canvas.restore();
	}

	private void drawBombRemoverAnimation(Canvas canvas, AnimationObject anim) {
		Tile tile = (Tile) anim.referenceObject;
		// The shape change is made on tile.clone() attached to a cloned animation rather than on
		// the tile itself, and that copy is drawn as a box with spread 1.5.
		AnimationObject temp = anim.clone();
		Tile tempTile = tile.clone();
		tempTile.shape = Shape.NORMAL;
		temp.referenceObject = tempTile;
		drawAnimationForTile(canvas, temp, 1.5f);
	}

}
