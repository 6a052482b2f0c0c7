package com.melberen.fmf.engine.draw;

import android.graphics.Canvas;

/**
 * The painters of one game screen, all drawing on the same canvas in screen coordinates. A
 * painter that is null, or has no targetArea yet, is skipped.
 */
public class GamePainterContainer {

	public GamePainter topPainter;
	public GamePainter bottomPainter;
	public GamePainter matrixPainter;

	/**
	 * Board first, then its animations over the tiles (MatrixPainter.paint does not draw them),
	 * then the two bars.
	 */
	public void paint(Canvas canvas) {
		if (paint(canvas, matrixPainter))
			matrixPainter.drawAnimations(canvas);
		paint(canvas, topPainter);
		paint(canvas, bottomPainter);
	}

	private boolean paint(Canvas canvas, GamePainter painter) {
		if (painter == null || painter.targetArea == null)
			return false;
		painter.paint(canvas);
		return true;
	}
}
