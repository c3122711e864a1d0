/*
 * Shows an update prompt as a plain Dialog built from an UpdateDialogConfig, which implements
 * UpdateDialog2 and collects title, message, button texts, callbacks and the cancelable flag. The
 * config's show creates the dialog on its activity. onCreate then sets a transparent background,
 * inflates the layout, sizes the window and binds views from the config, in that order. Confirm
 * runs its callback and then either dismisses or disables itself. The cancel button, the close
 * view and the back key all run the cancel callback and dismiss.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortevio.ta_yxp_ac_sdk.R;

import com.ximalaya.ting.android.update.UpdateDialog2;

import app.util2.LandModeHelper;

public class UpdateDialog extends Dialog {
    public Button confirmButton;
    public UpdateDialogConfig config;
    public Context context;


    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The context must be an Activity, because setupWindowSize casts it to read the display
     * metrics.
     */
    public UpdateDialog(@NonNull Context context, UpdateDialogConfig config) {
        super(context);
        this.context = context;
        this.config = config;
    }

    /**
     * Texts and listeners are bound only when config is set. The message is parsed as HTML, and
     * the title keeps the layout's own text when titleText is null or empty.
     */
    public final void initViews() {
        confirmButton = findViewById(2131362280);
        Button cancelButton = findViewById(2131362270);
        TextView title = findViewById(R.id.tv_title);
        TextView content = findViewById(2131365407);
        View close = findViewById(2131363227);
        if (config != null) {
            cancelButton.setText(config.cancelText);
            confirmButton.setText(config.confirmText);
            cancelButton.setOnClickListener(this::onCancelClick);
            close.setOnClickListener(this::onCancelClick);
            confirmButton.setOnClickListener(this::onConfirmClick);

            content.setText(Html.fromHtml(config.contentText));

            if (!TextUtils.isEmpty(config.titleText)) {
                title.setText(config.titleText);
            }
        }
        // Outside taps never close the dialog; the back key is routed to onCancelAction.
        setCanceledOnTouchOutside(false);
    }


    /**
     * Width is a share of the display width: 40% in landscape mode and 75% otherwise, so a 1080 px
     * portrait display gives 810 px. params is the window's own attributes object, so the width is
     * changed in place; height is left as it is.
     */
    public final void setupWindowSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        if (null != window){
            WindowManager.LayoutParams params = window.getAttributes();
            if (LandModeHelper.INSTANCE.isLandscapeMode()){
                params.width = (int) (metrics.widthPixels * 0.4);
            } else {
                params.width = (int) (metrics.widthPixels * 0.75);
            }
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * When cancelable is false the dialog stays open with confirm disabled, so its callback cannot
     * run a second time from this dialog.
     */
    private void onConfirmClick(View view) {
        if (config.confirmCallback != null) {
            config.confirmCallback.onExecute();
        }
        if (config.cancelable) {
            dismiss();
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void onCancelClick(View view) {
        onCancelAction();
    }

    /**
     * Dismisses whether or not config.cancelable is set; that flag only affects the confirm path.
     */
    public final void onCancelAction() {
        if (config.cancelCallback != null) {
            config.cancelCallback.onExecute();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(2131558617);
        setupWindowSize();
        initViews();
    }

    /**
     * Replaces the default cancel, so the back key also runs the cancel callback.
     */
    @Override
    public void onBackPressed() {
        onCancelAction();
    }

    public static class UpdateDialogConfig implements UpdateDialog2 {

        public Activity activity;
        public boolean cancelable = true;
        public String titleText;
        public String contentText;
        public String cancelText;
        public String confirmText;
        public ClickAction cancelCallback;
        public ClickAction confirmCallback;

        @Override
        public void show() {
            // Nothing is shown when no activity was set or the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                new UpdateDialog(activity, this).show();
            }
        }

        @Override
        public UpdateDialog2 setPositiveButton(String text, ClickAction callback) {
            this.confirmText = text;
            this.confirmCallback = callback;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot appear in the middle of a call
         * chain.
         */
        @Override
        public void setNegativeButton(String text, ClickAction callback) {
            this.cancelText = text;
            this.cancelCallback = callback;
        }

        @Override
        public UpdateDialog2 setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public UpdateDialog2 setTitle(String title) {
            this.titleText = title;
            return this;
        }

        @Override
        public UpdateDialog2 setMessage(String content) {
            this.contentText = content;
            return this;

        }

        public UpdateDialog2 setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
    }
}
