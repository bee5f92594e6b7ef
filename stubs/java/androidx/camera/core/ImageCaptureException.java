package androidx.camera.core;

/**
 * Stand-in for CameraX (not served here): a capture that failed.
 */
public class ImageCaptureException extends Exception {

    /**
     * Folds the error code into the message and keeps no getImageCaptureError, unlike CameraX.
     */
    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(imageCaptureError + ": " + message, cause);
    }
}
