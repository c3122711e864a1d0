/*
 * Non-cancelable confirmation dialog whose title names the reading mode the user is switching to.
 * The mode number can be set before or after the view exists, because both setReciteType and
 * initViews refresh the title. The confirm and cancel buttons report positive or negative through
 * notifyDialogClick and do not dismiss the dialog themselves.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

/**
 * 更换朗读方式弹窗
 */
public class ChangeReciteTypeDialog extends BaseDialogFragment {

    public TextView titleView;
    /**
     * Expected values are 0, 1 or 2; any other value leaves the title text unchanged.
     */
    public int reciteType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_change_recite_type, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Only reports the click; closing the dialog is left to whoever receives notifyDialogClick.
     */
    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.arrange_confirm) {
            notifyDialogClick(DialogInterface.BUTTON_POSITIVE);
        } else if (id == R.id.arrange_cancel) {
            notifyDialogClick(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    public final void initViews(View view) {
        view.findViewById(R.id.arrange_cancel).setOnClickListener(clickListener);
        view.findViewById(R.id.arrange_confirm).setOnClickListener(clickListener);
        titleView = view.findViewById(R.id.tv_title);
        // Back presses and outside touches cannot close it, so the dialog ends only through the
        // receiver of the button result.
        setCancelable(false);

        // Applies a type that setReciteType stored before the view was created.
        updateTitle();
    }

    public final void updateTitle() {
        // Before the view exists, or while the fragment has no context, the call is skipped;
        // initViews repeats it later.
        if (titleView == null || getContext() == null) {
            return;
        }

        // Each case fills the same template string with a different requirement string.
        switch (reciteType) {
            case 0:
                titleView.setText(String.format(getString(R.string.change_recite_requirements),
                        getString(R.string.new_reading_requirement)));
                break;

            case 1:
                titleView.setText(String.format(getString(R.string.change_recite_requirements),
                        getString(R.string.new_speaking_requirement)));
                break;

            case 2:
                titleView.setText(String.format(getString(R.string.change_recite_requirements),
                        getString(R.string.new_sentence_follow_requirement)));
                break;
            default:
                break;
        }
    }

    public View.OnClickListener clickListener = v -> ChangeReciteTypeDialog.this.onButtonClick(v);


    public int getReciteType() {
        return this.reciteType;
    }

    public void setReciteType(int type) {
        this.reciteType = type;
        // Refreshes the title at once if the view is already showing.
        updateTitle();
    }

}
