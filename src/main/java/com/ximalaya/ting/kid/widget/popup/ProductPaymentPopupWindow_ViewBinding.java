/*
 * Fills ProductPaymentPopupWindow's fields with the payment-step views of its layout: recharge,
 * product payment, payment mode, failure, success and the process container. No click handlers are
 * set here. Every view is required, so a layout missing any of them fails at bind time rather than
 * at first use. unbind nulls the six fields and rejects a second call.
 */
package com.ximalaya.ting.kid.widget.popup;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

public class ProductPaymentPopupWindow_ViewBinding implements Unbinder {
    public ProductPaymentPopupWindow target;

    @UiThread
    public ProductPaymentPopupWindow_ViewBinding(ProductPaymentPopupWindow target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, if the view is missing or
        // has the wrong type.
        target.mRechargeView = Utils.findRequiredViewAsType(source, R.id.id_7f0906cb, "field 'mRechargeView'", RechargeView.class);
        target.mProductPaymentView = Utils.findRequiredViewAsType(source, R.id.id_7f0906a3, "field 'mProductPaymentView'", ProductPaymentView.class);
        target.mPaymentModeView = Utils.findRequiredViewAsType(source, R.id.id_7f09068b, "field 'mPaymentModeView'", PaymentModeView.class);
        target.mPaymentFailureView = Utils.findRequiredViewAsType(source, R.id.id_7f090689, "field 'mPaymentFailureView'", PaymentFailureView.class);
        target.mProductPaymentSuccessView = Utils.findRequiredViewAsType(source, R.id.id_7f0906a2, "field 'mProductPaymentSuccessView'", ProductPaymentSuccessView.class);
        // The process container is typed only as ViewGroup, so any layout class is accepted for
        // it.
        target.mGrpProcess = Utils.findRequiredViewAsType(source, R.id.id_7f090382, "field 'mGrpProcess'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductPaymentPopupWindow target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the popup's references to its views once it is unbound.
        target.mRechargeView = null;
        target.mProductPaymentView = null;
        target.mPaymentModeView = null;
        target.mPaymentFailureView = null;
        target.mProductPaymentSuccessView = null;
        target.mGrpProcess = null;
    }
}
