/*
 * Shows a full-width result screen for a recorded video: it loops the file in an ExoPlayer preview
 * with no controls, copies it to media storage on a worker thread, and offers share, change, home
 * and close actions. The worker stores the resulting Uri in shareUri and posts to the handler,
 * which toasts success on the thread that built the dialog. Sharing needs shareUri to be set.
 * dismiss releases the player and destroys the banner that is created when ads are enabled. Taps
 * and the show are logged as analytics events with the video type.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ads.gdt.GdtBannerAdManager;
import ads.AdCallback;
import config.AdConfig;
import app.util.MediaSaver;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoShareDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    /**
     * Local file path, read both by initPlayer for the preview and by the save thread.
     */
    public String videoPath;
    public PhotoShareListener listener;
    public Uri shareUri;

    public PlayerView playerView;
    /**
     * Built in initPlayer during onCreate and released in dismiss; null before onCreate.
     */
    public ExoPlayer player;
    public GdtBannerAdManager adController;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No Uri means the copy failed, so no success is shown.
            if (shareUri != null) {
                Toast.makeText(getContext(), getContext().getString(R.string.edit_save_photo_success), Toast.LENGTH_SHORT).show();
            }
        }
    };

    public VideoShareDialog(@NonNull Activity activity, String videoPath) {
        super(activity, R.style.FullDialogStyle);
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The preview stops with the dialog; each result gets a new dialog and player.
        if (player != null) {
            player.release();
        }
        if (adController != null) {
            adController.destroy();
        }
    }

    // 初始化播放器
    public final void initPlayer() {
        TextureView textureView = new TextureView(getContext());
        player = new ExoPlayer.Builder(getContext()).build();
        // REPEAT_MODE_ONE replays the single item endlessly, so the preview loops until release.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.setVideoTextureView(textureView);
        // playerView must already be found in the layout, so initPlayer only works after
        // setContentView in onCreate.
        playerView.setPlayer(player);
        // Uri.fromFile does not check that the file exists, so a bad path only shows up once the
        // player tries to load it.
        Uri uri = Uri.fromFile(new File(videoPath));
        MediaItem mediaItem = MediaItem.fromUri(uri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        // Hiding the controller leaves a plain looping preview with no play or seek buttons.
        playerView.setUseController(false);
    }

    public void setListener(PhotoShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Close dismisses, which also stops the player; home and change only call the listener and
        // keep the preview running.
        if (vId == R.id.title_close) {
            dismiss();
            Map<String, String> map = new HashMap<>();
            map.put("name", "关闭");
            map.put("type", "视频");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.to_home) {
            if (listener != null) {
                listener.onHome();
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", "回到首页");
            map.put("type", "视频");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.edit_save_btn_change) {
            if (listener != null) {
                listener.onChange();
            }
            Map<String, String> map = new HashMap<>();
            map.put("name", "换张照片");
            map.put("type", "视频");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
        } else if (vId == R.id.edit_save_btn_share) {
            Map<String, String> map = new HashMap<>();
            map.put("name", "分享");
            map.put("type", "视频");
            MobclickAgent.onEvent(getContext(), "photo_share_click", map);
            // 分享
            if (this.shareUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, this.shareUri);
                Intent chooserIntent = Intent.createChooser(shareIntent, "");
                getContext().startActivity(chooserIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_video_save);
        findViewById(R.id.to_home).setOnClickListener(this);
        findViewById(R.id.title_close).setOnClickListener(this);
        findViewById(R.id.edit_save_btn_change).setOnClickListener(this);
        findViewById(R.id.edit_save_btn_share).setOnClickListener(this);
        playerView = findViewById(R.id.video_view);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // 初始化视频播放
        initPlayer();
        new Thread(new Runnable() {
            @Override
            public void run() {
                shareUri = MediaSaver.saveVideo(getContext(), videoPath);
                // Message code 1 is not read; the handler only checks whether shareUri was set.
                handler.sendEmptyMessage(1);
            }
        }).start();
        // 广告
        LinearLayout adContainer = findViewById(R.id.ad_container);
        // 是否需要展示广告
        if (AdConfig.enabled) {
            // Created only when ads are on; the callbacks show the container when an ad appears
            // and hide it when the ad is closed.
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
        MobclickAgent.onEvent(getContext(), "photo_share_show", "视频");
    }
}
