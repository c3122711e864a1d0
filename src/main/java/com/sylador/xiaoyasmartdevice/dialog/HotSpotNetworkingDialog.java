/*
 * A bottom-anchored dialog that ignores cancel requests; its layout and click wiring come from the
 * CustomDialog hooks getResId and initView.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.CloseCallBack;

public class HotSpotNetworkingDialog extends CustomDialog{
    private CloseCallBack mCloseCallBack;

    public HotSpotNetworkingDialog(Context context, CloseCallBack closeCallBack) {
        super(context);
        this.mCloseCallBack=closeCallBack;
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
    }

    public HotSpotNetworkingDialog(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        setCancelable(false);
    }

    @Override
    public int getResId() {
        return R.layout.smartdevice_dialog_hot_spot_networking;
    }

    @Override
    public void initView() {
        // The tap dismisses first and then notifies the optional callback. With the one-argument
        // constructor the callback is null, so the tap only dismisses.
        findView(R.id.tv_cannot_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mCloseCallBack!=null){
                    mCloseCallBack.onCloseDialog();
                }
            }
        });
    }
}
