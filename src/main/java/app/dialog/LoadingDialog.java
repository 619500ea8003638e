/*
 * Shows a non-cancelable loading dialog that plays an animated image, loaded with Glide, in its
 * image view. A request listener makes GIF results loop forever, and a transparent placeholder
 * fills the view until the image arrives.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dorvevo.jtcamera.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps don't close it, so the caller must call dismiss once its
        // work is done.
        setCancelable(false);
        ImageView loadingView = findViewById(R.id.loading);
        Glide.with(getContext()).load(R.drawable.loading).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // 动图无限循环播放
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
                }
                // False lets Glide still set the drawable on the view; true would mean the
                // listener handled it.
                return false;
            }
        }).placeholder(R.color.transparent).into(loadingView);
    }
}
