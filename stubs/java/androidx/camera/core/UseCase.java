package androidx.camera.core;

import android.graphics.Color;

/**
 * Stand-in for CameraX (not served here): what a camera is bound to. The camera provider tells
 * each use case the lens it is bound to, or null when it is unbound.
 */
public abstract class UseCase {

    private Integer boundLens;

    public void onBind(Integer lensFacing) {
        boundLens = lensFacing;
    }

    /** The lens this use case is bound to, or null. */
    public Integer getBoundLens() {
        return boundLens;
    }

    /** The plain device's picture: one solid colour per lens. */
    public static int frameColor(int lensFacing) {
        return lensFacing == CameraSelector.LENS_FACING_FRONT ? Color.rgb(0xB0, 0x8D, 0x6E) : Color.rgb(0x5A, 0x6E, 0x82);
    }
}
