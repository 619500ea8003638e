/*
 * Integer codes for beauty effects passed to the native effect interface. They come in two levels:
 * a category (BEAUTY, FILTER, DEFORM, MAKEUP, STICKER, numbered 1 to 5) and a sub-type numbered
 * from 1 inside each category, so the same number recurs across categories.
 */
package com.garnobex.beauty;

/**
 * A sub-type code means something only when paired with its category. CompositionBeautyFaceFilter
 * sends them as a pair, for example MAKEUP (4) with MAKEUP_LIPS (1). BEAUTY_BUFFING_FACE and
 * FILTER_FILTER both equal 1, so a lone number cannot tell which effect is meant.
 */
public class BeautyAdapterType {
    //接口类型
    public static final int INTERFACE_TYPE_OLD_BEAUTY = 1;
    /**
     * The INTERFACE_TYPE_ values 1 to 3 are a separate set that overlaps the category numbers, so
     * they must not be passed where a category is expected.
     */
    public static final int INTERFACE_TYPE_NEW_BEAUTY = 2;
    public static final int INTERFACE_TYPE_LIVE_BEAUTY = 3;
    //美颜
    public static final int BEAUTY = 1;
    //磨皮
    public static final int BEAUTY_BUFFING_FACE = 1;
    //美白
    public static final int BEAUTY_WHITE_FACE = 2;
    //清晰度
    public static final int BEAUTY_SHARPEN = 3;
    //对比度
    public static final int BEAUTY_CONTRAST = 4;
    //饱和度
    public static final int BEAUTY_SATURATION = 5;
    //亮度
    public static final int BEAUTY_BRIGHTNESS = 6;
    //红润
    public static final int BEAUTY_HONG_RUN = 7;
    //瘦身
    public static final int BEAUTY_SHOU_SHEN = 8;
    //滤镜
    public static final int FILTER = 2;
    /**
     * The filter category has only this one sub-type.
     */
    public static final int FILTER_FILTER = 1;
    //哈哈镜
    public static final int DEFORM = 3;
    //自然脸型
    public static final int DEFORM_FACE_SHAPE_NATURAL = 1;
    //圆脸脸型
    public static final int DEFORM_FACE_SHAPE_ROUND = 2;
    //长脸脸型
    public static final int DEFORM_FACE_SHAPE_LONG_FACE = 3;
    //女神脸型
    public static final int DEFORM_FACE_SHAPE_GODDESS = 4;
    //大眼
    public static final int DEFORM_FACE_SHAPE_DA_YAN = 5;
    //小脸
    public static final int DEFORM_FACE_SHAPE_XIAO_LIAN = 6;
    //窄脸
    public static final int DEFORM_FACE_SHAPE_ZHAI_LIAN = 7;
    //嘴型
    public static final int DEFORM_FACE_SHAPE_ZUI_XING = 8;
    //下巴
    public static final int DEFORM_FACE_SHAPE_XIA_BA = 9;
    //瘦鼻
    public static final int DEFORM_FACE_SHAPE_SHOU_BI = 10;
    //长鼻
    public static final int DEFORM_FACE_SHAPE_CHANG_BI = 11;
    //颧骨
    public static final int DEFORM_FACE_SHAPE_QUAN_GU = 12;
    //颌骨
    public static final int DEFORM_FACE_SHAPE_HE_GU = 13;
    //额头
    public static final int DEFORM_FACE_SHAPE_ER_TOU = 14;
    //眼距
    public static final int DEFORM_FACE_SHAPE_YAN_JU = 15;
    //黑眼圈
    public static final int DEFORM_FACE_SHAPE_HEI_YAN_QUAN = 16;
    //法令纹
    public static final int DEFORM_FACE_SHAPE_HEI_FA_LING_WEN = 17;
    //亮眼
    public static final int DEFORM_FACE_SHAPE_LIANG_YAN = 18;
    //白牙
    public static final int DEFORM_FACE_SHAPE_BAI_YA = 19;
    //人中
    public static final int DEFORM_FACE_SHAPE_REN_ZHONG = 20;
    //妆容
    public static final int MAKEUP = 4;
    //唇彩
    public static final int MAKEUP_LIPS = 1;
    //腮红
    public static final int MAKEUP_BLUSH = 2;
    //面容
    public static final int MAKEUP_FACIAL = 3;
    //眼部
    public static final int MAKEUP_EYE = 4;
    //眉毛眼影
    public static final int MAKEUP_EYE_BROWN = 5;
    //瞳孔
    public static final int MAKEUP_PUPIL = 6;
    //立体
    public static final int MAKEUP_THREED = 7;
    //贴纸
    public static final int STICKER = 5;
    //贴纸2d
    public static final int STICKER_2D = 1;
    //LIVE贴纸
    public static final int STICKER_LIVE = 2;
}
