/*
 * Defines two arrangements with one slant line each: horizontal for theme 0 and vertical for theme
 * 1. Any other theme value adds no line.
 */
package app.puzzle.layout;

import com.xiaopo.flying.puzzle.Line.Direction;

/**
 * The two slant layout.
 */
public class TwoSlantLayout extends NumberSlantLayout {
    /**
     * The Two slant layout.
     *
     * @param theme the theme
     */
    public TwoSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // This matches the cases in initLayout. The factory builds themes 0 and 1 for group 2.
        return 2;
    }

    @Override
    public void initLayout() {
        switch (theme) {
            case 0:
                // These are the same calls as themes 0 and 1 of ThreeSlantLayout; only the theme
                // count differs.
                addSlantLine(0, Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 1:
                addSlantLine(0, Direction.VERTICAL, 0.56f, 0.44f);
                break;
            default:
                break;
        }
    }
}
