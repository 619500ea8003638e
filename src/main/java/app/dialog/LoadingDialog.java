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

import k0.c_2;
import o0.f_2;
import p0.i_2;
import x.a_2;
import z.q_2;

/**
 * Blocking progress dialog showing an animated loading drawable.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Not cancelable: back presses and outside taps are ignored, so the owner must call
        // dismiss to close it.
        setCancelable(false);
        ImageView loadingView = findViewById(R.id.loading);
        // The drawable is loaded in each onCreate, so every new dialog instance reloads it.
        Glide.with(getContext()).load(R.drawable.loading).x0(new f_2<Drawable>() {
            @Override
            public boolean b(@Nullable q_2 e, @Nullable Object model, @NonNull i_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean a(@NonNull Drawable resource, @NonNull Object model, i_2<Drawable> target, @NonNull a_2 dataSource, boolean isFirstResource) {
                // 动图无限循环播放
                if (resource instanceof c_2) {
                    ((c_2) resource).n(-1);
                }
                return false;
            }
        }).R(R.color.transparent).into(loadingView);
    }
}
