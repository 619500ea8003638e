/*
 * Stand-in for the MNN face detection kit (not served by any registry). There is no model: a face is
 * reported over the part of the bitmap whose colour differs from its background (the corner pixel),
 * with 106 key points laid out plainly from that box; a blank bitmap has no face.
 */
package com.alibaba.android.mnnkit.entity;

public enum MNNFlipType {
    FLIP_NONE
}
