/*
 * Adjusters turn a 0 to 100 progress value into a value on a GPUImage filter, using lerp for the
 * linear mapping. The contrast and brightness adjusters first squeeze progress into a narrower
 * band. Only the lookup adjuster also accepts a bitmap.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import android.graphics.Bitmap;

/**
 * Maps a progress value from 0 to 100 onto a filter parameter.
 */
public abstract class Adjuster<T> {

    public T target;

    public Adjuster(T target) {
        this.target = target;
    }

    public abstract void apply(int progress);

    public float lerp(int p, float min, float max) {
        // Linear mapping of p from 0..100 onto min..max; for example, lerp(50, -1, 1) = 2 * 50 /
        // 100 - 1 = 0.
        return (max - min) * p / 100f + min;
    }

    /**
     * No-op by default; only LookupAdjuster overrides it.
     */
    public void applyBitmap(Bitmap bitmap) {
    }

    public static class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
        public ContrastAdjuster(GPUImageContrastFilter filter) {
            super(filter);
        }

        @Override
        public void apply(int p) {
            // Only progress 20..70 of the 0..2 range is used
            int newP = (int) (50 * (p / 100f)) + 20;
            // Progress 0 gives newP 20 and contrast 0.4, and progress 100 gives newP 70 and
            // contrast 1.4.
            target.setContrast(lerp(newP, 0, 2));
        }
    }

    public static class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
        public BrightnessAdjuster(GPUImageBrightnessFilter filter) {
            super(filter);
        }

        @Override
        public void apply(int p) {
            // Only progress 40..70 of the -1..1 range is used
            int new_p_int = ((int) (30 * (p / 100f))) + 40;
            // Progress 0 gives 40 and brightness -0.2, and progress 100 gives 70 and brightness
            // 0.4.
            target.setBrightness(lerp(new_p_int, -1, 1));
        }
    }

    public static class LookupAdjuster extends Adjuster<GPUImageLookupFilter> {
        public LookupAdjuster(GPUImageLookupFilter filter) {
            super(filter);
        }

        @Override
        public void apply(int p) {
            // Unlike the other adjusters, the full progress range maps straight onto an intensity
            // of 0 to 1.
            target.setIntensity(lerp(p, 0, 1));
        }

        @Override
        public void applyBitmap(Bitmap bitmap) {
            // Passes the bitmap to the lookup filter's setBitmap.
            target.setBitmap(bitmap);
        }
    }

}
