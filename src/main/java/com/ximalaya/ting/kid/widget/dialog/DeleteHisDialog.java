/*
 * Confirms a deletion in a borderless dialog inflated from dialog_delete_history. The confirm
 * button reports BUTTON_POSITIVE through notifyDialogClick before dismissing, while cancel
 * dismisses without reporting anything. initViews, called from onViewCreated, binds both buttons
 * and stops the back key from cancelling.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class DeleteHisDialog extends BaseDialogFragment {

    public Button confirmButton;
    public Button cancelButton;

    public View.OnClickListener clickListener = this::onButtonClick;


    private void onButtonClick(View view) {
        int id = view.getId();
        // The listener is told of the confirm before dismiss starts closing the dialog.
        if (id == R.id.btn_confirm) {
            notifyDialogClick(Dialog.BUTTON_POSITIVE);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            // A cancel reports no button, so the caller learns of it only through the dialog
            // closing.
            dismiss();
        }
    }

    public final void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_delete_history, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
