/*
 * Connects the product payment panel's views to its ProductPaymentView fields and turns its clicks
 * into calls on the view's OnActionListener. The constructor looks up each view and stores the
 * ones the target keeps. It also registers six click handlers and keeps each clicked view so
 * unbind can detach it. Two of those handlers flip between the payment group and the instructions
 * group without reaching the listener. unbind must run at most once, after the views are no longer
 * needed.
 */
package com.ximalaya.ting.kid.widget.payment;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds one ProductPaymentView to views found under a source root; one instance serves one bind
 * and unbind cycle.
 */
public class ProductPaymentView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public ProductPaymentView target;

    /**
     * Click targets are held here, not on the target, so unbind can remove their listeners.
     */
    public View viewClose;

    public View viewDiscount;

    public View viewPaymentInstructions;

    public View viewClosePaymentInstructions;

    public View viewBack;

    public View viewPay;

    /**
     * Each findRequiredView lookup throws IllegalStateException, naming the quoted field or
     * method, when the id is missing. A partly built binding is therefore never returned.
     * DebouncingOnClickListener filters rapid repeat clicks, so a double tap fires a handler once.
     */
    @UiThread
    public ProductPaymentView_ViewBinding(final ProductPaymentView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_7f090157, "field 'mBtnClose' and method 'onCloseClick'");
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener is read at click time, not at bind time, so one set after binding
                // still receives events.
                ProductPaymentView.OnActionListener listener = target.mOnActionListener;
                if (listener != null) {
                    listener.onActionClose();
                }
            }
        });
        target.mTxtProductName = Utils.findRequiredViewAsType(source, R.id.id_7f090a74, "field 'mTxtProductName'", TextView.class);
        target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a72, "field 'mTxtPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_7f090a5b, "field 'mTxtDiscount' and method 'onDiscountClick'");
        // The same view is cast to TextView for the field and kept untyped as a click target.
        target.mTxtDiscount = Utils.castView(view, R.id.id_7f090a5b, "field 'mTxtDiscount'", TextView.class);
        this.viewDiscount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Members of users who are already VIP get no action here. Anyone else is sent to
                // buy VIP.
                ProductPaymentView paymentView = target;
                try {
                    // Any Throwable thrown by the check or by the listener ends the click with no
                    // effect and no report.
                    if (!paymentView.mAccountService.isCurrentAccountVip()) {
                        ProductPaymentView.OnActionListener listener = paymentView.mOnActionListener;
                        if (listener != null) {
                            listener.onActionBuyVip();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        });
        target.mTxtPayPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a6a, "field 'mTxtPayPrice'", TextView.class);
        target.mGrpProductPayment = Utils.findRequiredView(source, R.id.id_7f090384, "field 'mGrpProductPayment'");
        target.mGrpPaymentInstructions = Utils.findRequiredView(source, R.id.id_7f09037f, "field 'mGrpPaymentInstructions'");
        target.mTxtInstructions = Utils.findRequiredViewAsType(source, R.id.id_7f090a2d, "field 'mTxtInstructions'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_7f090930, "field 'mTvTitle'", TextView.class);
        // Only checked for presence; the views are not kept.
        Utils.findRequiredViewAsType(source, R.id.id_7f0905d6, "field 'llValidity'", LinearLayout.class);
        Utils.findRequiredViewAsType(source, R.id.id_7f090a85, "field 'tvValidity'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.id_7f090a54, "field 'tvBalance'", TextView.class);
        target.llDiscount = Utils.findRequiredViewAsType(source, R.id.id_7f0905a9, "field 'llDiscount'", LinearLayout.class);
        target.llBalance = Utils.findRequiredViewAsType(source, R.id.id_7f09059a, "field 'llBalance'", LinearLayout.class);
        target.tvInstructionsTitle = Utils.findRequiredViewAsType(source, R.id.id_7f090a6b, "field 'tvInstructionsTitle'", TextView.class);
        target.llExtraItem = Utils.findRequiredViewAsType(source, R.id.id_7f0905be, "field 'llExtraItem'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.id_7f09017a, "method 'onPaymentInstructionsClick'");
        this.viewPaymentInstructions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ProductPaymentView paymentView = target;
                // INVISIBLE rather than GONE keeps the hidden payment group's space, so the panel
                // does not change size when the two groups swap.
                paymentView.mGrpPaymentInstructions.setVisibility(View.VISIBLE);
                paymentView.mGrpProductPayment.setVisibility(View.INVISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090159, "method 'onClosePaymentInstructionsClick'");
        this.viewClosePaymentInstructions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Closing the instructions restores the payment group and also closes the whole
                // panel through the listener. Back, below, only restores the payment group.
                ProductPaymentView paymentView = target;
                paymentView.mGrpPaymentInstructions.setVisibility(View.INVISIBLE);
                paymentView.mGrpProductPayment.setVisibility(View.VISIBLE);
                ProductPaymentView.OnActionListener listener = paymentView.mOnActionListener;
                if (listener != null) {
                    listener.onActionClose();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09014c, "method 'onBackClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ProductPaymentView paymentView = target;
                paymentView.mGrpPaymentInstructions.setVisibility(View.INVISIBLE);
                paymentView.mGrpProductPayment.setVisibility(View.VISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090178, "method 'onPayClick'");
        this.viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                ProductPaymentView.OnActionListener listener = target.mOnActionListener;
                if (listener != null) {
                    listener.onActionPay();
                }
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call. Clearing this.target first makes a repeat
     * call fail before anything else is touched. The view references are dropped, and each click
     * listener is removed so a view cannot keep this binding or its target reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProductPaymentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtProductName = null;
        target.mTxtPrice = null;
        target.mTxtDiscount = null;
        target.mTxtPayPrice = null;
        target.mGrpProductPayment = null;
        target.mGrpPaymentInstructions = null;
        target.mTxtInstructions = null;
        target.mTvTitle = null;
        target.tvBalance = null;
        target.llDiscount = null;
        target.llBalance = null;
        target.tvInstructionsTitle = null;
        target.llExtraItem = null;

        // These are never null here, because the constructor either set all six or threw.
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewDiscount.setOnClickListener(null);
        this.viewDiscount = null;
        this.viewPaymentInstructions.setOnClickListener(null);
        this.viewPaymentInstructions = null;
        this.viewClosePaymentInstructions.setOnClickListener(null);
        this.viewClosePaymentInstructions = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewPay.setOnClickListener(null);
        this.viewPay = null;
    }
}
