/*
 * Stand-in for the MNN face detection kit (not served by any registry). There is no model: a face is
 * reported over the part of the bitmap whose colour differs from its background (the corner pixel),
 * with 106 key points laid out plainly from that box; a blank bitmap has no face.
 */
package com.alibaba.android.mnnkit.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

public class FaceDetector {
    /** How far a channel may differ from the background and still count as background. */
    public static final int TOLERANCE = 24;
    public static final int POINTS = 106;

    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config,
                                           InstanceCreatedListener<FaceDetector> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSucceeded(new FaceDetector()));
    }

    public FaceDetectionReport[] inference(Bitmap bitmap, int inAngle, int outAngle, int flags, MNNFlipType flip) {
        Rect box = contentBox(bitmap);
        if (box == null) {
            return new FaceDetectionReport[0];
        }
        FaceDetectionReport report = new FaceDetectionReport();
        report.rect = box;
        report.keyPoints = keyPoints(box);
        return new FaceDetectionReport[]{report};
    }

    /** The bounds of the pixels that differ from the top-left pixel, or null when none do. */
    public static Rect contentBox(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int background = pixels[0];
        Rect box = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (differs(pixels[y * w + x], background)) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    } else {
                        box.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return box;
    }

    private static boolean differs(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > TOLERANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Points 0-32 run along the jaw from the box's left edge through its bottom centre to its right
     * edge; 33-37 and 38-42 are the eyebrows, level at 30% of the height; the rest fill the inner
     * face on a grid.
     */
    public static float[] keyPoints(Rect box) {
        float[] points = new float[POINTS * 2];
        float w = box.width(), h = box.height();
        float cx = box.exactCenterX(), cy = box.top + 0.4f * h;
        for (int k = 0; k <= 32; k++) {
            double angle = Math.PI * (1 - k / 32.0);
            points[2 * k] = (float) (cx + w / 2 * Math.cos(angle));
            points[2 * k + 1] = (float) (cy + 0.6f * h * Math.sin(angle));
        }
        for (int k = 0; k < 5; k++) {
            points[2 * (33 + k)] = box.left + w * (0.15f + 0.075f * k);
            points[2 * (38 + k)] = box.right - w * (0.45f - 0.075f * k);
            points[2 * (33 + k) + 1] = points[2 * (38 + k) + 1] = box.top + 0.3f * h;
        }
        for (int k = 43; k < POINTS; k++) {
            int i = k - 43;
            points[2 * k] = box.left + w * (0.2f + 0.6f * (i % 9) / 8f);
            points[2 * k + 1] = box.top + h * (0.35f + 0.5f * (i / 9) / 6f);
        }
        return points;
    }

    public static class FaceDetectorCreateConfig {
        public FaceDetectMode mode;
    }

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_IMAGE,
        MOBILE_DETECT_MODE_VIDEO
    }
}
