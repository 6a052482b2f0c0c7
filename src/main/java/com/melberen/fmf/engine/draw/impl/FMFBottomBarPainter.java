/*
 * Base painter for the bottom bar. Each paint loads the background at the target area's size if it
 * has none, draws the current score centred near the area's top, draws the pause button once one
 * has been sent, and then hands over to the subclass's customPaint.
 */
package com.melberen.fmf.engine.draw.impl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import com.melberen.common.Button;
import com.melberen.common.utils.Font;
import com.melberen.common.utils.Font.FontName;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.draw.GamePainter;
import com.melberen.fmf.engine.draw.GamePainterData;
import com.melberen.fmf.logic.Graphic;
import com.melberen.jewelsninja.R;

public abstract class FMFBottomBarPainter extends GamePainter{

	private String scoreText;
	private int lastScore;

	Button pauseButton = null;

	protected final int SCORE_OFFSET_X = Graphic.px(10);
	protected final int SCORE_OFFSET_Y = Graphic.px(40);

	protected final Typeface SCORES_TYPEFACE = Font.getTypeface(FontName.MR_BUBBLE);

	private Paint textPaint = new Paint();

	public FMFBottomBarPainter(GameEngine gameEngine) {
		super(gameEngine);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(Graphic.px(30));
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(SCORES_TYPEFACE);
		textPaint.setTextAlign(Align.CENTER);
	}

	@Override
	public void paint(Canvas canvas) {
		super.paint(canvas);
		
		// The background is loaded only once the target area is known, at that area's exact size.
		if(targetArea!=null&&background==null)
			background = Graphic.getBitmap(R.drawable.bg_botview, targetArea.width(), targetArea.height());
		drawScore(canvas);
		if(pauseButton != null) pauseButton.draw(canvas);
		customPaint(canvas);
	}

	private void drawScore(Canvas canvas){
		// The score string is rebuilt only when the score changes, not on every frame.
		if(scoreText==null||lastScore!=status.score){
			lastScore = status.score;
			scoreText = Integer.toString(lastScore);
		}
		// With centre alignment, x is the middle of the canvas shifted by the area's left edge.
		canvas.drawText(scoreText, canvas.getWidth()/2+targetArea.left, SCORE_OFFSET_Y+targetArea.top, textPaint);
	}

	protected abstract  void customPaint(Canvas canvas);

	@Override
	public void sendCustomData(GamePainterData name, Object data) {
		super.sendCustomData(name, data);

		switch (name) {
		case PAUSE_BUTTON:
			// A later PAUSE_BUTTON with null data clears the button, so it is no longer drawn.
			pauseButton = (Button) data;
			break;
		}
	}

	@Override
	public void reset() {
	}

}
