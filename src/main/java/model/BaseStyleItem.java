package model;

/**
 * One entry of a style list, read from the assets' JSON: its id, label and thumbnail address, and
 * whether it is the one picked.
 */
public class BaseStyleItem {
    public int id;
    public String name;
    public String thumbnail;
    public boolean isSelect;
}
