/*
 * Collects filter parameters keyed by filter type and pushes them into a filter group. The
 * LinkedHashMap keeps insertion order, so apply updates filters in the order params were first
 * added. Adding a second param of the same type replaces the first but keeps its place.
 */
package com.garnobex.filter;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class EffectFilterParam {
    public EffectFilterParam() {
        mParamList = new LinkedHashMap<Integer, BaseParam>();
    }

    /**
     * Returns false whether or not the param was stored.
     */
    public boolean addParam(BaseParam baseParam) {
        if(null != mParamList && null != baseParam) {
            mParamList.put(baseParam.getFilterType(), baseParam);
            Log.i(TAG, "addParam baseParam=" + baseParam.getFilterType());
        } else {
            Log.e(TAG, "addParam error mParamList is null");
        }

        return false;
    }

    public BaseParam getParam(int iFilterType) {
        BaseParam baseParam = null;
        // An empty list or a negative type, such as FILTER_TYPE_NO, yields null.
        if(null != mParamList && mParamList.size() > 0 && iFilterType >= 0) {
            if(true == mParamList.containsKey(iFilterType)) {
                baseParam = mParamList.get(iFilterType);
            } else {
                Log.e(TAG, "getParam error filter not find filterType=" + iFilterType);
            }
        }
        else {
            Log.e(TAG, "getParam error mParamList=" + mParamList + " mFilterList.size()=" +
                    mParamList.size() + " filterType=" + iFilterType);
        }

        Log.i(TAG, "getParam filterType=" + iFilterType + " baseParam=" + (null == baseParam ? "null" : baseParam.toString()));
        return baseParam;
    }

    public void apply(EffectFilterGroup effectFilterGroup) {
        Iterator iterator = mParamList.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            BaseParam baseParam = (BaseParam)entry.getValue();
            if(null != baseParam) {
                // Each param goes to the slot for its own type; updateParam builds the filter when
                // the slot is empty and ignores types the group never added.
                effectFilterGroup.updateParam(baseParam.getFilterType(), baseParam, effectFilterGroup.getInfoUploadCallBack());
            }
        }
    }

    private final String TAG = "EffectFilterParam";
    private LinkedHashMap<Integer, BaseParam> mParamList;
}
