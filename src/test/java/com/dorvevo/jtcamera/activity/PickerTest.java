/*
 * Drives the photo picker under Robolectric against a media store seeded with three images in two
 * folders, and checks the grid, the folder switcher, the result returned in picker mode, the
 * storage-denied view with its settings link, and camera capture. The open helper grants storage
 * when asked, launches the activity with an open type and the id 7, then waits for the grid to
 * fill. clickItem lays a list out before clicking so its view holders exist. Each test then reads
 * the next started activity, or the returned result, from the activity's shadow.
 */
package com.dorvevo.jtcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.jtcamera.MediaStoreProvider;
import com.dorvevo.jtcamera.Photos;
import com.dorvevo.jtcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Jobs 5 and 6: picking a photo from MediaStore's folders, and taking one with the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Set before each test from Robolectric's current application; it is used to grant permissions
     * and to build the launch intent.
     */
    private Application app;

    @Before
    public void mediaStoreWithTwoFolders() {
        app = RuntimeEnvironment.getApplication();
        // Each row is a path, a folder name and a number. The tests expect the grid to list c,
        // then b, then a, which follows the third value falling from 3 to 1.
        MediaStoreProvider.install(new Object[]{"/sdcard/DCIM/c.jpg", "Camera", 3},
                new Object[]{"/sdcard/Pictures/b.jpg", "Pictures", 2}, new Object[]{"/sdcard/DCIM/a.jpg", "Camera", 1});
    }

    private PhotoSelectActivity open(int openType, boolean storageGranted) throws InterruptedException {
        // With storageGranted false, READ_MEDIA_IMAGES stays ungranted, so the activity starts in
        // its denied state.
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        }
        // The tests use open type -1 for picker mode, 4 for the camera tests, and 0 or 3
        // otherwise. The id 7 is checked later to reach the editor unchanged.
        Intent intent = new Intent(app, PhotoSelectActivity.class).putExtra("OpenTypeKey", openType).putExtra("OpenIdKey", 7);
        ActivityController<PhotoSelectActivity> controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        PhotoSelectActivity picker = controller.get();
        if (storageGranted) {
            // Loading finishes after setup() returns, so the grid is polled until it has items.
            // The wait is skipped when storage is refused, because that test only checks the
            // denied view.
            Photos.await(() -> picker.imageAdapter.getItemCount() > 0);
        }
        return picker;
    }

    private static void clickItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds nothing in a RecyclerView that was never laid
        // out. Measuring it at 1080 by 1920 first creates holders for the first positions.
        Photos.layout(list, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void gridShowsCameraTileThenAllPhotosAndAPickOpensTheEditor() throws Exception {
        PhotoSelectActivity picker = open(3, true);
        assertEquals(View.GONE, picker.permissionDeniedView.getVisibility());
        // Four items: the camera tile plus all three photos, because no folder has been chosen
        // yet.
        assertEquals(4, picker.imageAdapter.getItemCount());
        assertTrue(picker.imageAdapter.items.get(0).isCamera);
        assertEquals("/sdcard/DCIM/c.jpg", picker.imageAdapter.items.get(1).path);
        // Three folder entries for two folders; the folder test picks Pictures at position 2.
        assertEquals(3, picker.folderAdapter.getItemCount());

        // Position 0 is the camera tile, so position 2 is the second photo, b.jpg.
        clickItem(picker.imageRecycler, 2);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/sdcard/Pictures/b.jpg", edit.getStringExtra("ImagePath"));
        // The open type and the id pass through to the editor as they came in.
        assertEquals(3, edit.getIntExtra("OpenTypeKey", 0));
        assertEquals(7, edit.getIntExtra("OpenIdKey", 0));
    }

    @Test
    public void pickerModeReturnsThePath() throws Exception {
        // With type -1, a pick returns RESULT_OK with the path and finishes, instead of starting
        // the editor.
        PhotoSelectActivity picker = open(-1, true);
        clickItem(picker.imageRecycler, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/c.jpg", shadowOf(picker).getResultIntent().getStringExtra("ImagePath"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anotherFolderShowsItsPhotos() throws Exception {
        PhotoSelectActivity picker = open(0, true);
        // Clicking selector_layout shows the folder list.
        picker.findViewById(R.id.selector_layout).performClick();
        assertEquals(View.VISIBLE, picker.folderContainer.getVisibility());
        clickItem(picker.folderRecycler, 2);
        // Choosing a folder hides the list as INVISIBLE, not GONE, and renames the selector.
        assertEquals(View.INVISIBLE, picker.folderContainer.getVisibility());
        assertEquals("Pictures", picker.folderNameView.getText().toString());
        // Two items: the camera tile plus Pictures' single photo, b.jpg.
        assertEquals(2, picker.imageAdapter.getItemCount());
        assertEquals("/sdcard/Pictures/b.jpg", picker.imageAdapter.items.get(1).path);
    }

    @Test
    public void refusedStorageShowsTheDeniedViewAndItsLinkToSettings() throws Exception {
        PhotoSelectActivity picker = open(0, false);
        assertEquals(View.VISIBLE, picker.permissionDeniedView.getVisibility());
        // Request code 2 is the storage request. A refusal leaves the denied view shown.
        picker.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, picker.permissionDeniedView.getVisibility());
        // The link opens the system's app-details screen for the app's own package.
        picker.findViewById(R.id.tv_permission_navigate).performClick();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.dorvevo.jtcamera"), settings.getData());
    }

    @Test
    public void cameraCaptureGoesOnAsAPick() throws Exception {
        // Camera permission is granted before launch, so tapping the tile starts capture at once
        // rather than asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PhotoSelectActivity picker = open(4, true);
        clickItem(picker.imageRecycler, 0);
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content URI under the app's own provider authority. cameraFile is
        // the file behind that URI.
        assertEquals("com.dorvevo.jtcamera.image_provider", output.getAuthority());

        File photo = picker.cameraFile;
        // One byte makes the file exist and be non-empty, as it would after a real capture.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        // The result carries no data. The activity continues from cameraFile as if that photo had
        // been picked.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("ImagePath"));
        assertNotNull(edit);
    }

    @Test
    public void refusedCameraShowsTheToast() throws Exception {
        PhotoSelectActivity picker = open(4, true);
        // Camera permission is not granted here, so the tap asks for it. Request code 1 then
        // answers that request with a denial.
        clickItem(picker.imageRecycler, 0);
        picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_camera_denied), ShadowToast.getTextOfLatestToast());
    }
}
