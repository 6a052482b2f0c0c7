/*
 * Describes the board's cell grid, indexed [column][row] like Matrix, each cell a MatrixTile whose
 * MatrixShape says whether a game tile can sit there. A layout comes either from a text grid, with
 * one character per cell and one line per row, or from a rows-by-columns size filled with NORMAL
 * cells. clone and fromJSON build on that sized form and then overwrite cells. toJSON and fromJSON
 * round-trip the layout as a size plus a flat list of cells, each carrying its own i and j.
 */
package com.melberen.fmf.data.matrix;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * Information about how the game is laid out, also about glass, box tiles, etc.
 *
 */
public class MatrixLayout implements Serializable {

    private final static long serialVersionUID = -5455446015660206666L;
    public int rows; // index range 0 - (M - 1)
    public int columns; // index range 0 - (N - 1)
    public MatrixTile[][] tiles;

    /**
     * Rows come from the line count and columns from the length of the first line, so a shorter
     * later line throws StringIndexOutOfBoundsException from charAt, and extra characters are
     * ignored. For example "0X0\nb10" gives 2 rows and 3 columns, with VOID at [1][0] and, after
     * uppercasing, BOX at [0][1]. A character that no shape defines leaves that cell's shape null.
     */
    public MatrixLayout(String layout) {
        layout = layout.trim(); //any space or empty line at start or end of the string is removed
        String[] strRows = layout.split("\n");

        rows = strRows.length;
        columns = strRows[0].length();

        tiles = new MatrixTile[columns][rows];

        for (int j = 0; j < rows; j++) {
            String strCols = strRows[j].trim().toUpperCase();
            createRow(j, strCols);
        }
    }

    public MatrixLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        tiles = new MatrixTile[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                tiles[i][j] = new MatrixTile(i, j);
            }
        }
    }

    public MatrixTile[] getRow(int j) {
        if ((j <= rows - 1) && (j >= 0)) {
            MatrixTile[] row = new MatrixTile[columns];
            for (int i = 0; i < columns; i++) {
                row[i] = tiles[i][j];
            }
            return row;
        }
        return new MatrixTile[]{};
    }

    private void createRow(int j, String strCols) {
        for (int i = 0; i < columns; i++) {
            char defChar = strCols.charAt(i);
            MatrixTile tile = new MatrixTile(i, j);
            tile.shape = MatrixShape.getShapeFromDefinition(defChar);
            tiles[i][j] = tile;
        }
    }

    public MatrixTile getTile(int destI, int destJ) {
        MatrixTile tile = null;
        if (destI >= 0 && destI < columns && destJ >= 0 && destJ < rows) {
            tile = tiles[destI][destJ];
        }
        return tile;
    }

    @Override
    public String toString() {
        StringBuilder ss = new StringBuilder();
        for (int j = 0; j < rows; j++) {
            MatrixTile[] row = getRow(j);
            for (MatrixTile r : row) {
                ss.append(r);
            }
            ss.append("\n");
        }
        return ss.toString();
    }

    /**
     * Starts from an all-NORMAL layout, so a null cell in this layout comes out as a NORMAL cell
     * in the copy.
     */
    @Override
    public MatrixLayout clone() {
        MatrixLayout newLayout = new MatrixLayout(rows, columns);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                MatrixTile tile = tiles[i][j];
                if (tile != null) {
                    newLayout.tiles[i][j] = tile.clone();
                }
            }
        }
        return newLayout;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("rows", rows);
            jsonObject.put("columns", columns);

            JSONArray tilesList = new JSONArray();
            // Cells are written column by column; the order does not matter on reading, since each
            // cell records its own i and j.
            for (MatrixTile[] tts : tiles) {
                for (MatrixTile tt : tts) {
                    if (tt != null) {
                        tilesList.put(tt.toJSON());
                    }
                }
            }
            jsonObject.put("layoutTiles", tilesList);
        } catch (Exception e) {
            Log.e("JSON", "Error converting layout: " + e.getLocalizedMessage());
        }

        return jsonObject;
    }

    /**
     * Cells absent from the list stay NORMAL from the sized constructor. Read errors are caught
     * and logged, not thrown: the result is null if rows or columns are missing, and otherwise a
     * layout filled up to the failing cell.
     */
    public static MatrixLayout fromJSON(JSONObject jsonObject) throws Exception {
        MatrixLayout result = null;

        try {
            result = new MatrixLayout(jsonObject.getInt("rows"), jsonObject.getInt("columns"));

            JSONArray tilesList = jsonObject.getJSONArray("layoutTiles");
            for (int i = 0; i < tilesList.length(); i++) {
                JSONObject tile = tilesList.getJSONObject(i);
                MatrixTile tt = MatrixTile.fromJSON(tile);
                result.tiles[tt.i][tt.j] = tt;
            }
        } catch (Exception e) {
            Log.e("JSON", "Error converting layout: " + e);
        }

        return result;
    }
}
