/*
 * Holds ScreenFilter's settings: one of three show modes that sizes the on-screen quad, and an
 * optional listener that gets one read-back frame as a Bitmap. getBaseFilter ignores its arguments
 * and returns a new ScreenFilter.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.garnobex.beauty.BaseFilter;

/**
 * 显示图像需要用到的参数
 */
public class ScreenParam extends BaseParam {
    public static final int SHOW_MODE_CLIP = 0;
    public static final int SHOW_MODE_STRETCH = 1;
    public static final int SHOW_MODE_WIDTH = 2;
    public int showMode =  SHOW_MODE_WIDTH;
    public IScreenFilterListener mIScreenFilterListener = null;

    @Override
    public BaseFilter getBaseFilter(MediaEffectAPI api, AssetManager assetManager, MediaEffectContext context) {
        return(new ScreenFilter());
    }

    public ScreenParam() {
        this.mFilterType = FilterCommon.FILTER_TYPE_SCREEN;
    }

    /**
     * Copies the listener reference, so both instances share one listener.
     */
    public  void copyValueFrom(ScreenParam screenParam){
        showMode = screenParam.showMode;
        mIScreenFilterListener = screenParam.mIScreenFilterListener;
    }

    public interface IScreenFilterListener{
        public void onFrameArrive(Bitmap bitmap, long timestampMs);
    }
}
