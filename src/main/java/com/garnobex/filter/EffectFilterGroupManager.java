/*
 * Owns a single EffectFilterGroup and gates its use on an init flag. init starts the group and
 * reserves five filter slots; render, clearMemory and setParam do nothing before init and after
 * destroy. setSurfaceSize ignores the flag but skips any width or height of zero or less.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;
import android.util.Log;

import com.garnobex.view.IEffectViewInfoUpload;

public class EffectFilterGroupManager {
    private final String TAG = EffectFilterGroupManager.class.getSimpleName();

    public EffectFilterGroupManager(IEffectViewInfoUpload callback , AssetManager assetManager) {
        mEffectFilterGroup = new EffectFilterGroup(callback, assetManager);
    }

    public void render(MediaData mediaData) {
        if(null != mEffectFilterGroup && true == mIsInit) {
            mEffectFilterGroup.render(mediaData);
        }
    }

    public void clearMemory() {
        if(null != mEffectFilterGroup && true == mIsInit) {
            mEffectFilterGroup.clearMemory();
        }
    }

    public void init() {
        if(null != mEffectFilterGroup) {
            //滤镜组
            mEffectFilterGroup.init();
            // Reserved in this order, which is the order render applies them: image load, old
            // beauty face, lookup, common sticker, screen. Each slot stays empty until setParam
            // supplies a param of that type.
            int iTypeArray[] = {FilterCommon.FILTER_TYPE_IMAGE_LOAD,FilterCommon.FILTER_TYPE_OLD_BEAUTY_FACE,
                                  FilterCommon.FILTER_TYPE_LOOKUP,FilterCommon.FILTER_TYPE_COMMON_STICKER,FilterCommon.FILTER_TYPE_SCREEN};
            for(int i = 0; i < iTypeArray.length; i++) {
                mEffectFilterGroup.addFilter(iTypeArray[i]);
            }

            mIsInit = true;
        }
    }

    public void destroy() {
        if(null != mEffectFilterGroup) {
            mEffectFilterGroup.destroy();
            // With the group gone, a later init does nothing, because init only acts on a non-null
            // group.
            mEffectFilterGroup = null;
        }

        mIsInit = false;
        Log.i(TAG, "destroy");
    }

    public void setParam(EffectFilterParam effectFilterParam) {
        if(null != mEffectFilterGroup && true == mIsInit) {
            effectFilterParam.apply(mEffectFilterGroup);
        }
    }

    public void setSurfaceSize(int width, int height) {
        if(null != mEffectFilterGroup && width > 0 && height > 0) {
            mEffectFilterGroup.setSurfaceSize(width, height);
        }
    }

    private EffectFilterGroup mEffectFilterGroup = null;
    private boolean mIsInit = false;
}
