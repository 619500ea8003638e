/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

import android.graphics.Bitmap;

public class PAGImage {
    final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap);
    }
}
