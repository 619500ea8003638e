/*
 * Pairs a texture ID with a byte array, both stored as given.
 */
package com.garnobex.filter;

public class TextureData {
    public int textureID;
    public byte[] data;

    public TextureData(int textureID,byte[] data) {
        this.textureID = textureID;
        this.data = data;
    }
}
