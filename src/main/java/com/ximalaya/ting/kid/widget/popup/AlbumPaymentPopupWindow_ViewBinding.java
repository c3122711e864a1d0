/*
 * Attaches the album payment popup's single OrderView to its field and clears it again on unbind,
 * with no click handling.
 */
package com.ximalaya.ting.kid.widget.popup;

import com.ximalaya.ting.kid.R;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.widget.payment.OrderView;

public class AlbumPaymentPopupWindow_ViewBinding implements Unbinder {
    public AlbumPaymentPopupWindow target;

    @UiThread
    public AlbumPaymentPopupWindow_ViewBinding(AlbumPaymentPopupWindow target, View source) {
        this.target = target;

        // Throws IllegalStateException if the source has no such view or it is not an OrderView.
        target.orderView = Utils.findRequiredViewAsType(source, R.id.id_7f090acb, "field 'orderView'", OrderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPaymentPopupWindow target = this.target;
        // Guards against a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field lets the popup drop its reference to the content view once unbound.
        target.orderView = null;
    }
}
