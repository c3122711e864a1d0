/*
 * A RelativeLayout with a render-view accessor, a type setter and texture setters; the accessor
 * returns null and all three setters store nothing.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SecondMirrorView extends RelativeLayout {
    public SecondMirrorView(Context context) {
        // Chains through the two- and three-argument constructors, ending with null attributes and
        // defStyleAttr 0.
        this(context, null);
    }

    public SecondMirrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondMirrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object getRenderView() {
        return null;
    }

    public void setRenderViewType(int renderViewType) {
    }

    public void setTextureId(int mTextureId) {
    }

    public void setTexMatrix(float[] mTexMatrix) {
    }
}
