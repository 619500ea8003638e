/*
 * Drives a native beauty and makeup filter through MediaEffectAPI. SetIndex swaps the lipstick,
 * blusher or threed mask for one of five presets. SetRange sends one effect strength per call.
 * render passes a frame texture and its timestamp to the native filter. After destroy, render does
 * nothing, because mIsInit is cleared.
 */
package com.garnobex.beauty;

import android.content.res.AssetManager;

import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.FilterInitParam;
import com.garnobex.filter.FilterParam;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.RenderParam;
import com.garnobex.filter.TextureData;
import com.garnobex.util.OpenGlUtils;

/**
 * Wraps native filter type 9. All setup happens in the constructor, so init is not needed. render
 * draws once SetRange has sent a parameter and set mParamIsSet.
 */
public class CompositionBeautyFaceFilter extends BaseFilter {
    private MediaEffectAPI mMediaEffectAPI = null;
    private AssetManager mAssetManager = null;
    private int mTextureWidth;
    private int mTextureHeight;
    /**
     * Handle returned by createFilter. destroy sets it to 0 and checks for 0 before calling
     * destroyFilter.
     */
    private int mFilterID;
    /**
     * Created in the constructor and released in destroy; render does not bind it itself.
     */
    private int[] mFbo = new int[1];
    private boolean mIsSave = false;

    //口红
    private String[] mLipstickMaskImageName = {"newbeauty/kouhong-shanhuse.png",
            "newbeauty/kouhong-xiyouse.png",
            "newbeauty/kouhong-doushafen.png",
            "newbeauty/kouhong-yuanqiju.png",
            "newbeauty/kouhong-fuguhong.png"};

    //腮红
    private String[] mBlusherMaskImageName = {"newbeauty/saihong-richang.png",
            "newbeauty/saihong-tiancheng.png",
            "newbeauty/saihong-qiangwei.png",
            "newbeauty/saihong-zhixing.png",
            "newbeauty/saihong-dongshang.png"};

    //立体
    private String[] mThreedMaskImageName = {"newbeauty/liti-ziran.png",
            "newbeauty/liti-yingjun.png",
            "newbeauty/liti-shuiguang.png",
            "newbeauty/liti-vlian.png",
            "newbeauty/liti-jianling.png"};

    /* 构造美颜滤镜 */
    public CompositionBeautyFaceFilter(int nTextureWidth, int nTextureHeight, MediaEffectAPI mediaEffectAPI, AssetManager assetManager) {
        mMediaEffectAPI = mediaEffectAPI;
        mAssetManager = assetManager;

        FilterInitParam pFilterInitParam = new FilterInitParam();
        pFilterInitParam.nTextureWidth = nTextureWidth;
        pFilterInitParam.nTextureHeight = nTextureHeight;
        // The texture size is fixed here when the filter is created; nothing in this class changes
        // it later.
        mFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_BEAUTY_FACE, pFilterInitParam);
        OpenGlUtils.createFrameBuffer(mFbo, 1);
        // Default assets are registered before mIsInit is set, so the filter counts as initialised
        // only once its assets are in place.
        SetInitAssetsFile();
        mIsInit = true;
    }

    //设置初始各个素材的路径
    private void SetInitAssetsFile()
    {
        // Arguments after the asset manager are category, sub-type, asset path and asset index.
        // A pair with index 0 and 1 sets two assets for one effect.
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.BEAUTY, BeautyAdapterType.BEAUTY_BUFFING_FACE, "newbeauty/26.png", 0);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.BEAUTY, BeautyAdapterType.BEAUTY_BUFFING_FACE, "newbeauty/27.png", 1);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.BEAUTY, BeautyAdapterType.BEAUTY_WHITE_FACE, "newbeauty/31.png", 0);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.BEAUTY, BeautyAdapterType.BEAUTY_SHARPEN, "newbeauty/30.png", 0);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.DEFORM, BeautyAdapterType.DEFORM_FACE_SHAPE_BAI_YA, "newbeauty/46.png", 0);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.DEFORM, BeautyAdapterType.DEFORM_FACE_SHAPE_BAI_YA, "newbeauty/47.png", 1);
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.DEFORM, BeautyAdapterType.DEFORM_FACE_SHAPE_HEI_YAN_QUAN, "newbeauty/45.png", 0);
        //设置口红
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_LIPS, mLipstickMaskImageName[0], 0);
        //设置腮红
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_BLUSH, mBlusherMaskImageName[0], 0);
        //立体
        mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_THREED, mThreedMaskImageName[0], 0);
    }

    //设置不同素材的顺序和索引
    public void SetIndex(int index, int assetsIndex) {
        // Only lipstick, blusher and threed do anything; other values are ignored. assetsIndex
        // must be 0..4, or the array lookup throws.
        if (ParamType.PARAM_TYPE_LIP_STICK == index) {
            // The preset's position in its array is also passed as the asset index. Choosing
            // preset 3 therefore sends index 3, whereas the constructor sends preset 0 with index
            // 0.
            mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_LIPS, mLipstickMaskImageName[assetsIndex], assetsIndex);
        } else if (ParamType.PARAM_TYPE_BLUSHER == index) {
            mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_BLUSH, mBlusherMaskImageName[assetsIndex], assetsIndex);
        } else if (ParamType.PARAM_TYPE_THREED == index) {
            mMediaEffectAPI.setAssetsFile(mFilterID, mAssetManager, BeautyAdapterType.MAKEUP, BeautyAdapterType.MAKEUP_THREED, mThreedMaskImageName[assetsIndex], assetsIndex);
        }
    }

    /* 设置各类美颜参数 */
    public void SetRange(int type, float strength) {
        // Slot 0 holds the type code stored as a float and slot 1 holds its strength, so setting
        // several effects takes several calls.
        FilterParam pFilterParam = new FilterParam();
        pFilterParam.fValueArray[0] = type;
        pFilterParam.fValueArray[1] = strength;
        mMediaEffectAPI.setFilterParam(mFilterID, pFilterParam);
        // Any call enables render, whatever type or strength it sent.
        mParamIsSet = true;
    }

    @Override
    public void destroy() {

        // Guarded by mIsInit, so the framebuffer is released only on the first destroy and later
        // calls do nothing.
        if (true == mIsInit) {
            /* 销毁美颜滤镜 */
            if(mFilterID != 0) {
                mMediaEffectAPI.destroyFilter(mFilterID);
                mFilterID = 0;
            }

            /* 销毁FBO */
            OpenGlUtils.releaseFrameBuffer(mFbo, 1);


            mIsInit = false;
        }
    }

    public void render(int nTextureID, long nTimeStamp) {
        // Skips drawing before the first SetRange call or after destroy. Otherwise it passes one
        // input texture, null for the remaining argument and the timestamp inside a RenderParam.
        if (mParamIsSet && mIsInit) {
            /* 渲染滤镜 */
            TextureData[] pTextureDataArray = new TextureData[1];
            pTextureDataArray[0] = new TextureData(nTextureID, null);
            RenderParam renderParam = new RenderParam(nTimeStamp);
            mMediaEffectAPI.renderFilter(mFilterID, pTextureDataArray, 1, null, renderParam);
        }
    }
}
