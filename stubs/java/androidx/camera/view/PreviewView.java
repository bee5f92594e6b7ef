package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;

/**
 * Stand-in for CameraX (not served here): the viewfinder. It shows the frames of the lens its
 * preview is bound to (the plain device's solid colour), and black while none come.
 */
public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // Makes a new provider per call; CameraX returns the view's one fixed provider.
        return lensFacing -> setBackgroundColor(lensFacing == null ? Color.BLACK : UseCase.frameColor(lensFacing));
    }
}
