/*
 * Holds the image source for ImageLoadFilter, a file path or a bitmap, and builds that filter when
 * asked.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.garnobex.beauty.BaseFilter;

public class ImageLoadParam extends BaseParam {
    public String mImagePath = null;
    public Bitmap mBitmap = null;

    public ImageLoadParam() {
        mFilterType = FilterCommon.FILTER_TYPE_IMAGE_LOAD;
    }

    /**
     * Copies references only, so the bitmap object is shared with param.
     */
    public void copyValueFrom(ImageLoadParam param) {
        this.mImagePath = param.mImagePath;
        this.mBitmap = param.mBitmap;
    }

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI api, AssetManager assetManager, MediaEffectContext mediaEffectContext) {
        return new ImageLoadFilter(mediaEffectContext);
    }
}
