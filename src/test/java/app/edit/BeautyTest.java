/*
 * Robolectric tests of the photo editor's beauty panel and of the screen that sets its starting
 * strengths. The adjust screen writes skin and whitening strengths to PrefsHelper, and the panel
 * reads them when the editor opens. The panel sends them to the GL view as an effect parameter
 * while sliding, stores them when a drag ends, and on confirm renders a frame into the editor's
 * history. The last test also checks that the view's render thread keeps working after a stop
 * issued while it was busy.
 */
package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.EffectAdjustActivity;
import com.dorvevo.jtcamera.activity.PhotoEditActivity;
import com.garnobex.beauty.OldBeautyFaceParam;
import com.garnobex.filter.EffectFilterParam;
import com.garnobex.view.GLTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.filter.Reflect;
import app.util.PrefsHelper;

/**
 * Jobs 14 and 16: the beauty panel through the com.garnobex engine, and the strengths set in
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyTest {

    /** The panel's GL view, also keeping the parameters it is sent. */
    static class RecordingTextureView extends GLTextureView {
        /**
         * Every parameter object in the order sent, recorded before it is passed on to the real
         * view.
         */
        final List<EffectFilterParam> sent = new ArrayList<>();

        RecordingTextureView(Context context) {
            super(context);
        }

        @Override
        public void setEffectFilterParam(EffectFilterParam param) {
            sent.add(param);
            super.setEffectFilterParam(param);
        }
    }

    @Before
    public void freshPrefs() {
        // Drops the PrefsHelper singleton so that each test builds a new instance from its own
        // application.
        PrefsHelper.instance = null;
    }

    /** The view's private state, read while the render thread works. */
    private static Object field(Object target, String name) {
        try {
            // Turns reflection failures into AssertionError, so lambdas given to Photos.await need
            // not declare checked exceptions.
            return Reflect.field(target, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adjustScreenSetsTheStrengthsThePanelStartsFrom() throws Exception {
        EffectAdjustActivity adjust = Robolectric.buildActivity(EffectAdjustActivity.class).setup().get();
        SeekBar skin = adjust.findViewById(R.id.skin_seek);
        SeekBar white = adjust.findViewById(R.id.white_seek);
        // 60 is the starting skin strength when nothing is stored.
        assertEquals(60, skin.getProgress());
        skin.setProgress(30);
        white.setProgress(80);
        // Stored as soon as the progress changes, with no drag having ended.
        assertEquals(30, prefs().getInt("BeautySkin", 0));
        assertEquals(80, prefs().getInt("BeautyWhite", 0));

        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 5, 0);
        Photos.idle(300);
        assertEquals(30, editor.beautyEditor.skinSeek.getProgress());
        assertEquals(80, editor.beautyEditor.whiteSeek.getProgress());
    }

    @Test
    public void slidersSendTheBeautyStrengthAndAreStored() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 5, 0);
        BeautyViewModel panel = editor.beautyEditor;
        Photos.idle(300);
        assertEquals(60, panel.whiteSeek.getProgress());
        // Swapped in once the panel is idle, so only parameters sent from this point on are
        // recorded.
        RecordingTextureView view = new RecordingTextureView(editor);
        panel.textureView = view;

        panel.whiteSeek.setProgress(25);
        OldBeautyFaceParam param = (OldBeautyFaceParam) view.sent.get(0).getParam(new OldBeautyFaceParam().getFilterType());
        // Strength is progress / 100: white 25 gives 0.25, and the untouched skin 60 gives a blur
        // range of 0.6.
        assertEquals(0.25f, param.mWhiteRange, 1e-6f);
        assertEquals(0.6f, param.mBlurRange, 1e-6f);
        panel.onStopTrackingTouch(panel.whiteSeek);
        // Only the end of the drag stores, and it writes both strengths: skin reads 60 even though
        // the default asked for is 0.
        assertEquals(25, prefs().getInt("BeautyWhite", 0));
        assertEquals(60, prefs().getInt("BeautySkin", 0));
    }

    @Test
    public void confirmDeliversTheRenderedFrameAsTheResult() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 5, 0);
        BeautyViewModel panel = editor.beautyEditor;
        Photos.idle(300);
        // The host hands the view its surface once it is on screen; the preview starts once the
        // engine is prepared and has the photo.
        panel.textureView.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 300);
        // mIsParamSeted becomes true on the render thread, so the test polls for it instead of
        // asserting at once.
        Photos.await(() -> (boolean) field(panel.textureView, "mIsParamSeted"));
        panel.getPanelView().findViewById(R.id.iv_config).performClick();
        // Confirming takes the history from 1 to 2 states; the frame keeps the 200×300 surface
        // size, and the state's value starts with the white range 0.6.
        Photos.await(() -> editor.previewController.historySize() == 2);
        assertEquals(200, editor.currentBitmap.getWidth());
        assertEquals(300, editor.currentBitmap.getHeight());
        assertTrue(editor.previewController.currentState().value.startsWith("whiteRange:0.6"));
        assertFalse(editor.editing);

        // Stopped while a size change has the surface marked bad, the view still releases its
        // engine; a size change after that leaves the render thread running.
        GLTextureView view = panel.textureView;
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(1);
        // This event blocks the render thread until busy is released, so the size change and the
        // stop below arrive while it is busy.
        view.executeEvent(() -> {
            started.countDown();
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        started.await();
        view.onSurfaceTextureSizeChanged(new SurfaceTexture(0), 200, 300);
        view.stop();
        busy.countDown();
        // The engine is released once the blocked event has finished.
        Photos.await(() -> field(view, "mEffectFilterGroupManager") == null);
        view.onSurfaceTextureSizeChanged(new SurfaceTexture(0), 200, 300);
        CountDownLatch running = new CountDownLatch(1);
        // A task queued after the second size change still runs within ten seconds, so the render
        // thread is still running.
        view.executeEvent(running::countDown);
        assertTrue(running.await(10, TimeUnit.SECONDS));
    }
}
