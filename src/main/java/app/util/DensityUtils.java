package app.util;

import android.content.Context;

public class DensityUtils {
    /**
     * dp to whole pixels for this screen, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
