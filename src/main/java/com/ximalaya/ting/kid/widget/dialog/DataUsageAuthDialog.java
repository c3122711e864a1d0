/*
 * Asks the user to allow data use, either for playback or for downloads. Builder fills an argument
 * bundle with the layout, the button labels and the message for the chosen scene, and passes it to
 * the dialog through applyArguments. The dialog adds an auth button that is shown or hidden by
 * authButtonVisible, reports BUTTON_NEUTRAL and dismisses. It also holds a data value of type T
 * for the caller to read back.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.kid.R;

public class DataUsageAuthDialog<T> extends BaseDialog {

    public static class Builder {

        public enum UsageScene {
            PLAYING,
            DOWNLOAD
        }

        public Bundle args;
        /**
         * Defaults to PLAYING, so build() without setUsageScene uses the playback message.
         */
        public UsageScene usageScene = UsageScene.PLAYING;

        public Builder() {
            this.args = new Bundle();
        }

        public DataUsageAuthDialog build() {
            DataUsageAuthDialog dialog = new DataUsageAuthDialog();
            configure(dialog);
            return dialog;
        }

        public Builder setUsageScene(UsageScene usageScene) {
            this.usageScene = usageScene;
            return this;
        }

        /**
         * Called by build(). It writes into the builder's one bundle, so dialogs built twice from
         * the same builder are handed the same Bundle object.
         */
        public void configure(DataUsageAuthDialog dialog) {
            args.putInt("layout_id", R.layout.dialog_data_usage_auth);
            args.putInt("negative_button", R.string.cancel);
            args.putInt("positive_button", R.string.go_authorize);
            args.putInt("message",
                    usageScene == UsageScene.PLAYING
                            ? R.string.data_usage_auth_message_play : R.string.data_usage_auth_message_download);
            dialog.applyArguments(args);

            // The back key cannot cancel the dialog.
            dialog.setCancelable(false);
        }
    }

    public boolean authButtonVisible = false;
    public T data;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_auth)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyDialogClick(DialogInterface.BUTTON_NEUTRAL);
                        dismiss();
                    }
                });
        // Applies any visibility that was set before the view existed.
        updateButtonVisibility();
    }

    public final void updateButtonVisibility() {
        // Requires getView() to be non-null: onViewCreated calls this after the view exists, and
        // setAuthButtonVisible checks for it first.
        View authButton = getView().findViewById(R.id.btn_auth);
        authButton.setVisibility(authButtonVisible ? View.VISIBLE : View.GONE);
    }

    public void setAuthButtonVisible(boolean authButtonVisible) {
        this.authButtonVisible = authButtonVisible;
        // Before the view exists only the flag is stored; onViewCreated applies it later.
        if (getView() == null) {
            return;
        }
        updateButtonVisibility();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
