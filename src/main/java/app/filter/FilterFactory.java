package app.filter;

import gpufilter.BrightnessFilter;
import gpufilter.ContrastFilter;
import gpufilter.ContrastVignetteGroup;
import gpufilter.GPUFilter;
import gpufilter.HalftoneFilter;
import gpufilter.LaplacianFilter;
import gpufilter.LookupFilter;
import gpufilter.SketchFilter;

public class FilterFactory {

    /**
     * Names match exactly and case-sensitively. Unknown or null names return null, so callers must
     * check. Every call builds a new filter.
     */
    public static GPUFilter create(String name) {
        if ("contrast".equals(name)) {
            return new ContrastFilter();
        } else if ("brightness".equals(name)) {
            return new BrightnessFilter();
        } else if ("halftone".equals(name)) {
            return new HalftoneFilter();
        } else if ("lookup".equals(name)) {
            return new LookupFilter();
        } else if ("smoonthtoon".equals(name)) {
            ContrastVignetteGroup cVG = new ContrastVignetteGroup();
            // This is the only filter that gets a non-default setting at creation.
            cVG.setVignetteEnd(0.5f);
            return cVG;
        } else if ("sketch".equals(name)) {
            return new SketchFilter();
        }
        else if ("laplacian".equals(name)) {
            return new LaplacianFilter();
        }
        return null;
    }

}
