/*
 * Lists the tile kinds, each with an optional board cap and a base score; the constructors chain
 * to the two-argument one. canCreate counts a kind's tiles on the board against its cap.
 */
package com.melberen.fmf.data.tiles;

import com.melberen.fmf.data.matrix.Matrix;
import com.melberen.fmf.logic.Constants;

/**
 * limit caps how many tiles of a shape may be on the board at once, and -1 means no cap. baseScore
 * defaults to Constants.Scores.BASE_SCORE (150) when only a limit is given.
 */
public enum Shape {
    NORMAL, STAR, BOMB(Constants.Limits.MAX_BOMBS_NUMBER), LOCK, ORIZ_LOCK, VERT_LOCK, WATCH, HEART, BOMB_REMOVER, CROSS_REMOVER, ROW_REMOVER, COLUMN_REMOVER,
    DIAG_TOP_LEFT_REMOVER, DIAG_TOP_RIGHT_REMOVER, COLOR_REMOVER,
    SPECIAL_TILE(Constants.Limits.MAX_SPECIAL_TILE_NUMBER), UNIQUE_TILE(1), VERY_UNIQUE_TILE(1), COIN(-1, Constants.Scores.BASE_SCORE_COIN), SOFT_ROCK(Constants.Limits.MAX_SOFT_ROCK_NUMBER, Constants.Scores.BASE_SCORE_SOFT_ROCK), HARD_ROCK(Constants.Limits.MAX_HARD_ROCK_NUMBER, Constants.Scores.BASE_SCORE_HARD_ROCK);

    private int limit;
    public final int baseScore;

    Shape(int limit) {
        this(limit, Constants.Scores.BASE_SCORE);
    }

    Shape(int limit, int baseScore) {
        this.limit = limit;
        this.baseScore = baseScore;
    }

    /**
     * Bare constants such as NORMAL or STAR come through here, with no cap and the default base
     * score.
     */
    Shape() {
        this(-1);
    }

    public boolean canCreate(Matrix matrix) {
        boolean result = true;
        if (limit != -1) {
            int count = 0;

            // Empty cells are null and skipped, and the labeled break ends both loops at the first
            // count past the cap. With a cap of 1, one such tile on the board still returns true
            // and a second one makes it false.
            outer:
            for (Tile[] row : matrix.tiles) {
                for (Tile tile : row) {
                    if (tile != null) {
                        if (this == tile.shape) {
                            count++;
                            if (count > limit) {
                                result = false;
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
