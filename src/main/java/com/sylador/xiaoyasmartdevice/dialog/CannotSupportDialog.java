/*
 * Bottom-anchored dialog whose one button closes it and then notifies an optional listener.
 * getResId supplies the layout, and initView wires the button.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.CloseCallBack;

public class CannotSupportDialog extends CustomDialog {

    private CloseCallBack mCloseCallBack;

    public CannotSupportDialog(Context context, CloseCallBack mCloseCallBack) {
        super(context);
        this.mCloseCallBack = mCloseCallBack;
        setGravity(Gravity.BOTTOM);
        // With cancel disabled, the back key and taps outside the dialog do not close it, so the
        // button is the only way out.
        setCancelable(false);
    }

    /**
     * Without a callback, the button only dismisses the dialog.
     */
    public CannotSupportDialog(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
    }

    @Override
    public int getResId() {
        return R.layout.smartdevice_dialog_cannot_support;
    }

    @Override
    public void initView() {
        findView(R.id.tv_cannot_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // This null check lets the no-callback constructor work.
                if (mCloseCallBack != null) {
                    mCloseCallBack.onCloseDialog();
                }
            }
        });

    }
}
