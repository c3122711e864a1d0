// Stands in for CameraX's preview view (androidx.camera, not served by Maven Central): the view
// that shows the camera picture. With no camera it stays blank.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    public enum ImplementationMode {
        PERFORMANCE, COMPATIBLE
    }

    private ImplementationMode mImplementationMode = ImplementationMode.PERFORMANCE;
    private CameraController mController;
    private final Preview.SurfaceProvider mSurfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImplementationMode getImplementationMode() {
        return mImplementationMode;
    }

    public void setImplementationMode(ImplementationMode implementationMode) {
        mImplementationMode = implementationMode;
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    public CameraController getController() {
        return mController;
    }

    public void setController(CameraController controller) {
        mController = controller;
    }
}
