/*
 * One cell of a MatrixLayout, holding its column i, row j and MatrixShape. Matrix.getTile consults
 * hasRoomForTile to decide whether a game tile may occupy the cell. JSON stores the shape by enum
 * name, such as GLASS_2, through toString and valueOf, while the cell's own toString gives the
 * single definition character.
 */
package com.melberen.fmf.data.matrix;

import android.util.Log;

import com.melberen.fmf.data.DrawableObject;

import org.json.JSONObject;

public class MatrixTile extends DrawableObject {

    private static final long serialVersionUID = 919225023028866346L;
    public int i;
    public int j;
    public MatrixShape shape;

    /**
     * Leaves shape null; fromJSON fills the fields afterwards.
     */
    public MatrixTile() {
    }

    public MatrixTile(int i, int j) {
        this.i = i;
        this.j = j;
        this.shape = MatrixShape.NORMAL;
    }

    /**
     * VOID, BOX and ROCK give false; the three glass levels hold a tile just like NORMAL.
     */
    public boolean hasRoomForTile() {
        boolean result = false;
        switch (shape) {
            case NORMAL:
            case GLASS_1:
            case GLASS_2:
            case GLASS_3:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(shape.definition);
    }

    @Override
    public MatrixTile clone() {
        MatrixTile result = new MatrixTile(i, j);
        result.shape = this.shape;
        return result;
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shape", shape.toString());
            jsonObject.put("i", i);
            jsonObject.put("j", j);
        } catch (Exception e) {
            Log.e("JSON", "Error converting layout tile: " + e.getLocalizedMessage());
        }

        return jsonObject;
    }

    /**
     * Never returns null: on a read error the partly filled cell comes back, so a missing shape
     * leaves shape null.
     */
    public static MatrixTile fromJSON(JSONObject jsonObject) {
        MatrixTile result = null;

        try {
            result = new MatrixTile();

            result.i = jsonObject.getInt("i");
            result.j = jsonObject.getInt("j");
            result.shape = MatrixShape.valueOf(jsonObject.getString("shape"));
        } catch (Exception e) {
            Log.e("JSON", "Error converting layout tile: " + e.getLocalizedMessage());
        }

        return result;
    }
}
