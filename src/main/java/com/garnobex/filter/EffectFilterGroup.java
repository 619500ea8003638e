/*
 * Runs a keyed set of filters as one GL effect chain over the filter map inherited from
 * FilterGroup. Each pass (render, clearMemory, init, destroy, setSurfaceSize) walks that map in
 * insertion order, so filters run in the order their types were added. init must come first,
 * because super.init creates the shared MediaEffectAPI and context that filter creation in
 * updateParam passes on. destroy empties and drops the map, and after that render only logs an
 * error. Each pass is bracketed by GL error checks.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;
import android.util.Log;

import com.garnobex.beauty.BaseFilter;
import com.garnobex.util.OpenGlUtils;
import com.garnobex.view.IEffectViewInfoUpload;

import java.util.Iterator;
import java.util.Map;

//视听效果滤镜组

public class EffectFilterGroup extends FilterGroup {
    private final String TAG = "EffectFilterGroup" ;

    /**
     * The callback is handed to each filter by updateParam through getInfoUploadCallBack; the
     * asset manager is passed on when an empty slot's filter is built.
     */
    public EffectFilterGroup(IEffectViewInfoUpload callback, AssetManager assetManager) {
        mInfoUploadCallBack = callback;
        this.mAssetManager = assetManager;

        Log.i(TAG, "EffectFilterGroup(IAudioVisualViewInfoUpload callback)");
    }

    /**
     * Feeds the same MediaData to each built filter in turn and skips slots that still hold null.
     * Returns false in every case, so the result can't signal success.
     */
    public boolean render(MediaData mediaData) {
        OpenGlUtils.checkGlError("EffectFilterGroup processData begin");

        if(null != mFilterList && null != mediaData) {
            Iterator iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                BaseFilter baseFilter = (BaseFilter) entry.getValue();
                if(null != baseFilter) {
                    baseFilter.processData(mediaData);
                }
            }
        }
        else {
            Log.e(TAG, "processTextureData error mFilterList is null");
        }

        OpenGlUtils.checkGlError("EffectFilterGroup processTextureData end");
        return false;
    }

    public void clearMemory() {
        OpenGlUtils.checkGlError("EffectFilterGroup clearMemory begin");

        if(null != mFilterList) {
            Iterator iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                BaseFilter baseFilter = (BaseFilter)entry.getValue();
                // Only filters that report themselves initialised are cleared, so empty slots and
                // unstarted filters are left alone.
                if(null != baseFilter && true == baseFilter.getIsInit()) {
                    baseFilter.clearMemory();
                }
            }
        }

        OpenGlUtils.checkGlError("EffectFilterGroup clearMemory end");
        Log.i(TAG, "clearMemory");
    }

    public void init() {
        // Must run before the loop, since it builds the API handle and context that later filter
        // creation receives.
        super.init();

        OpenGlUtils.checkGlError("EffectFilterGroup init begin");

        if(null != mFilterList) {
            Iterator iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                BaseFilter baseFilter = (BaseFilter)entry.getValue();
                // Skipping initialised filters makes a repeated init harmless for them.
                if(null != baseFilter && false == baseFilter.getIsInit()) {
                    baseFilter.init();
                }
            }
        }

        OpenGlUtils.checkGlError("EffectFilterGroup init end");
        Log.i(TAG, "init");
    }

    public void destroy() {
        OpenGlUtils.checkGlError("EffectFilterGroup destroy begin");

        if(null != mFilterList) {
            Iterator iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                BaseFilter baseFilter = (BaseFilter)entry.getValue();
                if(null != baseFilter && true == baseFilter.getIsInit()) {
                    baseFilter.destroy();
                }
            }

            // After this the group holds no map, so render, clearMemory, init and setSurfaceSize
            // no longer reach any filter.
            mFilterList.clear();
            mFilterList = null;
        }

        OpenGlUtils.checkGlError("EffectFilterGroup destroy end");
        Log.i(TAG, "destroy");
    }

    public IEffectViewInfoUpload getInfoUploadCallBack() {
        return mInfoUploadCallBack;
    }

    public void setSurfaceSize(int width, int height) {
        // Sizes are kept even when no filter is built yet, so updateParam can size a filter it
        // creates later.
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        if(null != mFilterList) {
            Iterator iterator = mFilterList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                BaseFilter baseFilter = (BaseFilter)entry.getValue();
                if(null != baseFilter) {
                    baseFilter.setSurfaceSize(width, height);
                }
            }
        }
    }

    private IEffectViewInfoUpload mInfoUploadCallBack;
}
