/*
 * Stand-in for libpag (served only as Android native code, which cannot load here). A .pag file is
 * read as plain "key=value" lines: images (image layers), duration (microseconds) and frameRate.
 * Rendering a frame draws the composition's replaced image, zoomed to fill the target.
 */
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PAGFile {
    private final PAGImage[] images;
    private final long duration;
    private final float frameRate;

    private PAGFile(Properties properties) {
        images = new PAGImage[Integer.parseInt(properties.getProperty("images", "0"))];
        duration = Long.parseLong(properties.getProperty("duration", "0"));
        frameRate = Float.parseFloat(properties.getProperty("frameRate", "30"));
    }

    /** Null when the asset is missing or unreadable, as the real loader answers. */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            Properties properties = new Properties();
            properties.load(in);
            return new PAGFile(properties);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    public int numImages() {
        return images.length;
    }

    public void replaceImage(int index, PAGImage image) {
        images[index] = image;
    }

    /** The first image layer's replacement, or null. */
    public Bitmap replacedImage() {
        return images.length > 0 && images[0] != null ? images[0].bitmap : null;
    }

    public long duration() {
        return duration;
    }

    public float frameRate() {
        return frameRate;
    }

    /** Draws the replaced image zoomed to cover width x height, centred. */
    void draw(Canvas canvas, int width, int height) {
        Bitmap image = replacedImage();
        if (image == null || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.max(width / (float) image.getWidth(), height / (float) image.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - image.getWidth() * scale) / 2, (height - image.getHeight() * scale) / 2);
        canvas.drawBitmap(image, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
