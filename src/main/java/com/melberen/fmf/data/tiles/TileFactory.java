/*
 * Builds pooled tiles for board cells. The four-argument getRandomTile makes a plain tile with a
 * random color when the layout cell allows one, and the six-argument form may then roll a shape
 * from a probability table before calling init.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.data.matrix.MatrixTile;
import com.melberen.fmf.logic.Logic;
import com.melberen.fmf.pool.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TileFactory {
    private static final boolean LIMIT_COMBOS = false;

    /**
     * A probability of 1 skips the random roll. Otherwise a shape is drawn when Math.random() is
     * at or below the probability. init runs last so it sees the chosen shape. Returns null when
     * the layout cell has no room for a tile.
     */
    public static Tile getRandomTile(Matrix m, int i, int j, Color[] normalColors, Probability probability, float specialTileProbability) {
        Tile t = getRandomTile(m, normalColors, i, j);
        if (t == null) {
            return null;
        }
        if (specialTileProbability == 1 || Math.random() <= specialTileProbability) {
            t.shape = getShape(probability);
        }
        t.init();

        return t;
    }

    /**
     * Walks the table, adding each key to a running total, and returns the shape whose range
     * contains the roll. With keys 0.2 and 0.3 met in that order, a roll of 0.35 passes 0.2 and
     * lands at the total of 0.5, giving the 0.3 shape. A roll above the sum of all keys yields
     * NORMAL.
     */
    private static Shape getShape(Probability probability) {
        double test = Math.random();
        float totProb = 0;

        for (Float prob : probability.keySet()) {
            totProb += prob;
            if (test <= totProb) {
                return probability.get(prob);
            }
        }

        return Shape.NORMAL;
    }

    public static Tile getRandomTile(Matrix m, Color[] normalColors, int i, int j) {
        Tile result = null;

        MatrixTile mt = m.layout.getTile(i, j);

        if (mt.hasRoomForTile()) {
            result = Pools.obtain(Tile.class);
            result.i = i;
            result.j = j;
            result.color = getRandomColor(m, normalColors, i, j);
        }
        return result;
    }

    private static Color getBalancedRandomColor(Matrix m, Color[] colors, int i, int j) {
        List<Color> cols = new ArrayList<>(Arrays.asList(colors));

        if (Math.random() <= 0) {
            for (Tile t : Logic.getNeighbors(m, i, j, Logic.Direction.ORIZ)) {
                if (t != null) {
                    cols.remove(t.color);
                }
            }

            for (Tile t : Logic.getNeighbors(m, i, j, Logic.Direction.VERT)) {
                if (t != null) {
                    cols.remove(t.color);
                }
            }
        }

        colors = cols.size() > 0 ? cols.toArray(new Color[0]) : colors;

        return getRandomColor(m, colors, i, j);
    }

    /**
     * Picks uniformly: Math.random() is below 1, so the index runs from 0 to length minus 1. The
     * matrix and cell are not used, and an empty array throws.
     */
    private static Color getRandomColor(Matrix m, Color[] colors, int i, int j) {
        return colors[(int) (Math.random() * colors.length)];
    }
}
