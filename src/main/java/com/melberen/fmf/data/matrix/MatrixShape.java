/*
 * Maps each kind of layout cell to the one character used for it in layout strings;
 * getShapeFromDefinition does the reverse lookup, case-sensitively, and returns null for any other
 * character.
 */
package com.melberen.fmf.data.matrix;

import java.io.Serializable;

public enum MatrixShape implements Serializable {

    NORMAL('0'), GLASS_1('1'), GLASS_2('2'), GLASS_3('3'), VOID('X'),
    BOX('B'), ROCK('R');

    public char definition;

    private MatrixShape(char definition) {
        this.definition = definition;
    }

    public static MatrixShape getShapeFromDefinition(char defChar) {
        for (MatrixShape shape : values()) {
            if (shape.definition == defChar) {
                return shape;
            }
        }
        return null;
    }

}
