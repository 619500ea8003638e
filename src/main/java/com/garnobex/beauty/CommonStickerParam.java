package com.garnobex.beauty;

import android.content.res.AssetManager;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.MediaEffectAPI;
import com.garnobex.filter.MediaEffectContext;

public class CommonStickerParam extends BaseParam {
    /**
     * One sticker: its left and top edges in pixels of the output texture, and the image file
     * path. Both positions default to -1.
     */
    public static class StickerParam {
        public int left = -1;
        public int top = -1;
        public String filePah;

        public StickerParam() {
        }

        public StickerParam(int left, int top, String filePah) {
            this.left = left;
            this.top = top;
            this.filePah = filePah;
        }
    }

    public StickerParam[] mStickerParam = null;

    public CommonStickerParam () {
        // Must match the type set in CommonStickerFilter.
        mFilterType = 31;
    }

    public void copyValueFrom(CommonStickerParam param) {
        // Copies the array reference only. Both params then share the same StickerParam objects.
        mStickerParam = param.mStickerParam;
    }

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI api, AssetManager assetManager, MediaEffectContext mediaEffectContext) {
        return new CommonStickerFilter();
    }
}
