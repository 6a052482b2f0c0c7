/*
 * Draws a horizontal strip of coloured rectangles, one per entry in the arcade engine's colour
 * list, and slides it across the top bar as the remaining time runs down. customPaint sizes the
 * slots once from the clip width. drawMovingBar then paints the nine-patch backdrop and passes
 * each tag to drawRect, which takes its fill colour from getColor.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.melberen.fmf.data.tiles.ColorTag;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.impl.Arcade3Engine;
import com.melberen.fmf.logic.Graphic;

public class Arcade3TopBarPainter extends ScoreBarTopBarPainter{

	private int RECT_WIDTH = 0;
	private int RECT_HEIGHT = 10;
	private int RECT_PADDING = 0;

	private int barYPosition;

	private Paint barPaint = new Paint();
	private NinePatchDrawable sfondo = (NinePatchDrawable) Graphic.getBitmapBarraPunteggio()[0];
	private RectF tempRect = new RectF();

	public Arcade3TopBarPainter(GameEngine gameEngine) {
		super(gameEngine);

		RECT_HEIGHT = (int)(RECT_HEIGHT*Graphic.density);
	}

	@Override
	public void reset() {
	}

	@Override
	protected void customPaint(Canvas canvas) {
		initRect();
		if(RECT_WIDTH==0){
			Arcade3Engine en = (Arcade3Engine) engine;
			// Each visible tag gets an equal slot: with a 480 px clip and 10 visible tags, size is
			// 48, the rectangle is 43 px (48*0.9 truncated) and the padding is 5.
			int size = clipWidth/en.visibleTags;
			RECT_WIDTH = (int) (size*0.9);
			RECT_PADDING = (size - RECT_WIDTH);
			barYPosition = clipBounds.height()-RECT_HEIGHT-RECT_PADDING;
		}
		// Any rectangle already set is swapped for an empty one; once swapped its right edge is 0,
		// so later frames keep that same empty Rect.
		if(rectangleBounds.right != 0)
			rectangleBounds = new Rect();
		drawMovingBar(canvas);
	}

	private void drawMovingBar(Canvas canvas){ 

		Arcade3Engine en = (Arcade3Engine) engine;
		float speed = en.speed;
		float time = status.remainingTime;
		float dist = (speed * time/1000.0f);
		// The bar's left edge moves right as time runs out: speed 20 and 10000 ms left give dist
		// 200, so on a 480 px clip the bar starts at 280.
		int origin_x = this.clipWidth - (int)dist;

		sfondo.setBounds(rectSfondo);
		sfondo.draw(canvas);

		synchronized (en.colors) {
			for(int i = 0; i < en.colors.size(); i++){
				ColorTag c = en.colors.get(i);
				if(c!=null){
					int rectOrigin = ((status.delay)+i)*(RECT_WIDTH+RECT_PADDING);
					if(origin_x+rectOrigin>clipWidth) break;
					drawRect(origin_x, rectOrigin, c, canvas);
				}
			}
		}
	}

	private void drawRect(int barOrigin, int rectOrigin, ColorTag colorTag, Canvas canvas){

		float scale = colorTag.scale;

		// A scaled tag scales the whole canvas about its origin, so the centre below is divided by
		// the scale to keep it at the unscaled position, e.g. a centre at 100 with scale 2 becomes
		// 50.
		if(scale != 1){
			Matrix m = new Matrix();
			m.postScale(scale, scale);
			canvas.save();
			canvas.concat(m);
		}

		float x = (barOrigin+rectOrigin + RECT_WIDTH/2)/scale;
		float y = (barYPosition-2 + RECT_HEIGHT/2)/scale;

		tempRect.top = y - RECT_HEIGHT/2;
		tempRect.left = x - RECT_WIDTH/2;
		tempRect.bottom = tempRect.top+RECT_HEIGHT;
		tempRect.right = tempRect.left+RECT_WIDTH;

		
		// A grey rectangle is drawn first, then shrunk by 1 on each side and filled with the tag
		// colour, leaving a one-unit outline; alpha is set after each setColor because setColor
		// replaces it.
		barPaint.setColor(0xFF606060);
		barPaint.setAlpha((int) (colorTag.alpha*255));
		canvas.drawRect(tempRect, barPaint);

		tempRect.top += 1;
		tempRect.left += 1;
		tempRect.right -= 1;
		tempRect.bottom -= 1;

		barPaint.setColor(getColor(colorTag));
		barPaint.setAlpha((int) (colorTag.alpha*255));
		canvas.drawRect(tempRect, barPaint);

		if(scale != 1){
			canvas.restore();
		}
	}

	private int getColor(ColorTag c){

		if(c.isStar){
			return 0xFFCCCCCC;
		}

		switch (c.color) {
		case RED:
			return 0xFFFF0000;
		case YELLOW:
			return 0xFFFCD116;
		case ORANGE:
			return 0xFFFF8C00;
		case BROWN:
			return 0xFFA55218;
		case PINK:
			return 0xFFFF82AB;
		}

		return -1;
	}

}
