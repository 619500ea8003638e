package com.garnobex.util;

import java.io.File;

public class FileUtil {
    /**
     * Whether a file or folder exists at the path.
     */
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }
}
