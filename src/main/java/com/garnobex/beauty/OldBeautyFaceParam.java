/*
 * Holds the blur and whitening strengths for the old beauty face filter, tagged with its filter
 * type, and builds an OldBeautyFaceFilter wired to the given API, assets and context.
 */
package com.garnobex.beauty;

import android.content.res.AssetManager;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.MediaEffectContext;

public class OldBeautyFaceParam extends BaseParam
{
    public float mBlurRange = 0.0f;
    public float mWhiteRange = 0.0f;

    public OldBeautyFaceParam()
    {
        super();
        mFilterType = FilterCommon.FILTER_TYPE_OLD_BEAUTY_FACE;
    }

    /**
     * Copies both values, so the filter's private copy stays separate from the caller's object.
     */
    public void copyValueFrom(OldBeautyFaceParam param)
    {
        mBlurRange = param.mBlurRange;
        mWhiteRange = param.mWhiteRange;
    }

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI mediaEffectAPI, AssetManager assetManager, MediaEffectContext mediaEffectContext)
    {
        // Passes all three arguments on, since the filter needs the asset manager to load its
        // image and the context to copy textures.
        return new OldBeautyFaceFilter(mediaEffectAPI, assetManager,mediaEffectContext);
    }
}
