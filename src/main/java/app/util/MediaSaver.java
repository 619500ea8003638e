/*
 * Publishes a bitmap or a finished video file to the shared media library under the app's album
 * folder. getAlbumPath supplies that folder in the form each Android version expects. Both save
 * methods insert a MediaStore row first and then fill it, returning its Uri, or null after
 * removing the row when filling fails.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class MediaSaver {
    public static String getAlbumPath() {
        String folder;
        // Before Android Q the album is an absolute path on external storage for the DATA column;
        // from Q on it is a path relative to the storage root, set as RELATIVE_PATH.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PicArtify";
        } else {
            folder = Environment.DIRECTORY_DCIM + "/PicArtify";
        }
        return folder;
    }

    public static Uri saveImage(Context context, Bitmap bitmap) {
        // The millisecond timestamp keeps file names apart unless two saves fall in the same
        // millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        String folder = getAlbumPath();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        } else {
            File file = new File(folder);
            // Before Q the folder named in DATA has to exist so the file can be created there.
            if (!file.exists()) file.mkdirs();
            values.put(MediaStore.Images.Media.DATA, folder + "/" + fileName);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri tmpUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream os = resolver.openOutputStream(tmpUri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return tmpUri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry that could not be written is taken out again.
        if (tmpUri != null) {
            resolver.delete(tmpUri, null, null);
        }
        return null;
    }

    public static Uri saveVideo(Context context, String videoPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, getAlbumPath());
        } else {
            // Before Q the row points at the existing file through DATA and no bytes are copied,
            // so the file at videoPath must stay where it is.
            values.put(MediaStore.Video.Media.DATA, videoPath);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri tmpUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on the row is a new empty file, so the video's bytes are streamed into it.
            try (OutputStream os = resolver.openOutputStream(tmpUri);
                 FileInputStream is = new FileInputStream(videoPath)) {
                FileUtils.copy(is, os);
            } catch (Exception e) {
                e.printStackTrace();
                // The entry that could not be filled is taken out again.
                if (tmpUri != null) {
                    resolver.delete(tmpUri, null, null);
                }
                return null;
            }
        }
        return tmpUri;
    }
}
