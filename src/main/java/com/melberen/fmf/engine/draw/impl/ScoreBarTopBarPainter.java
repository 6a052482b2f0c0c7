package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.jewelsninja.R;

/**
 * Top bar with the stage's score bar: a full-width strip, SCORE_BAR_HEIGHT high, at the bottom of
 * the bar, filled by the score made since the stage began out of the score the stage needs.
 * Subclasses call super.customPaint and add their counter with drawCounter and the stage with
 * drawStage.
 */
public abstract class ScoreBarTopBarPainter extends FMFTopBarPainter {

	protected Rect rectSfondo;
	private Rect fillRect = new Rect();

	private Paint counterPaint = new Paint();
	private Paint stagePaint = new Paint();
	private String stageText;
	private int stageLevel;

	public ScoreBarTopBarPainter(GameEngine engine) {
		super(engine);
		counterPaint.setColor(Color.WHITE);
		counterPaint.setTextSize(Graphic.px(30));
		counterPaint.setAntiAlias(true);
		counterPaint.setTypeface(SCORES_TYPEFACE);
		// centerTextInRectangle gives the right end of the centred text
		counterPaint.setTextAlign(Align.RIGHT);

		stagePaint.setColor(Color.WHITE);
		stagePaint.setTextSize(Graphic.px(16));
		stagePaint.setAntiAlias(true);
		stagePaint.setTypeface(SCORES_TYPEFACE);
		stagePaint.setTextAlign(Align.CENTER);
	}

	/**
	 * Needs clipBounds, so it runs from customPaint; builds rectSfondo once.
	 */
	protected void initRect() {
		if (rectSfondo == null)
			rectSfondo = new Rect(0, clipHeight - Graphic.px(SCORE_BAR_HEIGHT), clipWidth, clipHeight);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		initRect();
		Drawable[] bar = Graphic.getBitmapBarraPunteggio();
		bar[0].setBounds(rectSfondo);
		bar[0].draw(canvas);

		float progress = getStageProgress();
		if (progress > 0) {
			// at least as wide as high, so the nine-patch keeps its round ends
			int width = Math.max((int) (rectSfondo.width() * progress), rectSfondo.height());
			fillRect.set(rectSfondo.left, rectSfondo.top, rectSfondo.left + Math.min(width, rectSfondo.width()), rectSfondo.bottom);
			bar[1].setBounds(fillRect);
			bar[1].draw(canvas);
		}
	}

	/**
	 * Same fraction as Arcade1Engine's: (score - scoreToPreviousLevel) / scoreToNextLevel, in 0..1.
	 */
	private float getStageProgress() {
		float p = (status.score - status.scoreToPreviousLevel) / (float) status.scoreToNextLevel;
		return Math.max(0, Math.min(1, p));
	}

	protected void drawCounter(Canvas canvas, String text) {
		int[] pos = centerTextInRectangle(text, counterPaint);
		canvas.drawText(text, pos[0], pos[1], counterPaint);
	}

	/**
	 * "Stage N" in the middle of the score bar.
	 */
	protected void drawStage(Canvas canvas) {
		if (stageText == null || stageLevel != status.level) {
			stageLevel = status.level;
			stageText = Graphic.getResources().getString(R.string.bar_stage, stageLevel);
		}
		float y = rectSfondo.exactCenterY() - (stagePaint.ascent() + stagePaint.descent()) / 2;
		canvas.drawText(stageText, rectSfondo.exactCenterX(), y, stagePaint);
	}

	@Override
	public void reset() {
	}
}
