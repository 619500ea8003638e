/*
 * Checks AdjusterHolder and FilterFactory with no view at all. A filter is wrapped in a holder and
 * given a slider progress, then its private value is read back through Reflect.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gpufilter.ContrastVignetteGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The rules the filter panel rests on: each adjuster's range and FilterFactory's names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjusterTest {

    /**
     * Applies one progress to the given filter and returns the named private float.
     */
    private static float applied(GPUImageFilter filter, String field, int progress) throws Exception {
        new AdjusterHolder(filter).apply(progress);
        return (float) Reflect.field(filter, field);
    }

    @Test
    public void slidersUseOnlyPartOfEachRange() throws Exception {
        // Contrast progress 0, 50 and 100 give 0.4, 0.9 and 1.4, an even 0.5 for each half of the
        // slider; brightness runs from -0.2 at 0 to 0.4 at 100.
        assertEquals(0.4f, applied(new GPUImageContrastFilter(), "contrast", 0), 1e-5f);
        assertEquals(0.9f, applied(new GPUImageContrastFilter(), "contrast", 50), 1e-5f);
        assertEquals(1.4f, applied(new GPUImageContrastFilter(), "contrast", 100), 1e-5f);
        assertEquals(-0.2f, applied(new GPUImageBrightnessFilter(), "brightness", 0), 1e-5f);
        assertEquals(0.4f, applied(new GPUImageBrightnessFilter(), "brightness", 100), 1e-5f);
    }

    @Test
    public void factoryKnowsItsNamesAndNothingElse() throws Exception {
        // Unknown and null names both give null rather than throwing.
        assertNull(FilterFactory.create("unknown"));
        assertNull(FilterFactory.create(null));
        assertTrue(FilterFactory.create("contrast") instanceof GPUImageContrastFilter);
        // smoonthtoon, spelled as the factory expects it, builds a two-filter group whose second
        // filter is a vignette ending at 0.5; the group as a whole has no slider.
        ContrastVignetteGroup group = (ContrastVignetteGroup) FilterFactory.create("smoonthtoon");
        assertEquals(2, group.getFilters().size());
        assertEquals(0.5f, (float) Reflect.field(group.vignette, "vignetteEnd"), 1e-6f);
        assertTrue(group.getFilters().get(1) instanceof GPUImageVignetteFilter);
        assertFalse(new AdjusterHolder(group).hasAdjuster());
    }
}
