package com.melberen.fmf.data.tiles;

import com.melberen.fmf.logic.Logic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of tiles. A group made by merging two crossing groups keeps them in subGroups and the
 * shared tile in crossingTile. dir is the axis for row/column groups, null for chains.
 */
public class Group extends ArrayList<Tile> {

	private static final long serialVersionUID = 4417606223419120524L;
	public List<Group> subGroups = new ArrayList<Group>();
	public Tile crossingTile;
	public Logic.Direction dir;

	public Group() {
	}

	public Group(Collection<? extends Tile> tiles) {
		super(tiles);
	}

	/**
	 * An empty group gives Integer.MAX_VALUE for the mins and Integer.MIN_VALUE for the maxes.
	 */
	public int getMinI() {
		int result = Integer.MAX_VALUE;
		for (Tile t : this) {
			result = Math.min(result, t.i);
		}
		return result;
	}

	public int getMaxI() {
		int result = Integer.MIN_VALUE;
		for (Tile t : this) {
			result = Math.max(result, t.i);
		}
		return result;
	}

	public int getMinJ() {
		int result = Integer.MAX_VALUE;
		for (Tile t : this) {
			result = Math.min(result, t.j);
		}
		return result;
	}

	public int getMaxJ() {
		int result = Integer.MIN_VALUE;
		for (Tile t : this) {
			result = Math.max(result, t.j);
		}
		return result;
	}
}
