/*
 * Shows a full-width result screen for a photo: it previews the bitmap, saves it to media storage
 * on a worker thread, and offers share, change, home and close actions. The worker stores the
 * saved Uri in shareUri and posts a message, and the handler then shows a success toast on the
 * thread that built the dialog. Sharing works only once shareUri is set. When ads are enabled a
 * banner is loaded into the ad container, and dismiss destroys it. Every tap and the show itself
 * are logged as analytics events.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads.gdt.GdtBannerAdManager;
import ads.AdCallback;
import config.AdConfig;
import app.util.MediaSaver;

import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PhotoShareDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    /**
     * Held for the whole dialog lifetime: shown in onCreate and handed to the save thread.
     */
    public Bitmap bitmap;
    public PhotoShareListener listener;
    /**
     * Null until the save thread returns, and still null if saveImage gives no Uri; in both cases
     * sharing does nothing.
     */
    public Uri shareUri;
    /**
     * Created in onCreate only when ads are enabled; otherwise null, which dismiss checks.
     */
    public GdtBannerAdManager adController;

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so the toast runs there
     * and not on the save thread. Any message code shows the same toast, once the save gave a Uri.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (shareUri != null) {
                Toast.makeText(getContext(), getContext().getString(R.string.edit_save_photo_success), Toast.LENGTH_SHORT).show();
            }
        }
    };

    public PhotoShareDialog(@NonNull Activity activity, Bitmap bitmap) {
        super(activity, R.style.FullDialogStyle);
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void dismiss() {
        // The banner is torn down on every dismiss path, including the close button's.
        super.dismiss();
        if (adController != null) {
            adController.destroy();
        }
    }

    public void setListener(PhotoShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Close dismisses and then logs; home and change only call the listener, leaving the
        // dialog open.
        if (vId == R.id.title_close) {
            dismiss();
            Map<String, String> map = new HashMap<>();
            map.put("name", "关闭");
            map.put("type", "照片");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.to_home) {
            if (listener != null) {
                listener.onHome();
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", "回到首页");
            map.put("type", "照片");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.edit_save_btn_change) {
            if (listener != null) {
                listener.onChange();
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", "换张照片");
            map.put("type", "照片");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.edit_save_btn_share) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "分享");
            map.put("type", "照片");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
            // 分享
            if (this.shareUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                // Wrapping the intent in a chooser lets the user pick the target app each time
                // instead of using a saved default.
                Intent chooserIntent = Intent.createChooser(shareIntent, "");
                getContext().startActivity(chooserIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_save);
        ImageView imageView = findViewById(R.id.image_view);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.to_home).setOnClickListener(this);
        findViewById(R.id.title_close).setOnClickListener(this);
        findViewById(R.id.edit_save_btn_change).setOnClickListener(this);
        findViewById(R.id.edit_save_btn_share).setOnClickListener(this);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A full-width window as tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Saving runs off the main thread; the handler ignores message code 0 and only checks
        // shareUri.
        new Thread(new Runnable() {
            @Override
            public void run() {
                shareUri = MediaSaver.saveImage(getContext(), bitmap);
                handler.sendEmptyMessage(0);
            }
        }).start();
        // 广告
        LinearLayout adContainer = findViewById(R.id.ad_container);
        // 是否需要展示广告
        if (AdConfig.enabled) {
            // The banner container's visibility follows the ad callbacks: shown when an ad
            // appears, hidden when it is closed.
            adController = new GdtBannerAdManager();
            adController.loadBanner(activity, adContainer, "YOUR_AD_PLACEMENT_ID", new AdCallback() {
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
        // The show event is logged once per onCreate, tagged as the photo variant.
        MobclickAgent.onEvent(getContext(), "photo_share_show", "照片");
    }
}
