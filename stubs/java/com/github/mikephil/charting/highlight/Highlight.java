package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's highlight (not served here); its callers only hand it on.
 */
public class Highlight {
}
