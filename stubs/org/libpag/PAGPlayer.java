/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

import android.graphics.Canvas;
import android.graphics.Rect;

public class PAGPlayer {
    private PAGSurface surface;
    private PAGFile composition;
    private int scaleMode = PAGScaleMode.LetterBox;
    private double progress;

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /** Frees the player; it draws nothing afterwards. */
    public void release() {
        surface = null;
        composition = null;
    }

    /** Draws the frame at the current progress onto the surface; false when there is nothing to draw. */
    public boolean flush() {
        if (surface == null || composition == null) {
            return false;
        }
        Canvas canvas = surface.surface.lockCanvas(null);
        Rect bounds = canvas.getClipBounds();
        composition.draw(canvas, bounds.width(), bounds.height());
        surface.surface.unlockCanvasAndPost(canvas);
        return true;
    }
}
