/*
 * Binds the order flow container by looking up its recharge, album payment, payment mode, failure
 * and success panels, plus the group holding them, and casting each to its concrete class. No
 * clicks are wired here, so unbind only nulls the six fields once it has confirmed the binding is
 * still live. A cast throws if the layout places a different class at one of these ids.
 */
package com.ximalaya.ting.kid.widget.payment;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderView_ViewBinding implements Unbinder {
    public OrderView target;

    @UiThread
    public OrderView_ViewBinding(OrderView target, View source) {
        this.target = target;

        target.mRechargeView = Utils.findRequiredViewAsType(source, R.id.id_7f0906cb, "field 'mRechargeView'", RechargeView.class);
        target.mAlbumPaymentView = Utils.findRequiredViewAsType(source, R.id.id_7f090099, "field 'mAlbumPaymentView'", AlbumPaymentView.class);
        target.mPaymentModeView = Utils.findRequiredViewAsType(source, R.id.id_7f09068b, "field 'mPaymentModeView'", PaymentModeView.class);
        target.mPaymentFailureView = Utils.findRequiredViewAsType(source, R.id.id_7f090689, "field 'mPaymentFailureView'", PaymentFailureView.class);
        target.mAlbumPaymentSuccessView = Utils.findRequiredViewAsType(source, R.id.id_7f090098, "field 'mAlbumPaymentSuccessView'", AlbumPaymentSuccessView.class);
        // Typed only as ViewGroup, so any container class in the layout satisfies this lookup.
        target.mGrpProcess = Utils.findRequiredViewAsType(source, R.id.id_7f090382, "field 'mGrpProcess'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderView target = this.target;
        // Guards against a second unbind; the first one nulls target right after this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRechargeView = null;
        target.mAlbumPaymentView = null;
        target.mPaymentModeView = null;
        target.mPaymentFailureView = null;
        target.mAlbumPaymentSuccessView = null;
        target.mGrpProcess = null;
    }
}
