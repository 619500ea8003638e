/*
 * Base filter parameter that holds a filter type and, through getBaseFilter, builds the matching
 * filter; this base builds none.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;

import com.garnobex.beauty.BaseFilter;

public class BaseParam {
    /**
     * Defaults to FILTER_TYPE_NO (-1), which lookups reject.
     */
    protected int mFilterType = FilterCommon.FILTER_TYPE_NO;

    public int getFilterType() {
        return mFilterType;
    }

    public BaseFilter getBaseFilter(MediaEffectAPI apiHandle, AssetManager assetManager, MediaEffectContext context) {
        return null;
    }
}
