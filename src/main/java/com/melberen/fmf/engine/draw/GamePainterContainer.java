package com.melberen.fmf.engine.draw;

import android.graphics.Canvas;

/**
 * The painters of one game screen, all drawing on the same canvas in screen coordinates.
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
		matrixPainter.paint(canvas);
		matrixPainter.drawAnimations(canvas);
		topPainter.paint(canvas);
		bottomPainter.paint(canvas);
	}
}
