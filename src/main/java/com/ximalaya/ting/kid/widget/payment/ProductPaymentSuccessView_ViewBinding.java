package com.ximalaya.ting.kid.widget.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the product success view's text and group fields, and its done click, to views found under
 * source. Each instance can be unbound once.
 */
public class ProductPaymentSuccessView_ViewBinding implements Unbinder {
    public ProductPaymentSuccessView target;

    public View doneView;

    @UiThread
    public ProductPaymentSuccessView_ViewBinding(final ProductPaymentSuccessView target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at once if the id is missing or the view has the wrong type, so
        // the layout must hold every view listed here.
        target.mTxtAlbumName = Utils.findRequiredViewAsType(source, 2131298898, "field 'mTxtAlbumName'", TextView.class);
        target.mTxtPayPrice = Utils.findRequiredViewAsType(source, 2131298922, "field 'mTxtPayPrice'", TextView.class);
        target.mGrpContent = Utils.findRequiredView(source, 2131297146, "field 'mGrpContent'");
        target.mGrpLoading = Utils.findRequiredView(source, 2131297149, "field 'mGrpLoading'");
        target.mGrpError = Utils.findRequiredView(source, 2131297147, "field 'mGrpError'");
        target.mGrpBalance = Utils.findRequiredView(source, 2131297142, "field 'mGrpBalance'");
        target.mTxtBalance = Utils.findRequiredViewAsType(source, 2131298900, "field 'mTxtBalance'", TextView.class);
        view = Utils.findRequiredView(source, 2131296608, "method 'onDoneClick'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // actionListener is not null-checked, so it must be set before the first tap on
                // done.
                target.actionListener.onActionDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductPaymentSuccessView target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtAlbumName = null;
        target.mTxtPayPrice = null;
        target.mGrpContent = null;
        target.mGrpLoading = null;
        target.mGrpError = null;
        target.mGrpBalance = null;
        target.mTxtBalance = null;

        // Removing the listener drops the inner class's hold on target.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
