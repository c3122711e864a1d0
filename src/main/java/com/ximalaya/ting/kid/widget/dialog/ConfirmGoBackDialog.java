/*
 * Non-cancelable dialog with confirm and cancel buttons about going back. Confirm only dismisses.
 * Cancel reports BUTTON_NEGATIVE through notifyDialogClick and then dismisses, so cancel is the
 * only button a listener hears about.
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

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class ConfirmGoBackDialog extends BaseDialogFragment {


    public Button confirmButton;
    public Button cancelButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_confirm_go_back, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        // Confirm closes quietly, with no notifyDialogClick call.
        if (id == R.id.arrange_confirm) {
            dismiss();
        } else if (id == R.id.arrange_cancel) {
            // Reported before dismiss, so the receiver acts while the dialog is still showing.
            notifyDialogClick(DialogInterface.BUTTON_NEGATIVE);
            dismiss();
        }
    }

    public final void initViews(View view) {
        confirmButton = view.findViewById(R.id.arrange_confirm);
        cancelButton = view.findViewById(R.id.arrange_cancel);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // Back presses and outside touches cannot close it; one of the two buttons must be used.
        setCancelable(false);
    }

    public View.OnClickListener clickListener = v -> ConfirmGoBackDialog.this.onButtonClick(v);
}
