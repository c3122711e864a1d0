/*
 * Shows a three-button dialog that back presses and outside taps cannot close. It reports the
 * pressed button as BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL through notifyDialogClick.
 * The click handler never dismisses, so the dialog stays open until the receiver of the result
 * closes it. onViewCreated calls initViews to attach the shared listener to all three buttons.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class RecordNotUploadDialog extends BaseDialogFragment {

    /**
     * Ids outside the three buttons fall through with no report.
     */
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case 2131362280:
                notifyDialogClick(DialogInterface.BUTTON_POSITIVE);
                break;
            case 2131362270:
                notifyDialogClick(DialogInterface.BUTTON_NEGATIVE);
                break;
            case 2131363228:
                notifyDialogClick(DialogInterface.BUTTON_NEUTRAL);
                break;
        }
    }

    public final void initViews(View view) {
        view.findViewById(2131362270).setOnClickListener(clickListener);
        view.findViewById(2131362280).setOnClickListener(clickListener);
        view.findViewById(2131363228).setOnClickListener(clickListener);
        setCancelable(false);
    }

    /**
     * Declared after initViews but assigned during construction, so it is non-null when initViews
     * runs.
     */
    public View.OnClickListener clickListener = v -> onButtonClick(v);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131558612, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
