package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo folder (a MediaStore bucket) and its photos, newest first.
 */
public class Folder {
    public String name;
    public List<ImageItem> images = new ArrayList<>();

    /**
     * The photo the folder row shows, or null for an empty folder.
     */
    public String coverPath() {
        return images.isEmpty() ? null : images.get(0).path;
    }
}
