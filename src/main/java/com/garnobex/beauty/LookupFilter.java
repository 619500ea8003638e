/*
 * Applies a lookup-table filter to each frame through a native filter that is reached by its ID in
 * MediaEffectAPI. processData creates that filter on the first frame and again whenever the
 * texture size changes. It sends the lookup file path and range when they have changed, then
 * renders using the frame's input texture. updateParam copies the caller's values into a private
 * LookupParam and marks them dirty, so the next frame picks them up. destroy releases the native
 * filter.
 */
package com.garnobex.beauty;

import android.util.Log;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.FilterInitParam;
import com.garnobex.filter.FilterParam;
import com.garnobex.filter.MediaData;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.RenderParam;
import com.garnobex.filter.TextureData;

public class LookupFilter extends BaseFilter
{
    private static String TAG = "LookupFilter";

    /**
     * Zero means no native filter exists; destroyInternal relies on this to skip the release and
     * to make repeated calls harmless.
     */
    private MediaEffectAPI mMediaEffectAPI;
    private int mFilterID;
    /**
     * The size the current native filter was created for. Both start at 0, so the first frame with
     * a nonzero size triggers creation.
     */
    private int mTextureWidth = 0;
    private int mTextureHeight = 0;
    /**
     * Set on every param change and on every filter recreation, because a newly created native
     * filter has none of the earlier settings.
     */
    private boolean mParamIsDirty = false;

    public LookupFilter(MediaEffectAPI mediaEffectAPI)
    {
        super();
        mFilterType = FilterCommon.FILTER_TYPE_LOOKUP;
        mMediaEffectAPI = mediaEffectAPI;
        // A private copy of the settings, so later edits to the caller's object only take effect
        // through updateParam.
        mBaseParam = new LookupParam();
    }

    private void destroyInternal()
    {
        if (mFilterID != 0) {
            mMediaEffectAPI.destroyFilter(mFilterID);
            mFilterID = 0;
        }
    }

    private void updateParamInternal()
    {
        FilterParam filterParam = new FilterParam();

        // Slot 0 of the path array and slot 0 of the float array carry the lookup file and its
        // range.
        filterParam.sPathArray[0] = ((LookupParam)mBaseParam).mFilePath;
        filterParam.fValueArray[0] = ((LookupParam)mBaseParam).mRange;

        mMediaEffectAPI.setFilterParam(mFilterID, filterParam);
    }

    @Override
    public void destroy()
    {
        destroyInternal();
    }

    @Override
    public void processData(MediaData input)
    {
        if (input == null) {
            return;
        }

        // For example, frames of 720x1280 followed by one of 1080x1920 destroy the old filter and
        // create a new one at the new size.
        if ((mTextureWidth != input.mTextureWidth) || (mTextureHeight != input.mTextureHeight)) {

            destroyInternal();

            mTextureWidth = input.mTextureWidth;
            mTextureHeight = input.mTextureHeight;
            FilterInitParam filterInitParam = new FilterInitParam();
            filterInitParam.nTextureWidth = input.mTextureWidth;
            filterInitParam.nTextureHeight = input.mTextureHeight;
            mFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_LOOKUP, filterInitParam);

            mIsInit = true;
            mParamIsDirty = true;
        }

        // Until a non-null param has been given, the frame is left as it is, although the filter
        // was still created above.
        if (!mParamIsSet) {
            return;
        }

        // Params are pushed before rendering, and only once per change.
        if (true == mParamIsDirty) {
            updateParamInternal();
            mParamIsDirty = false;
        }

        if (mParamIsSet) {
            TextureData[] inputs = new TextureData[1];
            inputs[0] = new TextureData(input.mTextureID, null);
            RenderParam renderParam = new RenderParam(input.mTimestampMs);
            mMediaEffectAPI.renderFilter(mFilterID, inputs, inputs.length, null, renderParam);
        }
    }

    @Override
    public void updateParam(BaseParam param)
    {
        // A null param clears the flag, which stops rendering but keeps the native filter alive.
        mParamIsSet = false;
        if (param != null) {
            ((LookupParam) mBaseParam).copyValueFrom((LookupParam) param);
            mParamIsDirty=true;
            mParamIsSet = true;
        }

        Log.i(TAG,"updateParam mParamIsSet is " + mParamIsSet);
    }
}
