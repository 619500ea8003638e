/*
 * Base of the photo effects. A subclass supplies render, and execute runs it on a new thread. It
 * then posts back to the main looper to dismiss the optional loading dialog and hand the result to
 * the optional callback. luminance and clamp are shared pixel helpers.
 */
package app.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.dialog.LoadingDialog;
import render.RenderCallback;

/**
 * Renders a bitmap into a new one off the main thread, then on the main thread dismisses the
 * loading dialog when one was given and delivers the result.
 */
public abstract class BitmapTask {
    public Context context;
    public LoadingDialog loadingDialog;
    public RenderCallback callback;

    public BitmapTask(Context context) {
        this.context = context;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public abstract Bitmap render(Bitmap source);

    public void execute(final Bitmap source) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // A null source skips rendering and delivers null, so the dialog still closes and the
            // callback still fires.
            Bitmap result = source == null ? null : render(source);
            main.post(() -> {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (callback != null) {
                    callback.onRendered(result);
                }
            });
        }).start();
    }

    public static int luminance(int color) {
        // The weights sum to 1000, so the result stays within 0 to 255: white 0xFFFFFF gives 255 *
        // 1000 / 1000 = 255. Alpha bits are masked off.
        return (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
    }

    public static int clamp(float value) {
        // Rounds, then bounds the value to 0 to 255: 127.5 becomes 128, 300.4 becomes 255, and
        // -3.7 rounds to -4 and becomes 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
