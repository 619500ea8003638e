/*
 * Loads one image, from a file path or a bitmap, into a source texture, and on each frame copies
 * it into a render texture of the same size. It then points the frame's MediaData at that copy, so
 * later stages see the image in place of the incoming frame. updateParam must succeed before
 * processData does anything. clearMemory and destroy delete both textures and reset mParamIsSet.
 */
package com.garnobex.filter;

import android.util.Log;

import com.garnobex.beauty.BaseFilter;
import com.garnobex.util.FileUtil;
import com.garnobex.util.OpenGlUtils;

public class ImageLoadFilter extends BaseFilter {
    private final String TAG = ImageLoadFilter.class.getSimpleName();
    /**
     * Source texture filled by updateParam; an ID of -1 is what clearMemoryInternal and
     * updateParam treat as "nothing loaded".
     */
    private TextureInfo mTextureInfo = new TextureInfo();
    /**
     * Per-frame copy target handed to MediaData, recreated at the source size on each successful
     * load.
     */
    private TextureInfo mRenderTextureInfo = new TextureInfo();
    private MediaEffectContext mMediaEffectContext = null;

    public ImageLoadFilter(MediaEffectContext mediaEffectContext) {
        mFilterType = FilterCommon.FILTER_TYPE_IMAGE_LOAD;
        mBaseParam = new ImageLoadParam();
        mMediaEffectContext = mediaEffectContext;
    }

    /**
     * Each texture is deleted only when its ID isn't -1, so repeated calls are harmless; resetting
     * mParamIsSet keeps processData from drawing with freed IDs.
     */
    private void clearMemoryInternal() {
        OpenGlUtils.checkGlError(TAG + " clearMemoryInternal begin");
        if (mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo.mTextureID = -1;
        }
        if (mRenderTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mRenderTextureInfo.mTextureID);
            mRenderTextureInfo.mTextureID = -1;
        }
        mParamIsSet = false;
        OpenGlUtils.checkGlError(TAG + " clearMemoryInternal end");
        Log.i(TAG,"clearMemoryInternal");
    }

    @Override
    public void clearMemory() {
        clearMemoryInternal();
    }

    @Override
    public void destroy() {
        // A second destroy returns here, so it never touches the already-nulled param or GL state
        // again.
        if (!mIsInit) {
            return;
        }
        OpenGlUtils.checkGlError(TAG + " destroy begin");
        clearMemoryInternal();
        mBaseParam = null;
        mIsInit = false;
        OpenGlUtils.checkGlError(TAG + " destroy end");
        Log.i(TAG,"destroy");
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void processData(MediaData inputData) {
        if (!mIsInit || inputData == null) {
            return;
        }
        // Nothing is loaded yet, so the frame passes through with its own texture.
        if (!mParamIsSet) {
            return;
        }

        // Redraws the source over the whole render texture; the shader forces alpha to 1, and the
        // source stays untouched for the next frame.
        mMediaEffectContext.copyTexture(mTextureInfo.mTextureID, mRenderTextureInfo.mTextureID,
                0, 0, mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight, OpenGlUtils.VERTEXCOORD_BUFFER);

        OpenGlUtils.checkGlError(TAG + " processData begin");
        // The frame is changed in place: its texture ID and size now name the render texture.
        inputData.mTextureID = mRenderTextureInfo.mTextureID;
        inputData.mTextureWidth = mRenderTextureInfo.mTextureWidth;
        inputData.mTextureHeight = mRenderTextureInfo.mTextureHeight;
        OpenGlUtils.checkGlError(TAG + " processData end");
    }


    @Override
    public void updateParam(BaseParam param) {
        // Stays false when param is null, or when neither a path nor a bitmap could be used and no
        // earlier image is loaded.
        mParamIsSet = false;
        if (param != null) {
            ImageLoadParam  inputParam = (ImageLoadParam) param;
            ImageLoadParam load =  (ImageLoadParam)mBaseParam;
            load.copyValueFrom(inputParam);
            // An existing path wins over a bitmap; for example, a missing file with a bitmap set
            // falls through to the bitmap branch. Old textures are deleted first so a reload
            // doesn't leave them behind.
            if (load.mImagePath != null && FileUtil.isExist(load.mImagePath)) {
                clearMemoryInternal();
                OpenGlUtils.loadTexture(load.mImagePath, mTextureInfo);
                mRenderTextureInfo.mTextureID = OpenGlUtils.createTexture(mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight);
                mRenderTextureInfo.mTextureWidth = mTextureInfo.mTextureWidth;
                mRenderTextureInfo.mTextureHeight = mTextureInfo.mTextureHeight;
            } else if (load.mBitmap != null) {
                clearMemoryInternal();
                OpenGlUtils.loadTexture(load.mBitmap, mTextureInfo, false);
                mRenderTextureInfo.mTextureID = OpenGlUtils.createTexture(mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight);
                mRenderTextureInfo.mTextureWidth = mTextureInfo.mTextureWidth;
                mRenderTextureInfo.mTextureHeight = mTextureInfo.mTextureHeight;
            }
            mParamIsSet = mTextureInfo.mTextureID != -1;
        }
        Log.i(TAG,"updateParam mParamIsSet is " + mParamIsSet);
    }
}
