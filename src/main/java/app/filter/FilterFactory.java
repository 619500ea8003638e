package app.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import gpufilter.ContrastVignetteGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * Maps a filter name to a newly created GPUImage filter, creating a new instance on each call; an
 * unrecognised name returns null.
 */
public class FilterFactory {

    public static GPUImageFilter create(String name) {
        if ("contrast".equals(name)) {
            return new GPUImageContrastFilter();
        } else if ("brightness".equals(name)) {
            return new GPUImageBrightnessFilter();
        } else if ("halftone".equals(name)) {
            return new GPUImageHalftoneFilter();
        } else if ("lookup".equals(name)) {
            return new GPUImageLookupFilter();
        } else if ("smoonthtoon".equals(name)) {
            ContrastVignetteGroup contrastVignette = new ContrastVignetteGroup();
            // The vignette end is set to 0.5 on the new group before it is returned.
            contrastVignette.setVignetteEnd(0.5f);
            return contrastVignette;
        } else if ("sketch".equals(name)) {
            return new GPUImageSketchFilter();
        }
        else if ("laplacian".equals(name)) {
            return new GPUImageLaplacianFilter();
        }
        // A null name also lands here, because each equals call on a literal returns false for
        // null.
        return null;
    }

}
