/*
 * Holds the lookup file path and range for a lookup filter, tagged with the lookup filter type,
 * and builds the matching LookupFilter.
 */
package com.garnobex.beauty;

import android.content.res.AssetManager;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.MediaEffectContext;

public class LookupParam extends BaseParam
{
    public String mFilePath = null;
    public float mRange = 0.0f;

    public LookupParam()
    {
        super();
        mFilterType = FilterCommon.FILTER_TYPE_LOOKUP;
    }

    /**
     * Copies the values rather than keeping a reference to param.
     */
    public void copyValueFrom(LookupParam param)
    {
        mFilePath = param.mFilePath;
        mRange = param.mRange;
    }

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI mediaEffectAPI, AssetManager assetManager, MediaEffectContext mediaEffectContext)
    {
        return new LookupFilter(mediaEffectAPI);
    }
}
