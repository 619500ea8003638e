package model;

import java.util.List;

/**
 * A named tab of items.
 */
public class FilterGroup<T> {
    public String name;
    public List<T> resources;
}
