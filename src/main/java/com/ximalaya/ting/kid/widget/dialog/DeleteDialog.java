/*
 * Confirms a deletion in a borderless dialog that back cannot cancel, carrying an item of type T
 * that the caller sets and reads back. Confirm reports BUTTON_POSITIVE through notifyDialogClick
 * and then dismisses; cancel only dismisses, so no click is reported for it. initViews runs from
 * onViewCreated and binds both buttons to the one listener.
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

public class DeleteDialog<T> extends BaseDialogFragment {

    public Button confirmButton;
    public Button cancelButton;

    /**
     * Held for the caller to read back through getData, for example after the positive click.
     */
    public T data;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_confirm) {
                notifyDialogClick(Dialog.BUTTON_POSITIVE);
                dismiss();
            } else if (id == R.id.btn_cancel) {
                dismiss();
            }
        }
    };

    public final void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // Called from onViewCreated, so from then on back presses and outside touches no longer
        // cancel the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_delete, container);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
