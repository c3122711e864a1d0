/*
 * Binds the album payment panel: its price, discount, balance and validity labels, the
 * instructions web view, and six clickable views. Two groups swap visibility. The instructions
 * button shows the instructions group and hides the payment group, while back and
 * close-instructions reverse that, and close-instructions also reports a close. Close, pay and the
 * buy-VIP path through the discount label reach the target's action listener only when one is set,
 * so taps before a listener exists do nothing. unbind clears all fields and listeners and may run
 * only once.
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

import com.tencent.smtt.sdk.WebView;

public class AlbumPaymentView_ViewBinding implements Unbinder {
    public AlbumPaymentView target;

    /**
     * Each of these six references exists so unbind can detach the click listener set on that
     * view.
     */
    public View closeView;
    public View discountView;
    public View instructionsView;
    public View closeInstructionsView;
    public View backView;
    public View payView;

    @UiThread
    public AlbumPaymentView_ViewBinding(final AlbumPaymentView target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message thrown when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.id_7f090157, "field 'mBtnClose' and method 'onCloseClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (target.actionListener != null) {
                    target.actionListener.onActionClose();
                }
            }
        });
        target.mTxtAlbumName = Utils.findRequiredViewAsType(source, R.id.id_7f090a52, "field 'mTxtAlbumName'", TextView.class);
        target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a72, "field 'mTxtPrice'", TextView.class);
        // One lookup serves two roles: it is cast for the mTxtDiscount field and also used as the
        // click target. castView throws if the view there is not a TextView.
        view = Utils.findRequiredView(source, R.id.id_7f090a5b, "field 'mTxtDiscount' and method 'onDiscountClick'");
        target.mTxtDiscount = Utils.castView(view, R.id.id_7f090a5b, "field 'mTxtDiscount'", TextView.class);
        discountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This also covers a null accountService or a failing VIP check. In those cases
                // the tap ends with no action.
                try {
                    // Only non-VIP accounts are offered the VIP purchase.
                    if (!target.accountService.isCurrentAccountVip()) {
                        if (target.actionListener != null) {
                            target.actionListener.onActionBuyVip();
                        }
                    }
                } catch (Throwable ignored) {
                    // Failures here are deliberately ignored.
                }
            }
        });
        target.mTxtPayPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a6a, "field 'mTxtPayPrice'", TextView.class);
        target.mGrpAlbumPayment = Utils.findRequiredView(source, R.id.id_7f090372, "field 'mGrpAlbumPayment'");
        target.mGrpPaymentInstructions = Utils.findRequiredView(source, R.id.id_7f09037f, "field 'mGrpPaymentInstructions'");
        // This is the com.tencent.smtt.sdk WebView, not the platform class, so the layout must
        // declare that type at this id or the cast throws.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_7f090b06, "field 'mWebView'", WebView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_7f090930, "field 'mTvTitle'", TextView.class);
        target.llValidity = Utils.findRequiredViewAsType(source, R.id.id_7f0905d6, "field 'llValidity'", LinearLayout.class);
        target.tvValidity = Utils.findRequiredViewAsType(source, R.id.id_7f090a85, "field 'tvValidity'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.id_7f090a54, "field 'tvBalance'", TextView.class);
        target.llDiscount = Utils.findRequiredViewAsType(source, R.id.id_7f0905a9, "field 'llDiscount'", LinearLayout.class);
        target.llBalance = Utils.findRequiredViewAsType(source, R.id.id_7f09059a, "field 'llBalance'", LinearLayout.class);
        target.tvInstructionsTitle = Utils.findRequiredViewAsType(source, R.id.id_7f090a6b, "field 'tvInstructionsTitle'", TextView.class);
        target.mViewGap = Utils.findRequiredView(source, R.id.id_7f090ac1, "field 'mViewGap'");
        view = Utils.findRequiredView(source, R.id.id_7f09017a, "method 'onPaymentInstructionsClick'");
        instructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // INVISIBLE rather than GONE keeps the hidden payment group's layout space, so
                // switching to instructions does not resize the panel.
                target.mGrpPaymentInstructions.setVisibility(View.VISIBLE);
                target.mGrpAlbumPayment.setVisibility(View.INVISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090159, "method 'onClosePaymentInstructionsClick'");
        closeInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The payment group is restored before the listener hears about the close, so the
                // view is left showing payment content.
                target.mGrpPaymentInstructions.setVisibility(View.INVISIBLE);
                target.mGrpAlbumPayment.setVisibility(View.VISIBLE);
                if (target.actionListener != null) {
                    target.actionListener.onActionClose();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f09014c, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same swap as close-instructions but with no listener call, so the panel stays
                // open on the payment content.
                target.mGrpPaymentInstructions.setVisibility(View.INVISIBLE);
                target.mGrpAlbumPayment.setVisibility(View.VISIBLE);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_7f090178, "method 'onPayClick'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (target.actionListener != null) {
                    target.actionListener.onActionPay();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPaymentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the view holds no stale child
        // references after unbinding.
        target.mTxtAlbumName = null;
        target.mTxtPrice = null;
        target.mTxtDiscount = null;
        target.mTxtPayPrice = null;
        target.mGrpAlbumPayment = null;
        target.mGrpPaymentInstructions = null;
        target.mWebView = null;
        target.mTvTitle = null;
        target.llValidity = null;
        target.tvValidity = null;
        target.tvBalance = null;
        target.llDiscount = null;
        target.llBalance = null;
        target.tvInstructionsTitle = null;
        target.mViewGap = null;

        // Each listener captures target; removing them cuts the last path from these child views
        // back to the unbound view.
        closeView.setOnClickListener(null);
        closeView = null;
        discountView.setOnClickListener(null);
        discountView = null;
        instructionsView.setOnClickListener(null);
        instructionsView = null;
        closeInstructionsView.setOnClickListener(null);
        closeInstructionsView = null;
        backView.setOnClickListener(null);
        backView = null;
        payView.setOnClickListener(null);
        payView = null;
    }
}
