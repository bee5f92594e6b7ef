package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's chart entry (not served here): a point's x and y values and the
 * data object handed in with it.
 */
public class Entry {
    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
