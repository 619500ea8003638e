/*
 * Fixed-size holder of MAX_PARAM_LEN (40) float values and paths, every float starting at -1.0f
 * and every path at null.
 */
package com.garnobex.filter;

public class FilterParam {
    public FilterParam() {
        for (int i = 0; i < FilterCommon.MAX_PARAM_LEN; i++) {
            fValueArray[i] = -1.0f;
            sPathArray[i] = null;
        }
    }

    public float[] fValueArray = new float[FilterCommon.MAX_PARAM_LEN];
    public String[] sPathArray = new String[FilterCommon.MAX_PARAM_LEN];
}
