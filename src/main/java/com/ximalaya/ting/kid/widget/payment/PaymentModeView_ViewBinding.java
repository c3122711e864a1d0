/*
 * Binds the payment-method chooser: its title, balance, product and price labels, three method
 * groups, the loading, error and content groups, and the pay button. The three method groups and
 * the pay button call methods on the target itself, so choosing a method and paying are handled
 * inside the view. Close and back skip the view's methods and go straight to its action listener.
 * Each clickable view is stored twice, once on the target and once here, and unbind relies on the
 * second copy to detach listeners after the target's fields are nulled.
 */
package com.ximalaya.ting.kid.widget.payment;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentModeView_ViewBinding implements Unbinder {
    public PaymentModeView target;

    /**
     * Binding-side copies of the clickable views; unbind uses them after the matching target
     * fields have been cleared.
     */
    public View aliPayView;
    public View xiPointView;
    public View wxPayView;
    public View payView;
    public View closeView;
    public View backView;

    @UiThread
    public PaymentModeView_ViewBinding(final PaymentModeView target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.id_7f090a7f, "field 'mTxtTitle'", TextView.class);
        target.mTxtBalance = Utils.findRequiredViewAsType(source, R.id.id_7f090a54, "field 'mTxtBalance'", TextView.class);
        target.mTxtProductName = Utils.findRequiredViewAsType(source, R.id.id_7f090a74, "field 'mTxtProductName'", TextView.class);
        target.mTxtPayPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a6a, "field 'mTxtPayPrice'", TextView.class);
        // The same view becomes the target's mGrpAliPay field and the click target, so the view
        // can change its look while the binding owns the listener.
        view = Utils.findRequiredView(source, R.id.id_7f090373, "field 'mGrpAliPay' and method 'onAliPayClick'");
        target.mGrpAliPay = view;
        aliPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Delegates to the target's own method rather than the action listener, so any
                // selection state stays inside the view.
                target.onAliPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09038b, "field 'mGrpXiPoint' and method 'onXiPointPayClick'");
        target.mGrpXiPoint = view;
        xiPointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onXiPointPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09038a, "field 'mGrpWxPay' and method 'onWxPayClick'");
        target.mGrpWxPay = view;
        wxPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWxPayClick();
            }
        });
        target.mGrpLoading = Utils.findRequiredView(source, R.id.id_7f09037d, "field 'mGrpLoading'");
        target.mGrpError = Utils.findRequiredView(source, R.id.id_7f09037b, "field 'mGrpError'");
        target.mGrpContent = Utils.findRequiredView(source, R.id.id_7f09037a, "field 'mGrpContent'");
        // castView throws if the view at this id is not a Button; mBtnPay and payView refer to the
        // same object.
        view = Utils.findRequiredView(source, R.id.id_7f090178, "field 'mBtnPay' and method 'onPayClick'");
        target.mBtnPay = Utils.castView(view, R.id.id_7f090178, "field 'mBtnPay'", Button.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090157, "method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Close and back call actionListener directly with no null check, so it must be
                // set before either can be tapped.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentModeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtTitle = null;
        target.mTxtBalance = null;
        target.mTxtProductName = null;
        target.mTxtPayPrice = null;
        // Nulling the target fields does not remove any listeners; that happens below through the
        // binding's own copies.
        target.mGrpAliPay = null;
        target.mGrpXiPoint = null;
        target.mGrpWxPay = null;
        target.mGrpLoading = null;
        target.mGrpError = null;
        target.mGrpContent = null;
        target.mBtnPay = null;

        // Every listener set in the constructor captures target, and each one is removed here
        // before its reference is cleared.
        aliPayView.setOnClickListener(null);
        aliPayView = null;
        xiPointView.setOnClickListener(null);
        xiPointView = null;
        wxPayView.setOnClickListener(null);
        wxPayView = null;
        payView.setOnClickListener(null);
        payView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
