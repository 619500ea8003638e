/*
 * Plain holder for a texture width and height, both 0 until set.
 */
package com.garnobex.filter;

public class FilterInitParam {
    public int nTextureWidth;
    public int nTextureHeight;
}
