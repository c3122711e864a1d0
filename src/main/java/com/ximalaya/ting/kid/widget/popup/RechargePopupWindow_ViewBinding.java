/*
 * Binds a RechargePopupWindow to its layout by looking up its RechargeView by id, and unbind
 * clears that field and the target so the binding is released exactly once.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

public class RechargePopupWindow_ViewBinding implements Unbinder {

    public RechargePopupWindow target;

    @UiThread
    public RechargePopupWindow_ViewBinding(RechargePopupWindow rechargePopupWindow, View view) {
        this.target = rechargePopupWindow;
        // Throws if no rv_recharge view exists or it is not a RechargeView.
        rechargePopupWindow.mRechargeView = Utils.findRequiredViewAsType(view, R.id.rv_recharge, "field 'mRechargeView'", RechargeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargePopupWindow rechargePopupWindow = this.target;
        if (rechargePopupWindow != null) {
            this.target = null;
            rechargePopupWindow.mRechargeView = null;
            return;
        }
        // Reached on any unbind after the first, because the first one nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
