/*
 * Applies the face blur and whitening effect to each frame and writes the result back into the
 * frame's own texture. processData creates the native filter on the first frame or when the size
 * changes, loads its asset image and allocates an output texture of the same size. It pushes the
 * blur and white ranges when they are dirty, renders into the output texture and copies that
 * texture over the input. A framebuffer is allocated in the constructor and released only in
 * destroy.
 */
package com.garnobex.beauty;

import android.content.res.AssetManager;
import android.util.Log;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.FilterInitParam;
import com.garnobex.filter.FilterParam;
import com.garnobex.filter.MediaData;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.MediaEffectContext;
import com.garnobex.filter.RenderParam;
import com.garnobex.filter.TextureData;
import com.garnobex.util.OpenGlUtils;

public class OldBeautyFaceFilter extends BaseFilter
{
    private static String TAG = "OldBeautyFaceFilter";

    private MediaEffectAPI mMediaEffectAPI;
    private AssetManager mAssetManager = null;
    private MediaEffectContext mMediaEffectContext = null;
    /**
     * Zero means no native filter, which destroyInternal checks.
     */
    private int mFilterID;
    /**
     * Holds the filter's render target. destroyInternal resets it to -1 after deleting it.
     */
    private int mTextureOut;
    private int mTextureWidth = 0;
    private int mTextureHeight = 0;
    private boolean mParamIsDirty = false;
    private boolean mIsFrameShouldSave = false;

    private int mFbo[] = new int[1];

    /**
     * Allocates one framebuffer handle into mFbo, which lives until destroy.
     */
    public OldBeautyFaceFilter(MediaEffectAPI mediaEffectAPI, AssetManager assetManager, MediaEffectContext mediaEffectContext)
    {
        super();
        mFilterType = FilterCommon.FILTER_TYPE_OLD_BEAUTY_FACE;
        mMediaEffectAPI = mediaEffectAPI;
        mAssetManager = assetManager;
        mBaseParam = new OldBeautyFaceParam();
        mMediaEffectContext = mediaEffectContext;
        OpenGlUtils.createFrameBuffer(mFbo, 1);
    }

    private void destroyInternal() {
        if (mFilterID != 0) {
            mMediaEffectAPI.destroyFilter(mFilterID);
            mFilterID = 0;
        }

        if (mTextureOut != -1) {
            OpenGlUtils.deleteTexture(mTextureOut);
            mTextureOut = -1;
        }
    }

    /**
     * Blur goes in float slot 1 and whitening in slot 2. Slot 0 keeps whatever a new FilterParam
     * holds.
     */
    private void updateParamInternal()
    {
        FilterParam filterParam = new FilterParam();

        filterParam.fValueArray[1] = ((OldBeautyFaceParam) mBaseParam).mBlurRange;
        filterParam.fValueArray[2] = ((OldBeautyFaceParam) mBaseParam).mWhiteRange;

        mMediaEffectAPI.setFilterParam(mFilterID, filterParam);
    }

    @Override
    public void destroy()
    {
        // Frees the native filter and the output texture first, then the framebuffer created in
        // the constructor.
        destroyInternal();
        OpenGlUtils.releaseFrameBuffer(mFbo, 1);
    }

    @Override
    public void processData(MediaData input)
    {
        if (input == null) {
            return;
        }

        // A size change also reloads the asset and reallocates the output texture. For example,
        // going from 720x1280 to 1080x1920 yields a new 1080x1920 output texture, so the copy back
        // still covers the whole frame.
        if ((mTextureWidth != input.mTextureWidth) || (mTextureHeight != input.mTextureHeight)) {

            destroyInternal();

            mTextureWidth = input.mTextureWidth;
            mTextureHeight = input.mTextureHeight;
            FilterInitParam filterInitParam = new FilterInitParam();
            filterInitParam.nTextureWidth = input.mTextureWidth;
            filterInitParam.nTextureHeight = input.mTextureHeight;
            mFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_OLD_BEAUTY_FACE, filterInitParam);
            // The asset has to be set again after each createFilter, because each call produces a
            // new filter ID.
            mMediaEffectAPI.setAssetsFile(mFilterID,  mAssetManager,  BeautyAdapterType.BEAUTY,  BeautyAdapterType.BEAUTY_WHITE_FACE, "beauty/beauty.png", 0);
            mTextureOut = OpenGlUtils.createTexture(input.mTextureWidth, input.mTextureHeight);

            mIsInit = true;
            mParamIsDirty = true;
            mIsFrameShouldSave = true;
        }

        // With no params set, the frame passes through untouched.
        if (!mParamIsSet) {
            return;
        }

        if (true == mParamIsDirty) {
            updateParamInternal();
            mParamIsDirty = false;
        }

        if (mParamIsSet) {
            TextureData[] inputs = new TextureData[1];
            inputs[0] = new TextureData(input.mTextureID, null);

            // Rendering goes into the separate output texture instead of the input, and the copy
            // that follows moves the result back into the input texture.
            TextureData textureOut = new TextureData(mTextureOut, null);
            RenderParam renderParam = new RenderParam(input.mTimestampMs);
            mMediaEffectAPI.renderFilter(mFilterID, inputs, inputs.length, textureOut, renderParam);

            // write the filtered result back into the input texture
            mMediaEffectContext.copyTexture(mTextureOut, input.mTextureID, 0, 0, mTextureWidth, mTextureHeight, OpenGlUtils.VERTEXCOORD_BUFFER);
        }
    }

    @Override
    public void updateParam(BaseParam param)
    {
        // A null param disables rendering. A param of another type throws ClassCastException at
        // the cast.
        mParamIsSet = false;
        if (param != null) {
            ((OldBeautyFaceParam) mBaseParam).copyValueFrom((OldBeautyFaceParam) param);
            mParamIsDirty=true;
            mParamIsSet = true;
        }

        Log.i(TAG,"updateParam mParamIsSet is " + mParamIsSet);
    }
}
