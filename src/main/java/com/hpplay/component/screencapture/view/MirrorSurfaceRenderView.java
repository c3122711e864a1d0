/*
 * A SurfaceView subclass offering an EGL accessor and texture setters; the accessor returns null
 * and the setters store nothing.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import mirror.capture.render.gl.egl.EglCore;

public class MirrorSurfaceRenderView extends SurfaceView {
    public MirrorSurfaceRenderView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr applies no default style attribute.
        this(context, attrs, 0);
    }

    public MirrorSurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EglCore getMirrorEglCore() {
        return null;
    }

    public void setTextureId(int mTextureId) {
    }

    public void setTexMatrix(float[] mTexMatrix) {
    }
}
