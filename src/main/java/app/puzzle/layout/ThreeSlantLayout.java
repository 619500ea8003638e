/*
 * Defines three arrangements: one horizontal slant line for theme 0, one vertical slant line for
 * theme 1, and a cross through addCross for theme 2. Any other theme value adds nothing.
 */
package app.puzzle.layout;

import com.xiaopo.flying.puzzle.Line.Direction;

/**
 * The three slant layout.
 */
public class ThreeSlantLayout extends NumberSlantLayout {
    /**
     * The Three slant layout.
     *
     * @param theme the theme
     */
    public ThreeSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // This matches the three cases in initLayout. The factory builds indexes 0 to 2 for group
        // 1.
        return 3;
    }

    @Override
    public void initLayout() {
        switch (theme) {
            case 0:
                addSlantLine(0, Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 1:
                addSlantLine(0, Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 2:
                // The cross reuses the same 0.56 and 0.44 values as the single slant lines, once
                // for each pair.
                addCross(0, 0.56f, 0.44f, 0.56f, 0.44f);
                break;
            default:
                break;
        }
    }
}
