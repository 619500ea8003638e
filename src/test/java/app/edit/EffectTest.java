/*
 * Robolectric tests of the effects panel and of the video share dialog. Picking an effect puts a
 * playing PAGView into the panel's surface container, with the panel's source bitmap in the
 * effect's image layer. Reset removes that view and clears the selection, and saving with no
 * effect ends the edit without a dialog or a new history state. The dialog test saves a small file
 * through MediaStoreProvider, shares its URI and checks that closing the dialog releases the
 * player.
 */
package app.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.jtcamera.MediaStoreProvider;
import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.PhotoEditActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.dialog.VideoShareDialog;
import app.filter.Reflect;

/**
 * Job 11: the effects panel plays a PAG effect over the photo; the video share dialog saves and
 * shares the encoded video.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    @Test
    public void pickedEffectShowsThePhotoInItsImageLayer() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 1, 0);
        EffectEditor panel = editor.effectsEditor;
        // The effect list has two entries; position 1 is the one picked below.
        assertEquals(2, panel.effectAdapter.getItemCount());

        RecyclerView list = panel.effectList;
        // Laid out first so the RecyclerView has view holders to click.
        Photos.layout(list, 1080, 300);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        PAGView view = (PAGView) panel.surfaceContainer.getChildAt(0);
        assertTrue(view.isPlaying());
        // The image layer shows the very bitmap the panel holds, not a copy.
        assertSame(panel.sourceBitmap, view.getComposition().replacedImage());
        assertEquals(3_000_000L, view.getComposition().duration());
        assertTrue(panel.selectedEffect.isSelect);

        // Reset takes the effect view and the selection away again; save then simply ends the edit.
        panel.getPanelView().findViewById(R.id.iv_original).performClick();
        assertEquals(0, panel.surfaceContainer.getChildCount());
        assertFalse(panel.effects.get(1).isSelect);
        // With no effect selected, save shows no dialog, ends editing and leaves the history at
        // its single state.
        panel.getPanelView().findViewById(R.id.iv_save).performClick();
        assertFalse(editor.editing);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, editor.previewController.historySize());
    }

    @Test
    public void videoShareDialogPlaysSavesAndSharesTheVideo() throws Exception {
        MediaStoreProvider media = MediaStoreProvider.install();
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 0, 0);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "effect.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Eight bytes, written so that there is a file to save and share.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        VideoShareDialog dialog = new VideoShareDialog(editor, video.getPath());
        dialog.show();
        PlayerView playerView = dialog.findViewById(R.id.video_view);
        assertNotNull(playerView.getPlayer());

        // Saving finishes later, so the test polls for shareUri; the saved entry is typed
        // video/mp4 and holds all eight bytes.
        Photos.await(() -> dialog.shareUri != null);
        assertEquals("video/mp4", MediaStoreProvider.saved.get(0).getAsString("mime_type"));
        assertEquals(8, Files.readAllBytes(media.fileOf(dialog.shareUri).toPath()).length);

        dialog.findViewById(R.id.edit_save_btn_share).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(dialog.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Closing the dialog stops the preview for good, once the preview has read the file.
        Photos.await(() -> dialog.player.getPlayerError() != null);
        dialog.findViewById(R.id.title_close).performClick();
        assertTrue((boolean) Reflect.field(dialog.player, "playerReleased"));
    }
}
