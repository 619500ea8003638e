/*
 * Shared integer constants for the filter package: face key point counts, the parameter-array
 * length, API result codes, a face limit and the filter type ids. The type ids are the keys of the
 * maps in FilterGroup and EffectFilterParam, so each must stay unique.
 */
package com.garnobex.filter;

public class FilterCommon {
    public static final int POINT_COUNT_106_BASE = 106;
    //眼部关键点个数
    public static final int POINT_COUNT_280_EYE = 22;
    //眉毛关键点个数
    public static final int POINT_COUNT_280_EYE_BROW = 13;
    //嘴部关键点个数
    public static final  int POINT_COUNT_280_LIPS = 64;
    //鼻翼关键点个数
    public static final int POINT_COUNT_EXTRA_NOSE_ROUND = 13;
    //眉毛关键点个数
    public static final int POINT_COUNT_EXTRA_EYEBROW_ROUND = 15;
    //眼睛关键点个数
    public static final int POINT_COUNT_EXTRA_EYE_ROUND = 24;
    //人脸轮廓关键点的个数
    public static final int POINT_COUNT_EXTRA_ALL_AROUND = 8;
    //额头关键点个数
    public static final int POINT_COUNT_EXTRA_FOREHEAD = 28;
    //颈部关键点个数
    public static final int POINT_COUNT_EXTRA_NECK = 15;
    //人脸内部轮廓个数
    public static final int POINT_COUNT_EXTRA_FACE_IN = 29;
    //人脸外部轮廓个数
    public static final int POINT_COUNT_EXTRA_FACE_OUT = 33;

    /**
     * Sets the length of both arrays in FilterParam, whose slots start at -1.0f and null.
     */
    public static final int MAX_PARAM_LEN = 40;
    public static final int API_RESULT_SUCCESS = 0;
    public static final int API_RESULT_PARAM_ERROR = 1;
    public static final int API_RESULT_NULL_POINTER = 2;
    public  static  final int API_RESULT_INTERNAL_ERROR = 3;
    public static final int INVALID_API_HANDLE = 0;

    public static final int MAX_FACE_COUNT = 5;

    /**
     * Ids 0 through 31 are distinct and serve as map keys; changing a value changes which filter a
     * param reaches.
     */
    public static final int FILTER_TYPE_SOBELEDGE = 0; //索贝尔边缘轮廓
    public static final int FILTER_TYPE_MIRROR = 1; //镜像
    public static final int FILTER_TYPE_SHAKE = 2; //抖动
    public static final int FILTER_TYPE_VERTIGO = 3; //头晕
    public static final int FILTER_TYPE_SOUL = 4; //灵魂出窍
    public static final int FILTER_TYPE_70YEARS = 5; //70年代
    public static final int FILTER_TYPE_LYRIC = 6; //歌词滤镜
    public static final int FILTER_TYPE_WATERMARK = 7;//水印
    public static final int FILTER_TYPE_YUVDATATORGBTEXTURE = 8;//YUV转RGB
    public static final int FILTER_TYPE_BEAUTY_FACE = 9; //新美白
    public static final int FILTER_TYPE_CUTTO = 10; //牛皮癣
    public static final int FILTER_TYPE_LOOKUP = 11; //绿幕
    public static final int FILTER_TYPE_2DSTICKER = 12; //2D贴纸
    public static final int FILTER_TYPE_LOGOSTICKER = 13; //LOGO
    public static final int FILTER_TYPE_GAUSS = 14; //高斯模糊
    public static final int FILTER_TYPE_TRANSLATE_ROTATE = 15; //旋转
    public static final int FILTER_TYPE_TRANSLATE_ZOOM = 16; //缩放
    public static final int FILTER_TYPE_TRANSLATE_SWIPE = 17; //切屏
    public static final int FILTER_TYPE_DYNAMIC_PICTURE8 = 18; //动态图片
    public static final int FILTER_TYPE_DYNAMIC_PICTURE4 = 19;
    public static final int FILTER_TYPE_CURVE_ANIMATION = 20; //曲线动画
    public static final int FILTER_TYPE_SCALE = 21; //缩放
    public static final int FILTER_TYPE_BLUR = 22; //模糊
    public static final int FILTER_TYPE_TRANSLATE_SHAKEUP = 23; //摇晃
    public static final int FILTER_TYPE_DYNAMIC_MOVE_LYRIC = 24; //逐字歌詞

    /**
     * The manager reserves 29, 25, 11, 31 and 30 at init, so a param of any other type is ignored
     * by its group.
     */
    public static final int FILTER_TYPE_OLD_BEAUTY_FACE = 25; //老大美白
    public static final int FILTER_TYPE_OLD_THIN_FACE = 26; //老大瘦脸
    public static final int FILTER_TYPE_OLD_BIG_EYE = 27; //老大眼
    public static final int FILTER_TYPE_FACE_OLD = 28; //老年面具
    public static final int FILTER_TYPE_IMAGE_LOAD = 29; //加载图片
    public static final int FILTER_TYPE_SCREEN = 30; //分屏
    public static final int FILTER_TYPE_COMMON_STICKER = 31; //普通贴纸

    /**
     * Default type of BaseParam; it is negative, so every guard that requires a type of zero or
     * more refuses it.
     */
    public static final int FILTER_TYPE_NO = -1;

}
