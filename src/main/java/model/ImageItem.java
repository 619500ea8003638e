package model;

/**
 * A picker tile: a photo's path, or the camera tile.
 */
public class ImageItem {
    public String path;
    public boolean isCamera;
}
