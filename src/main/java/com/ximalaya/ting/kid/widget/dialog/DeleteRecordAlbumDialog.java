/*
 * Confirms deleting an album by putting albumName into the delete_record_album_message format
 * string. Confirm reports BUTTON_POSITIVE and dismisses, cancel only dismisses, and back cannot
 * cancel. setAlbumName works whether it is called before or after the view exists. Before, it only
 * stores the name, which initViews then formats; after, it posts an update to the message view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class DeleteRecordAlbumDialog extends BaseDialogFragment {

    public Button confirmButton;
    public Button cancelButton;
    public String albumName;
    public TextView messageView;

    public View.OnClickListener clickListener = this::onButtonClick;

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            notifyDialogClick(Dialog.BUTTON_POSITIVE);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public final void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        messageView = view.findViewById(R.id.tv_message);
        setCancelable(false);

        messageView.setText(String.format(getString(R.string.delete_record_album_message), albumName));
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
        // messageView stays null until initViews runs, and initViews formats the stored name
        // itself, so an early call needs no update here.
        if (messageView != null) {
            // View.post runs the update on the view's UI thread. The field is read again when the
            // task runs, so the latest name is the one shown.
            messageView.post(new Runnable() {
                @Override
                public void run() {
                    messageView.setText(
                            String.format(
                                    getString(R.string.delete_record_album_message),
                                    DeleteRecordAlbumDialog.this.albumName));
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_delete_record_album, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }
}
