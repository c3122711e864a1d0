/*
 * Dialog that asks the user for a rating and logs a tracking event when shown and on each button.
 * Positive opens the app store listing and negative opens a feedback page, then both dismiss. The
 * close icon only dismisses. No result is reported through notifyDialogClick.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import util2.DisplayUtils;

import app.navigation.Navigator;

public class CommentTriggerDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sends a page-view tracking event every time the view is created, so recreating the view
        // logs it again.
        new XmTraceApi.EventBuilder().setPageViewMeta(29152, "CommentTriggerDialog").send();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_comment_trigger, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_positive).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_negative).setOnClickListener(clickListener);
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_positive) {
            // Each button sends its own tracking event before navigating.
            new XmTraceApi.EventBuilder().setDataMeta(29153).send();
            Navigator.openAppStoreListing();
            dismiss();
        } else if (id == R.id.btn_negative) {
            new XmTraceApi.EventBuilder().setDataMeta(29154).send();
            // The feedback URL comes from the account service at click time.
            Navigator.openUrlInCurrent(TingApplication.getInstance()
                    .getServiceManager()
                    .getAccountService()
                    .getFeedbackPageUrl());
            // Dismisses after starting navigation.
            dismiss();
        } else if (id == R.id.iv_close) {
            // Closing sends no tracking event.
            dismiss();
        }
    }

    public View.OnClickListener clickListener = v -> CommentTriggerDialog.this.onButtonClick(v);

    @Override
    public int getLayoutWidth() {
        // Width of 280dp converted to pixels for the current display.
        return DisplayUtils.dp2px(getContext(), 280.0F);
    }
}
