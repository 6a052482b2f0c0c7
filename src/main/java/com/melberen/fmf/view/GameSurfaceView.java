package com.melberen.fmf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.melberen.fmf.engine.draw.GamePainterContainer;

/**
 * The game screen. GameEngine.registerMainView sets the painters and redraws it from the
 * GlobalThread with postInvalidate; its parent must be a FrameLayout, which receives the pause
 * button.
 */
public class GameSurfaceView extends View {

	public GamePainterContainer painter;

	public GameSurfaceView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GamePainterContainer p = painter;
		if (p != null)
			p.paint(canvas);
	}
}
