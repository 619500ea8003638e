/*
 * Parameter object for CommonStickerFilter: a list of stickers, each with a file path and a
 * left/top pixel position, plus a factory that creates a new CommonStickerFilter.
 */
package com.garnobex.beauty;

import android.content.res.AssetManager;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.MediaEffectContext;

public class CommonStickerParam extends BaseParam {
    public static class StickerParam {
        /**
         * -1 marks a position that was not given; the filter uses the value unchanged.
         */
        public int left = -1;
        public int top = -1;
        public String filePath;

        public StickerParam() {
        }

        public StickerParam(int left, int top, String filePath) {
            this.left = left;
            this.top = top;
            this.filePath = filePath;
        }
    }

    public StickerParam[] mStickerParam = null;

    public CommonStickerParam () {
        mFilterType = FilterCommon.FILTER_TYPE_COMMON_STICKER;
    }

    /**
     * Copies only the array reference, so both objects then share the same StickerParam entries.
     */
    public void copyValueFrom(CommonStickerParam param) {
        mStickerParam = param.mStickerParam;
    }

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI api, AssetManager assetManager, MediaEffectContext mediaEffectContext) {
        return new CommonStickerFilter();
    }
}
