package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Graphic;
import com.melberen.jewelsninja.R;

/**
 * Arcade 3's top bar holds only the tag bar, so the stage goes on the left of the bottom bar, on
 * the score's baseline.
 */
public class Arcade3BottomBarPainter extends FMFBottomBarPainter {

	private Paint stagePaint = new Paint();
	private String stageText;
	private int stageLevel;

	public Arcade3BottomBarPainter(GameEngine engine) {
		super(engine);
		stagePaint.setColor(Color.BLACK);
		stagePaint.setTextSize(Graphic.px(20));
		stagePaint.setAntiAlias(true);
		stagePaint.setTypeface(SCORES_TYPEFACE);
		stagePaint.setTextAlign(Align.LEFT);
	}

	@Override
	protected void customPaint(Canvas canvas) {
		if (stageText == null || stageLevel != status.level) {
			stageLevel = status.level;
			stageText = Graphic.getResources().getString(R.string.bar_stage, stageLevel);
		}
		canvas.drawText(stageText, targetArea.left + SCORE_OFFSET_X, targetArea.top + SCORE_OFFSET_Y, stagePaint);
	}
}
