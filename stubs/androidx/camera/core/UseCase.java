// Stands in for CameraX's use case base (androidx.camera, not served by Maven Central): what a
// camera is bound to do (preview, capture), with the rotation its output is meant for.
package androidx.camera.core;

import android.view.Surface;

public abstract class UseCase {

    private int mTargetRotation = Surface.ROTATION_0;

    public int getTargetRotation() {
        return mTargetRotation;
    }

    public void setTargetRotation(int rotation) {
        mTargetRotation = rotation;
    }
}
