/*
 * Stand-in for the puzzle layout library (not served by any registry): a slant layout records the
 * lines that split its pieces, in the order they are added, and counts the pieces they make.
 */
package com.xiaopo.flying.puzzle;

public class Line {
    public final int piece;
    public final Direction direction;
    /** Where the line meets the piece's two edges, as fractions of its width or height. */
    public final float startRatio;
    public final float endRatio;

    public Line(int piece, Direction direction, float startRatio, float endRatio) {
        this.piece = piece;
        this.direction = direction;
        this.startRatio = startRatio;
        this.endRatio = endRatio;
    }

    public enum Direction {
        HORIZONTAL,
        VERTICAL
    }
}
