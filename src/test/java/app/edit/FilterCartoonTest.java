/*
 * Drives the filter and cartoon panels of PhotoEditActivity on Robolectric with native graphics.
 * Each test opens the editor on the 200 x 300 portrait through Photos.editor, then clicks list
 * items, the slider and the reset and confirm buttons as a user would. It then reads the panel's
 * fields directly: which GPUImage filter is live, what the slider wrote into it (read back through
 * Reflect), and whether confirm pushed a new entry onto the editor's preview controller history.
 */
package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.PhotoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.filter.Reflect;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * Jobs 9 and 10: the filter panel over GPUImage, and the cartoon panel's renderings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterCartoonTest {

    /**
     * Lays the list out 4000 wide so every item a test picks has been bound;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and the
     * click would then throw.
     */
    private static void pick(RecyclerView list, int position) {
        Photos.layout(list, 4000, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Throws ClassCastException if the preview's drawable is not a BitmapDrawable.
     */
    private static Bitmap previewOf(CartoonViewModel panel) {
        return ((BitmapDrawable) panel.originalImage.getDrawable()).getBitmap();
    }

    @Test
    public void filterPicksSetTheGpuFilterAndTheSliderAdjustsIt() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 3, 0);
        FilterPanel panel = editor.filterEditor;
        assertEquals(2, panel.tabLayout.getTabCount());
        assertEquals("艺术", panel.tabLayout.getTabAt(1).getText().toString());
        assertEquals(7, panel.adapter.getItemCount());

        // Item 0 is a contrast filter whose slider starts at 50; moving it to 100 gives contrast
        // 1.4, the top of the 0.4 to 1.4 span AdjusterTest checks, and the stored progress becomes
        // 100 / 100 = 1.0.
        pick(panel.filterList, 0);
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) panel.gpuView.getFilter();
        assertEquals(View.VISIBLE, panel.seekContainer.getVisibility());
        assertEquals(50, panel.seekBar.getProgress());
        panel.seekBar.setProgress(100);
        assertEquals(1.4f, (float) Reflect.field(contrast, "contrast"), 1e-5f);
        assertEquals(1.0f, panel.selectedFilter.filterProgress, 1e-5f);

        // Item 2 is a lookup filter holding a 512-wide table bitmap, applied at intensity 0.8.
        pick(panel.filterList, 2);
        GPUImageLookupFilter lookup = (GPUImageLookupFilter) panel.gpuView.getFilter();
        assertEquals(512, lookup.getBitmap().getWidth());
        assertEquals(0.8f, (float) Reflect.field(lookup, "intensity"), 1e-5f);

        // The halftone item has no adjustable value, so the slider row is hidden.
        pick(panel.filterList, 3);
        assertTrue(panel.gpuView.getFilter() instanceof GPUImageHalftoneFilter);
        assertEquals(View.GONE, panel.seekContainer.getVisibility());

        // Reset shows the photo and leaves nothing selected for confirm to deliver.
        panel.getPanelView().findViewById(R.id.iv_original).performClick();
        assertEquals(View.VISIBLE, panel.originalView.getVisibility());
        assertEquals(View.GONE, panel.gpuView.getVisibility());
        assertNull(panel.selectedFilter);
    }

    @Test
    public void cartoonAndStyleTransferPushRenderedPhotos() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 2, 0);
        CartoonViewModel panel = editor.cartoonEditor;
        // The cartoon panel lists three styles: two rendered into bitmaps (positions 0 and 2) and
        // one live GPU filter (position 1).
        assertEquals(3, panel.adapter.getItemCount());

        // Hold and release 对比 before any style is rendered: the photo stays in view.
        View contrast = panel.getPanelView().findViewById(R.id.v_contrast);
        Photos.touch(contrast, MotionEvent.ACTION_DOWN, 1, 1);
        Photos.touch(contrast, MotionEvent.ACTION_UP, 1, 1);
        // assertSame checks that the very source bitmap object is back in view, not an equal copy.
        assertSame(panel.sourceBitmap, previewOf(panel));

        // Style 0 finishes later; await runs the looper until filteredBitmap is set, and the
        // preview then shows that same object.
        pick(panel.recyclerView, 0);
        Photos.await(() -> panel.filteredBitmap != null);
        Bitmap cartoon = panel.filteredBitmap;
        assertSame(cartoon, previewOf(panel));
        assertTrue(!cartoon.sameAs(editor.originalBitmap));
        // Confirm pushes the rendering as the second history entry after the opened photo, makes
        // it the editor's current bitmap, labels it 漫艺术201 and ends editing.
        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        assertEquals(2, editor.previewController.historySize());
        assertSame(cartoon, editor.currentBitmap);
        assertEquals("漫艺术201", editor.previewController.currentState().value);
        assertTrue(!editor.editing);

        // Confirm ended editing, so the panel is opened again from the editor's bottom bar before
        // picking style 2.
        editor.findViewById(R.id.ll_editor_cartoon).performClick();
        pick(panel.recyclerView, 2);
        // Compared by reference: the wait ends when a new bitmap object replaces the first
        // rendering.
        Photos.await(() -> panel.filteredBitmap != cartoon);
        Bitmap styled = panel.filteredBitmap;
        assertTrue(!styled.sameAs(panel.sourceBitmap));

        // Reset brings the source back and leaves nothing to confirm.
        panel.getPanelView().findViewById(R.id.iv_original).performClick();
        assertSame(panel.sourceBitmap, previewOf(panel));
        // Confirm after reset adds nothing, so the history stays at 2.
        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        assertEquals(2, editor.previewController.historySize());
    }

    @Test
    public void gpuCartoonStyleShowsItsFilter() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 2, 0);
        CartoonViewModel panel = editor.cartoonEditor;
        // Style 1 is a live sketch filter shown in gpuImageView rather than a rendered bitmap, and
        // the picked style is marked selected.
        pick(panel.recyclerView, 1);
        assertEquals(View.VISIBLE, panel.gpuImageView.getVisibility());
        assertTrue(panel.gpuImageView.getFilter() instanceof GPUImageSketchFilter);
        assertNotNull(panel.selectedStyle);
        assertTrue(panel.selectedStyle.isSelect);

        // Reset takes the live filter away and leaves nothing to confirm.
        panel.getPanelView().findViewById(R.id.iv_original).performClick();
        assertEquals(View.GONE, panel.gpuImageView.getVisibility());
        assertNull(panel.selectedStyle);
        // With no style selected, confirm pushes nothing and the history holds only the opened
        // photo.
        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        assertEquals(1, editor.previewController.historySize());
    }
}
