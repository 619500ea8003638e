/*
 * Base class for the filters in this package. It holds the state that subclasses read and write:
 * the init flag, the parameter object, the filter type, the param-set flag and the surface size.
 * Its methods are empty or only flip mIsInit, so each subclass overrides init, destroy,
 * processData and updateParam to do the real work.
 */
package com.garnobex.beauty;

import com.garnobex.filter.BaseParam;
import com.garnobex.filter.FilterCommon;
import com.garnobex.filter.MediaData;
import com.garnobex.view.IEffectViewInfoUpload;

public class BaseFilter {

    protected boolean mIsInit = false;
    protected IEffectViewInfoUpload mInfoUploadCallBack;
    protected BaseParam mBaseParam = null;
    /**
     * Stays FILTER_TYPE_NO unless a subclass constructor sets its own type.
     */
    protected int mFilterType = FilterCommon.FILTER_TYPE_NO;
    protected boolean mParamIsSet = false;
    protected int mSurfaceWidth = 0;
    protected int mSurfaceHeight = 0;

    public void init() {
        mIsInit = true;
    }

    public void clearMemory(){

    }

    /**
     * 销毁滤镜所占用的资源
     */
    public void destroy() {
        mIsInit = false;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    public void processData(MediaData mediaData) {
    }

    public int getFilterType() {
        return mFilterType;
    }

    public void setInfoUploadCallBack(IEffectViewInfoUpload infoUploadCallBack) {
        mInfoUploadCallBack = infoUploadCallBack;
    }

    /**
     * Returns null whatever mBaseParam holds; a subclass has to override this to expose its
     * parameter.
     */
    public BaseParam getParam() {
        return null;
    }

    public void updateParam(BaseParam param) {
    }

    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }
}
