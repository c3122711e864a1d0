/*
 * Shows a fixed-width, two-button confirmation dialog and reports which button was pressed. The
 * shared clickListener maps each button id to BUTTON_POSITIVE or BUTTON_NEGATIVE through
 * notifyDialogClick and then closes the dialog. onCreateView strips the title bar and window
 * background before inflating the layout.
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

import util2.DisplayUtils;

public class PrivacyRejectConfirmDialog extends BaseDialogFragment {


    public View.OnClickListener clickListener = v -> {
        onButtonClick(v);
    };

    /**
     * The result is reported before the dialog closes. Plain dismiss commits a fragment
     * transaction, which throws IllegalStateException if called after the host's state was saved.
     */
    private void onButtonClick(View v) {
        switch (v.getId()) {
            case 2131362373:
                notifyDialogClick(DialogInterface.BUTTON_POSITIVE);
                dismiss();
                break;
            case 2131362370:
                notifyDialogClick(DialogInterface.BUTTON_NEGATIVE);
                dismiss();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(2131558598, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(2131362370).setOnClickListener(clickListener);
        view.findViewById(2131362373).setOnClickListener(clickListener);
    }

    @Override
    public int getLayoutWidth() {
        // 280 dp converted to pixels for the current display density.
        return DisplayUtils.dp2px(getContext(), 280.0F);
    }

    /**
     * Does not forward to the superclass, so a bundle passed here is dropped.
     */
    @Deprecated
    @Override
    public final void setArguments(Bundle args) {
        //do nothing
    }
}
