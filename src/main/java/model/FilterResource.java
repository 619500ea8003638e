package model;

/**
 * A filter: the GPU filter's name for FilterFactory, the lookup table asset of a lookup filter and
 * the slider position it starts from (0..1).
 */
public class FilterResource extends BaseStyleItem {
    public String filterName;
    public String filerPath;
    public float filterProgress;
}
