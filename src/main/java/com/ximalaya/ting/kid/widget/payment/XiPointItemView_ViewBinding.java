/*
 * Fills XiPointItemView's fields from its layout and makes no click handlers. Two views are
 * required and two are optional, so one item class can serve layouts that omit the group and
 * custom text. unbind nulls all four fields and may be called only once.
 */
package com.ximalaya.ting.kid.widget.payment;

import com.ximalaya.ting.kid.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class XiPointItemView_ViewBinding implements Unbinder {
    public XiPointItemView target;

    @UiThread
    public XiPointItemView_ViewBinding(XiPointItemView target, View source) {
        this.target = target;

        target.mTxtXiPoint = Utils.findRequiredViewAsType(source, R.id.id_7f090a88, "field 'mTxtXiPoint'", TextView.class);
        // These two lookups throw IllegalStateException if the layout lacks the view.
        target.mTxtCny = Utils.findRequiredViewAsType(source, R.id.id_7f090a56, "field 'mTxtCny'", TextView.class);
        // Optional views: may be absent from the layout.
        target.mGrpXiPoint = source.findViewById(R.id.id_7f09038b);
        // findViewById returns null when the id is absent, so the target must check mGrpXiPoint
        // and mTxtCustomXiPoint before use.
        target.mTxtCustomXiPoint = source.findViewById(R.id.id_7f090a58);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiPointItemView target = this.target;
        // A repeat unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtXiPoint = null;
        target.mTxtCny = null;
        target.mGrpXiPoint = null;
        target.mTxtCustomXiPoint = null;
    }
}
