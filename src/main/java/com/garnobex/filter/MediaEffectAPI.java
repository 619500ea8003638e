package com.garnobex.filter;

import android.content.res.AssetManager;

/**
 * Thin wrapper over the native engine. Every call passes the handle held in mEngine.
 */
public class MediaEffectAPI {

    private static final String TAG = "MediaEffectAPI";

    static {
        // Runs when the class is initialised, so the native methods below are bound before any of
        // them is called.
        System.loadLibrary("mediaeffect");
    }

    private static native long createEngineNative();

    private static native void destroyEngineNative(long enginePtr);

    private static native int createFilterNative(long enginePtr, int filterType, FilterInitParam initParam);

    private static native int setFilterParamNative(long enginePtr, int type, FilterParam param);

    private static native int renderFilterNative(long enginePtr, int type, TextureData[] texData,
                                                 int texDataCount, TextureData outData, RenderParam rParam);

    private static native int destroyFilterNative(long enginePtr, int type);

    private static native void setAssetsFileNative(long enginePtr, int type, AssetManager mng, int w,
                                                   int h, String mDownPath, int sbC);

    /**
     * Holds 0 until init runs, and native calls made before then receive 0.
     */
    long mEngine = 0;

    /**
     * Must run before any other call so that mEngine holds a live engine handle.
     */
    public void init() {
        mEngine = createEngineNative();
    }

    public void destroy() {
        destroyEngineNative(mEngine);
    }

    public int createFilter(int type, FilterInitParam initParam) {
        return createFilterNative(mEngine, type, initParam);
    }

    public int setFilterParam(int type, FilterParam param) {
        return setFilterParamNative(mEngine, type, param);
    }

    public int renderFilter(int type, TextureData[] texData, int texDataCount, TextureData outData, RenderParam rParam) {
        return renderFilterNative(mEngine, type, texData, texDataCount, outData, rParam);
    }

    public int destroyFilter(int type) {
    return destroyFilterNative(mEngine, type);
    }
    public void setAssetsFile(int type, AssetManager mng, int w, int h, String mDownPath, int sbC) {
        setAssetsFileNative(mEngine, type, mng, w, h, mDownPath, sbC);
    }

    public long getEngine()
    {
        return mEngine;
    }
}
