/*
 * Carries a frame timestamp in milliseconds into native render calls.
 */
package com.garnobex.filter;

public class RenderParam {
    public long pts;
    public RenderParam(long timestampMs) {
        this.pts = timestampMs;
    }
}
