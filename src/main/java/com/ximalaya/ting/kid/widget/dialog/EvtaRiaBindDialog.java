/*
 * Shows a fixed-size dialog with three actions dispatched by one shared click listener. Cancel
 * just closes it; confirm sets the product and search types on ChildMachineHelper, opens the child
 * machine screen and closes; the detail link opens a URL read from ConfigManager and closes.
 * onCreateView inflates the layout, then onViewCreated finds the three views and attaches the
 * listener.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import app.navigation.Navigator;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import util2.DisplayUtils;

public class EvtaRiaBindDialog extends BaseDialogFragment {

    public View confirmButton;
    public View cancelButton;

    @Override
    public int getLayoutWidth() {
        // 311 dp is converted to pixels for the display density; with the 300 dp height it fixes
        // the dialog size.
        return DisplayUtils.dp2px(getContext(), 311f);
    }

    @Override
    public int getLayoutHeight() {
        return DisplayUtils.dp2px(getContext(), 300f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before content is placed in the dialog window, or
        // the request is rejected.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_evtaria_bind_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both button fields stay null until this method runs.
        confirmButton = view.findViewById(R.id.tv_ok_evtaria_bind);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = view.findViewById(R.id.tv_cancel_evtaria_bind);
        cancelButton.setOnClickListener(clickListener);
        view.findViewById(R.id.tv_look_detail).setOnClickListener(clickListener);
    }

    /**
     * Views are told apart by id; a click from any other id does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PluginAgent.click(v);
            switch (v.getId()) {
                case R.id.tv_cancel_evtaria_bind:
                    dismiss();
                    break;
                case R.id.tv_ok_evtaria_bind:
                    // Both the product type and the search type are set from boBoBallType
                    // before the bind flow starts, so the flow starts with them already in place.
                    ChildMachineHelper.INSTANCE.setProductType(ChildMachineHelper.boBoBallType);
                    ChildMachineHelper.INSTANCE.setSearchProductType(ChildMachineHelper.boBoBallType);
                    // The host activity must be a BaseActivity, or this cast throws.
                    Navigator.openChildMachine((BaseActivity) getActivity());

                    dismiss();
                    break;
                case R.id.tv_look_detail:
                    // A missing key yields an empty string, which is still passed to openUrl.
                    String url = ConfigManager.getStringOrDefault("hardwareDetailNewLink", "");
                    // This branch needs the host to be a KidActivity, a stricter cast than the
                    // confirm branch.
                    Navigator.openUrl((KidActivity) getActivity(), url);
                    dismiss();
                    break;
            }
        }
    };
}
