/*
 * Base popup window that keeps the inherited color selector in step with a router-wide color
 * change event: a successful color init subscribes to that event, and onDestroy releases the
 * subscription.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;

import live.functions.actions.internal.ColorAllChangeConsumer;

import io.reactivex.disposables.Disposable;

public abstract class BasePopupWindow extends BaseAutoArrangePopupWindow implements LifecycleObserver {

    public static final int DEFAULT_VALUE = 0;
    public IRouter iRouter;
    /**
     * At most one live subscription, replaced on each successful color init.
     */
    private Disposable disposableOfColorAllChange;

    public BasePopupWindow(Context context) {
        this(context, null);
    }

    public BasePopupWindow(Context context, IRouter iRouter) {
        super(context);
        this.iRouter = iRouter;
    }

    @Override
    public boolean initColorsSelect() {
        boolean b = super.initColorsSelect();
        // Only subscribes when the parent reports the selector was set up, disposing any earlier
        // subscription first so repeated calls never stack consumers; iRouter must be non-null by
        // then.
        if (b) {
            if (disposableOfColorAllChange != null) {
                disposableOfColorAllChange.dispose();
            }
            disposableOfColorAllChange = iRouter.getSubjectByKey(EventKey.DrawColorAllChange)
                    .ofType(String.class).subscribe(new ColorAllChangeConsumer(this));
        }
        return b;
    }

    public void onDestroy() {
        if (disposableOfColorAllChange != null) {
            disposableOfColorAllChange.dispose();
            // Nulling the field lets onDestroy run more than once.
            disposableOfColorAllChange = null;
        }
    }
}
