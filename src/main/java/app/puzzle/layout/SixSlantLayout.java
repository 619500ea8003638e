/*
 * Splits the puzzle area using one straight line and one slant line, or two slant lines, chosen by
 * the theme index 0 to 5. initLayout makes the addLine and addSlantLine calls for the current
 * theme. Any other theme value adds no lines, and the base constructor only logs when theme
 * reaches getThemeCount.
 */
package app.puzzle.layout;

import com.xiaopo.flying.puzzle.Line.Direction;

/**
 * The six slant layout.
 */
public class SixSlantLayout extends NumberSlantLayout {
    /**
     * The Six slant layout.
     *
     * @param theme the theme
     */
    public SixSlantLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        // This must match the cases 0 to 5 in initLayout. SlantLayoutFactory builds one instance
        // for each of these indexes.
        return 6;
    }

    @Override
    public void initLayout() {
        switch (theme) {
            case 0:
                // Themes 0 and 1 differ only in the first argument of addSlantLine, as do themes 2
                // and 3. Themes 2 and 3 swap the directions used in 0 and 1.
                addLine(0, Direction.HORIZONTAL, 0.5F);
                addSlantLine(0, Direction.VERTICAL, 0.56f, 0.44F);
                break;
            case 1:
                addLine(0, Direction.HORIZONTAL, 0.5F);
                addSlantLine(1, Direction.VERTICAL, 0.56f, 0.44F);
                break;
            case 2:
                addLine(0, Direction.VERTICAL, 0.5F);
                addSlantLine(0, Direction.HORIZONTAL, 0.56f, 0.44F);
                break;
            case 3:
                addLine(0, Direction.VERTICAL, 0.5F);
                addSlantLine(1, Direction.HORIZONTAL, 0.56f, 0.44F);
                break;
            case 4:
                // Cases 4 and 5 give their horizontal slant line the pair 0.44 then 0.56. Every
                // vertical slant line keeps 0.56 then 0.44.
                addSlantLine(0, Direction.HORIZONTAL, 0.44F, 0.56f);
                addSlantLine(0, Direction.VERTICAL, 0.56f, 0.44F);
                break;
            case 5:
                addSlantLine(0, Direction.VERTICAL, 0.56F, 0.44F);
                addSlantLine(1, Direction.HORIZONTAL, 0.44F, 0.56f);
                break;
            default:
                break;
        }
    }
}
