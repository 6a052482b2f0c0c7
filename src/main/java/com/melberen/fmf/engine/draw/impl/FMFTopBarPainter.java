/*
 * Base painter for the top bar: the background is stretched to the area's width and aligned to its
 * bottom. Each paint then draws a rounded rectangle in the lower-right corner, the subclass's
 * customPaint, the running animations and finally the engine's hurry-up text on top. Layout
 * rectangles are worked out on the first paint from targetArea, so targetArea must be set before
 * paint is called. centerTextInRectangle positions text relative to that rounded rectangle.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.melberen.common.graphic.AnimationObject;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.fmf.data.Text;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Graphic;
import com.melberen.jewelsninja.R;

public abstract class FMFTopBarPainter extends GamePainter{

	protected static final int SCORE_BAR_HEIGHT = 24;
	
	protected final Typeface SCORES_TYPEFACE;

	protected Rect backgroundBounds;
	protected Rect clipBounds;
	protected int clipWidth;
	protected int clipHeight;
	protected Rect rectangleBounds;

	protected Rect intTempBounds;

	private Paint hurryPaint;
	private Rect monsterBounds;

	public FMFTopBarPainter(GameEngine engine) {
		super(engine);
		this.background = Graphic.getBitmap(R.drawable.bg_topview);
		loadAnimations();
		SCORES_TYPEFACE = Font.getTypeface(FontName.MR_BUBBLE);
		hurryPaint = new Paint();
		hurryPaint.setColor(Color.WHITE);
		hurryPaint.setTextAlign(Align.CENTER);
		hurryPaint.setTextSize(Graphic.px(35));
		hurryPaint.setAntiAlias(true);
		hurryPaint.setTypeface(SCORES_TYPEFACE);
		this.intTempBounds = new Rect();
	}

	@Override
	protected void drawBackground(Canvas canvas) {
		// Computed once: full width, bottom-aligned, with a height that keeps the bitmap's aspect
		// ratio. A 480x200 area with a 400x100 bitmap gives ratio 0.25, height 120 and top 80; a
		// relatively taller bitmap gives a negative top and loses its upper part.
		if(backgroundBounds == null){
			backgroundBounds = new Rect();
			backgroundBounds.left = 0;
			backgroundBounds.right = targetArea.width();
			backgroundBounds.bottom = targetArea.height();
			float ratio = (float) background.getHeight()/background.getWidth();
			backgroundBounds.top = (int) (targetArea.height() - (targetArea.width()*ratio));
		}
		canvas.drawBitmap(background, null, backgroundBounds, backPaint);
	}

	private void loadAnimations(){
	}

	/**
	 * Drawing a recycled bitmap throws, so the painter must not be painted after this call.
	 */
	public void cleanUp()
	{
		if (background != null)
			background.recycle();
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		if(clipBounds==null){
			// clipBounds refers to the same Rect as targetArea, not a copy.
			clipBounds = targetArea;
			clipWidth = clipBounds.width();
			clipHeight = clipBounds.height();

			rectangleBounds = new Rect();
			// A box Graphic.px(100) wide and Graphic.px(65) tall in the lower-right corner, in
			// coordinates relative to the area.
			rectangleBounds.left = targetArea.width()-Graphic.px(100);
			rectangleBounds.right = targetArea.width();
			rectangleBounds.top = targetArea.height()-Graphic.px(65);
			rectangleBounds.bottom = targetArea.height();
		}
		if(this.anims.size()<=0)
			paintMonster(canvas);
		drawRectangle(canvas);
		customPaint(canvas);
		drawAnimations(canvas);
		drawHurryUp(canvas);
	}

	protected int[] centerTextInRectangle(String text, Paint paint){
		paint.getTextBounds(text, 0, text.length(), intTempBounds);

		int y = (rectangleBounds.height() - intTempBounds.height()) - Graphic.px(SCORE_BAR_HEIGHT);
		int x = (rectangleBounds.width() - intTempBounds.width());

		// Example with the bar height at 48 px: a 200x130 box with right 480 and bottom 200, and
		// text measuring 60x30, gives x = 480-70 = 410 and y = 200-26-48 = 126.
		return new int[]{(rectangleBounds.right	- x / 2), (rectangleBounds.bottom - y / 2)-Graphic.px(SCORE_BAR_HEIGHT)}; 
	}

	private void drawRectangle(Canvas canvas) {
		Drawable rectangle = Graphic.getDrawable(R.drawable.rounded_rect);
		rectangle.setBounds(rectangleBounds);
		rectangle.draw(canvas);
	}
	
	private void drawHurryUp(Canvas canvas) {
		// The save count is taken first, so a failure after canvas.save still leaves the canvas as
		// it was.
		int saveCount = canvas.getSaveCount();
		try{
			// A null hurryUp or null text raises a NullPointerException, which is caught below, so
			// that frame shows no hurry-up text and the canvas is restored.
			Text hurry = (Text) engine.hurryUp.clone();

			hurryPaint.setAlpha((int)(hurry.alpha*255));
			float scale = hurry.scale;

			if(scale != 1){
				canvas.save();
				Matrix m = new Matrix();
				m.postScale(scale, scale);
				canvas.concat(m);
			}

			int[] pos = centerTextInRectangle(hurry.text, hurryPaint);
			// Only the vertical position from centerTextInRectangle is used and x is fixed at
			// Graphic.px(75); both are divided by the scale so the scaled text lands at the same
			// screen point.
			canvas.drawText(hurry.text, Graphic.px(75)/scale, pos[1]/scale, hurryPaint);

			if(scale != 1){
				canvas.restore();
			}
		}
		catch(NullPointerException e){
			canvas.restoreToCount(saveCount);
		}	
	}

	private void paintMonster(Canvas canvas){
	}

	@Override
	protected void drawAnimationFrame(Canvas canvas, AnimationObject anim){

		Drawable d = anim.drawable.getFrame(anim.currentFrameIndex);
		d.setBounds(monsterBounds);
		d.draw(canvas);
	}

	protected abstract  void customPaint(Canvas canvas);

	@Override
	public void sendCustomData(GamePainterData name, Object data) {
		super.sendCustomData(name, data);
		synchronized (anims) {
			switch (name) {
			case MONSTER_BUMP:
			case REMOVE_GROUPS:
				break;
			case SHORTEN_BAR:
				return;
			case PAUSE_BUTTON:
				break;
			}
		}
	}

}
