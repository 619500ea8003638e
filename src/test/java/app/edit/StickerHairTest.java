package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.PhotoEditActivity;
import com.dorvevo.jtcamera.edit.view.StickerItem;
import com.dorvevo.jtcamera.edit.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.util.Matrix3;

/**
 * Jobs 12 and 13: stickers and hairstyles placed over the photo and rendered into it, on a 480 x 800
 * phone screen as the window lays the editor out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class StickerHairTest {

    /** Draws the sticker view once, as a frame would, so the items know where they are. */
    private static void frame(StickerView view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The bitmap point under a view point of the preview, through the image view's matrix. */
    private static float[] toBitmap(PhotoEditActivity editor, View imageView, float x, float y) {
        float[] values = new float[9];
        ((android.widget.ImageView) imageView).getImageMatrix().getValues(values);
        Matrix inverse = new Matrix();
        inverse.setValues(new Matrix3(values).invert().toArray());
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Test
    public void tappedStickerIsRenderedWhereItStands() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 4, 0);
        StickerViewModel panel = editor.stickerEditor;
        assertEquals(2, panel.tabLayout.getTabCount());
        assertEquals("可爱", panel.tabLayout.getTabAt(0).getText().toString());

        // Each sticker page fills the pager's width.
        RecyclerView pages = panel.recyclerView;
        RecyclerView grid = (RecyclerView) pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(480, pages.getWidth());
        assertEquals(480, grid.getWidth());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        StickerView stickers = panel.stickerView;
        assertEquals(1, stickers.getBank().size());
        assertEquals(96, stickers.getBank().get(0).bitmap.getWidth());

        // Tabs follow the pages: tab 1 brings page 1 into view.
        panel.tabLayout.getTabAt(1).select();
        Photos.idle(100);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(0, pages.findViewHolderForAdapterPosition(1).itemView.getLeft());

        // A page bound again keeps one spacing between its stickers.
        pages.getAdapter().notifyDataSetChanged();
        Photos.idle(100);
        assertEquals(1, ((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView).getItemDecorationCount());

        StickerItem item = stickers.getBank().get(0);
        float[] center = {48, 48};
        item.matrix.mapPoints(center);
        float[] under = toBitmap(editor, panel.originalView, center[0], center[1]);

        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        Photos.await(() -> editor.previewController.historySize() == 2);
        Bitmap result = editor.currentBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(Color.rgb(229, 57, 53), result.getPixel((int) under[0], (int) under[1]) | 0xff000000);
        assertNotEquals(panel.sourceBitmap.getPixel((int) under[0], (int) under[1]),
                result.getPixel((int) under[0], (int) under[1]));
        assertEquals("贴纸402", editor.previewController.currentState().value);
        assertTrue(!editor.editing && !editor.isFinishing());
    }

    @Test
    public void stickerDragsTurnsAndDeletesByItsHandles() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 4, 0);
        StickerView view = (StickerView) Photos.layout(editor.stickerEditor.stickerView, 400, 400);
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        StickerItem item = view.getBank().get(0);
        frame(view);

        // Drag from inside: the sticker follows the finger.
        Photos.touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        Photos.touch(view, MotionEvent.ACTION_MOVE, 230, 210);
        Photos.touch(view, MotionEvent.ACTION_UP, 230, 210);
        frame(view);
        assertEquals(180, item.mappedPoints[0], 0.01f);
        assertEquals(160, item.mappedPoints[1], 0.01f);

        // The rotate-scale handle at the bottom-right corner: pulling it outward grows the sticker.
        Photos.touch(view, MotionEvent.ACTION_DOWN, 280, 260);
        Photos.touch(view, MotionEvent.ACTION_MOVE, 330, 310);
        Photos.touch(view, MotionEvent.ACTION_UP, 330, 310);
        frame(view);
        assertTrue(item.scale > 1.0f);

        // The delete handle at the top-left corner removes it.
        Photos.touch(view, MotionEvent.ACTION_DOWN, item.mappedPoints[0], item.mappedPoints[1]);
        Photos.touch(view, MotionEvent.ACTION_UP, item.mappedPoints[0], item.mappedPoints[1]);
        assertTrue(view.getBank().isEmpty());

        // A newly added sticker is the selected one, and only it shows as selected.
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.addSticker(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertSame(view.getBank().get(2), view.selectedItem);
        assertTrue(view.getBank().get(2).selected);
        assertFalse(view.getBank().get(0).selected || view.getBank().get(1).selected);

        // A tap beside them leaves none selected, and the corners of an unselected sticker show
        // no handles and delete nothing.
        frame(view);
        Photos.touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        Photos.touch(view, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(view.getBank().get(2).selected);
        float[] corner = {view.getBank().get(2).mappedPoints[0], view.getBank().get(2).mappedPoints[1]};
        Photos.touch(view, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        Photos.touch(view, MotionEvent.ACTION_UP, corner[0], corner[1]);
        assertEquals(3, view.getBank().size());
    }

    @Test
    public void viewToBitmapMappingInvertsScaleAndTranslation() {
        Matrix3 fit = new Matrix3(new float[]{2, 0, 10, 0, 4, -20, 0, 0, 1});
        float[] inverse = fit.invert().toArray();
        assertEquals(0.5f, inverse[0], 1e-6f);
        assertEquals(-5f, inverse[2], 1e-6f);
        assertEquals(0.25f, inverse[4], 1e-6f);
        assertEquals(5f, inverse[5], 1e-6f);
    }

    @Test
    public void hairstyleSitsOnTheDetectedFaceAndIsRendered() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 6, 611);
        HairViewModel panel = editor.hairstyleEditor;
        Photos.await(() -> !panel.stickerView.getBank().isEmpty());
        assertEquals(611, panel.selectedResource.id);
        assertEquals(1, panel.tabLayout.getSelectedTabPosition());

        // The 200 x 300 photo is smaller than the preview and is shown enlarged to fit it; the
        // hair's anchor points land on the face's outer key points as the preview shows them.
        StickerItem hair = panel.stickerView.getBank().get(0);
        float[] anchors = {panel.selectedResource.getLeftPoint().x, panel.selectedResource.getLeftPoint().y,
                panel.selectedResource.getRightPoint().x, panel.selectedResource.getRightPoint().y};
        hair.matrix.mapPoints(anchors);
        float[] face = panel.faceReports[0].keyPoints;
        float[] shown = {face[2], face[3], face[62], face[63]};
        panel.originalView.getImageMatrix().mapPoints(shown);
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], anchors[i], 1.5f);
        }

        float[] middle = {100, 80};
        hair.matrix.mapPoints(middle);
        float[] under = toBitmap(editor, panel.originalView, middle[0], middle[1]);

        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        Photos.await(() -> editor.previewController.historySize() == 2);
        assertEquals("发型611", editor.previewController.currentState().value);
        assertEquals(Color.rgb(40, 30, 20), editor.currentBitmap.getPixel((int) under[0], (int) under[1]));
    }

    @Test
    public void blankPhotoHasNoFaceToast() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        PhotoEditActivity editor = Photos.editor(blank, 6, 601);
        Photos.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(editor.getString(R.string.edit_no_face_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.hairstyleEditor.stickerView.getBank().isEmpty());

        // A later request for a style in the second category finds it.
        editor.hairstyleEditor.selectStyle(611);
        assertEquals(1, editor.hairstyleEditor.tabLayout.getSelectedTabPosition());
    }
}
