// Stands in for CameraX's lifecycle camera controller (androidx.camera, not served by Maven
// Central): a camera controller tied to a lifecycle owner until unbound.
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCameraController extends CameraController {

    private LifecycleOwner mLifecycleOwner;

    public LifecycleCameraController(Context context) {
        super(context);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public void unbind() {
        mLifecycleOwner = null;
    }
}
