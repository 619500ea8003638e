/*
 * Lets the user pick a gallery photo, grouped into folders, or take a new one with the camera,
 * once the read permission is granted. A loader fills the folder list and the three-column image
 * grid, whose first cell is a camera shortcut; picking a folder swaps the grid's contents and
 * closes the folder overlay. The chosen path is either returned to the caller when openType is -1
 * or passed to PhotoEditActivity with openType and openId. Request codes link the asynchronous
 * steps: 1 camera permission, 2 read permission, 4 return from app settings, 5 return from the
 * camera.
 */
package com.dorvevo.jtcamera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import callback.ClickCallback;
import adapter.FolderAdapter;
import adapter.ImageAdapter;
import ads.AdCallback;
import app.ads.gdt.GdtBannerAdManager;
import base.BaseActivity;
import common.OpenTypeNames;
import config.AdConfig;
import decoration.SpacingDecoration;
import app.dialog.LoadingDialog;
import loader.ImageLoader;
import model.Folder;
import model.ImageItem;
import app.util.CameraDirs;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener {
    public ImageView navCloseImg;
    public LinearLayout selectorLayout;
    public ImageView folderArrow;
    public TextView folderNameView;
    public RecyclerView imageRecycler;
    public RecyclerView folderRecycler;
    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    public List<Folder> folders = new ArrayList<>();
    public FrameLayout folderContainer;
    /**
     * Mirrors the folder overlay's visibility; only setFolderOpen changes it.
     */
    public boolean folderOpen;
    public boolean initialized = false;
    public FrameLayout adContainer;
    public GdtBannerAdManager gdtBanner;
    /**
     * -1 means return the chosen path to the caller; any other value is forwarded to the editor.
     */
    public int openType;
    public int openId;
    public View permissionDeniedView;
    /**
     * File the camera app writes into; onActivityResult reads it back.
     */
    public File cameraFile;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        openType = getIntent().getIntExtra("OpenTypeKey", 0);
        openId = getIntent().getIntExtra("OpenIdKey", 0);

        folderNameView = findViewById(R.id.tv_folder_name);
        folderArrow = findViewById(R.id.tv_folder_arrow);
        imageRecycler = findViewById(R.id.album_image_recycler);
        folderContainer = findViewById(R.id.folder_recycler_container);
        // Tapping the overlay background toggles it, so a tap outside the folder list closes it.
        folderContainer.setOnClickListener(this);
        folderRecycler = findViewById(R.id.folder_recycler);
        selectorLayout = findViewById(R.id.selector_layout);
        selectorLayout.setOnClickListener(this);

        navCloseImg = findViewById(R.id.nav_close_img);
        navCloseImg.setOnClickListener(this);

        imageAdapter = new ImageAdapter(this);
        imageAdapter.setClickCallback(new ClickCallback<ImageItem>() {
            @Override
            public void onClick(ImageItem data) {
                onItemSelected(data);
            }
        });
        folderAdapter = new FolderAdapter(this);
        folderAdapter.setClickCallback(new ClickCallback<Folder>() {
            @Override
            public void onClick(Folder data) {
                folderNameView.setText(data.name);
                // The grid gets a new list with the camera cell first, then the selected folder's
                // images.
                imageAdapter.setData(buildImageList(data));
                setFolderOpen(false);
            }
        });
        folderRecycler.setAdapter(folderAdapter);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageRecycler.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(this, 2.5f), DensityUtils.dpToPx(this, 5.0f), DensityUtils.dpToPx(this, 2.5f), 0) {
            @Override
            public boolean[] getSpacingEdges(int position) {
                boolean[] edges = new boolean[]{false, false, false, false};
                if (position <= 3) {
                    edges[1] = true;
                }
                edges[1] = true;

                int remain = position % 3;
                if (remain == 0) {
                    edges[2] = true;
                } else if (remain == 1) {
                    edges[0] = true;
                    edges[2] = true;
                } else if (remain == 2) {
                    edges[0] = true;
                }
                return edges;
            }
        });

        permissionDeniedView = findViewById(R.id.fl_permission_denied_forever);
        findViewById(R.id.tv_permission_navigate).setOnClickListener(this);

        adContainer = findViewById(R.id.fl_ad_container);
        // The banner container becomes visible when an ad is shown and gone when it is closed.
        if (AdConfig.enabled) {
            gdtBanner = new GdtBannerAdManager();
            gdtBanner.loadBanner(this, adContainer, "YOUR_BANNER_POS_ID", new AdCallback() {
                @Override
                public void onAdShown() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        }

        // Starts loading images right away if the read permission is already granted.
        checkPermission();
        MobclickAgent.onEvent(this, "photo_select_show", OpenTypeNames.nameOf(openType));
    }

    // The first item of the list opens the camera
    public final List<ImageItem> buildImageList(Folder data) {
        // Builds a new list, so the folder's own image list is left unchanged; a folder with no
        // images yields only the camera cell.
        List<ImageItem> items = new ArrayList<ImageItem>();
        ImageItem cameraItem = new ImageItem();
        cameraItem.isCamera = true;
        items.add(cameraItem);
        items.addAll(data.images);
        return items;
    }

    public final void onItemSelected(ImageItem data) {
        if (data.isCamera) {
            openCamera();
        } else {
            onImageChosen(data.path);
        }
    }

    public final void loadImages() {
        // The dialog stays up until the loader reports success or an error.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // initLoader with id 0 reuses an existing loader with that id instead of starting a new
        // one.
        getSupportLoaderManager().initLoader(0, null, new ImageLoader(this, new ImageLoader.LoaderCallback() {
            @Override
            public void onLoaded(List<Folder> folders) {
                // The first folder the loader returns is the one shown at start.
                Folder folder = folders.get(0);
                imageAdapter.setData(buildImageList(folder));
                folderAdapter.setData(folders);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Error error) {
                Toast.makeText(PhotoSelectActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        }));
    }

    public final void checkPermission() {
        // READ_MEDIA_IMAGES is used only when both the device and the app's target SDK are at API
        // 33 or higher; otherwise READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            // The denied view stays visible until a grant arrives in onRequestPermissionsResult.
            showPermissionState(false);
        } else {
            showPermissionState(true);
        }
    }

    public final void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Code 1 brings control back here through onRequestPermissionsResult once the user
            // grants it.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        cameraFile = new File(CameraDirs.getCameraDir(this), "camera_image.jpg");
        // Deletes any earlier capture so that a file found in onActivityResult was written by this
        // capture.
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        // The authority is the package name plus ".image_provider" and must match the FileProvider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".image_provider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, 5);
    }

    @Override
    public void onDestroy() {
        // The banner is released only if it was created, which happens only when ads are enabled.
        super.onDestroy();
        if (gdtBanner != null) {
            gdtBanner.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.selector_layout) {
            setFolderOpen(!folderOpen);

        } else if (id == R.id.nav_close_img) {
            finish();
        } else if (id == R.id.tv_permission_navigate) {
            // Opens this app's system settings page; returning with code 4 checks the permission
            // again.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, 4);
        } else if (id == R.id.folder_recycler_container) {
            setFolderOpen(!folderOpen);
        }
    }

    public final void setFolderOpen(boolean open) {
        folderOpen = open;
        if (open) {
            folderContainer.setVisibility(View.VISIBLE);
            // 180 degrees points the arrow the other way while open; 360 looks the same as 0, the
            // closed position.
            folderArrow.setRotation(180);
        } else {
            // INVISIBLE rather than GONE keeps the overlay's layout space while hidden.
            folderContainer.setVisibility(View.INVISIBLE);
            folderArrow.setRotation(360);
        }
    }

    public final void onImageChosen(String path) {
        // Returns the path to the caller and closes; with any other openType the editor opens and
        // this screen stays in the back stack.
        if (openType == -1) {
            Intent intent = new Intent();
            intent.putExtra("ImagePath", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("ImagePath", path);
            intent.putExtra("OpenTypeKey", openType);
            intent.putExtra("OpenIdKey", openId);
            startActivity(intent);

            MobclickAgent.onEvent(this, "photo_select_click", OpenTypeNames.nameOf(openType));
        }
    }

    public final void showPermissionState(boolean granted) {
        // Each grant reloads the images and hides the denied view.
        if (granted) {
            loadImages();
            permissionDeniedView.setVisibility(View.GONE);
        } else {
            permissionDeniedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (requestCode == 2) {
            // Only the first result, the read permission, is checked; a denial leaves the denied
            // view with its settings link.
            if (results.length >= 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                showPermissionState(true);
            }
        } else if (requestCode == 1) {
            if (results.length >= 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(PhotoSelectActivity.this, getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5) {
            // resultCode is not checked; the capture counts only if the file exists, which
            // openCamera made sure it did not before launching.
            if (cameraFile != null && cameraFile.exists()) {
                onImageChosen(cameraFile.getAbsolutePath());
            }
        } else if (requestCode == 4) {
            // Checks again after settings, which loads images if granted or asks once more.
            checkPermission();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
