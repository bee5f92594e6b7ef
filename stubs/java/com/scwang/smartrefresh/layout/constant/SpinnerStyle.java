package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): how a header or footer moves with the
 * content. The project's headers ask for the style under the short name {@code d}; the stand-in
 * layout moves every header and footer the same way.
 */
public enum SpinnerStyle {
    /**
     * The only value, unlike SmartRefreshLayout 1.x, whose SpinnerStyle offers Translate, Scale,
     * FixedBehind, FixedFront and MatchLayout.
     */
    d
}
