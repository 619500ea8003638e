package app.puzzle.layout;

import android.util.Log;

import slant.SlantLayout;

/**
 * The parenting number slant layout.
 */
public abstract class NumberSlantLayout extends SlantLayout {
    public int theme;

    /**
     * The Number slant layout.
     *
     * @param theme the theme
     */
    public NumberSlantLayout(int theme) {
        // An out-of-range theme is only logged and still stored, so initLayout falls to default
        // and adds no lines. getThemeCount runs before the subclass constructor, so it must not
        // read subclass fields.
        if (theme >= getThemeCount()) {
            Log.e("NumberSlantLayout", "NumberSlantLayout: the most theme count is " + getThemeCount()
                    + " ,you should let theme from 0 to " + (getThemeCount() - 1) + " .");
        }

        this.theme = theme;
    }

    /**
     * Gets theme.
     *
     * @return the theme
     */
    public int getTheme() {
        return theme;
    }

    /**
     * Gets theme count.
     *
     * @return the theme count
     */
    public abstract int getThemeCount();
}
