/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private int scaleMode = PAGScaleMode.LetterBox;
    private int repeatCount = 1;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
        invalidate();
    }

    public PAGFile getComposition() {
        return composition;
    }

    /** 0 repeats for ever. */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (composition != null) {
            composition.draw(canvas, getWidth(), getHeight());
        }
    }
}
