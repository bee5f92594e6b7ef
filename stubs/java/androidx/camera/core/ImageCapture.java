package androidx.camera.core;

import android.graphics.Bitmap;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX (not served here): the still capture use case of a plain device. A capture
 * writes a small JPEG of the bound lens's solid colour (portrait or landscape by the target
 * rotation) to the output file and reports on the given executor; unbound, it reports an error.
 */
public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    private final int targetRotation;

    private ImageCapture(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        Integer lens = getBoundLens();
        if (lens == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null)));
            return;
        }
        boolean landscape = targetRotation == Surface.ROTATION_90 || targetRotation == Surface.ROTATION_270;
        // Writes a tiny solid-colour JPEG, 48x64 or 64x48, where CameraX saves a real camera
        // frame.
        Bitmap frame = Bitmap.createBitmap(landscape ? 64 : 48, landscape ? 48 : 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColor(lens));
        try (OutputStream out = new FileOutputStream(options.file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
    }

    /** A mirrored solid colour is the same picture, so the plain device keeps no metadata. */
    public static final class Metadata {
        public void setReversedHorizontal(boolean reversedHorizontal) {
        }
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            /**
             * The metadata is dropped, so mirroring is never applied. CameraX flips the saved
             * image when reversed-horizontal is set.
             */
            public Builder setMetadata(Metadata metadata) {
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class Builder {
        private int targetRotation = Surface.ROTATION_0;

        /**
         * The capture mode is ignored here; CameraX uses it to trade latency against quality.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation);
        }
    }
}
