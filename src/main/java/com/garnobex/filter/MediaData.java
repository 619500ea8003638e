/*
 * One frame: its timestamp and the texture ID and size holding its image.
 */
package com.garnobex.filter;

public class MediaData {
    public long mTimestampMs = 0;
    public int mTextureID = -1;
    public int mTextureWidth = 0;
    public int mTextureHeight = 0;
    public MediaData(long pts) {
        mTimestampMs = pts;
    }
}
