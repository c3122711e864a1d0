/*
 * Connects RechargeView's fields to its layout and routes taps on the error group to the view's
 * own onErrorClick. Only the error group gets a handler here. The close, back and recharge buttons
 * are only stored, and any listeners for them are set outside this binding. unbind clears the
 * fields and detaches the one listener, and throws if it is called twice.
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

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class RechargeView_ViewBinding implements Unbinder {
    public RechargeView target;

    /**
     * Kept so unbind can remove the error group's click listener.
     */
    public View viewError;

    @UiThread
    public RechargeView_ViewBinding(final RechargeView target, View source) {
        this.target = target;

        View view;
        // Missing views throw IllegalStateException, so every field below is non-null after
        // construction.
        target.mBtnClose = Utils.findRequiredView(source, R.id.id_7f090157, "field 'mBtnClose'");
        target.mBtnBack = Utils.findRequiredView(source, R.id.id_7f09014c, "field 'mBtnBack'");
        target.mBtnRecharge = Utils.findRequiredViewAsType(source, R.id.id_7f090183, "field 'mBtnRecharge'", Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'mRecyclerView'", XRecyclerView.class);
        target.mTxtShortage = Utils.findRequiredViewAsType(source, R.id.id_7f090a79, "field 'mTxtShortage'", TextView.class);
        target.mPaymentFailureView = Utils.findRequiredViewAsType(source, R.id.id_7f090688, "field 'mPaymentFailureView'", PaymentFailureView.class);
        target.mGrpLoading = Utils.findRequiredView(source, R.id.id_7f09037d, "field 'mGrpLoading'");
        // The error group is stored as a field for visibility changes and also serves as the tap
        // target for the retry handler.
        view = Utils.findRequiredView(source, R.id.id_7f09037b, "field 'mGrpError' and method 'onErrorClick'");
        target.mGrpError = view;
        this.viewError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Retry is handled by the target's onErrorClick.
                target.onErrorClick();
            }
        });
        target.mGrpContent = Utils.findRequiredView(source, R.id.id_7f09037a, "field 'mGrpContent'");
        target.mPaymentModeView = Utils.findRequiredViewAsType(source, R.id.id_7f09068a, "field 'mPaymentModeView'", PaymentModeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeView target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnClose = null;
        target.mBtnBack = null;
        target.mBtnRecharge = null;
        target.mRecyclerView = null;
        target.mTxtShortage = null;
        target.mPaymentFailureView = null;
        target.mGrpLoading = null;
        target.mGrpError = null;
        target.mGrpContent = null;
        target.mPaymentModeView = null;

        // Removing the listener releases the anonymous handler, which holds the RechargeView.
        this.viewError.setOnClickListener(null);
        this.viewError = null;
    }
}
