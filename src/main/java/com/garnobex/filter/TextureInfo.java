/*
 * Describes a texture by ID, size and rotation angle, where -1 marks an unset ID or size;
 * copyValueFrom copies all four fields from another instance.
 */
package com.garnobex.filter;

/**
 * 纹理的信息
 */
public class TextureInfo {
    public int mTextureID = -1;
    public int mTextureWidth = -1;
    public int mTextureHeight = -1;
    public int mRotateAngle = 0;

    public void copyValueFrom(TextureInfo textureInfo) {
        mTextureID = textureInfo.mTextureID;
        mTextureWidth = textureInfo.mTextureWidth;
        mTextureHeight = textureInfo.mTextureHeight;
        mRotateAngle = textureInfo.mRotateAngle;
    }
}
