package androidx.camera.core;

/**
 * Stand-in for CameraX (not served here): the preview use case. While it is bound, its surface
 * provider is shown the frames of the bound lens.
 */
public final class Preview extends UseCase {

    /** Where the frames go: told the lens whose frames start, or null when they stop. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Integer lensFacing);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
        if (provider != null) {
            provider.onSurfaceRequested(getBoundLens());
        }
    }

    @Override
    public void onBind(Integer lensFacing) {
        super.onBind(lensFacing);
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(lensFacing);
        }
    }

    public static final class Builder {
        /**
         * The rotation is ignored here, while CameraX uses it to orient the preview's frames.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
