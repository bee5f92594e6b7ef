package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's point (not served here), with the members its callers use: the
 * x and y values as W and X, and d() for the x value.
 */
public class MPPointF {
    public float W;
    public float X;

    public float d() {
        return W;
    }
}
