/*
 * Keeps a view visually still while the soft keyboard animates, then slides it into its new place.
 * The callbacks run in order: onPrepare records the view's screen Y before layout changes, and
 * onStart reads the new Y and translates the view back by the difference kept in imeOffset.
 * onProgress then interpolates that translation toward 0, and onEnd clears it.
 */
package app.ime;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

import com.google.android.material.animation.AnimationUtils;

public class ImeTranslationCallback extends WindowInsetsAnimationCompat.Callback {
    public final View view;
    public int startY;
    public int imeOffset;
    public final int[] location = new int[2];

    public ImeTranslationCallback(View view) {
        // DISPATCH_MODE_STOP keeps the animation from being dispatched on to the view's children.
        super(DISPATCH_MODE_STOP);
        this.view = view;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        view.setTranslationY(0f); // final reset
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
        view.getLocationOnScreen(location);
        startY = location[1];
    }

    @NonNull
    @Override
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> list) {
        for (WindowInsetsAnimationCompat ime : list) {
            if ((ime.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                float y = AnimationUtils.lerp(imeOffset, 0, ime.getInterpolatedFraction());
                view.setTranslationY(y);
                break;
            }
        }
        return insets;
    }

    @NonNull
    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation, @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        view.getLocationOnScreen(location);
        int endY = location[1];
        // E.g. startY 1500 and endY 900 give imeOffset 600, so the view is drawn 600 px lower,
        // where it was before the layout change.
        imeOffset = startY - endY;
        view.setTranslationY(imeOffset);
        return bounds;
    }
}
