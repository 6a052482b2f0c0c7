/*
 * Reports whether a Matrix row or column holds a locking tile. LOCK counts for both directions,
 * VERT_LOCK only for columns and ORIZ_LOCK only for rows. An index outside the board yields an
 * empty array and so false, and the Tile overloads check the tile's own column or row.
 */
package com.melberen.fmf.data.matrix;

import com.melberen.fmf.data.tiles.Shape;
import com.melberen.fmf.data.tiles.Tile;

public class MatrixUtils {

    public static boolean isColumnLocked(Matrix m, int i) {
        boolean result = false;

        Tile[] column = m.getColumn(i);
        for (Tile t : column) {
            if (t.shape == Shape.LOCK || t.shape == Shape.VERT_LOCK) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean isRowLocked(Matrix m, int j) {
        boolean result = false;

        Tile[] row = m.getRow(j);
        for (Tile t : row) {
            if (t.shape == Shape.LOCK || t.shape == Shape.ORIZ_LOCK) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static boolean isRowLocked(Tile t, Matrix matrix) {
        return isRowLocked(matrix, t.j);
    }

    public static boolean isColumnLocked(Tile t, Matrix matrix) {
        return isColumnLocked(matrix, t.i);
    }
}
