package app.filter;

import gpufilter.BrightnessFilter;
import gpufilter.ContrastFilter;
import gpufilter.GPUFilter;
import gpufilter.LookupFilter;

import android.graphics.Bitmap;

public class AdjusterHolder {
    public Adjuster adjuster;

    /**
     * Any other filter type, or a null filter, leaves adjuster null, and apply and applyBitmap
     * then do nothing.
     */
    public AdjusterHolder(GPUFilter filter) {
        if (filter instanceof ContrastFilter) {
            adjuster = new Adjuster.ContrastAdjuster((ContrastFilter) filter);
        } else if (filter instanceof BrightnessFilter) {
            adjuster = new Adjuster.BrightnessAdjuster((BrightnessFilter) filter);
        } else if (filter instanceof LookupFilter) {
            adjuster = new Adjuster.LookupAdjuster((LookupFilter) filter);
        }
    }

    public void apply(int p) {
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
