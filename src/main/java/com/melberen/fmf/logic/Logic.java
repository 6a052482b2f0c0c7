/*
 * Implements the board rules of a tile-matching game on a Matrix whose tiles[i][j] array is
 * indexed by column i and row j, with j growing downward. findGroups flood-fills same-colored
 * neighbours from shuffled start tiles, compactGroups merges crossing lines, and getTilesToRemove
 * with pruneTiles widens removal to the reach of remover tiles. removeTiles clears cells and
 * returns tiles to Pools, then moveTilesDown or moveTilesDown2 let the remaining tiles fall into
 * the emptied cells, so removal must come first. Every method that moves a tile updates both the
 * tiles array and the tile's own i and j, and callers rely on the two staying in step.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixTile;
import com.melberen.fmf.data.tiles.Color;
import com.melberen.fmf.data.tiles.Group;
import com.melberen.fmf.data.tiles.Path;
import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.engine.GameEngine;
import com.melberen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Utility class for the game logic. Finds groups, moves, handles repositioning of the tiles etc.
 *
 */
public class Logic {

	/**
	 * ORIZ and VERT are used as group axes and as neighbour filters in getNeighbors, while the
	 * compass values come from getDirection.
	 */
	public enum Direction {
		NONE, NORTH, SOUTH, WEST, EAST, ORIZ, VERT, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST;

		public boolean isDiagonal() {
			return this == NORTH_EAST || this == NORTH_WEST || this == SOUTH_EAST || this == SOUTH_WEST;
		}
	}

	/**
	 * Only locked tiles count down, and the count is clamped at zero: 1 becomes 0 and 0 stays 0.
	 */
	public static void decreaseMovesLeft(Matrix matrix) {
		for (Tile[] tileRow : matrix.tiles)
			for (Tile t : tileRow)
				if (t != null && t.locked)
					t.movesLeft = t.movesLeft > 0 ? t.movesLeft - 1 : 0;
	}


	/**
	 * Runs the full findGroups search, so it shuffles, recurses, and can recolor star tiles as a
	 * side effect.
	 */
	public static boolean hasMoves(Matrix matrix) {
		return findMoves(matrix).size() > 0;
	}

	/**
	 * Finds possible matches in a row bit pattern, using the neighbouring rows.
	 *
	 * @param row
	 * @param rowTop
	 * @param rowBottom
	 * @return Array of long[4]: left matches, right matches, top matches, bottom matches.
	 */
	private static long[] findMatches(long row, long rowTop, long rowBottom) {
		// A shift by offset moves the bit pattern by one cell, so two cells share a set bit after
		// the shift only when they hold the same color; the highest field is the first cell.
		int offset = Color.values().length;
		// Marks cell k when cells k and k+2 match, the outer stones of X o X.
		long startOfXoXSequence = row & (row << (offset * 2)); // XoX__
		// Marks cell k when cells k and k+1 match, the first stone of a pair.
		long startOfXXSequence = row & (row << (offset * 1)); // XX___
		long missingLeftStone = startOfXXSequence << offset; // _X___
		long missingRightStone = startOfXXSequence >>> (2 * offset); // __X__
		// The three gaps a single stone could fill: left of a pair (k-1), the middle of X o X
		// (k+1), and right of a pair (k+2); shifts bind tighter than |, so only the middle term is
		// shifted.
		long missingTopOrBottomStone = missingLeftStone | startOfXoXSequence >>> offset | missingRightStone;
		// A same-colored stone two cells left of a pair (k-2) can swap right into k-1 and make
		// three in a row.
		long leftMatches = row & missingLeftStone << offset;
		// Likewise a stone at k+3 can swap left into the gap at k+2.
		long rightMatches = row & missingRightStone >>> offset;
		// The neighbouring line above holds the needed color exactly at a gap position, so a
		// vertical swap fills it.
		long topMatches = rowTop & missingTopOrBottomStone;
		long bottomMatches = rowBottom & missingTopOrBottomStone;
		return new long[]{leftMatches, rightMatches, topMatches, bottomMatches};
	}

	/**
	 * Finds moves as the groups found in all directions of the matrix.
	 *
	 * @param matrix
	 * @return
	 */
	public static List<Group> findMoves(Matrix matrix) {
		// Passes a null direction, so groups grow through all eight neighbours and the result
		// lists groups already on the board.
		return findGroups(matrix, null);
	}

	/**
	 * Keeps only moves whose isValid returns true, in their original order.
	 */
	protected static List<Move> fixMoves(List<Move> moves) {
		List<Move> validOnes = new ArrayList<Move>();
		for (Move move : moves) {
			if (move.isValid())
				validOnes.add(move);
		}
		return validOnes;
	}

	protected static List<Move> findHorizontalMoves(Matrix matrix) {
		List<Move> moves = new ArrayList<Move>();

		long rows[] = matrix.toRowBytes();
		for (int i = 0; i < rows.length; i++) {
			// Edge rows pass 0 as the missing neighbour, so the first row yields no top matches
			// and the last row no bottom matches.
			long[] matches = findMatches(rows[i], i == 0 ? 0 : rows[i - 1], i == rows.length - 1 ? 0 : rows[i + 1]);
			LinkedList<List<Integer>> indexes = findValidIndexes(matches, matrix.columns);
			// Each list holds column indexes; list 0 pairs the stone at k with k+1, list 1 pairs k
			// with k-1, and lists 2 and 3 pair the gap with the cell directly above or below it.
			for (Integer k : indexes.get(0)) {
				Tile first = matrix.getTile(k, i);
				Tile second = matrix.getTile(k + 1, i);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(1)) {
				Tile first = matrix.getTile(k, i);
				Tile second = matrix.getTile(k - 1, i);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(2)) {
				Tile first = matrix.getTile(k, i - 1);
				Tile second = matrix.getTile(k, i);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(3)) {
				Tile first = matrix.getTile(k, i + 1);
				Tile second = matrix.getTile(k, i);
				moves.add(new Move(first, second));
			}
		}

		return moves;
	}

	/**
	 * Same search as findHorizontalMoves but over column patterns, so here top and bottom mean the
	 * neighbouring columns i-1 and i+1.
	 */
	protected static List<Move> findVerticalMoves(Matrix matrix) {
		List<Move> moves = new ArrayList<Move>();

		long columns[] = matrix.toColumnBytes();
		for (int i = 0; i < columns.length; i++) {
			long column = columns[i];
			long[] matches = findMatches(column, i == 0 ? 0 : columns[i - 1], i == columns.length - 1 ? 0 : columns[i + 1]);
			LinkedList<List<Integer>> indexes = findValidIndexes(matches, matrix.rows);
			for (Integer k : indexes.get(0)) {
				Tile first = matrix.getTile(i, k);
				Tile second = matrix.getTile(i, k + 1);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(1)) {
				Tile first = matrix.getTile(i, k);
				Tile second = matrix.getTile(i, k - 1);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(2)) {
				Tile first = matrix.getTile(i - 1, k);
				Tile second = matrix.getTile(i, k);
				moves.add(new Move(first, second));
			}
			for (Integer k : indexes.get(3)) {
				Tile first = matrix.getTile(i + 1, k);
				Tile second = matrix.getTile(i, k);
				moves.add(new Move(first, second));
			}
		}

		return moves;
	}

	/**
	 * Looks at the specified bit patterns and creates a list of matching indexes for each type of move.
	 *
	 * @param patterns        array of patterns
	 * @param numberOfColumns number of columns
	 * @return Result is array of 4 lists, one for each pattern.
	 */
	private static LinkedList<List<Integer>> findValidIndexes(long[] patterns, int numberOfColumns) {
		// Reads the lowest field first, which is the last cell, so the index runs from
		// numberOfColumns-1 down and each list comes out in descending order.
		int offset = Constants.Moves.OFFSET;
		LinkedList<List<Integer>> result = new LinkedList<List<Integer>>() {
			{
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
				add(new ArrayList<Integer>());
			}
		};

		for (int j = 0; j < patterns.length; j++) {
			List<Integer> list = result.get(j);
			long pattern = patterns[j];
			for (int i = numberOfColumns - 1; i >= 0; i--) {
				if ((Constants.Moves.MASK & pattern) != 0)
					list.add(i);
				pattern = pattern >>> offset;
			}
		}

		return result;
	}

	/**
	 * The drag offset along the move's axis is rounded to whole cells: with a tile size of 64, an
	 * offset of 100 gives round(1.5625) = 2. Less than half a tile returns the same matrix;
	 * otherwise the shift is applied to matrix.clone(). NORTH and SOUTH read offset_y and every
	 * other direction reads offset_x.
	 */
	public static Matrix getNearestMatrix(Matrix matrix, Tile tile, Direction direction) {
		final float offset = (direction == Direction.NORTH || direction == Direction.SOUTH) ? tile.offset_y : tile.offset_x;
		final int mOffset = Math.round(offset / Graphic.getTileSize());
		Matrix result;

		if (mOffset == 0)
			result = matrix;
		else {
			result = matrix.clone();
			if (direction == Direction.WEST || direction == Direction.EAST)
				result.shiftColumnFromTile(tile, mOffset);
			else
				result.shiftRowFromTile(tile, mOffset);
		}

		return result;
	}

	/**
	 * Group search by rows and columns is disabled, so no groups are returned.
	 *
	 * @param matrix
	 * @return empty list
	 */
	public static List<Group> findGroups(Matrix matrix) {
		return new ArrayList<Group>();
	}

	/**
	 * Merges crossing groups into a single group.
	 *
	 * @param groups List of groups
	 */
	protected static void compactGroups(List<Group> groups, Matrix matrix) {
		// Each group merges with at most one partner, the first later group it crosses, because of
		// the break. The caller's list is emptied and refilled in place, so the caller's reference
		// sees the merged result.
		if (groups.size() > 1) {
			List<Group> newGroups = new ArrayList<Group>();
			List<Group> toIgnore = new ArrayList<Group>();
			for (int i = 0; i < groups.size() - 1; i++) {
				Group groupA = groups.get(i);
				if (toIgnore.contains(groupA))
					continue;                // already merged into an earlier group
				boolean crossing = false;
				for (int j = i + 1; j < groups.size(); j++) {
					Group groupB = groups.get(j);
					if (!toIgnore.contains(groupB)) {
						Tile crossingTile = findCrossingTile(groupA, groupB, matrix);
						if (crossingTile != null) {
							crossing = true;
							Group newGroup = new Group();
							newGroup.subGroups.add(groupA);
							newGroup.subGroups.add(groupB);
							newGroup.crossingTile = crossingTile;
							newGroup.addAll(groupA);
							newGroup.addAll(groupB);
							newGroup.remove(crossingTile);                    // crossing tile must be removed
							newGroups.add(newGroup);
							toIgnore.add(groupB);
							break;
						}
					}
				}
				if (!crossing)
					newGroups.add(groupA);
			}

			/** Avoids adding the last group again when it was already merged into a crossing group */
			Group last = groups.get(groups.size() - 1);
			if (!toIgnore.contains(last))
				newGroups.add(last);

			groups.removeAll(groups);
			groups.addAll(newGroups);
		}
	}

	/**
	 * Groups on the same axis never cross. The ORIZ group gives the row through its first tile,
	 * and the other group gives the column through its first tile; that cell is returned when it
	 * lies inside both spans. A vertical line at column 3, rows 1 to 3, and a horizontal line at
	 * row 2, columns 2 to 4, meet at (3, 2).
	 */
	private static Tile findCrossingTile(Group groupA, Group groupB, Matrix matrix) {
		Tile tile = null;
		if (groupA.dir != groupB.dir) {
			Group vert, oriz;
			if (groupA.dir == Direction.ORIZ) {
				vert = groupB;
				oriz = groupA;
			} else {
				vert = groupA;
				oriz = groupB;
			}

			Tile vert0 = vert.get(0);
			Tile oriz0 = oriz.get(0);

			if (vert0.i <= oriz.getMaxI() && vert0.i >= oriz.getMinI() && oriz0.j <= vert.getMaxJ() && oriz0.j >= vert.getMinJ())
				tile = matrix.getTile(vert0.i, oriz0.j);
		}
		return tile;
	}

	/**
	 * The search list holds every cell, including empty ones, and shuffling makes the discovery
	 * order random on every call.
	 */
	public static List<Group> findGroups(Matrix matrix, Direction dir) {
		Group stars = new Group();                // Collect addresses of all star tiles in the matrix, as star tiles match ALL other tiles

		Group search = new Group();                // Collect addresses of all tiles in the matrix
		for (Tile[] tileRow : matrix.tiles)
			for (Tile t : tileRow)
				search.add(t);
		Collections.shuffle(search);

		List<Group> groups = new ArrayList<Group>();

		// Invariant: the first stars.size() entries of search are exactly the stars seen so far,
		// because each non-star read at that index is removed. The index therefore only advances
		// past stars, and the loop ends once only stars remain.
		while (search.size() > stars.size()) {
			Tile tile = search.get(stars.size());

			if (tile != null) {
				if (!stars.contains(tile)) {
					if (tile.shape == Shape.STAR)
						stars.add(tile);
					else {
						if (tile.isSpecialTile() || !tile.isMoveableTile())
							search.remove(tile);            // Special and fixed tiles never start a group
						else {
							Group group = findGroupFromTile(matrix, tile, search, dir);

							// Smaller groups are dropped, but their tiles have already left
							// search, so they cannot start or join a later group in this call.
							if (group.size() >= Constants.GROUP_SIZE)
								groups.add(group);
						}
					}
				}
			} else
				search.remove(tile);
		}

		return groups;
	}

	private static Group findGroupFromTile(Matrix matrix, Tile tile, Group search, Direction dir) {
		Group result = new Group();
		// The search direction is stored on the group so that findCrossingTile can tell a
		// horizontal line from a vertical one.
		result.dir = dir;
		findGroupFromTile(matrix, tile, search, result, dir);
		return result;
	}

	/**
	 * Depth-first flood fill. A neighbour joins only if it is not yet in the group, is still in
	 * search, has the tile's color or is a star, is moveable, and is not a color remover.
	 */
	private static void findGroupFromTile(Matrix matrix, Tile tile, Group search, Group result, Direction dir) {
		result.add(tile);

		// Growth from a tile stops once the group reaches GROUP_SIZE, but neighbours still being visited in
		// an outer call can join, so a group may hold more than 3 tiles.
		if (result.size() < Constants.GROUP_SIZE && tile != null) {
			if (tile.shape != Shape.STAR)
				search.remove(tile);                // Remove this tile from the search, because it is now part of a group. Do not remove star tile, because star tile can be in range of multiple groups.

			if (tile.isMoveableTile() && tile.shape != Shape.COLOR_REMOVER) {
				List<Tile> neighbors = getNeighbors(matrix, tile, dir);
				for (Tile t : neighbors) {
					if (t != null && !result.contains(t) && search.contains(t) && (t.color == tile.color || t.shape == Shape.STAR) && t.isMoveableTile() && t.shape != Shape.COLOR_REMOVER) {
						// The recolor happens before the recursion, so the star's own neighbours
						// are compared against the group color.
						t.color = tile.color;                // Star tiles take the color of the group
						findGroupFromTile(matrix, t, search, result, dir);
					}
				}
			}
		}
	}

	public static List<Tile> getNeighbors(Matrix matrix, Tile tile, Direction dir) {
		return getNeighbors(matrix, tile.i, tile.j, dir);
	}

	public static List<Tile> getNeighbors(Matrix matrix, Tile tile) {
		return getNeighbors(matrix, tile.i, tile.j, null);
	}

	/**
	 * ORIZ gives the cells at i±1, VERT the cells at j±1, and null or NONE all eight surrounding
	 * cells. Any compass direction yields an empty list. Entries can be null, and callers skip
	 * them.
	 */
	public static List<Tile> getNeighbors(Matrix matrix, int i, int j, Direction dir) {
		return (dir == Direction.ORIZ) ?
				new ArrayList<Tile>(Arrays.asList(matrix.getTile(i + 1, j), matrix.getTile(i - 1, j))) :
				(dir == Direction.VERT) ?
						new ArrayList<Tile>(Arrays.asList(matrix.getTile(i, j + 1), matrix.getTile(i, j - 1))) :
						(dir == null || dir == Direction.NONE) ?
								new ArrayList<Tile>(Arrays.asList(matrix.getTile(i + 1, j), matrix.getTile(i - 1, j), matrix.getTile(i, j + 1), matrix.getTile(i, j - 1), matrix.getTile(i + 1, j + 1), matrix.getTile(i - 1, j + 1), matrix.getTile(i + 1, j - 1), matrix.getTile(i - 1, j - 1))) :
								new ArrayList<Tile>();
	}

	public static void removeTiles(Matrix matrix, List<Group> groups) {
		for (Group group : groups) {
			removeTiles(matrix, group);
		}
	}

	/**
	 * Each tile is cleared from its cell and passed to Pools.free, so references kept in the group
	 * should not be used afterwards.
	 */
	public static void removeTiles(Matrix matrix, Group group) {
		for (Tile t : group) {
			t.stopAnimations();
			matrix.tiles[t.i][t.j] = null;
			Pools.free(t);
		}
	}

	/**
	 * Moves the tiles of every column down into the empty places below them.
	 *
	 * @param matrix
	 * @return the tiles that were moved
	 */
	public static Group moveTilesDown(Matrix matrix, List<Group> groups) {
		// Handles each column on its own and returns only the tiles that actually moved.
		Group update = new Group();
		for (int i = 0; i < matrix.columns; i++)
			update.addAll(moveColumnDown(matrix, i));
		return update;
	}

	/**
	 * Rows are processed bottom-up, so lower tiles fall first and free cells for the ones above.
	 * The map records, for each tile, every position it reached.
	 */
	public static Map<Tile, Path> moveTilesDown2(Matrix matrix, List<Group> groups) {
		Map<Tile, Path> paths = new HashMap<Tile, Path>();

		for (int j = matrix.rows - 1; j >= 0; j--) {
			findReplacementForEmptyTiles(matrix, j, paths);
		}

		return paths;
	}

	private static boolean findReplacementForEmptyTiles(Matrix matrix, int rowIndex, Map<Tile, Path> paths) {
		boolean updated = false;

		for (int i = 0; i < matrix.columns; i++) {
			MatrixTile mt = matrix.layout.getTile(i, rowIndex);
			Tile t = matrix.getTile(i, rowIndex);

			if (mt.hasRoomForTile()) {
				if (t != null) {
					updated |= dropTile(matrix, t, paths);
				}
			}
		}

		return updated;
	}

	/**
	 * The first target is the cell directly below, at j + 1.
	 */
	private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths) {
		final int i = tile.i;
		final int j = tile.j + 1;

		return dropTile(matrix, tile, paths, i, j, false);
	}


	/**
	 * When the cell below is taken, the tile may slide diagonally into (i±1, j). The two
	 * candidates are tried in random order, and a pooled Tile is used only to carry each
	 * candidate's coordinates. lastTry stops a failed diagonal from branching again, while a
	 * successful drop restarts with lastTry false.
	 */
	private static boolean dropTile(Matrix matrix, Tile tile, Map<Tile, Path> paths, final int i, final int j, final boolean lastTry) {
		boolean updated = false;

		if (isTileAvailable(matrix, i, j)) {
			dropToPosition(matrix, tile, i, j);
			addToPath(paths, tile, i, j);
			dropTile(matrix, tile, paths);                // Keep dropping from the new position
			updated = true;
		} else if (!lastTry) {
			List<Tile> tiles = new ArrayList<Tile>();

			if (isTileVerticallyAvailable(matrix, i + 1, j)) {
				Tile t = Pools.obtain(Tile.class);
				t.i = i + 1;
				t.j = j;
				tiles.add(t);
			}

			if (isTileVerticallyAvailable(matrix, i - 1, j)) {
				Tile t = Pools.obtain(Tile.class);
				t.i = i - 1;
				t.j = j;
				tiles.add(t);
			}

			Collections.shuffle(tiles);
			if (tiles.size() != 0) {
				Tile temp = tiles.get(0);
				updated = dropTile(matrix, tile, paths, temp.i, temp.j, true);

				if (!updated && tiles.size() > 1) {
					Tile temp1 = tiles.get(1);
					updated = dropTile(matrix, tile, paths, temp1.i, temp1.j, true);
				}
			}
		}

		return updated;
	}

	/**
	 * A cell can receive a tile only if it exists in the layout, is empty, and its layout cell has
	 * room.
	 */
	private static boolean isTileAvailable(Matrix matrix, int i, int j) {
		Tile down = matrix.getTile(i, j);
		MatrixTile downMt = matrix.layout.getTile(i, j);

		return downMt != null && down == null && downMt.hasRoomForTile();
	}

	/**
	 * Walks up from (i, j) to test whether a diagonal slide may fill this cell. A layout cell
	 * without room above an empty run makes it available, since nothing can fall straight in.
	 * Meeting a tile or a missing layout cell first makes it unavailable. For example, (2,4) and
	 * (2,3) empty with (2,2) lacking room gives true.
	 */
	private static boolean isTileVerticallyAvailable(Matrix matrix, int i, int j) {
		boolean available = false;

		for (int k = 0; k <= j + 1; k++) {
			Tile down = matrix.getTile(i, j - k);
			MatrixTile downMt = matrix.layout.getTile(i, j - k);

			if (downMt == null)
				break;

			if (!downMt.hasRoomForTile()) {
				available = true;
				break;
			}

			if (down != null)
				break;

			// Also counts as available when the walk reaches k == j + 1 without stopping.
			if (k == j + 1)
				available = true;
		}

		return available;
	}

	/**
	 * Creates the path on the tile's first step. It is called after dropToPosition, so the
	 * appended tile.clone() is taken with the new i and j.
	 */
	private static void addToPath(Map<Tile, Path> paths, Tile tile, int i, int j) {
		Path path = paths.get(tile);
		if (path == null) {
			path = new Path();
			paths.put(tile, path);
		}
		path.add(tile.clone());
	}

	/**
	 * The old cell is cleared using the old coordinates before they are overwritten.
	 */
	private static void dropToPosition(Matrix matrix, Tile tile, int i, int j) {
		matrix.tiles[tile.i][tile.j] = null;
		matrix.tiles[i][j] = tile;
		tile.i = i;
		tile.j = j;
	}

	private static Group moveColumnDown(Matrix matrix, int index) {
		Group update = new Group();
		int count = 0;
		Tile[] column = matrix.getColumn(index);

		// The scan runs bottom up, counting empty cells that can hold a tile, and each tile moves
		// down by the count so far. With rows 3 and 4 empty, row 2 goes to 4 and row 1 to 3. Cells
		// without room are skipped: they do not stop the fall and moveTileDown steps over them.
		for (int j = column.length - 1; j >= 0; j--) {
			MatrixTile mt = matrix.layout.getTile(index, j);

			if (mt.hasRoomForTile()) {
				Tile t = column[j];
				if (t == null)
					count++;
				else if (count > 0) {
					moveTileDown(t, count, matrix);
					update.add(t);
				}
			}
		}

		return update;
	}

	/**
	 * Counts only cells with room while advancing j. A tile at row 1 moving 2 positions with no
	 * room at row 2 steps to 2, 3 and 4 and lands on row 4.
	 */
	private static void moveTileDown(Tile t, int positions, Matrix matrix) {
		matrix.tiles[t.i][t.j] = null;
		while (positions > 0)
			if (matrix.layout.getTile(t.i, ++t.j).hasRoomForTile())
				positions--;
		matrix.tiles[t.i][t.j] = t;
	}

	/**
	 * With findGroups(matrix) returning an empty list, count and newCount are both 0, so the loop
	 * body runs once. The second term holds only when Math.random() returns exactly 0.0. Each
	 * retry first removes the previous batch of new tiles.
	 */
	public static Group createNewTiles(Matrix matrix, GameEngine engine) {
		List<Group> groups = findGroups(matrix);
		Group newTiles = new Group();
		final int count = groups.size();
		boolean match;
		do {
			removeTiles(matrix, newTiles);
			newTiles = engine.createNewTiles(matrix);
			int newCount = findGroups(matrix).size();
			match = newCount == count;

			match = match || (Math.random() <= 0);
		} while (!match);

		return newTiles;
	}

	/**
	 * The group must be non-empty, or nextInt throws, and the matrix must hold at least one tile
	 * for the loop to end. A random group tile swaps places with a random occupied cell.
	 */
	public static void fixGroup(Group group, Matrix matrix) {
		Random rand = new Random();
		Tile orig = group.get(rand.nextInt(group.size()));

		int i, j;
		Tile dest;
		do {
			i = rand.nextInt(matrix.columns);
			j = rand.nextInt(matrix.rows);

			dest = matrix.getTile(i, j);
		} while (dest == null);

		// The array is written using the old coordinates before they are exchanged; i and j still
		// hold dest's former cell for orig.
		matrix.tiles[orig.i][orig.j] = dest;
		matrix.tiles[dest.i][dest.j] = orig;

		dest.i = orig.i;
		dest.j = orig.j;
		orig.i = i;
		orig.j = j;

	}

	/**
	 * The same remover can appear more than once across groups; pruneTiles removes the duplicates
	 * later.
	 */
	public static List<Tile> getSpecialTiles(List<Group> groups) {
		List<Tile> result = new ArrayList<Tile>();

		for (Group group : groups)
			result.addAll(getSpecialTiles(group));

		return result;
	}

	public static List<Tile> getSpecialTiles(Group group) {
		List<Tile> tiles = new ArrayList<Tile>();

		for (Tile t : group)
			if (t.isRemoverTile())
				tiles.add(t);

		return tiles;
	}

	public static List<Tile> getTilesToRemove(Matrix matrix, List<Tile> specialTiles) {
		List<Tile> result = new ArrayList<Tile>();

		for (Tile special : specialTiles)
			result.addAll(getTilesToRemove(matrix, special));

		return result;
	}

	/**
	 * BOMB takes the 3x3 block, CROSS its column and row, ROW and COLUMN one line each, the
	 * diagonal shapes both diagonal rays, and COLOR every ordinary tile of its color plus cracked
	 * soft rocks. Any other shape adds nothing. The final filter also drops the remover itself.
	 */
	public static List<Tile> getTilesToRemove(Matrix matrix, Tile specialTile) {
		ArrayList<Tile> tiles = new ArrayList<Tile>();
		int specialI = specialTile.i;
		int specialJ = specialTile.j;

		switch (specialTile.shape) {
			case BOMB_REMOVER:
				for (int i = -1; i <= 1; i++) {
					for (int j = -1; j <= 1; j++) {
						Tile tt = matrix.getTile(i + specialI, j + specialJ);
						if (tt != null)
							tiles.add(tt);
					}
				}
				break;
			case CROSS_REMOVER:
				tiles.addAll(toList(matrix.getColumn(specialI)));
				tiles.addAll(toList(matrix.getRow(specialJ)));
				break;
			case ROW_REMOVER:
				tiles.addAll(toList(matrix.getRow(specialJ)));
				break;
			case COLUMN_REMOVER:
				tiles.addAll(toList(matrix.getColumn(specialI)));
				break;
			case DIAG_TOP_LEFT_REMOVER:
			case DIAG_TOP_RIGHT_REMOVER:
				tiles.addAll(getDiagonalTiles(matrix, specialTile));
				break;
			case COLOR_REMOVER:

				// Add all colored tiles
				for (Tile[] tileRow : matrix.tiles)
					for (Tile t_ : tileRow)
						if (	t_ != null && t_.color == specialTile.color &&
								t_.shape != Shape.COLOR_REMOVER &&    // 2nd color remover does not remove first color_remover
								!t_.isSpecialTile() &&
								t_.isMoveableTile()
								)
							tiles.add(t_);

				// Add surrounding stones
				List<Tile> rocks = getAndUpdateTilesToRemove(matrix, new Group(tiles));
				tiles.addAll(rocks);
				break;
		}

		// Skip all tiles which are of special type, to avoid nasty matching issues
		List<Tile> result = new ArrayList<Tile>();
		for (Tile t_ : tiles)
			if (	!t_.isSpecialTile() &&
					t_.shape != Shape.COLOR_REMOVER                    // 2 color removers touching will not destroy each other
					)
				result.add(t_);

		return result;
	}

	/**
	 * Starts at offset 1, so the remover's own cell is excluded. max covers the longest possible
	 * ray, and cells that return null are skipped.
	 */
	private static List<Tile> getDiagonalTiles(Matrix matrix, Tile specialTile) {
		ArrayList<Tile> result = new ArrayList<Tile>();

		int max = Math.max(matrix.columns, matrix.rows);
		for (int i = 1; i < max; i++) {
			Tile a = getDiagonalTile(matrix, specialTile, i);
			Tile b = getDiagonalTile(matrix, specialTile, -i);

			if (a != null) result.add(a);
			if (b != null) result.add(b);
		}

		return result;
	}

	/**
	 * TOP_LEFT follows (i+o, j+o); TOP_RIGHT follows (i+o, j-o). For example, TOP_LEFT at (2,3)
	 * with o = -1 gives (1,2).
	 */
	private static Tile getDiagonalTile(Matrix matrix, Tile specialTile, int offset) {
		Tile result = null;

		if (specialTile.shape == Shape.DIAG_TOP_LEFT_REMOVER)
			result = matrix.getTile(specialTile.i + offset, specialTile.j + offset);
		else if (specialTile.shape == Shape.DIAG_TOP_RIGHT_REMOVER) {
			result = matrix.getTile(specialTile.i + offset, specialTile.j - offset);
		}

		return result;
	}

	/**
	 * Drops empty cells; a null array gives an empty list.
	 */
	private static List<Tile> toList(Tile tiles[]) {
		List<Tile> result = new ArrayList<Tile>();
		if (tiles != null)
			for (Tile t : tiles)
				if (t != null)
					result.add(t);

		return result;
	}

	/**
	 * The array is written first using the old coordinates; swapping i and j first would put both
	 * tiles in the wrong cells.
	 */
	public static void switchTiles(Matrix matrix, Tile tileA, Tile tileB) {
		matrix.tiles[tileB.i][tileB.j] = tileA;
		matrix.tiles[tileA.i][tileA.j] = tileB;

		int temp;

		temp = tileB.i;
		tileB.i = tileA.i;
		tileA.i = temp;

		temp = tileB.j;
		tileB.j = tileA.j;
		tileA.j = temp;
	}

	/**
	 * Tiles already in a matched group or any of its subGroups are taken out, so the list keeps
	 * only the extra tiles hit by special tiles.
	 */
	public static void pruneTiles(List<Tile> tilesToRemove, List<Group> groups) {
		// As the possibility of the same special tiles getting triggered from adjacent groups is quite high, we make sure the the list of tiles to remove is unique.
		Logic.makeUniqueList(tilesToRemove);

		for (Group group : groups) {
			tilesToRemove.removeAll(group);

			if (group.subGroups.size() > 0) {
				for (Group subGroup : group.subGroups)
					tilesToRemove.removeAll(subGroup);
			}
		}
	}

	/**
	 * Only the eight exact compass angles are recognised; anything else returns null. One column
	 * right and one row up gives diffI = 1, diffJ = 1 and π/4, so NORTH_EAST. A step of (2, 1)
	 * gives about 0.46 rad and null, and equal tiles give atan2(0, 0) = 0, so EAST.
	 */
	public static Direction getDirection(Tile from, Tile to) {
		int diffI = to.i - from.i;
		int diffJ = from.j - to.j;    // Invert, because y coordinates are upside down

		double ang = Math.atan2(diffJ, diffI);

		Direction result = null;

		if (eq(ang, 0))
			result = Direction.EAST;
		else if (eq(ang, -Math.PI) || eq(ang, Math.PI))
			result = Direction.WEST;
		else if (eq(ang, Math.PI / 4))
			result = Direction.NORTH_EAST;
		else if (eq(ang, Math.PI / 2))
			result = Direction.NORTH;
		else if (eq(ang, 3 * Math.PI / 4))
			result = Direction.NORTH_WEST;

		else if (eq(ang, -Math.PI / 4))
			result = Direction.SOUTH_EAST;
		else if (eq(ang, -Math.PI / 2))
			result = Direction.SOUTH;
		else if (eq(ang, -3 * Math.PI / 4))
			result = Direction.SOUTH_WEST;

		return result;
	}

	/**
	 * The tolerance is 0.01 rad, far below the π/4 gap between directions.
	 */
	private static boolean eq(double first, double second) {
		return Math.abs(first - second) <= 0.01;
	}

	public static List<Tile> getAndUpdateTilesToRemove(Matrix matrix, List<Group> groups) {
		List<Tile> result = new ArrayList<Tile>();

		for (Group group : groups)
			result.addAll(getAndUpdateTilesToRemove(matrix, group));

		return result;
	}

	/**
	 * Changes state: soft rocks at power 1 are returned, and the others lose one power and play
	 * the crack sound, so each call cracks them again. Each rock appears once per call, since the
	 * neighbourhood holds no duplicates.
	 */
	public static List<Tile> getAndUpdateTilesToRemove(Matrix matrix, Group group) {
		List<Tile> result = new ArrayList<Tile>();

		List<Tile> neighbors = getNeighborhood(matrix, group);

		for (Tile t : neighbors) {
			if (t != null && t.shape == Shape.SOFT_ROCK) {
				if (t.power == 1)
					result.add(t);
				else {
					Sound.playSound(SoundEvent.SOFT_ROCK_CRACK);
					t.power--;
				}
			}
		}

		return result;
	}

	/**
	 * Collects the four orthogonal neighbours of each tile, without the tiles themselves. The
	 * order follows HashSet iteration, and one null entry may remain.
	 */
	public static List<Tile> getNeighborhood(Matrix matrix, List<Tile> tiles) {
		Set<Tile> set = new HashSet<Tile>();

		for (Tile t : tiles)
			if (t != null) {
				set.addAll(getNeighbors(matrix, t, Direction.VERT));
				set.addAll(getNeighbors(matrix, t, Direction.ORIZ));
			}

		set.removeAll(tiles);

		List<Tile> result = new ArrayList<Tile>();
		result.addAll(set);

		return result;
	}

	/**
	 * Deduplicates in place using Tile's equals and hashCode; the original order is not kept.
	 */
	public static void makeUniqueList(List<Tile> source) {
		Set<Tile> temp = new HashSet<Tile>();
		for (Tile t : source)
			temp.add(t);

		source.removeAll(source);
		source.addAll(temp);
	}
}
