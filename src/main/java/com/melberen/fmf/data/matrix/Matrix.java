package com.melberen.fmf.data.matrix;

import android.util.Log;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;
import com.melberen.fmf.logic.Constants;
import com.melberen.fmf.logic.Graphic;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * A Matrix of {@link com.melberen.fmf.data.tiles.Tile}, providing utilities to extract information from it
 *
 * It is a matrix of tiles to represent the current game state, indexed as [column][row].
 *
 */
public class Matrix implements Serializable {

    private static final long serialVersionUID = -6281828340833694419L;
    public int columns; //N: index range 0 - (N - 1)
    public int rows; //M: index range 0 - (M - 1)
    public Tile[][] tiles; //[column][row]
    public MatrixLayout layout; //to determine what are the holes in the board

    /**
     * Leaves layout null, so getTile, reset and clone need a layout assigned before use. Note the
     * argument order is rows first, while the array is built [columns][rows].
     */
    public Matrix(int rows, int columns) {
        this.columns = columns;
        this.rows = rows;
        tiles = new Tile[columns][rows];
    }

    public Matrix(MatrixLayout layout) {
        this(layout.rows, layout.columns);
        this.layout = layout;
    }

    /**
     * Copies the row into a fresh array. Out-of-range j gives an empty array instead of throwing.
     */
    public Tile[] getRow(int j) {
        if ((j <= rows - 1) && (j >= 0)) {
            Tile[] row = new Tile[columns];
            for (int i = 0; i < columns; i++) {
                row[i] = tiles[i][j];
            }
            return row;
        }
        return new Tile[]{};
    }

    /**
     * Returns a copy, so callers can rewrite this.tiles[i] while iterating the result.
     */
    public Tile[] getColumn(int i) {
        if ((i <= columns - 1) && (i >= 0)) {
            return tiles[i].clone();
        }
        return new Tile[]{};
    }

    /**
     * Returns null both outside the board and on layout cells with no room for a tile, such as
     * VOID, BOX or ROCK.
     */
    public Tile getTile(int destI, int destJ) {
        if (destI < columns && destJ < rows && destI >= 0 && destJ >= 0) {

            //make sure there is room for a Tile from the matrix layout
            MatrixTile matrixTile = layout.getTile(destI, destJ);
            if (matrixTile != null && matrixTile.hasRoomForTile()) {
                return tiles[destI][destJ];
            }
        }

        return null;
    }

    /**
     * Reset position of all Tile to their current index and clear their selection
     */
    public void reset() {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                Tile tile = getTile(i, j);
                if (tile != null) {
                    tile.i = i;
                    tile.j = j;
                    tile.selected = false;

                    Graphic.setPositionForTile(tile);
                }
            }
        }
    }

    /**
     * Each tile's own j keeps the unwrapped value and only the array slot wraps. For example, with
     * rows 5, j 4 shifted by 2 becomes tile.j 6 in slot 1. Negative values wrap by adding rows
     * once, so places must keep tile.j at or above -rows. Empty cells end up where no tile lands,
     * so they move along with the tiles.
     */
    public void shiftColumn(int i, int places) {
        Tile[] tiles = getColumn(i);
        for (int k = 0; k < tiles.length; k++) {
            this.tiles[i][k] = null;
        }
        for (Tile tile : tiles) {
            if (tile == null) {
                continue;
            }
            tile.j += places;
            int j;
            if (tile.j >= 0) {
                j = tile.j % rows;
            } else {
                j = tile.j + rows;
            }
            this.tiles[i][j] = tile;
        }
    }

    public void shiftColumnFromTile(Tile tile, int places) {
        shiftColumn(tile.i, places);
    }

    /**
     * Same wrapping and empty cells as shiftColumn, along the row. tile.i keeps the unwrapped value.
     */
    public void shiftRow(int j, int places) {
        Tile[] tiles = getRow(j);
        for (int k = 0; k < tiles.length; k++) {
            this.tiles[k][j] = null;
        }
        for (Tile tile : tiles) {
            if (tile == null) {
                continue;
            }
            tile.i += places;
            int i;
            if (tile.i >= 0) {
                i = tile.i % columns;
            } else {
                i = tile.i + columns;
            }
            this.tiles[i][j] = tile;
        }
    }

    public void shiftRowFromTile(Tile tile, int places) {
        shiftRow(tile.j, places);
    }

    /**
     * Packs each row into one long with OFFSET bits per cell. Column 0 ends up in the highest
     * bits: with 3 columns it is shifted left 2*OFFSET, and the last column sits in the lowest
     * OFFSET bits. Empty, special and COLOR_REMOVER cells stay 0, and STAR cells get MASK.
     * columns*OFFSET must fit in 64 bits, or the first columns are shifted out.
     */
    public long[] toRowBytes() {
        int offset = Constants.Moves.OFFSET;

        long[] result = new long[rows];
        for (int j = 0; j < rows; j++) {
            long val = 0;
            for (int i = 0; i < columns; i++) {
                Tile t = tiles[i][j];

                // Shifting before OR-ing also shifts zero cells, which keeps every column at a
                // fixed bit position.
                val <<= offset;
                if (t != null && !t.isSpecialTile() && t.shape != Shape.COLOR_REMOVER) {
                    if (t.shape == Shape.STAR) {
                        val |= Constants.Moves.MASK;
                    } else {
                        val |= t.color.unique;
                    }
                }
            }
            result[j] = val;
        }

        return result;
    }

    /**
     * Column counterpart of toRowBytes. Row 0 lands in the highest bits.
     */
    public long[] toColumnBytes() {
        int offset = Constants.Moves.OFFSET;

        long[] result = new long[columns];
        for (int i = 0; i < columns; i++) {
            long val = 0;
            for (int j = 0; j < rows; j++) {
                Tile t = tiles[i][j];

                val <<= offset;
                if (t != null && !t.isSpecialTile() && t.shape != Shape.COLOR_REMOVER) {
                    if (t.shape == Shape.STAR) {
                        val |= Constants.Moves.MASK;
                    } else {
                        val |= t.color.unique;
                    }
                }
            }
            result[i] = val;
        }

        return result;
    }

    @Override
    public Matrix clone() {
        return clone(false);
    }

    /**
     * With bruteSwap, each clone goes to its tile's destination slot. If two tiles share a
     * destination, the later one in column-major order overwrites the earlier one, and slots
     * nobody targets stay null.
     */
    public Matrix clone(boolean bruteSwap) {
        Matrix newMatrix = new Matrix(rows, columns);
        newMatrix.layout = layout.clone();
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                Tile tile = tiles[i][j];
                if (tile != null) {
                    Tile clone = tile.clone();
                    if (bruteSwap) {
                        clone.i = tile.destI;
                        clone.j = tile.destJ;
                        newMatrix.tiles[tile.destI][tile.destJ] = clone;
                    } else {
                        newMatrix.tiles[i][j] = clone;
                    }
                }
            }
        }
        return newMatrix;
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        for (int j = 0; j < rows; j++) {
            Tile[] row = getRow(j);
            for (Tile r : row) {
                ss.append(r).append(" ");
            }
            ss.append("\n");
        }
        ss.append("Layout: ").append(layout);
        return ss.toString();
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rows", rows);
            jsonObject.put("columns", columns);
            jsonObject.put("layout", layout.toJSON());

            JSONArray tilesList = new JSONArray();
            // Only non-null tiles are written. Each tile carries its own i and j, which fromJSON
            // uses to rebuild the grid.
            for (Tile[] tts : tiles) {
                for (Tile tt : tts) {
                    if (tt != null) {
                        tilesList.put(tt.toJSON());
                    }
                }
            }
            jsonObject.put("tiles", tilesList);
        } catch (Exception e) {
            Log.e("JSON", "Error converting matrix: " + e.getLocalizedMessage());
        }

        return jsonObject;
    }

    /**
     * Any parse error is logged and gives null, so callers must handle null.
     */
    public static Matrix fromJSON(JSONObject jsonObject) {
        Matrix result = null;

        try {
            result = new Matrix(jsonObject.getInt("rows"), jsonObject.getInt("columns"));
            result.layout = MatrixLayout.fromJSON(jsonObject.getJSONObject("layout"));

            JSONArray tilesList = jsonObject.getJSONArray("tiles");
            for (int i = 0; i < tilesList.length(); i++) {
                JSONObject tileObj = tilesList.getJSONObject(i);
                Tile tt = Tile.fromJSON(tileObj);
                result.tiles[tt.i][tt.j] = tt;
            }
        } catch (Exception e) {
            Log.e("JSON", "Error reading matrix: " + e.getLocalizedMessage());
            result = null;
        }

        return result;
    }
}
