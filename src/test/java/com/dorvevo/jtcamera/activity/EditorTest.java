/*
 * Opens PhotoEditActivity on Robolectric with Photos.editor and checks the edit history, opening
 * and closing a panel, the back key, and the save and share dialog. Edit results are built
 * directly and fed to onResult, so the history is tested without running any filter. The shown
 * bitmap is read from the preview ImageView and compared by reference with each result.
 */
package com.dorvevo.jtcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvevo.jtcamera.MediaStoreProvider;
import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PhotoShareDialog;
import model.EditState;

/**
 * Jobs 7 and 8: the editor's history, panels, exit, and save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Throws if the preview's drawable is not a BitmapDrawable.
     */
    private static Bitmap shown(PhotoEditActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
    }

    /**
     * A 20 x 30 result, much smaller than the 200 x 300 photo, so a saved file's width shows which
     * bitmap was written.
     */
    private static EditState result(String value) {
        EditState state = new EditState();
        state.bitmap = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        state.name = "滤镜";
        state.value = value;
        return state;
    }

    /**
     * Sends a full back press, down then up, through the activity's key dispatch.
     */
    private static void back(PhotoEditActivity editor) {
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void photoOpensAsTheFirstHistoryEntry() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 0, 0);
        // The opened photo is the only history entry, so neither undo nor redo has anywhere to go.
        assertEquals(1, editor.previewController.historySize());
        assertEquals(200, editor.originalBitmap.getWidth());
        assertSame(editor.originalBitmap, shown(editor));
        assertFalse(editor.findViewById(R.id.iv_undo).isEnabled());
        assertFalse(editor.findViewById(R.id.iv_redo).isEnabled());
        assertFalse(editor.editing);
    }

    @Test
    public void resultsArePushedAndUndoRedoWalkTheHistory() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 0, 0);
        EditState first = result("滤镜301");
        EditState second = result("滤镜302");
        // History now holds original, first and second, with second current; the compare view
        // appears once there is an edit.
        editor.onResult(first);
        editor.onResult(second);
        assertSame(second.bitmap, shown(editor));
        assertEquals(View.VISIBLE, editor.contrastView.getVisibility());

        View undo = editor.findViewById(R.id.iv_undo);
        View redo = editor.findViewById(R.id.iv_redo);
        // Undo steps back to first and enables redo; a second undo reaches the original and
        // disables undo.
        undo.performClick();
        assertSame(first.bitmap, shown(editor));
        assertTrue(redo.isEnabled());
        undo.performClick();
        assertSame(editor.originalBitmap, shown(editor));
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertSame(first.bitmap, shown(editor));

        // A new result after an undo drops the state ahead of it.
        EditState third = result("滤镜303");
        // History was original, first and second with first current; pushing third drops second,
        // leaving three entries with third current and nothing to redo.
        editor.onResult(third);
        assertFalse(redo.isEnabled());
        assertEquals(3, editor.previewController.historySize());
        // Undo from third lands on first, confirming that second is gone.
        undo.performClick();
        assertSame(first.bitmap, shown(editor));
    }

    @Test
    public void closingAPanelKeepsTheEditor() throws Exception {
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 0, 0);
        // Opening a panel sets editing and hides the title bar; closing it restores both without
        // finishing the activity.
        editor.findViewById(R.id.ll_editor_cartoon).performClick();
        assertTrue(editor.editing);
        assertEquals(View.GONE, editor.titleLayout.getVisibility());
        editor.cartoonEditor.getPanelView().findViewById(R.id.iv_close).performClick();
        assertFalse(editor.editing);
        assertFalse(editor.isFinishing());
        assertEquals(View.VISIBLE, editor.titleLayout.getVisibility());

        editor.findViewById(R.id.ll_editor_cartoon).performClick();
        // Back while a panel is open closes the panel instead of leaving the editor.
        back(editor);
        assertFalse(editor.editing);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAsksToConfirmOnlyWhenEdited() throws Exception {
        PhotoEditActivity unedited = Photos.editor(Photos.portrait(), 0, 0);
        // With only the opened photo in history, back finishes the activity at once.
        back(unedited);
        assertTrue(unedited.isFinishing());

        PhotoEditActivity edited = Photos.editor(Photos.portrait(), 0, 0);
        edited.onResult(result("滤镜301"));
        // After an edit, back shows a dialog, and finishing waits for its sure_action button.
        back(edited);
        assertFalse(edited.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.sure_action).performClick();
        assertTrue(edited.isFinishing());
    }

    @Test
    public void saveWritesThePhotoSharesItAndGoesHome() throws Exception {
        // The provider is installed before the editor opens, so the save lands in its freshly
        // cleared lists.
        MediaStoreProvider media = MediaStoreProvider.install();
        PhotoEditActivity editor = Photos.editor(Photos.portrait(), 0, 0);
        editor.onResult(result("滤镜301"));
        editor.findViewById(R.id.title_save).performClick();
        PhotoShareDialog dialog = (PhotoShareDialog) ShadowDialog.getLatestDialog();
        // The save completes later; shareUri is set once the insert and write are done, and the
        // file holds the 20-wide result, not the 200-wide original.
        Photos.await(() -> dialog.shareUri != null);
        assertEquals("image/jpeg", MediaStoreProvider.saved.get(0).getAsString("mime_type"));
        Bitmap saved = BitmapFactory.decodeFile(media.fileOf(dialog.shareUri).getPath());
        assertEquals(20, saved.getWidth());

        // Share starts a chooser that wraps an ACTION_SEND whose stream is the saved URI.
        dialog.findViewById(R.id.edit_save_btn_share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(dialog.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Home starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        dialog.findViewById(R.id.to_home).performClick();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Change finishes the editor without starting another activity.
        dialog.findViewById(R.id.edit_save_btn_change).performClick();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
