/*
 * Provides a beauty editor with two seek bars (whitening and skin) over a GLTextureView preview of
 * sourceBitmap. When the view is prepared, the preview is fed the source through an image-load
 * stage and a screen stage. Each bar change rebuilds the filter with one beauty stage that carries
 * both current ranges. Releasing a bar saves both ranges, and onCreateView restores them after a
 * short delay. Confirming adds a screen stage whose frame callback ends the edit and reports the
 * captured bitmap with a text state.
 */
package app.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.beauty.OldBeautyFaceParam;
import com.garnobex.filter.EffectFilterParam;
import com.garnobex.filter.ImageLoadParam;
import com.garnobex.filter.ScreenParam;
import com.garnobex.view.GLTextureView;
import com.garnobex.view.IEffectViewStateChange;
import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import model.EditState;
import app.util.PrefsHelper;

/**
 * whiteRange and blurRange live in fields, so each progress change can resend both values, not
 * just the one that moved.
 */
public class BeautyViewModel extends EditViewModel
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  public RelativeLayout panelView;
  public ConstraintLayout previewView;
  public SeekBar skinSeek, whiteSeek;
  public float whiteRange, blurRange;
  public GLTextureView textureView;
  public ImageView originalImage;

  public BeautyViewModel(Context context, String editType, EditCallback callback) {
    super(context, editType, callback);
  }

  private void applyBeautyFilter() {
    // 滤镜
    ScreenParam screenParam = new ScreenParam();
    // onFrameArrive can run off the UI thread, so the result is posted through the Activity. This
    // needs context to be an Activity.
    screenParam.mIScreenFilterListener = new ScreenParam.IScreenFilterListener() {
      @Override
      public void onFrameArrive(final Bitmap bitmap, long pts) {
        ((Activity) context).runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // onFinish is sent before onResult, and it is sent even when no bitmap arrived.
            finishEdit();
            if (bitmap != null) {
              EditState state = new EditState();
              state.name = editType;
              // Gives, for example, "whiteRange:0.6blurRange:0.6" with the default progress of 60
              // on both bars.
              state.value ="whiteRange:" + whiteRange + "blurRange:" + blurRange;
              finishWithResult(bitmap, state);
            }
          }
        });
      }
    };
    EffectFilterParam filterParam = new EffectFilterParam();
    // Installs only a screen stage. The captured frame comes from whatever the texture view
    // renders with it.
    filterParam.addParam(screenParam);
    textureView.setEffectFilterParam(filterParam);
    textureView.start();
  }

  private void setOriginalImage(Bitmap bitmap) {
    originalImage.setImageBitmap(bitmap);
  }

  @Override
  public void onShow() {
    super.onShow();
  }

  @Override
  public void onCreateView() {
    super.onCreateView();
    LayoutInflater inflaterLeft = LayoutInflater.from(context);
    panelView =
        (RelativeLayout) inflaterLeft.inflate(R.layout.layout_edit_beauty_function, null);
    ImageView closeView = panelView.findViewById(R.id.iv_close);
    closeView.setOnClickListener(this);
    ImageView configView = panelView.findViewById(R.id.iv_config);
    configView.setOnClickListener(this);
    skinSeek = panelView.findViewById(R.id.skin_seek);
    skinSeek.setOnSeekBarChangeListener(this);
    whiteSeek = panelView.findViewById(R.id.white_seek);
    whiteSeek.setOnSeekBarChangeListener(this);

    LayoutInflater inflaterRight = LayoutInflater.from(context);
    previewView =
        (ConstraintLayout) inflaterRight.inflate(R.layout.layout_edit_beauty_preview, null);

    FrameLayout flPreview = previewView.findViewById(R.id.fl_surface_container);
    textureView = new GLTextureView(context);
    // The first filter is set only once the GL view reports it is prepared. That filter loads
    // sourceBitmap and puts it on screen, so sourceBitmap must be set before onCreateView.
    textureView.setIAudioVisualViewStateChange(new IEffectViewStateChange() {
      @Override
      public void onPrepared() {
        EffectFilterParam filterParam = new EffectFilterParam();
        ImageLoadParam imageLoadParam = new ImageLoadParam();
        imageLoadParam.mBitmap = sourceBitmap;
        ScreenParam screenParam = new ScreenParam();

        filterParam.addParam(imageLoadParam);
        filterParam.addParam(screenParam);

        textureView.setEffectFilterParam(filterParam);
        textureView.start();
      }
    });
    ViewGroup.LayoutParams layoutParams =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    textureView.setLayoutParams(layoutParams);
    flPreview.addView(textureView);

    originalImage = previewView.findViewById(R.id.iv_original);
    setOriginalImage(sourceBitmap);
    // The unfiltered copy is loaded but stays hidden. Nothing in this class shows it again.
    originalImage.setVisibility(View.GONE);

    // Progress values are stored as 0–100 ints. Both default to 60, which becomes 0.6 once divided
    // by 100.
    final int whiteProgress = PrefsHelper.getInstance(context).getInt("BeautyWhite", 60);
    final int skinProgress = PrefsHelper.getInstance(context).getInt("BeautySkin", 60);
    // A 300 ms delay sets the bars after view setup. setProgress fires onProgressChanged when the
    // value changes, so the saved ranges are applied to the preview.
    Handler handler = new Handler();
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // 执行需要延迟的操作
            whiteSeek.setProgress(whiteProgress);
            skinSeek.setProgress(skinProgress);
          }
        },
        300);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_close) {
      finishEdit();
    } else if (id == R.id.iv_config) {
      applyBeautyFilter();

      // 埋点
      MobclickAgent.onEvent(context, "photo_edit_finish", editType);
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Maps progress 0–100 to 0.0–1.0, for example 45 → 0.45.
    float value = (float) progress / 100;
    if (seekBar == whiteSeek) {
      whiteRange = value;
    } else {
      blurRange = value;
    }

    Log.e("BeautyViewModel", "progress = " + progress + " whiteRange = " + whiteRange + " blurRange = " + blurRange);
    // A new parameter set is built on each change and holds only the beauty stage. It replaces the
    // previous set before the view restarts.
    EffectFilterParam filterParam = new EffectFilterParam();
    OldBeautyFaceParam beautyParam = new OldBeautyFaceParam();
    beautyParam.mBlurRange = blurRange;
    beautyParam.mWhiteRange = whiteRange;
    filterParam.addParam(beautyParam);

    textureView.setEffectFilterParam(filterParam);
    textureView.start();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Dont used
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Saves both ranges whichever bar was released. The int cast truncates, so a float slightly
    // under a whole percent saves one less.
    PrefsHelper.getInstance(context).putInt("BeautyWhite", (int) (whiteRange * 100));
    PrefsHelper.getInstance(context).putInt("BeautySkin", (int) (blurRange * 100));
  }

  @Override
  public ViewGroup getPanelView() {
    return panelView;
  }

  @Override
  public ViewGroup getPreviewView() {
    return previewView;
  }
}
