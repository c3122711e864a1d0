/*
 * Base for interactive windows that ties a presenter's lifetime to the room status and to the
 * view's attachment. Attaching the view registers the window as a room-status listener with a
 * RouterListener context and replays any status change that arrived earlier; detaching unregisters
 * it. An inactive room status, unSubscribe or onDestroy destroys the presenter, which
 * setBasePresenter wires to the router and subscribes.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.base.ILayer;

public abstract class InteractiveBaseWindow extends BaseWindow implements IRoomStatusListener {
    public BaseGroupPresenter basePresenter;
    public IRouter iRouter;

    /**
     * Set once the view has been attached to a window.
     */
    public boolean isWindowInit;
    /**
     * Set when a status change arrives before attachment; cleared once it is replayed on attach.
     */
    public boolean laterCallback;
    /**
     * Last status received, kept so a deferred change can be replayed.
     */
    public boolean isRoomActive;

    @UiThread
    public InteractiveBaseWindow(Context context) {
        super(context);
        onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (context instanceof RouterListener) {
                    ((RouterListener) context).addRoomStatusListener(InteractiveBaseWindow.this);
                }
                // Must be set before the replay below, otherwise onRoomStatusChange would only
                // defer again and an inactive status would never unsubscribe.
                isWindowInit = true;
                // deliver a room status change that arrived before the view was attached
                if (laterCallback) {
                    onRoomStatusChange(isRoomActive);
                    laterCallback = false;
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (context instanceof RouterListener) {
                    ((RouterListener) context).removeRoomStatusListener(InteractiveBaseWindow.this);
                }
            }
        };
        view.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    @Override
    public boolean canBringToForeground() {
        return isAdmin();
    }

    @Override
    public void doOnCreateView(Context context) {
        super.doOnCreateView(context);
        if (context instanceof RouterListener) {
            // iRouter is only assigned here and stays null when the context is not a
            // RouterListener; isAdmin then returns false.
            iRouter = ((RouterListener) context).getRouter();
        }
    }

    public String getId() {
        // Default id is the empty string.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
        if (view != null) {
            view.removeOnAttachStateChangeListener(onAttachStateChangeListener);
        }
        isWindowInit = false;
    }

    @Override
    public boolean isAdmin() {
        return iRouter != null && (iRouter.getLiveRoom().isTeacherOrAssistant() || iRouter.getLiveRoom().isGroupTeacherOrAssistant());
    }

    @Override
    public boolean onRoomStatusChange(boolean isRoomActive) {
        // Returns whether the change was handled now. Before attachment it only records the status
        // and flags it for replay; after attachment only an inactive status acts, tearing down
        // subscriptions and the presenter.
        if (isWindowInit) {
            if (!isRoomActive) {
                unSubscribe();
            }
        } else {
            laterCallback = true;
        }
        this.isRoomActive = isRoomActive;
        return isWindowInit;
    }

    @Override
    public void moveTo(int destX, int destY, int velocity) {
        super.moveTo(destX, destY, velocity);
    }

    @Override
    public void moveTo(ILayer layer) {
        super.moveTo(layer);
    }

    public void setBasePresenter(BaseGroupPresenter basePresenter) {
        // Expects a non-null presenter; the router is set on it before subscribe is called.
        this.basePresenter = basePresenter;
        this.basePresenter.setRouter(iRouter);
        this.basePresenter.subscribe();
    }

    @Override
    public void unSubscribe() {
        super.unSubscribe();
        if (basePresenter != null) {
            basePresenter.destroy();
            // Nulling it keeps onDestroy from destroying the same presenter again.
            basePresenter = null;
        }
    }
    private View.OnAttachStateChangeListener onAttachStateChangeListener;
}
