package render;

import android.graphics.Bitmap;

/**
 * Receives a rendering's result on the main thread; null when it failed.
 */
public interface RenderCallback {
    void onRendered(Bitmap bitmap);
}
