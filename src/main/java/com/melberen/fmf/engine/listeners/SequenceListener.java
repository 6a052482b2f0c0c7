/*
 * Builds a path of tiles from a drag and hands it to the engine on release. A press starts a new
 * path at the touched tile. Each move passes the tile under the finger to selectTile, which either
 * appends an adjacent tile of the path's colour or drops the last tile when the finger steps back.
 * The release passes the list to handleGroupMovement and then clears it. Touches are ignored
 * outside the idle phase.
 */
package com.melberen.fmf.engine.listeners;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.engine.GamePhase;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.logic.Sound;

import java.util.LinkedList;
import java.util.List;

public class SequenceListener extends TouchListener {

	public SequenceListener(GameEngine engine, Rect matrixBounds) {
		super(engine, matrixBounds);
	}

	/**
	 * Tiles in touch order; resetSequence replaces the list instead of emptying it, so a list
	 * already given to the engine keeps its tiles.
	 */
	public LinkedList<Tile> sequence = new LinkedList<Tile>();
	public LinkedList<Logic.Direction> directions = new LinkedList<Logic.Direction>();

	/**
	 * Colour of the first ordinary tile in the path; null while the path is empty or holds only
	 * colour removers.
	 */
	private Color color;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (engine.phase != GamePhase.IDLE)
			return true;

		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:

			resetSequence();

			selectedItem = getTile(event);
			selectTile(selectedItem);

			break;

		case MotionEvent.ACTION_UP:

			engine.handleGroupMovement(sequence);

			resetSequence();

			break;

		case MotionEvent.ACTION_MOVE:

			Tile t = getTile(event);
			selectTile(t);

			break;

		default:

			break;
		}

		return true;
	}

	private void resetSequence() {

		synchronized (sequence) {

			for (Tile t : sequence)
				t.selected = false;
			sequence = new LinkedList<Tile>();
			color = null;
		}

		synchronized (directions) {
			directions = new LinkedList<Logic.Direction>();
		}
	}

	private void selectTile(Tile t) {

		if (t == null || t.isSpecialTile())
			return;

		if (!t.isMoveableTile())
			return;

		Tile toAdd = null;
		Tile toRemove = null;

		Tile first = null;
		Tile last = null;
		Tile preLast = null;

		int seq_size = sequence.size();

		if (seq_size >= 1) {
			last = sequence.getLast();
			first = sequence.getFirst();
		}

		if (seq_size >= 2)
			preLast = sequence.get(seq_size - 2);

		// Stepping back onto the second-to-last tile undoes the last step. Any other tile is added
		// only if it touches the last tile and one of these holds: it matches the colour, it is a
		// colour remover, or it follows a lone colour remover.
		if (seq_size == 0) {
			toAdd = t;
		} else if (t == last) {
			return; // nothing to do
		} else if (t == preLast) {
			toRemove = last;
		} else if (color == t.color || t.shape == Shape.COLOR_REMOVER
				|| (first.shape == Shape.COLOR_REMOVER && seq_size == 1)) {

			List<Tile> neighbors = Logic.getNeighbors(engine.gameStatus.matrix,
					last);
			if (neighbors.contains(t)) {
				toAdd = t;
			}
		}

		boolean play = false;

		synchronized (sequence) {

			// The contains check stops a tile from entering the path twice.
			if (toAdd != null && !sequence.contains(toAdd)) {
				sequence.add(toAdd);
				toAdd.selected = true;
				toAdd.animateEnd();
				setColor(sequence);
				if (color != null)
					toAdd.color = color;
				play = true;
			}

			if (toRemove != null) {
				toRemove.selected = false;
				sequence.remove(toRemove);
				play = true;
			}
		}

		updateList();

		if (play)
			Sound.playTileSelectionSound(sequence);
	}

	/**
	 * A path of a colour remover then a red tile yields red, and the remover is repainted red.
	 */
	private void setColor(LinkedList<Tile> _sequence) {

		color = null;
		for (Tile t : _sequence) {
			if (t == null)
				continue;
			if (t.isMoveableTile() && t.shape != Shape.COLOR_REMOVER) {
				color = t.color;
				break;
			}
		}

		if (color != null) {
			for (Tile t : _sequence) {
				if (t == null)
					continue;
				t.color = color;
			}
		}
	}

	@Override
	public void reset() {
		resetSequence();
	}

	private void updateList() {

		if (directions == null) {
			directions = new LinkedList<Logic.Direction>();
		}

		if (sequence.size() == 0)
			return;

		// Rebuilt from scratch, so it always holds one entry per consecutive pair of the path.
		directions = new LinkedList<Logic.Direction>();

		Tile lastTile = sequence.getFirst();

		for (int i = 1; i < sequence.size(); i++) {
			Tile currentTile = sequence.get(i);

			addDirection(lastTile, currentTile);

			lastTile = currentTile;
		}
	}

	private void addDirection(Tile lastTile, Tile currentTile) {

		// i grows to the east and j to the south: a step from (2, 3) to (3, 2) is NORTH_EAST. Any
		// other offset adds null.
		int j_len = currentTile.j - lastTile.j;
		int i_len = currentTile.i - lastTile.i;

		Logic.Direction dir = null;

		if (i_len == 1 && j_len == 1)
			dir = Logic.Direction.SOUTH_EAST;
		else if (i_len == 1 && j_len == 0)
			dir = Logic.Direction.EAST;
		else if (i_len == 1 && j_len == -1)
			dir = Logic.Direction.NORTH_EAST;
		else if (i_len == 0 && j_len == -1)
			dir = Logic.Direction.NORTH;
		else if (i_len == -1 && j_len == -1)
			dir = Logic.Direction.NORTH_WEST;
		else if (i_len == -1 && j_len == 0)
			dir = Logic.Direction.WEST;
		else if (i_len == -1 && j_len == 1)
			dir = Logic.Direction.SOUTH_WEST;
		else if (i_len == 0 && j_len == 1)
			dir = Logic.Direction.SOUTH;

		synchronized (directions) {
			directions.add(dir);
		}
	}

}
