/*
 * Creates a native face filter through MediaEffectAPI at the given texture size, configures it
 * with two map file paths and runs frame textures through it with a timestamp. destroy releases
 * the native handle once.
 */
package com.garnobex.beauty;

import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.FilterInitParam;
import com.garnobex.filter.FilterParam;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.RenderParam;
import com.garnobex.filter.TextureData;

/**
 * Wraps native filter type 28, created in the constructor. Nothing is drawn until SetFaceOldParam
 * has sent the two map files and set mParamIsSet.
 */
public class FaceOldFilter extends BaseFilter {
    private MediaEffectAPI mMediaEffectAPI = null;
    private int mFilterID;

    public FaceOldFilter(int nTextureWidth, int nTextureHeight, MediaEffectAPI mediaEffectAPI) {
        mMediaEffectAPI = mediaEffectAPI;

        FilterInitParam pFilterInitParam = new FilterInitParam();
        pFilterInitParam.nTextureWidth = nTextureWidth;
        pFilterInitParam.nTextureHeight = nTextureHeight;
        mFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_FACE_OLD, pFilterInitParam);
    }

    public void SetFaceOldParam(String mapfile_1, String mapfile_2) {
        FilterParam pFilterParam = new FilterParam();
        // Two fixed numbers are sent in the value slots together with the paths; callers have no
        // way to change them.
        pFilterParam.fValueArray[0] = 0.3f;
        pFilterParam.fValueArray[1] = 1.0f;
        // The two files fill path slots 0 and 1 in argument order, so swapping the arguments swaps
        // the slots.
        pFilterParam.sPathArray[0] = mapfile_1;
        pFilterParam.sPathArray[1] = mapfile_2;
        mMediaEffectAPI.setFilterParam(mFilterID,pFilterParam);
        mParamIsSet = true;
    }

    @Override
    public void destroy() {
        // Only a non-zero handle is destroyed, and the handle is then zeroed, so repeated destroy
        // calls do nothing.
        if (0 != mFilterID) {
            mMediaEffectAPI.destroyFilter(mFilterID);
            mFilterID = 0;
        }
    }

    public void render(int nTextureID, long nTimeStamp) {
        // This class never sets mIsInit, so only mParamIsSet decides whether a frame is drawn.
        if (mParamIsSet) {
            /* 渲染滤镜 */
            TextureData[] pTextureDataArray = new TextureData[1];
            pTextureDataArray[0] = new TextureData(nTextureID, null);
            RenderParam renderParam = new RenderParam(nTimeStamp);
            mMediaEffectAPI.renderFilter(mFilterID, pTextureDataArray, 1, null, renderParam);
        }
    }
}
