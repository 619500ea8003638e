/*
 * Keeps filters in a LinkedHashMap keyed by filter type and manages their lifecycle. A type can be
 * added with a null value to reserve a slot; updateParam later fills that slot by asking the param
 * to build its filter from the shared MediaEffectAPI, asset manager and MediaEffectContext, which
 * init creates. Lookups share one guard: the map must exist and be non-empty, and the type must be
 * zero or more. Surface sizes kept here are applied to filters built later.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;
import android.util.Log;

import com.garnobex.beauty.BaseFilter;
import com.garnobex.util.OpenGlUtils;
import com.garnobex.view.IEffectViewInfoUpload;

import java.util.LinkedHashMap;

public class FilterGroup {
    public FilterGroup() {
        mMediaEffectAPI = null;
        mAssetManager = null;
        mMediaEffectContext = null;
        // Starts empty; EffectFilterGroup.destroy can set it to null, which the null checks here
        // guard against.
        mFilterList = new LinkedHashMap<Integer, BaseFilter>();

        Log.i(TAG, "FilterGroup()");
    }

    // Returns true when the filter type holds a non-null filter
    public boolean checkValueIsNull(int filterType) {
        boolean bRet = false;
        // An empty map or a negative type returns false without a lookup.
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            BaseFilter baseFilter = mFilterList.get(filterType);
            if (baseFilter != null) {
                bRet = true;
            }
        }

        return bRet;
    }

    public boolean checkIsAddFilter(int filterType) {
        boolean isAddFilter = false;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            // Unlike checkValueIsNull, a slot holding null still counts as added.
            isAddFilter = mFilterList.containsKey(filterType);
        }

        return isAddFilter;
    }

    public BaseFilter getFilter(int filterType) {
        BaseFilter baseFilter = null;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            if (true == mFilterList.containsKey(filterType)) {
                // Null comes back both for an unknown type and for an empty slot, so the result
                // can't tell them apart.
                baseFilter = mFilterList.get(filterType);
            }
        }

        return baseFilter;
    }


    public boolean processData(MediaData mediaData) {
        return false;
    }

    public void init() {
        // Each call replaces the API and context handed to filters built afterwards.
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();
        mMediaEffectContext = new MediaEffectContext();
        mMediaEffectContext.init();
    }

    public void destroy() {

    }

    public boolean initFilter(int filterType) {
        OpenGlUtils.checkGlError("FilterGroup initFilter begin");
        boolean bRet = false;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            if (true == mFilterList.containsKey(filterType)) {
                BaseFilter baseFilter = mFilterList.get(filterType);
                // A reserved slot holds no filter until updateParam builds one.
                if (null != baseFilter && false == baseFilter.getIsInit()) {
                    baseFilter.init();
                }
                // True means the type is present, even when its slot is empty and nothing was
                // started.
                bRet = true;
            } else {
                Log.e(TAG, "initFilter error filter not find filterType=" + filterType);
            }
        } else {
            Log.e(TAG, "initFilter error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }

        OpenGlUtils.checkGlError("FilterGroup initFilter end");
        return bRet;
    }

    // Reserves a slot; the filter itself is created later in updateParam
    public boolean addFilter(int filterType) {
        // Putting null over an existing entry replaces that filter without calling its destroy.
        mFilterList.put(filterType, null);
        return true;
    }

    public boolean addFilter(BaseFilter baseFilter) {
        OpenGlUtils.checkGlError("FilterGroup addFilter begin");

        if (null != mFilterList) {
            // Started before insertion, so filters added this way go into the map already
            // initialised.
            if (false == baseFilter.getIsInit()) {
                baseFilter.init();
            }

            mFilterList.put(baseFilter.getFilterType(), baseFilter);
            Log.i(TAG, "addFilter baseFilter=" + baseFilter.getFilterType());
        } else {
            Log.e(TAG, "addFilter error mFilterList is null");
        }

        OpenGlUtils.checkGlError("FilterGroup addFilter end");
        // Returns false even after a successful add.
        return false;
    }

    public boolean addFilterWithNoInit(BaseFilter baseFilter) {
        OpenGlUtils.checkGlError("FilterGroup addFilterWithNoInit begin");

        if (null != mFilterList) {
            // Stored as is; EffectFilterGroup.init or initFilter must start it later.
            mFilterList.put(baseFilter.getFilterType(), baseFilter);
            Log.i(TAG, "addFilterWithNoInit baseFilter=" + baseFilter.getFilterType());
        } else {
            Log.e(TAG, "addFilterWithNoInit error mFilterList is null");
        }

        OpenGlUtils.checkGlError("FilterGroup addFilterWithNoInit end");
        // Returns false even after a successful add.
        return false;
    }

    //注意，删除滤镜的前提是，滤镜已经被初始化
    public boolean deleteFilter(int filterType) {
        OpenGlUtils.checkGlError("FilterGroup deleteFilter begin");

        boolean bRet = false;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            if (true == mFilterList.containsKey(filterType)) {
                BaseFilter baseFilter = mFilterList.get(filterType);
                baseFilter.destroy();
                // With the key gone, a later updateParam for this type is ignored until the type
                // is added again.
                mFilterList.remove(filterType);
                bRet = true;
            } else {
                Log.e(TAG, "deleteFilter error filter not find filterType=" + filterType);
            }
        } else {
            Log.e(TAG, "deleteFilter error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }

        OpenGlUtils.checkGlError("FilterGroup deleteFilter end");
        return bRet;
    }

    public BaseParam getParam(int filterType) {
        BaseParam baseParam = null;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            if (mFilterList.containsKey(filterType)) {
                BaseFilter baseFilter = mFilterList.get(filterType);
                if (null != baseFilter) {
                    // An empty slot logs an error and returns null; only a built filter can report
                    // its param.
                    baseParam = baseFilter.getParam();
                } else {
                    Log.e(TAG, "getParam error baseFilter is null");
                }
            } else {
                Log.e(TAG, "getParam error filter not find filterType=" + filterType);
            }
        } else {
            Log.e(TAG, "getParam error mFilterList=" + mFilterList + " mFilterList.size()=" + mFilterList.size() + " filterType=" + filterType);
        }

        Log.i(TAG, "getParam filterType=" + filterType + " baseParam=" + (null == baseParam ? "null" : baseParam.toString()));
        return baseParam;
    }

    public boolean updateParam(int filterType, BaseParam baseParam, IEffectViewInfoUpload callback) {
        boolean bRet = false;
        if (null != mFilterList && mFilterList.size() > 0 && filterType >= 0) {
            if (true == mFilterList.containsKey(filterType)) {
                BaseFilter baseFilter = mFilterList.get(filterType);
                if (null != baseFilter) {
                    // The callback is set before the new param is applied, so the filter already
                    // has it during updateParam.
                    baseFilter.setInfoUploadCallBack(callback);
                    baseFilter.updateParam(baseParam);
                    bRet = true;
                } else {
                    // Slot reserved without a filter: create it from the param
                    baseFilter = baseParam.getBaseFilter(mMediaEffectAPI, mAssetManager, mMediaEffectContext);
                    baseFilter.setInfoUploadCallBack(callback);
                    baseFilter.init();
                    // Both sizes start at 0, so a filter built before setSurfaceSize is left
                    // unsized here.
                    if(mSurfaceWidth > 0 &&  mSurfaceHeight> 0) {
                        baseFilter.setSurfaceSize(mSurfaceWidth, mSurfaceHeight);
                    }
                    baseFilter.updateParam(baseParam);
                    // Stored under the type the filter reports: a type-31 param whose filter
                    // reports 31 fills the reserved slot, while any other report adds a new key
                    // and leaves the slot null. bRet stays false on this path.
                    mFilterList.put(baseFilter.getFilterType(), baseFilter);
                }
            } else {
                Log.e(TAG, "updateParam error filter not find filterType=" + filterType);
            }
        }

        return bRet;
    }

    public int getFilterListLen() {
        if(null != mFilterList) {
            return mFilterList.size();
        }
        else {
            Log.e(TAG, "getFilterListLen error mFilterList is null");
        }

        // -1 marks a dropped map, distinct from 0 for an empty one.
        return -1;
    }

    protected final String TAG = "FilterGroup";
    protected LinkedHashMap<Integer, BaseFilter> mFilterList;
    protected MediaEffectAPI mMediaEffectAPI;
    protected AssetManager mAssetManager;
    protected MediaEffectContext mMediaEffectContext;
    /**
     * Zero until EffectFilterGroup.setSurfaceSize stores them.
     */
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
}
