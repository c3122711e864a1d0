/*
 * Hosts a VloudViewRenderer inside a caller-supplied FrameLayout and ties the renderer's setup and
 * teardown to the view's window attachment. init() creates a new renderer view and registers one
 * reusable attach listener; attaching initializes the renderer and detaching releases it, with
 * eglContextCreated keeping the two in alternation. setViewContainer must run after init() to
 * place the view. Mirror, fill mode, rotation and z-order changes are posted to mainHandler. Fill
 * mode and rotation are dropped while no container is set.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.Logging;
import com.baijiayun.RendererCommon;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudViewRenderer;

import rtc.sdk.adapter.vloud.render.FillModeRunnable;
import rtc.sdk.adapter.vloud.render.MirrorRunnable;
import rtc.sdk.adapter.vloud.render.RotationRunnable;

public class BRTCVloudCanvas extends BRTCVideoView {
    private static final String TAG = "BRTCVloudCanvas";

    private boolean isZorderOnTop;
    private boolean horizontalMirror;
    private boolean verticalMirror;
    private boolean eglContextCreated;
    public FrameLayout viewContainer;

    private View.OnAttachStateChangeListener attachStateChangeListener;

    private static final int MARGIN = 10;

    public BRTCVloudCanvas(Context context) {
        super(context);
    }

    /**
     * Registers renderer callbacks that only report the first rendered frame and each resolution
     * change, tagged with attachedName. A null renderer is ignored.
     */
    private void initVloudViewRenderer(final VloudViewRenderer vloudViewRenderer) {
        if(vloudViewRenderer != null) {
            LogUtil.i("BRTCVideoView", "init VloudViewRenderer(" + vloudViewRenderer.hashCode() + ") for " + attachedName);
            vloudViewRenderer.init(new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    String stringBuilder = "onFirstFrameRendered(" + vloudViewRenderer.hashCode() + ") for " +
                            attachedName;
                    BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTCVideoView", stringBuilder);
                }

                @Override
                public void onFrameResolutionChanged(int i, int i1, int i2) {
                    String stringBuilder = "onFrameResolutionChanged(" + vloudViewRenderer.hashCode() + ")(" + i +
                            "x" + i1 + "," + i2 + ") for " + attachedName;
                    BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTCVideoView", stringBuilder);
                }
            }, attachedName);
        }
    }

    private void releaseVloudViewRenderer(final VloudViewRenderer vloudViewRenderer) {
        if(vloudViewRenderer != null) {
            LogUtil.i("BRTCVideoView", "release VloudViewRenderer(" + vloudViewRenderer.hashCode() + ") for " + attachedName);
            vloudViewRenderer.release();
        }
    }

    @Override
    public void videoColoredEnableUpdate() {
    }

    /**
     * The removal runs before the listener is dropped, so if the view was attached, its detach
     * callback still fires and releases the renderer. Later re-attachment of the same view will
     * then no longer re-initialize it.
     */
    public void clearAllViews() {
        if (mainHandler != null) {
            mainHandler.post(() -> {
                if (viewContainer != null) {
                    viewContainer.removeAllViews();
                    view.removeOnAttachStateChangeListener(attachStateChangeListener);
                    LogUtil.i("BRTCVideoView", "clearAllViews of FrameLayout(" + viewContainer.hashCode() + ") for " +
                            attachedName);
                }
            });
        }
    }


    /**
     * 初始化view
     */
    @Override
    public void init() {
        LogUtil.d(TAG, "init() " + attachStateChangeListener);
        // Each call builds a fresh renderer, while the listener below is created once and reused
        // across calls.
        view = new VloudViewRenderer(mContext.get());

        if (attachStateChangeListener == null) {
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    LogUtil.d(TAG, "onViewAttachedToWindow(" + attachedName + "), viewContainer: " + viewContainer);
                    if (attachedName != null && viewContainer != null) {
                        LogUtil.i(TAG, "VloudViewRenderer(" + view.hashCode() + ") for " + attachedName + " [+] to FrameLayout " + viewContainer.hashCode());
                    }
                    initializeRenderView();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    LogUtil.d(TAG, "onViewDetachedFromWindow(" + attachedName + "), viewContainer: " + viewContainer);
                    if (attachedName != null && viewContainer != null) {
                        LogUtil.i("BRTCVideoView", "VloudViewRenderer(" + view.hashCode() + ") for " + attachedName + " [-] from FrameLayout " + viewContainer.hashCode());
                    }
                    releaseRenderView();
                }
            };
        }
        view.addOnAttachStateChangeListener(attachStateChangeListener);
        // Reapplies the stored mirror, fill mode and rotation to the new renderer. Fill mode and
        // rotation are skipped here if no container is set yet.
        setMirror(horizontalMirror, verticalMirror);
        setRenderMode(renderMode);
        setRenderRotation(renderRotation);
    }

    public void initializeRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") initializeRenderView: " + eglContextCreated + " view: " + view);
        // The flag makes repeated attach callbacks initialize only once until the next release.
        // invokeAtFrontUninterruptibly runs the init on the mainHandler thread and waits for it to
        // finish. The flag is set only after that call returns.
        if(!eglContextCreated) {
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () ->
                    initVloudViewRenderer((VloudViewRenderer) view));
            eglContextCreated = true;
        }
    }

    public void releaseRenderView() {
        LogUtil.d(TAG, "(" + attachedName + ") releaseRenderView: " + eglContextCreated + " view: " + view);
        // Mirrors initializeRenderView. A release without a prior init is skipped, so a detach
        // that was never preceded by an attach does nothing.
        if(eglContextCreated) {
            ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () ->
                    releaseVloudViewRenderer((VloudViewRenderer) view));
            eglContextCreated = false;
        }
    }

    public void setIsPreview(boolean isPreview) {
        if(view != null) {
            ((VloudViewRenderer)view).setIsPreview(isPreview);
        }
    }

    /**
     * 设置镜像
     *
     * @param horizontal true,开启镜像模式；false,关闭镜像模式
     * @param vertical true,开启镜像模式；false,关闭镜像模式
     */
    @Override
    public void setMirror(boolean horizontal, boolean vertical) {
        // The flags are kept so init() can reapply them to a newly created renderer. Unlike fill
        // mode and rotation, the change is posted even when there is no container.
        horizontalMirror = horizontal;
        verticalMirror = vertical;
        final VloudViewRenderer view = (VloudViewRenderer) this.view;
        final MirrorRunnable mrRunnacle = new MirrorRunnable(view, horizontal, vertical);
        mainHandler.post(mrRunnacle);
    }


    /**
     * 设置填充方式
     *
     * @param mode BRTCVideoFillMode
     */
    @Override
    public void setRenderMode(BRTCDef.BRTCVideoFillMode mode) {
        // The mode is recorded before the container check, so init() can reapply it later even
        // though this call returns early.
        renderMode = mode;
        if (viewContainer == null) {
            return;
        }

        final VloudViewRenderer view = (VloudViewRenderer) this.view;
        final FillModeRunnable fillModeRunnacle = new FillModeRunnable(mode, view);

        mainHandler.post(fillModeRunnacle);
    }

    /**
     * 设置渲染方向
     *
     * @param degree BRTCVideoRotation 的序号
     */
    @Override
    public void setRenderRotation(int degree) {
        if (viewContainer == null) {
            return;
        }
        final VloudViewRenderer view = (VloudViewRenderer) this.view;
        // The argument is used as an index into the enum, so 0 picks the first constant and 1 the
        // second. A value outside the enum's range throws ArrayIndexOutOfBoundsException. The
        // value is not stored in renderRotation.
        final BRTCDef.BRTCVideoRotation mode = BRTCDef.BRTCVideoRotation.values()[degree];
        final RotationRunnable rotationRunnacle = new RotationRunnable(mode, view);

        mainHandler.post(rotationRunnacle);
    }

    public void setViewContainer(View container) {
        // A container that is not a FrameLayout is ignored, and any previously set container stays
        // in place.
        if (container instanceof FrameLayout) {
            viewContainer = (FrameLayout) container;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            // With colored video enabled, the view is inset by 10 pixels on every side, so content
            // under it can show along the edges.
            if(enableVideoColored) {
                params.bottomMargin = MARGIN;
                params.topMargin = MARGIN;
                params.leftMargin = MARGIN;
                params.rightMargin = MARGIN;
            }
            if(view != null) {
                // A View may have only one parent, so it is removed from its previous parent
                // first. Otherwise addView would throw IllegalStateException.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                viewContainer.addView(view, params);
                ((VloudViewRenderer) view).setZOrderMediaOverlay(isZorderOnTop);
                LogUtil.i("BRTCVideoView", "setViewContainer(FrameLayout: " + viewContainer.hashCode() + ") for VloudViewRenderer(" +
                        view.hashCode() + ") of " + attachedName);
            }
        }
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mainHandler.post(() -> {
            // Only an actual change is applied. Removing and re-adding the view detaches and
            // reattaches it, which also triggers the listener to release and re-initialize the
            // renderer. removeAllViews clears any other children of the container as well.
            if(Boolean.compare(isMediaOverlay, isZorderOnTop) != 0 && view != null && viewContainer != null) {
                VloudViewRenderer glsurfaceView = (VloudViewRenderer) view;
                glsurfaceView.setZOrderMediaOverlay(isMediaOverlay);
                viewContainer.removeAllViews();
                viewContainer.addView(glsurfaceView, glsurfaceView.getLayoutParams());
                LogUtil.i("BRTCVideoView", "VloudViewRenderer (" + view.hashCode() + ") for " + attachedName + " re-add to " +
                        "FrameLayout " + viewContainer.hashCode() + " since z-order media overlay changed to " +
                        isMediaOverlay);
            }
            // The flag is updated even when nothing was applied, for example when there is no
            // container yet. setViewContainer then uses the stored value when it adds the view.
            isZorderOnTop = isMediaOverlay;
        });
    }
}
