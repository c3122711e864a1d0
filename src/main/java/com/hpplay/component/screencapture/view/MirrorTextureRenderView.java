/*
 * The TextureView counterpart of the surface-based view, with the same accessor returning null and
 * setters that keep no state.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import mirror.capture.render.gl.egl.EglCore;

public class MirrorTextureRenderView extends TextureView {
    public MirrorTextureRenderView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr applies no default style attribute.
        this(context, attrs, 0);
    }

    public MirrorTextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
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
