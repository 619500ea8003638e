/*
 * Wraps a native 2D sticker filter from MediaEffectAPI. The constructor creates it at the given
 * texture size, SetInitJsonFilePath hands it a JSON path, and render passes each frame texture
 * with its timestamp. destroy frees the native filter and sets the handle to zero.
 */
package com.garnobex.beauty;

import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.FilterInitParam;
import com.garnobex.filter.FilterParam;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.RenderParam;
import com.garnobex.filter.TextureData;

public class Effect2DStickerFilter extends BaseFilter {
    private MediaEffectAPI mMediaEffectAPI = null;
    private int mFilterID;

    public Effect2DStickerFilter(int nTextureWidth, int nTextureHeight, MediaEffectAPI mediaEffectAPI) {
        mMediaEffectAPI = mediaEffectAPI;

        FilterInitParam pFilterInitParam = new FilterInitParam();
        pFilterInitParam.nTextureWidth = nTextureWidth;
        pFilterInitParam.nTextureHeight = nTextureHeight;
        mFilterID = mMediaEffectAPI.createFilter(FilterCommon.FILTER_TYPE_2DSTICKER, pFilterInitParam);
    }

    public void SetInitJsonFilePath(String JsonPath) {
        FilterParam pFilterParam = new FilterParam();
        // The JSON path goes in the first path slot, and no numeric values are sent.
        pFilterParam.sPathArray[0] = JsonPath;
        mMediaEffectAPI.setFilterParam(mFilterID, pFilterParam);
        mParamIsSet = true;
    }

    @Override
    public void destroy() {
        // Zeroing the handle makes a repeated destroy skip destroyFilter; this class never sets or
        // clears mIsInit.
        if (0 != mFilterID) {
            mMediaEffectAPI.destroyFilter(mFilterID);
            mFilterID = 0;
        }
    }

    public void render(int nTextureID, long nTimeStamp) {
        // Draws nothing until SetInitJsonFilePath has set mParamIsSet.
        if (mParamIsSet) {
            /* 渲染滤镜 */
            TextureData[] pTextureDataArray = new TextureData[1];
            pTextureDataArray[0] = new TextureData(nTextureID, null);
            RenderParam renderParam = new RenderParam(nTimeStamp);
            mMediaEffectAPI.renderFilter(mFilterID, pTextureDataArray, 1, null, renderParam);
        }
    }
}
