/*
 * Full-screen debug dialog that shows and edits trace settings held by XmTraceApi. onCreateView
 * inflates the layout and onViewCreated wires its controls: two checkboxes for the dev and upload
 * debug flags, three radio buttons for the trace environment, and a radio group for the xlog
 * environment, each writing its new value straight back. onCreateDialog builds a titleless dialog
 * with the custom style, and onActivityCreated strips the window padding and stretches it to fill
 * the screen. Two text buttons dismiss it, the clear-cache one attaching the host activity first.
 */
package com.ximalaya.ting.android.xmtrace.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.xmtrace.R;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;

public class TraceSettingDialog extends DialogFragment implements View.OnClickListener {
    public final void initSettingViews(View view) {
        CheckBox checkBoxDev = view.findViewById(R.id.trace_switch_ksh_trace_debug);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value back.
        checkBoxDev.setChecked(XmTraceApi.getInstance().isDevDebug());
        checkBoxDev.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XmTraceApi.getInstance().setDevDebug(isChecked);
            }
        });
        CheckBox checkBoxUpload = view.findViewById(R.id.trace_switch_ksh_trace_data_debug);
        checkBoxUpload.setChecked(XmTraceApi.getInstance().isUploadDebug());
        checkBoxUpload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XmTraceApi.getInstance().setUploadDebug(isChecked);
            }
        });
        RadioGroup radioGroup = view.findViewById(R.id.trace_choose_trace_environment);
        RadioButton radioButtonRelease = view.findViewById(R.id.trace_trace_release);
        RadioButton radioButtonDebug = view.findViewById(R.id.trace_trace_debug);
        RadioButton radioButtonUat = view.findViewById(R.id.trace_trace_uat);
        // Codes 2, 3 and 1 select the release, debug and uat buttons; any other value leaves all
        // three unchecked.
        int currentCid = XmTraceApi.getInstance().getEnvironmentType();
        if (currentCid == 2) {
            radioButtonRelease.setChecked(true);
        } else if (currentCid == 3) {
            radioButtonDebug.setChecked(true);
        } else if (currentCid == 1) {
            radioButtonUat.setChecked(true);
        }
        // Each listener acts only on becoming checked, so the false event fired for a button being
        // unchecked never calls changeLocalCid.
        radioButtonRelease.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    XmTraceApi.getInstance().changeLocalCid(2);
                }
            }
        });
        radioButtonDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    XmTraceApi.getInstance().changeLocalCid(3);
                }
            }
        });
        radioButtonUat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    XmTraceApi.getInstance().changeLocalCid(1);
                }
            }
        });

        view.findViewById(R.id.trace_tv_trace_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.trace_tv_close_dialog).setOnClickListener(this);

        RadioGroup radioGroupXlog = view.findViewById(R.id.trace_choose_xlog_environment);
        int xlogCheckId = R.id.trace_xlog_release;
        // A stored id of 0 means none was saved, so the trace environment type is used instead;
        // only 4 and 6 pick debug or uat and everything else falls to release, e.g. no saved id
        // with environment 3 checks release.
        int customXlog = XmTraceApi.getInstance().getTraceConfig().getXlogConfigId(getContext());
        if (customXlog == 0) {
            customXlog = XmTraceApi.getInstance().getEnvironmentType();
        }
        if (customXlog == 4) {
            xlogCheckId = R.id.trace_xlog_debug;
        } else if (customXlog == 6) {
            xlogCheckId = R.id.trace_xlog_uat;
        }
        // Checked before the listener is set, so the initial selection is not stored again.
        radioGroupXlog.check(xlogCheckId);
        radioGroupXlog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Debug maps to 4, uat to 6 and anything else to 1; a stored 1 is neither 0, 4 nor
                // 6, so on reopening it shows release again.
                int cid = 1;
                if (checkedId == R.id.trace_xlog_debug) {
                    cid = 4;
                } else if (checkedId == R.id.trace_xlog_uat) {
                    cid = 6;
                }
                XmTraceApi.getInstance().getTraceConfig().setXlogConfigId(getContext(), cid);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Removing the decor padding lets the content reach the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            params.width = -1;
            params.height = -1;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.trace_tv_trace_clear_cache) {
            // attachContext is handed the current activity before dismissal;
            // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
            // been saved.
            XmTraceApi.getInstance().attachContext(getActivity());

            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.trace_tv_close_dialog) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.trace_dialog_style);
        // The no-title feature has to be requested before any content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSettingViews(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout attributes are not resolved
        // against a container.
        return inflater.inflate(R.layout.trace_debug_menu_dialog, null);
    }
}
