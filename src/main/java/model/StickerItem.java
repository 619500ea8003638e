package model;

/**
 * A sticker and its image asset.
 */
public class StickerItem extends BaseStyleItem {
    public String filePath;
}
