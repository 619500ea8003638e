/*
 * Stand-in for the puzzle layout library (not served by any registry): a slant layout records the
 * lines that split its pieces, in the order they are added, and counts the pieces they make.
 */
package slant;

import com.xiaopo.flying.puzzle.Line;

import java.util.ArrayList;
import java.util.List;

import puzzle.SlantTheme;

public abstract class SlantLayout implements SlantTheme {
    private final List<Line> lines = new ArrayList<>();
    private int pieceCount = 1;

    /** A straight line across piece index: the piece becomes two. */
    public void addLine(int index, Line.Direction direction, float ratio) {
        addSlantLine(index, direction, ratio, ratio);
    }

    /** A line from startRatio on one edge of piece index to endRatio on the other. */
    public void addSlantLine(int index, Line.Direction direction, float startRatio, float endRatio) {
        checkPiece(index);
        lines.add(new Line(index, direction, startRatio, endRatio));
        pieceCount++;
    }

    /** A horizontal and a vertical slant line across piece index: the piece becomes four. */
    public void addCross(int index, float horizontalStart, float horizontalEnd, float verticalStart, float verticalEnd) {
        checkPiece(index);
        lines.add(new Line(index, Line.Direction.HORIZONTAL, horizontalStart, horizontalEnd));
        lines.add(new Line(index, Line.Direction.VERTICAL, verticalStart, verticalEnd));
        pieceCount += 3;
    }

    private void checkPiece(int index) {
        if (index < 0 || index >= pieceCount) {
            throw new IndexOutOfBoundsException("piece " + index + " of " + pieceCount);
        }
    }

    @Override
    public List<Line> getLines() {
        return lines;
    }

    @Override
    public int getPieceCount() {
        return pieceCount;
    }
}
