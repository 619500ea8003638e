/*
 * Draws a list of image stickers onto a video frame texture with OpenGL ES 2.0. updateParam takes
 * a CommonStickerParam, loads one texture per sticker file and marks the parameters as set. init
 * compiles the pass-through shader and creates one framebuffer. processData attaches the frame's
 * texture to that framebuffer and alpha-blends each sticker quad onto it in place. init must run
 * on the GL thread before processData, and processData draws nothing until both init and an
 * updateParam with a non-empty list have run; destroy frees the program, the sticker textures and
 * the framebuffer.
 */
package com.garnobex.beauty;

import android.opengl.GLES20;
import android.util.Log;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.MediaData;
import com.garnobex.filter.TextureInfo;
import com.garnobex.util.OpenGlUtils;

import java.nio.FloatBuffer;

public class CommonStickerFilter extends BaseFilter {
    private final String TAG = CommonStickerFilter.class.getSimpleName();

    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    /**
     * Outputs the sticker texel with its own alpha, so the blend state set in watermarkProcess
     * decides how it mixes with the frame underneath.
     */
    public static final String FRAGMENT_SHADER =
            "precision mediump float; \n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "     vec4 color = texture2D(inputImageTexture, textureCoordinate); \n" +
                    "     gl_FragColor = vec4(color.rgb, color.a); \n" +
                    "}";

    private int mGLProgId;
    private int mGLAttribTextureCoordinate;
    private int mGLUniformTexture;
    private int mGLAttribPosition;

    /**
     * One buffer serves every sticker, because watermarkProcess rewrites its four corners before
     * each draw.
     */
    private FloatBuffer mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);

    /**
     * Index i holds the loaded texture for mStickerParams[i]; updateParam builds both arrays
     * together, so they have the same length.
     */
    private TextureInfo[] mWatermarkTextureInfoArray = null;
    /**
     * A single framebuffer whose colour attachment is switched to each incoming frame texture.
     */
    private int[] mFbo = new int[1];

    /**
     * The same array object as the parameter's mStickerParam, not a copy.
     */
    private CommonStickerParam.StickerParam[] mStickerParams = null;

    public CommonStickerFilter() {
        mBaseParam = new CommonStickerParam();
        mFilterType = FilterCommon.FILTER_TYPE_COMMON_STICKER;
    }

    /**
     * Deletes every loaded sticker texture, skipping null entries and IDs of -1, then drops the
     * array so a later call returns at once.
     */
    private void releaseWatermarkTextureInfoArray() {
        if (null == mWatermarkTextureInfoArray || 0 >= mWatermarkTextureInfoArray.length) {
            return;
        }

        for (int i = 0; i < mWatermarkTextureInfoArray.length; ++i) {
            if (null != mWatermarkTextureInfoArray[i]) {
                if (-1 != mWatermarkTextureInfoArray[i].mTextureID) {
                    OpenGlUtils.deleteTexture(mWatermarkTextureInfoArray[i].mTextureID);
                }
            }
        }

        mWatermarkTextureInfoArray = null;
    }

    /**
     * Maps a sticker's pixel rectangle to clip space with x' = x / size * 2 - 1, taking top as the
     * upper edge with y growing upward. Example: a 1000x500 frame with left 100, width 200, top
     * 400 and height 100 gives x from -0.8 to -0.4 and y from 0.2 to 0.6.
     */
    private void watermarkProcess(int outTextureWidth, int outTextureHeight, int watermarkTextureID, float watermarkTextureWidth, float watermarkTextureHeight, float left, float top) {
        GLES20.glUseProgram(mGLProgId);

        float watermarkLeftX = left / (float) outTextureWidth * 2.0f - 1.0f;
        float watermarkRightX = (left + watermarkTextureWidth) / (float) outTextureWidth * 2.0f - 1.0f;
        float watermarkLeftY = top / (float) outTextureHeight * 2.0f - 1.0f;
        float watermarkRightY = (top - watermarkTextureHeight) / (float) outTextureHeight * 2.0f - 1.0f;

        float[] tmpVertex = {//X坐标    Y坐标
                watermarkLeftX, watermarkRightY,  //左下
                watermarkRightX, watermarkRightY,   //右下
                watermarkLeftX, watermarkLeftY,  //左上
                watermarkRightX, watermarkLeftY};  //右上

        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, tmpVertex);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        // Texture coordinates come from the shared OpenGlUtils buffer, which this method does not
        // change, so each sticker image is drawn whole.
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTextureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Source-over alpha blending keeps the frame visible through the transparent sticker
        // pixels. Blending is switched off again after the draw so that later passes are not
        // affected.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void destroy() {
        // Returns early when not initialised, so destroy called twice, or before init, does no GL
        // work.
        if (!mIsInit) {
            return;
        }

        OpenGlUtils.checkGlError(TAG + " destroy begin");

        GLES20.glDeleteProgram(mGLProgId);
        releaseWatermarkTextureInfoArray();

        if (null != mFbo) {
            OpenGlUtils.releaseFrameBuffer(mFbo, 1);
            mFbo = null;
        }

        mIsInit = false;
        OpenGlUtils.checkGlError(TAG + " destroy end");
    }

    @Override
    public void init() {
        // Attribute and uniform locations are looked up by the names used in VERTEX_SHADER and
        // FRAGMENT_SHADER, so renaming a variable in a shader also requires changing the string
        // here.
        mGLProgId = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

        // destroy drops the array, so each init starts from a new one.
        mFbo = new int[1];
        OpenGlUtils.createFrameBuffer(mFbo, 1);

        mIsInit = true;
    }

    @Override
    public void processData(MediaData mediaData) {
        if (null == mediaData) {
            return;
        }

        // With no stickers loaded, or when the last update had none, the frame passes through
        // unchanged.
        if (!mParamIsSet) {
            return;
        }

        if (mParamIsSet && mIsInit) {
            OpenGlUtils.checkGlError(TAG + " processData begin");

            // The frame's own texture is attached as the colour target, so the stickers are drawn
            // straight into the input and the same texture ID carries the result.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mediaData.mTextureID, 0);
            // The viewport matches the frame size so that the clip-space corners from
            // watermarkProcess land on the intended pixels.
            GLES20.glViewport(0, 0, mediaData.mTextureWidth, mediaData.mTextureHeight);

            for (int i = 0; i < mStickerParams.length; i++) {
                float left = mStickerParams[i].left;
                float top = mStickerParams[i].top;
                watermarkProcess(mediaData.mTextureWidth,
                        mediaData.mTextureHeight, mWatermarkTextureInfoArray[i].mTextureID,
                        mWatermarkTextureInfoArray[i].mTextureWidth,
                        mWatermarkTextureInfoArray[i].mTextureHeight,
                        left, top);
            }

            // Rebinds the default framebuffer so that later drawing does not go into the frame
            // texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void updateParam(BaseParam param) {
        // Cleared first, so a null or empty parameter leaves the filter not drawing.
        mParamIsSet = false;

        if (null != param) {
            ((CommonStickerParam) mBaseParam).copyValueFrom((CommonStickerParam) param);

            mStickerParams = ((CommonStickerParam) mBaseParam).mStickerParam;

            // With a null or empty sticker list, the earlier textures stay loaded, but mParamIsSet
            // stays false and processData skips them.
            if (null != mStickerParams && 0 < mStickerParams.length) {
                // Old textures are freed before the new ones load, so each update replaces the
                // sticker set rather than adding to it.
                releaseWatermarkTextureInfoArray();
                mWatermarkTextureInfoArray = new TextureInfo[mStickerParams.length];

                for (int i = 0; i < mStickerParams.length; ++i) {
                    mWatermarkTextureInfoArray[i] = new TextureInfo();
                    // loadTexture fills in the texture ID and size; processData later uses that
                    // size as the sticker's drawn width and height in pixels.
                    OpenGlUtils.loadTexture(mStickerParams[i].filePath, mWatermarkTextureInfoArray[i]);
                }

                mParamIsSet = true;
            } else {
                mParamIsSet = false;
            }
        }

        Log.i(TAG, "updateParam mParamIsSet is " + mParamIsSet);
    }
}
