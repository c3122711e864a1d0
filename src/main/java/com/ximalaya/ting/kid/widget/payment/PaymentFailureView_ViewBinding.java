/*
 * Binds the payment-failure panel: a customer-care label and four buttons. Each button forwards
 * its tap to one callback on the target's action listener: customer care, close, back or pay. None
 * of the four handlers checks actionListener for null, so it must be set before any of these
 * buttons can be tapped. unbind nulls the single target field and detaches all four listeners, and
 * it throws if called a second time.
 */
package com.ximalaya.ting.kid.widget.payment;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentFailureView_ViewBinding implements Unbinder {
    public PaymentFailureView target;

    /**
     * These four references are held only so unbind can remove the listeners attached to them.
     */
    public View customerCareView;
    public View closeView;
    public View backView;
    public View payView;

    @UiThread
    public PaymentFailureView_ViewBinding(final PaymentFailureView target, View source) {
        this.target = target;

        View view;
        // One lookup feeds both the mTxtCustomerCare field and the click handler; castView throws
        // if that view is not a TextView.
        view = Utils.findRequiredView(source, R.id.id_7f09015d, "field 'mTxtCustomerCare' and method 'onCustomerCareClick'");
        target.mTxtCustomerCare = Utils.castView(view, R.id.id_7f09015d, "field 'mTxtCustomerCare'", TextView.class);
        customerCareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionListener.onActionCustomerCare();
            }
        });
        // Only the handler uses this view; no field on the target receives it, so the binding's
        // own reference is the only handle kept.
        view = Utils.findRequiredView(source, R.id.id_7f090157, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionListener.onActionClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09014c, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionListener.onActionBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090178, "method 'onPayClick'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionListener.onActionPay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentFailureView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // mTxtCustomerCare is the only target field this binding sets, so it is the only one
        // cleared.
        target.mTxtCustomerCare = null;

        // Each listener captures target, so it is removed before the reference is dropped.
        customerCareView.setOnClickListener(null);
        customerCareView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        backView.setOnClickListener(null);
        backView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
