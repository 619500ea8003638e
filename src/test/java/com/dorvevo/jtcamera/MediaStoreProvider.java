/*
 * Answers media store queries from a static list of rows and records each insert, handing back
 * URIs that map to files in the app's cache directory. Tests call install first. The lists are
 * static, so they outlive each provider instance and are shared by every test in the process.
 */
package com.dorvevo.jtcamera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore for the tests: serves the image rows a test gives it, newest first, and keeps what the
 * app saves, each entry a file.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Each row must hold one value per projection column, or MatrixCursor.addRow rejects it.
     */
    public static final List<Object[]> images = new ArrayList<>();
    public static final List<ContentValues> saved = new ArrayList<>();

    /**
     * Clears both lists before adding rows, so leftovers from an earlier test never reach the
     * next, and registers the provider under the media authority.
     */
    public static MediaStoreProvider install(Object[]... rows) {
        images.clear();
        saved.clear();
        for (Object[] row : rows) {
            images.add(row);
        }
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create("media").get();
    }

    /**
     * The URI's last segment names the file: the first save returns .../1 and is written to
     * media-1 in the cache directory.
     */
    public File fileOf(Uri uri) {
        return new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : images) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        saved.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(saved.size()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
