/*
 * Builds the list of slant layouts offered for one group. Group 1 gives three ThreeSlantLayout
 * themes, group 2 gives two TwoSlantLayout themes, and group 3 gives six SixSlantLayout themes,
 * each numbered from 0 upward. Any other value returns an empty list, not null.
 */
package app.puzzle.layout;

import java.util.ArrayList;
import java.util.List;

import puzzle.SlantTheme;

/**
 * The factory of slant.
 */
public class SlantLayoutFactory {

    /**
     * Create themes list.
     *
     * @param theme the theme
     * @return the list
     */
    public static List<SlantTheme> createThemes(int theme) {
        List<SlantTheme> themes = new ArrayList<>();

        switch (theme) {
            case 1:
                // Each loop bound equals that class's getThemeCount, so every theme is built and
                // none triggers the base constructor's log.
                for (int i = 0; i < 3; i++) {
                    themes.add(new ThreeSlantLayout(i));
                }
                break;
            case 2:
                for (int i = 0; i < 2; i++) {
                    themes.add(new TwoSlantLayout(i));
                }
                break;
            case 3:
                for (int i = 0; i < 6; i++) {
                    themes.add(new SixSlantLayout(i));
                }

                break;
            default:
                break;
        }


        return themes;
    }
}
