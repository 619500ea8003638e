package model;

import android.graphics.Point;

/**
 * A hairstyle image and the two points in it that go on the face's left and right edges.
 */
public class HairItem extends BaseStyleItem {
    public String filePath;
    public Point leftPoint;
    public Point rightPoint;

    public Point getLeftPoint() {
        return leftPoint;
    }

    public Point getRightPoint() {
        return rightPoint;
    }
}
