/*
 * Generic dialog whose title, message and up to three buttons are driven by keys in its arguments
 * bundle, which is normally filled by the nested Builder. onCreateView inflates either a
 * caller-supplied layout or getLayoutId(). onViewCreated reveals only the sections whose keys are
 * present and wires every visible button to one listener. That listener reports the pressed button
 * through notifyDialogClick and then dismisses. Because setArguments is a no-op, arguments reach
 * the fragment only through applyArguments.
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
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import util2.DisplayUtils;

public class BaseDialog extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle args = getArguments();
        // A "layout_id" argument overrides getLayoutId(), so subclasses and callers can swap the
        // layout; a replacement layout must still contain the views looked up below.
        return inflater.inflate(args.containsKey("layout_id") ?
                args.getInt("layout_id") : getLayoutId(), container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //适配关闭按钮
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Bundle args = getArguments();
        // Each section is made visible only when its key exists, and its text comes from
        // setTextFromArgument.
        if (args.containsKey("title")) {
            view.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
            setTextFromArgument(R.id.tv_dialog_title, "title");
        }

        if (args.containsKey("message")) {
            view.findViewById(R.id.layout_message).setVisibility(View.VISIBLE);
            setTextFromArgument(R.id.message, "message");
        }

        // The button row is shown if at least one button key is present; each button is then set
        // up on its own.
        if (args.containsKey("positive_button")
                || args.containsKey("neutral_button")
                || args.containsKey("negative_button")) {
            view.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
            boolean hasPos = false;
            boolean hasNeu = false;
            boolean hasNeg = false;

            if (args.containsKey("positive_button")) {
                setupButton(R.id.btn_positive, "positive_button");
                hasPos = true;
            }
            if (args.containsKey("neutral_button")) {
                setupButton(R.id.btn_neutral, "neutral_button");
                hasNeu = true;
            }
            if (args.containsKey("negative_button")) {
                setupButton(R.id.btn_negative, "negative_button");
                hasNeg = true;
            }

            // The dividers depend on which buttons exist: positive plus neutral shows
            // pos_neu_divider, and a negative button plus either other button shows
            // neg_rest_divider. A negative button alone shows no divider.
            if (hasPos && hasNeu) {
                view.findViewById(R.id.pos_neu_divider).setVisibility(View.VISIBLE);
            }

            if (hasNeg && (hasNeu || hasPos)) {
                view.findViewById(R.id.neg_rest_divider).setVisibility(View.VISIBLE);
            }

            // Touch-outside cancelling follows the cancelable flag, but only when a button row
            // exists.
            getDialog().setCanceledOnTouchOutside(isCancelable());
        }
    }

    /**
     * Each branch reports its DialogInterface button constant before dismissing.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_positive) {
                dismissPositive(BaseDialog.this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            } else if (id == R.id.btn_neutral) {
                dismissNeutral(BaseDialog.this, DialogInterface.BUTTON_NEUTRAL);
                dismiss();
            } else if (id == R.id.btn_negative) {
                dismissNegative(BaseDialog.this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        }
    };

    /**
     * Relies on getView(), so it works only once the fragment view exists, as it does in
     * onViewCreated.
     */
    public final void setupButton(int id, String arg) {
        TextView button = (Button) getView().findViewById(id);
        setTextFromArgument(id, arg);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(buttonClickListener);
    }

    /**
     * An Integer argument is treated as a string resource id and a CharSequence is used as is; a
     * missing key or any other type leaves the view's text unchanged.
     */
    public final void setTextFromArgument(int viewId, String arg) {
        TextView v = getView().findViewById(viewId);
        Object obj = getArguments().get(arg);
        if (obj instanceof Integer) {
            v.setText((Integer) obj);
        } else if (obj instanceof CharSequence) {
            v.setText((CharSequence) obj);
        }
    }

    /**
     * The three static helpers are identical forwards to notifyDialogClick and differ only in
     * name.
     */
    public static void dismissPositive(BaseDialog dialog, int resultCode) {
        dialog.notifyDialogClick(resultCode);
    }

    public static void dismissNeutral(BaseDialog dialog, int resultCode) {
        dialog.notifyDialogClick(resultCode);
    }

    public static void dismissNegative(BaseDialog dialog, int resultCode) {
        dialog.notifyDialogClick(resultCode);
    }

    @Override
    public int getLayoutWidth() {
        // Width of 280dp converted to pixels for the current display.
        return DisplayUtils.dp2px(getContext(), 280.0F);
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dialog_base;
    }

    /**
     * The only path to the fragment's real setArguments, because the overridden setArguments below
     * discards its bundle.
     */
    public void applyArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * @deprecated use {@link BaseDialog.Builder} instead
     */
    @Override
    @Deprecated
    public final void setArguments(@Nullable Bundle args) {
    }

    /**
     * Collects arguments in a Bundle; cancelable stays null unless setCancelable is called, and a
     * null value leaves the dialog's default.
     */
    public static class Builder {
        public Bundle arguments = new Bundle();
        public Boolean cancelable;

        /**
         * Creates a plain BaseDialog; subclasses such as InputBuilder override this to create
         * their own type and reuse applyTo.
         */
        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog();
            applyTo(dialog);
            return dialog;
        }

        public void applyTo(BaseDialog dialog) {
            dialog.applyArguments(arguments);
            // setCancelable is applied only when the builder was given an explicit value.
            if (cancelable != null) dialog.setCancelable(cancelable);
        }

        /**
         * Each setter stores a string resource id as an Integer, which setTextFromArgument later
         * resolves with setText(int).
         */
        public Builder setTitle(@StringRes int titleId) {
            arguments.putInt("title", titleId);
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            arguments.putInt("message", messageId);
            return this;
        }

        public Builder setPositiveButton(@StringRes int buttonId) {
            arguments.putInt("positive_button", buttonId);
            return this;
        }

        public Builder setNegativeButton(@StringRes int buttonId) {
            arguments.putInt("negative_button", buttonId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Stored under "layout_id", which onCreateView prefers over getLayoutId().
         */
        public Builder setLayoutId(@LayoutRes int layoutId) {
            arguments.putInt("layout_id", layoutId);
            return this;
        }
    }
}
