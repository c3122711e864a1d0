/*
 * Finds the payment-success view's album-name, price and balance labels and its content, loading,
 * error and balance groups inside a source view, and stores them on the target view. It also wires
 * the done button to the target's action listener. The constructor must run on the UI thread
 * before the target touches any of these fields. unbind reverses it by nulling each field and
 * detaching the listener. Every lookup throws if its id is absent from the layout, so a layout
 * missing one of these views cannot be bound at all.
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

public class AlbumPaymentSuccessView_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the view's fields; unbind nulls it, and a null target marks the
     * binding as already spent.
     */
    public AlbumPaymentSuccessView target;

    /**
     * Kept only so unbind can remove the click listener attached below.
     */
    public View doneView;

    @UiThread
    public AlbumPaymentSuccessView_ViewBinding(final AlbumPaymentSuccessView target, View source) {
        this.target = target;

        View view;
        target.mTxtAlbumName = Utils.findRequiredViewAsType(source, R.id.id_7f090a52, "field 'mTxtAlbumName'", TextView.class);
        target.mTxtPayPrice = Utils.findRequiredViewAsType(source, R.id.id_7f090a6a, "field 'mTxtPayPrice'", TextView.class);
        target.mGrpContent = Utils.findRequiredView(source, R.id.id_7f09037a, "field 'mGrpContent'");
        target.mGrpLoading = Utils.findRequiredView(source, R.id.id_7f09037d, "field 'mGrpLoading'");
        target.mGrpError = Utils.findRequiredView(source, R.id.id_7f09037b, "field 'mGrpError'");
        target.mGrpBalance = Utils.findRequiredView(source, R.id.id_7f090376, "field 'mGrpBalance'");
        target.mTxtBalance = Utils.findRequiredViewAsType(source, R.id.id_7f090a54, "field 'mTxtBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_7f090160, "method 'onDoneClick'");
        doneView = view;
        // The debouncing listener drops rapid repeat taps, so a quick double tap reports done
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // actionListener is read when the tap happens, not at bind time, so it must be
                // assigned before the button can be tapped.
                target.actionListener.onActionDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPaymentSuccessView target = this.target;
        // The first unbind nulls target before anything else, so a second call lands here and
        // throws.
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

        // The anonymous listener captures target, so leaving it attached would keep the view
        // reachable from the button.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
