/*
 * Holds a pair of tiles as one move. Either tile may be null, so printing and validity checks test
 * each slot before use.
 */
package com.melberen.fmf.logic;

import com.melberen.fmf.data.tiles.Tile;

public class Move {

    // Subobjects
    // ***********************
    public Tile tileA;
    public Tile tileB;

    // Constructor
    public Move() {
        tileA = null;
        tileB = null;
    }

    public Move(Tile tileA, Tile tileB) {
        super();
        this.tileA = tileA;
        this.tileB = tileB;
    }

    @Override
    public String toString() {

        // A null slot prints as 0, so a move with only tileA set reads as "tileA<>0".
        if (tileA != null && tileB == null) {
            return tileA.toString() + "<>" + 0;
        } else if (tileB != null && tileA == null) {
            return 0 + "<>" + tileB.toString();
        } else if (tileA == null && tileB == null) {
            return 0 + "<>" + 0;
        } else {
            return tileA.toString() + "<>" + tileB.toString();
        }
    }

    /**
     * A move built by the no-argument constructor is never valid until both tiles are assigned.
     */
    public boolean isValid() {
        return tileA != null && tileB != null;
    }
}
