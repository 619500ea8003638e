/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

import android.view.Surface;

public class PAGSurface {
    final Surface surface;

    private PAGSurface(Surface surface) {
        this.surface = surface;
    }

    public static PAGSurface FromSurface(Surface surface) {
        return surface == null ? null : new PAGSurface(surface);
    }
}
