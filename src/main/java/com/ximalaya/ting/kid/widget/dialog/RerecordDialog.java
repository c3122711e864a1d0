/*
 * Shows a two-button dialog that back presses and outside taps cannot close, and reports whether
 * confirm or cancel was chosen. initViews, run from onViewCreated, keeps both buttons in public
 * fields, attaches one shared listener and calls setCancelable(false). Each click reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE through a static helper and then dismisses.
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
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class RerecordDialog extends BaseDialogFragment {

    public Button confirmButton;
    public Button cancelButton;

    /**
     * Relies on clickListener, whose initializer runs at construction, being set before
     * onViewCreated calls this.
     */
    public final void initViews(View view) {

        confirmButton = view.findViewById(2131362280);
        cancelButton = view.findViewById(2131362270);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        setCancelable(false);
    }

    /**
     * Only the two button ids are handled. The code is sent to notifyDialogClick first and dismiss
     * follows.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131362280:
                    dismissWithPositiveResult(RerecordDialog.this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                    break;
                case 2131362270:
                    dismissWithNegativeResult(RerecordDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131558613, container);
    }

    /**
     * Both helpers pass the caller's code straight to notifyDialogClick; they differ only by name.
     */
    public static void dismissWithPositiveResult(RerecordDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }

    public static void dismissWithNegativeResult(RerecordDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
