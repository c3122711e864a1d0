/*
 * Shows a two-button dialog that back presses and outside taps cannot close, and reports the
 * chosen button. onViewCreated calls initViews, which looks up both buttons, attaches the shared
 * clickListener and calls setCancelable(false). A click passes BUTTON_POSITIVE or BUTTON_NEGATIVE
 * to notifyDialogClick through a static helper and then calls dismiss.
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

public class RecordAbandonDialog extends BaseDialogFragment {

    public Button confirmButton;
    public Button cancelButton;

    /**
     * clickListener is declared below, but field initializers run during construction, so it is
     * already set when this runs.
     */
    public final void initViews(View view) {

        confirmButton = view.findViewById(2131362280);
        cancelButton = view.findViewById(2131362270);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        setCancelable(false);
    }

    /**
     * Unknown ids are ignored. Each handled click reports its result before dismiss is called.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 2131362280:
                    dismissWithPositiveResult(RecordAbandonDialog.this, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                    break;
                case 2131362270:
                    dismissWithNegativeResult(RecordAbandonDialog.this, DialogInterface.BUTTON_NEGATIVE);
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
        return inflater.inflate(2131558606, container);
    }

    /**
     * Both helpers only forward the given code to notifyDialogClick; positive and negative differ
     * only in the code the caller passes in.
     */
    public static void dismissWithPositiveResult(RecordAbandonDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }

    public static void dismissWithNegativeResult(RecordAbandonDialog dialog, int res) {
        dialog.notifyDialogClick(res);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
