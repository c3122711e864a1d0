/*
 * Hosts a single video render view inside a FrameLayout and tracks the Surface that view provides.
 * Every constructor calls init, which stores the context, builds a TextureRenderView or a
 * SurfaceRenderView centered at wrap-content size, and registers renderCallback on it. The
 * callback publishes the holder and surface when the view creates its surface, records the size
 * when it changes and clears both on destroy, so getSurface returns null until a surface exists.
 * The setters pass their values on to the render view.
 */
package com.ximalaya.ting.android.exoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.exoplayer.view.inner.SurfaceRenderView;
import com.ximalaya.ting.android.exoplayer.view.inner.TextureRenderView;
import com.ximalaya.ting.android.exoplayer.view.inner.RenderView;

import app.util5.Logger2;

public class XmPlayerVideoView extends FrameLayout {

    public Context context;
    public int videoWidth;
    public int videoHeight;
    /**
     * Read during construction, when field initializers have already run, so init always sees
     * true; a later change takes effect only if initRenderView runs again.
     */
    public boolean useTextureView = true; //决定使用哪种view
    public RenderView renderView; //渲染视图
    public RenderView.SurfaceHolder2 surfaceHolder;
    public Surface surface;

    public final void initRenderView() {
        // Each call creates and adds a new view and replaces the reference, so the identity checks
        // in renderCallback ignore callbacks from any earlier view.
        renderView = useTextureView ? new TextureRenderView(context) : new SurfaceRenderView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView((View) renderView, layoutParams);
        renderView.addRenderCallback(renderCallback);
    }

    public final void init(Context context) {
        this.context = context;
        initRenderView();
    }

    /**
     * These null checks matter only if renderView was never built; after construction the setters
     * always reach the view.
     */
    public void setAspectRatio(int aspectRatio) {
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
    }

    public void setOwnSurface(boolean ownSurface) {
        if (renderView != null) {
            renderView.setOwnSurface(ownSurface);
        }
    }
    public void setVideoRotation(int degree) {
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    public View getRenderView() {
        return (View) renderView;
    }

    public Surface getSurface() {
        return surface;
    }

    public RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceCreated(@NonNull RenderView.SurfaceHolder2 surfaceHolder, int width, int height) {
            // Callbacks whose holder belongs to another render view are logged and dropped, so
            // only the current view can set or clear the surface.
            if (surfaceHolder.getRenderView() != renderView) {
                Logger2.error("XmPlayerVideoView", "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            Logger2.log("XmPlayerVideoView", "XmPlayerVideoView onSurfaceCreated width: "+width+", height: "+height);

            XmPlayerVideoView.this.surfaceHolder = surfaceHolder;
            // From here on, getSurface returns this surface until onSurfaceDestroyed clears it.
            XmPlayerVideoView.this.surface = surfaceHolder.getSurface();
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.SurfaceHolder2 surfaceHolder, int format, int width, int height) {
            if (surfaceHolder.getRenderView() != renderView) {
                Logger2.error("XmPlayerVideoView", "onSurfaceChanged: unmatched render callback");
                return;
            }
            Logger2.log("XmPlayerVideoView", "XmPlayerVideoView onSurfaceChanged width: "+width+", height: "+height);
            // These are the surface dimensions reported by the render view, not dimensions read
            // from the video stream.
            XmPlayerVideoView.this.videoWidth = width;
            XmPlayerVideoView.this.videoHeight = height;
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.SurfaceHolder2 surfaceHolder) {
            if (surfaceHolder.getRenderView() != renderView) {
                Logger2.error("XmPlayerVideoView", "onSurfaceDestroyed: unmatched render callback");
                return;
            }
            Logger2.log("XmPlayerVideoView", "XmPlayerVideoView onSurfaceDestroyed");

            // Both are cleared so getSurface stops handing out a surface that has been destroyed.
            XmPlayerVideoView.this.surfaceHolder = null;
            XmPlayerVideoView.this.surface = null;
        }

        @Override
        public void onSurfaceUpdated() {
        }
    };


    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
    }

    public interface SurfaceCallback {
    }


    /**
     * All three constructors end in init, so every instance has its render view and callback in
     * place before it is returned.
     */
    public XmPlayerVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public XmPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XmPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
