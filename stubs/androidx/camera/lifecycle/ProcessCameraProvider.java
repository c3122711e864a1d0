// Stands in for CameraX's process camera provider (androidx.camera, not served by Maven Central),
// on a device without a camera: the provider is ready at once, and binding a use case finds no
// camera and throws, as CameraX does when no camera matches the selector.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider sInstance = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(sInstance);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector,
            UseCase... useCases) {
        throw new IllegalArgumentException("No available camera can be found");
    }

    /** Nothing is ever bound here, so there is nothing to release. */
    public void unbindAll() {
    }
}
