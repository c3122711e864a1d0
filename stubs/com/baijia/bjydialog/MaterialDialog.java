// Stands in for the vendor dialog library's dialog (its library is not served by any registry): a
// message with a positive and a negative button, built on the platform's AlertDialog; each button
// calls its callback with the dialog and which button it was.
package com.baijia.bjydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private final AlertDialog dialog;

    protected MaterialDialog(Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context).setMessage(builder.content);
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, null);
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        dialog = alert.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.setOnShowListener(d -> {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(v -> onClick(builder.onPositive, DialogAction.POSITIVE));
            }
            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negative != null) {
                if (builder.negativeColor != null) {
                    negative.setTextColor(builder.negativeColor);
                }
                negative.setOnClickListener(v -> onClick(builder.onNegative, DialogAction.NEGATIVE));
                if (builder.negativeFocus) {
                    negative.requestFocus();
                }
            }
        });
    }

    private void onClick(SingleButtonCallback callback, DialogAction which) {
        if (callback != null) {
            callback.onClick(this, which);
        } else {
            dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        protected final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean negativeFocus;
        private Integer negativeColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Whether the negative button takes the focus when the dialog shows (for remote keys). */
        public Builder negativeFocus(boolean negativeFocus) {
            this.negativeFocus = negativeFocus;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
