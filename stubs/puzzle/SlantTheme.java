/*
 * Stand-in for the puzzle layout library (not served by any registry): a slant layout records the
 * lines that split its pieces, in the order they are added, and counts the pieces they make.
 */
package puzzle;

import com.xiaopo.flying.puzzle.Line;

import java.util.List;

public interface SlantTheme {
    /** Adds this theme's lines to the whole area, once. */
    void initLayout();

    List<Line> getLines();

    int getPieceCount();
}
