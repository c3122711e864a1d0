// Stands in for CameraX's preview use case (androidx.camera, not served by Maven Central): hands
// camera frames to the surface provider set on it. With no camera bound, no frame comes.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Gives the surface that preview frames are drawn into. */
    public interface SurfaceProvider {
    }

    private SurfaceProvider mSurfaceProvider;

    Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
