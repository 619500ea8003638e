package model;

import android.graphics.Bitmap;

/**
 * One entry of the edit history: the picture and which function and style made it.
 */
public class EditState {
    public Bitmap bitmap;
    public String name;
    public String value;
}
