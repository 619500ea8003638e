package model;

/**
 * A cartoon style: type 1 is the cartoon rendering, type 2 the GPU filter named filterName, any
 * other type a style transfer with styleValues.
 */
public class CartoonItem extends BaseStyleItem {
    public int type;
    public String filterName;
    public float[] styleValues;
}
