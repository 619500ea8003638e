/*
 * Queries MediaStore's external images through a CursorLoader ordered by date added, and turns the
 * finished cursor into folders. onLoadFinished walks the rows once, adding each image to its
 * bucket's folder and to an all-photos folder at the front of the list, then hands the list to the
 * LoaderCallback; a null cursor goes to onError instead and nothing is loaded.
 */
package loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dorvevo.jtcamera.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.Folder;
import model.ImageItem;

/**
 * Loads MediaStore's images, newest first, grouped into folders by bucket. The first folder holds
 * all images.
 */
public class ImageLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};

    public Context context;
    public LoaderCallback callback;

    public ImageLoader(Context context, LoaderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // With no selection every row is read, and the DESC order is what keeps each folder's list
        // newest first, so Folder.coverPath gives the newest photo.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            callback.onError(new Error("MediaStore returned no images"));
            return;
        }
        Folder all = new Folder();
        all.name = context.getString(R.string.album_all_photos);
        // Insertion-ordered, so folders come out in the order their first, newest image is met:
        // the bucket holding the newest photo comes right after the all folder.
        Map<String, Folder> buckets = new LinkedHashMap<>();
        int pathColumn = cursor.getColumnIndexOrThrow(PROJECTION[0]);
        int bucketColumn = cursor.getColumnIndexOrThrow(PROJECTION[1]);
        // Rewinds before reading, since a cursor delivered again may already sit past its last
        // row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = cursor.getString(pathColumn);
            String bucket = cursor.getString(bucketColumn);
            Folder folder = buckets.get(bucket);
            if (folder == null) {
                folder = new Folder();
                folder.name = bucket;
                buckets.put(bucket, folder);
            }
            folder.images.add(item);
            // One ImageItem object is shared by the bucket folder and the all folder.
            all.images.add(item);
        }
        List<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        callback.onLoaded(folders);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface LoaderCallback {
        void onLoaded(List<Folder> folders);

        void onError(Error error);
    }
}
