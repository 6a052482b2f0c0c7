/*
 * Turns a one-finger drag on the board into a swap of two adjacent tiles. A press picks the tile
 * under the finger. Each move fixes a direction once the drag passes the movement threshold. It
 * slides the selected tile along that axis and slides the neighbour the opposite way. After half a
 * tile of travel the engine handles the move. A release outside the moving phase clears everything
 * through reset.
 */
package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Graphic;
import com.melberen.fmf.logic.Logic;

public class MatrixViewListener extends TouchListener {

	public MatrixViewListener(GameEngine engine, Rect targetRect) {
		super(engine, targetRect);
	}

	/**
	 * Neighbour on the side the drag points to; it gets the negated offset of the selected tile,
	 * so the two appear to trade places.
	 */
	private Tile otherTile = null;

	@Override
	public void reset() {

		offset_x = 0;
		offset_y = 0;

		if (selectedItem != null) {
			selectedItem.reset();
			selectedItem = null;
		}

		if (otherTile != null) {
			otherTile.reset();
			otherTile = null;
		}

		dir = Logic.Direction.NONE;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:

			// A press while the engine is not idle drops any half-made drag and selects nothing.
			if (engine.phase != GamePhase.IDLE) {
				reset();
				break;
			}

			if (dir == Logic.Direction.NONE) {

				// The press point is the drag origin; every later move measures its distance from
				// here.
				offset_x = event.getX() - targetRect.left;
				offset_y = event.getY() - targetRect.top;

				// Column i and row j come from the press point: with tile size 100, a press at
				// (250, 130) inside the board gives tile (2, 1).
				int i = (int) (offset_x / Graphic.getTileSize());
				int j = (int) (offset_y / Graphic.getTileSize());

				selectedItem = engine.getTile(i, j);
			}

		// With no break, the press falls through and lays out the new selection at once, with a
		// zero distance.
		case MotionEvent.ACTION_MOVE:

			if (engine.phase == GamePhase.MOVING || selectedItem == null)
				break;

			float TILE_SIZE = Graphic.getTileSize();

			float diff_x = (event.getX() - targetRect.left) - offset_x;
			float diff_y = (event.getY() - targetRect.top) - offset_y;

			float max_diff = Math.max(Math.abs(diff_x), Math.abs(diff_y));
			if (max_diff > Graphic.getMovementThreshold()) {

				// The larger axis wins and a tie goes horizontal. The direction and neighbour are
				// chosen again on every move past the threshold, and the last neighbour is put back.
				if (otherTile != null) {
					otherTile.offset_x = 0;
					otherTile.offset_y = 0;
				}
				if (Math.abs(diff_x) >= Math.abs(diff_y)) {
					if (diff_x >= 0) {
						dir = Logic.Direction.EAST;
						otherTile = engine.gameStatus.matrix.getTile(
								selectedItem.i + 1, selectedItem.j);
					} else {
						dir = Logic.Direction.WEST;
						otherTile = engine.gameStatus.matrix.getTile(
								selectedItem.i - 1, selectedItem.j);
					}

				} else {
					if (diff_y >= 0) {
						dir = Logic.Direction.SOUTH;
						otherTile = engine.gameStatus.matrix.getTile(
								selectedItem.i, selectedItem.j + 1);
					} else {
						dir = Logic.Direction.NORTH;
						otherTile = engine.gameStatus.matrix.getTile(
								selectedItem.i, selectedItem.j - 1);
					}
				}
			}

			switch (dir) {
			case NORTH:
			case SOUTH:
				selectedItem.offset_x = 0;
				// Keeps the drag's sign but caps it at one tile: with tile size 100, a drag of
				// -250 gives -100.
				selectedItem.offset_y = Math.signum(diff_y)
						* Math.min(Math.abs(diff_y), TILE_SIZE);

				// Keeps the tile inside the board, so a tile already on the last row cannot move
				// south at all.
				selectedItem.offset_y = Math.max(selectedItem.offset_y,
						-selectedItem.y);
				selectedItem.offset_y = Math.min(selectedItem.offset_y,
						(engine.gameStatus.matrix.rows - 1) * TILE_SIZE
								- selectedItem.y);
				break;
			case EAST:
			case WEST:
				selectedItem.offset_y = 0;
				selectedItem.offset_x = Math.signum(diff_x)
						* Math.min(Math.abs(diff_x), TILE_SIZE);

				selectedItem.offset_x = Math.max(selectedItem.offset_x,
						-selectedItem.x);
				selectedItem.offset_x = Math.min(selectedItem.offset_x,
						(engine.gameStatus.matrix.columns - 1) * TILE_SIZE
								- selectedItem.x);
				break;
			default:
				break;
			}

			if (selectedItem != null) {

				float selected_offset = Math.max(
						Math.abs(selectedItem.offset_x),
						Math.abs(selectedItem.offset_y));

				if (selected_offset >= Graphic.getTileSize() / 2f) {
					engine.handleSelectedTileMovement(selectedItem, dir);
				}

				if (otherTile != null) {
					otherTile.offset_x = -selectedItem.offset_x;
					otherTile.offset_y = -selectedItem.offset_y;
				}
			}
			break;

		case MotionEvent.ACTION_UP:

			if (engine.phase == GamePhase.MOVING || selectedItem == null)
				break;

			engine.phase = GamePhase.IDLE;

			reset();

			break;
		}

		// Consuming every event keeps the following moves and the release coming to this listener.
		return true;
	}

}
