/*
 * Holds the image URL of a custom home module's picture button, read through the nested class's
 * only getter.
 */
package com.drasavio.widget;

/**
 * The picture buttons of a custom home module. Only their item, a picture, is used so far.
 */
public class DHCC_PuzzleBtView {

    public static class PussleBtInfo {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
