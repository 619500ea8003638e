package common;

/**
 * Function names of the open types that Home passes on as OpenTypeKey, named as PhotoEditActivity
 * names its panels.
 */
public class OpenTypeNames {
    public static String nameOf(int openType) {
        switch (openType) {
            case 1:
                return "炫彩";
            case 2:
                return "漫艺术";
            case 3:
                return "滤镜";
            case 4:
                return "贴纸";
            case 5:
                return "美颜";
            case 6:
                return "发型";
            default:
                return "照片";
        }
    }
}
