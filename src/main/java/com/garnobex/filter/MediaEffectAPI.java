/*
 * Thin Java front for a native effect engine from the "mediaeffect" library. init creates the
 * engine and keeps its handle in mEngine. Every other method passes that handle, with its own
 * arguments, to the matching native call and returns its result. init must run first, since
 * mEngine starts at 0, and destroy frees the engine but leaves mEngine unchanged.
 */
package com.garnobex.filter;

import android.content.res.AssetManager;

public class MediaEffectAPI {

    private static final String TAG = "MediaEffectAPI";

    static {
        // Runs once when the class loads; if the library can't be found, loadLibrary throws and no
        // native call is usable.
        System.loadLibrary("mediaeffect");
    }

    private static native long createEngineNative();

    private static native void destroyEngineNative(long enginePtr);

    private static native int createFilterNative(long enginePtr, int filterType, FilterInitParam initParam);

    private static native int setFilterParamNative(long enginePtr, int filterID, FilterParam param);

    private static native int renderFilterNative(long enginePtr, int filterID, TextureData[] texData,
                                                 int texDataCount, TextureData outData, RenderParam rParam);

    private static native int destroyFilterNative(long enginePtr, int filterID);

    private static native void setAssetsFileNative(long enginePtr, int filterID, AssetManager assetManager, int category,
                                                   int subType, String assetPath, int assetIndex);

    /**
     * Native engine handle, 0 until init runs.
     */
    long mEngine = 0;

    public void init() {
        mEngine = createEngineNative();
    }

    public void destroy() {
        destroyEngineNative(mEngine);
    }

    public int createFilter(int type, FilterInitParam initParam) {
        return createFilterNative(mEngine, type, initParam);
    }

    public int setFilterParam(int filterID, FilterParam param) {
        return setFilterParamNative(mEngine, filterID, param);
    }

    public int renderFilter(int filterID, TextureData[] texData, int texDataCount, TextureData outData, RenderParam rParam) {
        return renderFilterNative(mEngine, filterID, texData, texDataCount, outData, rParam);
    }

    public int destroyFilter(int filterID) {
    return destroyFilterNative(mEngine, filterID);
    }
    public void setAssetsFile(int filterID, AssetManager assetManager, int category, int subType, String assetPath, int assetIndex) {
        setAssetsFileNative(mEngine, filterID, assetManager, category, subType, assetPath, assetIndex);
    }

    public long getEngine()
    {
        return mEngine;
    }
}
