package com.garnobex.util;

/**
 * A point with double coordinates.
 */
public class Pointd {
    public double x;
    public double y;

    public Pointd(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
