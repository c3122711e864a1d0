/*
 * Assembles an error dialog from a fixed layout and a transparent window. The nested Builder
 * stores a description, a suggestion and up to two button labels with their click callbacks.
 * create() then inflates the layout, fills the text views and wires the buttons into a new dialog.
 * The setters only record values, so they may be called in any order before create(), and a later
 * call overwrites an earlier one. The dialog constructor is private, so Builder is the only way to
 * obtain an instance.
 */
package com.baijiayun.liveuibase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baijiayun.liveuibase.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

public class PPTErrorDialog extends Dialog {

    private PPTErrorDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String descriptionText;
        private String suggestionText;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener onNegativeClickListener;
        private DialogInterface.OnClickListener onPositiveClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a fresh dialog and view tree from the fields as they are at that
         * moment. A button whose label is null or empty is set to GONE, so its listener is never
         * attached; for example, setPositive(null, listener) leaves only the negative button
         * visible.
         */
        public PPTErrorDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            PPTErrorDialog dialog = new PPTErrorDialog(context);
            View layout = inflater.inflate(R.layout.bjy_dialog_anim_ppt_overtime, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.anim_ppt_error_description)).setText(descriptionText);
            ((TextView) layout.findViewById(R.id.anim_ppt_error_suggestion)).setText(suggestionText);
            if (TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.anim_ppt_error_negative_btn).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.anim_ppt_error_negative_btn)).setText(negativeText);
                // A non-empty label with a null listener still shows the button, but no click
                // handler is set here, so tapping it neither calls back nor dismisses;
                // setNegative("Cancel", null) gives that case.
                if (onNegativeClickListener != null) {
                    layout.findViewById(R.id.anim_ppt_error_negative_btn).setOnClickListener(v -> {
                        PluginAgent.click(v);
                        // PluginAgent.click(v) runs first. The callback then receives this dialog
                        // and BUTTON_NEGATIVE before dismiss() runs, so it still sees the dialog
                        // open.
                        onNegativeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    });
                }
            }
            if (TextUtils.isEmpty(positiveText)) {
                layout.findViewById(R.id.anim_ppt_error_positive_btn).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.anim_ppt_error_positive_btn)).setText(positiveText);
                if (onPositiveClickListener != null) {
                    layout.findViewById(R.id.anim_ppt_error_positive_btn).setOnClickListener(v -> {
                        PluginAgent.click(v);
                        // Same order as the negative button: PluginAgent.click, then the callback
                        // with BUTTON_POSITIVE, then dismiss.
                        onPositiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    });
                }
            }
            dialog.setContentView(layout);
            // A transparent window background leaves only what the inflated layout draws itself
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }

        public Builder setDescriptionText(String descriptionText) {
            this.descriptionText = descriptionText;
            return this;
        }


        /**
         * The label and the listener are stored as a pair; an empty label hides the button
         * whatever listener is given.
         */
        public Builder setNegative(String negativeText, DialogInterface.OnClickListener onNegativeClickListener) {
            this.negativeText = negativeText;
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public Builder setPositive(String positiveText, DialogInterface.OnClickListener onPositiveClickListener) {
            this.positiveText = positiveText;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;

        }

        public Builder setSuggestionText(String suggestionText) {
            this.suggestionText = suggestionText;
            return this;
        }

    }
}
