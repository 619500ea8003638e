package model;

/**
 * A PAG effect and the image layer that takes the photo.
 */
public class Effect extends BaseStyleItem {
    public String pagPath;
    public int replaceImagePosition;
}
