/*
 * Picks an adjuster that matches the runtime type of the given filter, so callers can forward
 * progress and bitmaps without knowing the filter type. For any other filter the adjuster stays
 * null, apply and applyBitmap do nothing, and hasAdjuster reports false.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import android.graphics.Bitmap;

public class AdjusterHolder {
    public Adjuster adjuster;

    public AdjusterHolder(GPUImageFilter filter) {
        // The instanceof checks run in this order, so a filter matching more than one type gets
        // the first adjuster that matches.
        if (filter instanceof GPUImageContrastFilter) {
            adjuster = new Adjuster.ContrastAdjuster((GPUImageContrastFilter) filter);
        } else if (filter instanceof GPUImageBrightnessFilter) {
            adjuster = new Adjuster.BrightnessAdjuster((GPUImageBrightnessFilter) filter);
        } else if (filter instanceof GPUImageLookupFilter) {
            adjuster = new Adjuster.LookupAdjuster((GPUImageLookupFilter) filter);
        }
    }

    public void apply(int p) {
        // A filter that is not contrast, brightness or lookup leaves adjuster null, so progress is
        // silently dropped.
        if (adjuster != null)
            adjuster.apply(p);
    }

    public boolean hasAdjuster() {
        return adjuster != null;
    }

    public void applyBitmap(Bitmap bitmap) {
        if (adjuster != null) {
            adjuster.applyBitmap(bitmap);
        }
    }
}
