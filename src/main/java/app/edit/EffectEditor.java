/*
 * Lets the user pick an animated effect from a horizontal list, preview it over the source bitmap,
 * and save it as an MP4 video. onCreateView builds the panel and preview and loads the effect list
 * from a JSON asset. onItemClick loads the chosen composition into an on-screen PAGView, with the
 * bitmap swapped into one image layer. Save starts encodeEffect on a worker thread, which runs
 * prepareEncoder, then alternates drainEncoder and renderFrame for every frame, then drains to
 * end of stream. The handler then receives message 1 and shows the share dialog. The composition
 * and pagView set during preview are what the encoder reads.
 */
package app.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoadingDialog;
import app.dialog.PhotoShareListener;
import app.dialog.VideoShareDialog;
import app.editor.OnItemClickListener;
import app.editor.StyleAdapter;
import app.util.CameraDirs;
import app.util.StreamUtils;

import model.Effect;

import com.google.gson.Gson;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.activity.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGPlayer;
import org.libpag.PAGScaleMode;
import org.libpag.PAGSurface;
import org.libpag.PAGView;

/**
 * Edit mode for effects: it supplies the panel and preview views to EditViewModel, takes list item
 * clicks from StyleAdapter, and is the listener for the share dialog shown after saving.
 */
public class EffectEditor extends EditViewModel implements View.OnClickListener, OnItemClickListener, PhotoShareListener {

    // 当前选中的特效
    public Effect selectedEffect;

    /**
     * Returned by getPreviewView; it holds the original image and the container that the effect
     * view is added to.
     */
    public ConstraintLayout previewLayout;

    /**
     * Returned by getPanelView; it holds the close, original and save buttons and the effect list.
     */
    public ConstraintLayout functionLayout;

    // 特效列表
    public RecyclerView effectList;
    public LinearLayoutManager layoutManager;
    public StyleAdapter effectAdapter;
    /**
     * Parsed from the asset in loadEffects; the isSelect flag of each item is changed in place,
     * and the whole list is then handed back to the adapter.
     */
    public ArrayList<Effect> effects;


    /**
     * Only forwards its arguments; views are built later in onCreateView.
     */
    public EffectEditor(Context context, String type, EditCallback callback) {
        super(context, type, callback);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();

        //创建功能区
        functionLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_effect_function, null);
        ImageView closeButton = functionLayout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        ImageView originButton = functionLayout.findViewById(R.id.iv_original);
        originButton.setOnClickListener(this);
        ImageView saveButton = functionLayout.findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        // The effect list scrolls horizontally, and selectStyle scrolls it by position.
        effectList = functionLayout.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(layoutManager);
        effectAdapter = new StyleAdapter(context);
        effectAdapter.setClickListener(this);
        effectList.setAdapter(effectAdapter);
        effectList.addItemDecoration(createItemDecoration());

        //创建预览区
        previewLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_effect_preview, null);
        // The original bitmap stays visible here; a PAGView is later layered into surfaceContainer
        // when an effect is picked.
        previewImage = previewLayout.findViewById(R.id.iv_original);
        previewImage.setImageBitmap(sourceBitmap);
        surfaceContainer = previewLayout.findViewById(R.id.fl_surface_container);
        // Must run after effectAdapter is created, because loadEffects passes the parsed list to
        // it.
        loadEffects();
    }

    /**
     * Reads the asset as text and lets Gson build a List<Effect>; the anonymous TypeToken
     * subclass keeps the generic element type that Gson needs. An IOException is rethrown
     * unchecked, so onCreateView fails instead of showing an empty list.
     */
    private void loadEffects() {
        try {
            InputStream inputStream = context.getAssets().open("data/edit/effect/effect.json");
            String text = StreamUtils.readStream(inputStream);
            effects = new Gson().fromJson(text, new TypeToken<List<Effect>>() {}.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        effectAdapter.setItems(effects);
    }

    @Override
    public ViewGroup getPanelView() {
        return functionLayout;
    }

    @Override
    public ViewGroup getPreviewView() {
        return previewLayout;
    }
    /**
     * A styleId of 0 means nothing to preselect. Otherwise the first effect with a matching id is
     * found by linear search. For ids [3, 7, 9] and styleId 7, index is 1, so after 300 ms the
     * list scrolls item 1 to the left edge and selects it as if tapped. The Handler posts to the
     * looper of the calling thread.
     */
    @Override
    public void selectStyle(int styleId){
        super.selectStyle(styleId);
        if(styleId ==0){
            return;
        }
        int index = -1;
        int size = this.effects.size();
        for (int i = 0; i < size; i++) {
            if(styleId==this.effects.get(i).id){
                index = i;
                break;
            }
        }
        if(index !=-1){
            final int position  = index;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                  layoutManager.scrollToPositionWithOffset(position, 0);
                    onItemClick(position);
                }}, 300);

        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity and removes the activities
     * above it; the existing instance gets the intent instead of being recreated.
     */
    @Override
    public void onHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    /**
     * Selection keeps one flagged item: the previous one is cleared, the new one is set, and the
     * full list is pushed to the adapter again. The PAGView is created only once and sized from
     * the bitmap's aspect ratio, so the container must already be laid out. The composition is
     * reloaded from assets on every click, and the bitmap is swapped in before it is attached. A
     * repeat count of 0 makes the preview loop. An analytics event then records the edit type and
     * effect id.
     */
    @Override
    public void onItemClick(int position) {
        // 取消上次选择
        if (selectedEffect != null) {
            selectedEffect.isSelect = false;
        }

        Effect effect = effects.get(position);
        effect.isSelect = true;
        selectedEffect = effect;
        effectAdapter.setItems(effects);

        if (pagView == null) {
            pagView = new PAGView(context);
            ViewGroup.LayoutParams surfaceLayoutParams = getPreviewLayoutParams();
            pagView.setLayoutParams(surfaceLayoutParams);
            pagView.setScaleMode(PAGScaleMode.Zoom);
            surfaceContainer.addView(pagView);
        }

        composition = PAGFile.Load(context.getAssets(), effect.pagPath);
        applyReplacementImage(composition, pagView);
        pagView.setComposition(composition);
        pagView.setRepeatCount(0);
        pagView.play();

        Map<String, String> attributes = new HashMap<>();
        attributes.put("openType", editType);
        attributes.put("openId", String.valueOf(effect.id));
        MobclickAgent.onEvent(context, "photo_edit_sub_function_click", attributes);
    }

    /**
     * Save with a selection clears the list highlight, shows a loading dialog and encodes on a new
     * thread so the UI thread keeps running. The result returns through handler. Save without a
     * selection simply ends the edit.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finishEdit();
        } else if (view.getId() == R.id.iv_original) {
            clearPreview();
        } else if (view.getId() == R.id.iv_save) {
            if (selectedEffect != null) {
                selectedEffect.isSelect = false;
                effectAdapter.setItems(effects);
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                new Thread(EffectEditor.this::encodeEffect).start();

                Map<String, String> attributes = new HashMap<>();
                attributes.put("name", editType);
                attributes.put("value", editType + selectedEffect.id);
                MobclickAgent.onEvent(context, "photo_edit_save_click", attributes);
            } else {
                finishEdit();
            }
        }
    }

    /**
     * Removes the effect view and nulls it, so the next onItemClick builds a fresh PAGView. The
     * selection goes with it, so a save that follows simply ends the edit.
     */
    public void clearPreview() {
        if (selectedEffect != null) {
            selectedEffect.isSelect = false;
            selectedEffect = null;
        }
        effectAdapter.setItems(effects);
        surfaceContainer.removeView(pagView);
        pagView = null;
    }

    /**
     * Leaving this mode also drops the playing preview.
     */
    @Override
    public void onHide() {
        super.onHide();
        clearPreview();
    }

    @Override
    public void onChange() {
        cancel();
    }

    /**
     * Wraps the source bitmap for PAG image replacement; it returns null when no bitmap has been
     * set.
     */
    public final PAGImage createReplacementImage() {
        if (sourceBitmap == null) {
            return null;
        } else {
            return PAGImage.FromBitmap(sourceBitmap);
        }
    }

    /**
     * Pulls encoded output and writes it to the muxer. With endOfStream false, it returns as soon
     * as no output arrives within the timeout, so frame feeding can continue. With true, it first
     * signals end of input to the surface-fed encoder, then loops until a buffer carries the
     * end-of-stream flag.
     */
    public final void drainEncoder(boolean endOfStream) {
        // MediaCodec timeouts are in microseconds, so this waits up to 20 ms per dequeue.
        final int TIMEOUT_USEC = 20000;
        Log.d("JTEffectViewModel", "drainEncoder(" + endOfStream + ")");

        if (endOfStream) {
            Log.d("JTEffectViewModel", "sending EOS to encoder");
            encoder.signalEndOfInputStream();
        }

        // Non-negative results from dequeueOutputBuffer index into this array, so it is refreshed
        // whenever the codec reports the buffers changed.
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    Log.d("JTEffectViewModel", "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Log.d("JTEffectViewModel", "encoder output format changed: " + newFormat);

                // The track can only be added from the encoder's real output format, and the muxer
                // must have all tracks before start, so this happens once, before any sample is
                // written.
                videoTrack = muxer.addTrack(newFormat);   //确定视频采用哪条通道

                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.w("JTEffectViewModel", "unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                            " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    Log.d("JTEffectViewModel", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    // Zeroing the size skips the write below, but the buffer is still released
                    // further down.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo
                    encodedData.position(bufferInfo.offset);
                    // Limits the buffer to the bytes the codec reported; e.g. offset 0 and size
                    // 4096 exposes exactly bytes 0–4095 to writeSampleData.
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    muxer.writeSampleData(videoTrack, encodedData, bufferInfo);      //写入文件

                    Log.d("JTEffectViewModel", "sent " + bufferInfo.size + " bytes to muxer");
                }

                // Every dequeued buffer must be returned, or the encoder runs out of output
                // buffers and stalls; false means it is not rendered to a surface.
                encoder.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("JTEffectViewModel", "reached end of stream unexpectedly");
                    } else {
                        Log.d("JTEffectViewModel", "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Composition duration is in microseconds, so totalFrames = duration × frameRate / 1,000,000.
     * A 3,000,000 µs composition at 25 fps gives 75 frames, and frameIndex 30 maps to progress
     * 0.4. flush draws that frame into the encoder's input surface.
     */
    public final void renderFrame(int frameIndex) {
        int totalFrames = (int) (composition.duration() * composition.frameRate() / 1000000);
        float progress = (frameIndex % totalFrames) * 1.0f / totalFrames;
        pagPlayer.setProgress(progress);
        pagPlayer.flush();   //开始刷新
    }

    /**
     * Fits the bitmap's aspect ratio to the container width first, then shrinks both sides if that
     * is too tall. For a 1000×2000 bitmap in a 500×800 container: height 1000 ≥ 800, ratio 0.2, so
     * the result is 400×800, centered.
     */
    @NonNull
    public final FrameLayout.LayoutParams getPreviewLayoutParams() {
        int surfaceWidth = sourceBitmap.getWidth();
        int surfaceHeight = sourceBitmap.getHeight();
        int previewWidth = surfaceContainer.getWidth();
        int previewHeight = (int) (previewWidth * surfaceHeight / (surfaceWidth * 1.0f));
        int containerHeight = surfaceContainer.getHeight();
        if (previewHeight >= containerHeight) {
            float ratio = (previewHeight - containerHeight) / (previewHeight * 1.0f);
            previewHeight = containerHeight;
            previewWidth = (int) (previewWidth * (1 - ratio));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(previewWidth,
                previewHeight);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    // 编码特效动画
    public final void encodeEffect() {
        // Runs on the worker thread. Draining before each render keeps output buffers free for the
        // next frame. Message 1 is sent only after the final drain completes, and the finally
        // block releases the codec and muxer on every path.
        try {
            prepareEncoder();
            int totalFrames = (int) (composition.duration() * composition.frameRate() / 1000000);
            for (int frameIndex = 0; frameIndex < totalFrames; frameIndex++) {
                drainEncoder(false);
                renderFrame(frameIndex);
                Log.d("JTEffectViewModel", "sending frame " + frameIndex + " to encoder");
            }

            drainEncoder(true);
            handler.sendEmptyMessage(1);
        }  finally {
            releaseEncoder();
        }
        Log.d("JTEffectViewModel", "encode finished!!! \n");
    }

    /**
     * Created in prepareEncoder and set back to null by releaseEncoder; only the encoding thread
     * uses it.
     */
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public int videoTrack;
    /**
     * Set when the muxer starts on the first format change; it blocks a second format change and
     * any sample written before start.
     */
    public boolean muxerStarted;
    /**
     * Off-screen renderer bound to the encoder's input surface, separate from the on-screen
     * pagView; releaseEncoder nulls it so each save binds a new one.
     */
    public PAGPlayer pagPlayer;
    /**
     * The composition last loaded by onItemClick, shared by the preview and the encoder.
     */
    public PAGFile composition;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Target bit rate in bits per second, passed to the encoder format.
     */
    public int bitRate = 8000000;
    public PAGView pagView;
    /**
     * Set by prepareEncoder and read by showResultDialog after encoding.
     */
    public String outputPath;
    // 特效渲染视图容器
    public FrameLayout surfaceContainer;
    // 原图预览
    public ImageView previewImage;
    public LoadingDialog loadingDialog;

    /**
     * Message 1 is sent from the encoding thread; handling it here moves the dialog changes onto
     * the thread whose looper created this handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            // 编码完成：关闭加载框并显示结果
            if (msg.what == 1){
                loadingDialog.dismiss();
                showResultDialog();
            }
        }
    };

    /**
     * The video size comes from the on-screen PAGView, with odd sides rounded down to even for the
     * AVC encoder: 721×1281 becomes 720×1280. COLOR_FormatSurface means frames arrive through the
     * input surface, not byte buffers. That surface must be created after configure and before
     * start, which is the order used here. Each save writes the same file name in the effect
     * directory. The track index and started flag are reset for the new muxer.
     */
    public final void prepareEncoder() {
        bufferInfo = new MediaCodec.BufferInfo();
        int width = pagView.getWidth();
        int height = pagView.getHeight();

        if (width % 2 == 1) {
            width = width - 1;
        }

        if (height % 2 == 1) {
            height = height - 1;
        }


        Log.e("JTEffectViewModel", "prepareEncoder width = " + width + " height = " + height);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Requests a key frame every 10 seconds of video, at the 30 fps set above.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        if (pagPlayer == null) {
            PAGSurface surface = PAGSurface.FromSurface(encoder.createInputSurface());
            pagPlayer = new PAGPlayer();
            pagPlayer.setScaleMode(PAGScaleMode.Zoom);
            pagPlayer.setSurface(surface);
            pagPlayer.setComposition(composition);
            pagPlayer.setProgress(0);
        }
        encoder.start();

        String finalPath = CameraDirs.getEffectDir(context) + "/effect.mp4";
        File outputFile = new File(finalPath);
        outputPath = outputFile.toString();
        Log.d("JTEffectViewModel", "video output file is " + outputPath);

        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        videoTrack = -1;
        muxerStarted = false;
    }

    /**
     * Stops and releases the codec, then stops the muxer if it started, which finishes the MP4
     * file, and releases it. pagPlayer is released and dropped because its surface belonged to the
     * encoder just released.
     */
    public final void releaseEncoder() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (muxer != null) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }

        if (pagPlayer != null) {
            pagPlayer.release();
        }
        pagPlayer = null;
    }

    /**
     * The context must be an Activity for this cast; this editor receives the dialog's share
     * callbacks.
     */
    public final void showResultDialog() {
        VideoShareDialog dialog = new VideoShareDialog((Activity) context, outputPath);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Acts only when both the file and the view exist and the composition has image layers. The
     * layer index comes from selectedEffect, so the effect must be selected first, as onItemClick
     * does. When no bitmap is set, the replacement passed is null.
     */
    public final void applyReplacementImage(PAGFile pagFile, PAGView pagView) {
        if (pagFile != null && pagView != null) {
            int imageLayerCount = pagFile.numImages();
            if (imageLayerCount > 0) {
                int replacementImageLayerIndex = selectedEffect.replaceImagePosition;
                PAGImage replacementImage = createReplacementImage();
                pagFile.replaceImage(replacementImageLayerIndex, replacementImage);
            }
        }
    }

}
