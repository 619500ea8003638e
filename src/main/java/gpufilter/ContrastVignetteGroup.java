/*
 * Builds a two-stage GPU filter group: a fixed contrast pass at 1.2, then a vignette whose end can
 * still be moved after construction.
 */
package gpufilter;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * A soft contrast followed by a vignette, whose outer edge setVignetteEnd moves.
 */
public class ContrastVignetteGroup extends GPUImageFilterGroup {
    public GPUImageVignetteFilter vignette;

    public ContrastVignetteGroup() {
        this(new GPUImageVignetteFilter());
    }

    /**
     * The vignette comes in as an argument so the same instance sits both in the group's list and
     * in the field, and setVignetteEnd reaches the filter that actually draws.
     */
    private ContrastVignetteGroup(GPUImageVignetteFilter vignette) {
        // List order is draw order, so the vignette works on the contrast pass's output.
        super(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(1.2f), vignette));
        this.vignette = vignette;
    }

    public void setVignetteEnd(float end) {
        vignette.setVignetteEnd(end);
    }
}
