package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;

/**
 * Base of the board touch listeners. targetRect is the board area, the same Rect as the matrix
 * painter's targetArea.
 */
public abstract class TouchListener implements View.OnTouchListener {

	protected GameEngine engine;
	protected Rect targetRect;
	protected Tile selectedItem;
	protected float offset_x, offset_y;
	protected Logic.Direction dir = Logic.Direction.NONE;

	public TouchListener(GameEngine engine, Rect targetRect) {
		this.engine = engine;
		this.targetRect = targetRect;
	}

	public abstract void reset();

	/**
	 * The tile under the finger, or null. Uses MatrixPainter's geometry: 14 dip of padding, the
	 * grid centred horizontally and drawn from targetRect.top + padding.
	 */
	protected Tile getTile(MotionEvent event) {
		float tileSize = Graphic.getTileSize();
		Matrix matrix = engine.gameStatus.matrix;
		float padding = Graphic.dipx(Constants.MATRIX_PADDING);
		float width = targetRect.width() - 2 * padding;
		float xOffset = (width - tileSize * matrix.columns) / 2.0f + padding;
		float yOffset = targetRect.top + padding;

		float x = event.getX() - xOffset;
		float y = event.getY() - yOffset;
		if (x < 0 || y < 0) {
			return null;
		}
		return engine.getTile((int) (x / tileSize), (int) (y / tileSize));
	}

	/**
	 * The game is played by chaining tiles, so the board always gets a SequenceListener.
	 */
	public static TouchListener getListener(GameEngine engine, Rect targetRect) {
		return new SequenceListener(engine, targetRect);
	}
}
