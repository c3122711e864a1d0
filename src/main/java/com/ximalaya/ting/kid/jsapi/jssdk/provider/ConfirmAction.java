/*
 * Shows a native dialog for a JavaScript call, built from a message, an optional title and one to
 * three button labels, and reports which button was pressed. doAction checks the parameters,
 * closes any dialog still held in mBuilder, builds a new one and hands it to setBuildButtonLabel.
 * That method wires each label to a button and picks the layout by label count. Each button press
 * goes through callbackButtonIndex, which sends the label's array index back. The held dialog is
 * closed again on onDestroy and reset, so each action instance holds at most one dialog.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

public class ConfirmAction extends JsAbility {

    /**
     * The dialog now held; null before the first build and after dismissDialog.
     */
    private DialogBuilder mBuilder;

    /**
     * Sends {"buttonIndex": index} as a success; if building the JSON throws, the exception is
     * only printed and the callback gets no response.
     */
    private void callbackButtonIndex(final ActionCallback callback, int index) {
        JSONObject data = new JSONObject();
        try {
            data.put("buttonIndex", index);
            callback.dispatch(Response2.success(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the held dialog only if it is on screen, but always drops the reference, so a
     * built but unshown dialog is released too.
     */
    private void dismissDialog() {
        // 关闭dialog
        if (mBuilder != null && mBuilder.isShowing()) {
            mBuilder.dismiss();
        }
        mBuilder = null;
    }

    /**
     * Label 0 becomes the OK button, the last label (when its index is above 0) the cancel button,
     * and any label between them the neutral one. For ["Yes","Later","No"] that gives OK=Yes
     * reporting 0, neutral=Later reporting 1 and cancel=No reporting 2; two labels give OK and
     * cancel with no neutral button.
     */
    private void setBuildButtonLabel(final ActionCallback callback, DialogBuilder builder,
                                     JSONArray buttonLabels) {
        //最多支持3个按钮
        int buttonLabelLen = buttonLabels.length();
        for (int i = 0; i < buttonLabelLen; i++) {
            String buttonLabel = buttonLabels.optString(i);
            if (!TextUtils.isEmpty(buttonLabel)) {
                if (i == 0) {
                    final int index = i;
                    builder.setOkBtn(buttonLabel, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                } else if (i == buttonLabels.length() - 1) {
                    final int index = i;
                    builder.setCancelBtn(buttonLabel, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                } else {
                    final int index = i;
                    builder.setNeutralBtn(buttonLabel, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callbackButtonIndex(callback, index);
                        }
                    });
                }
            } else {
                // An empty label fails the whole call and returns before any dialog is shown, even
                // if earlier buttons were already set on the builder.
                callback.dispatch(Response2.fail(-1L, "button labels error"));
                return;
            }
        }

        // 按钮长度不一样布局不一样
        if (buttonLabelLen == 1) {
            // A single button uses the warning layout and cannot be cancelled, so that button is
            // the only way to close it.
            builder.setCancelable(false);
            builder.showWarning();
        } else if (buttonLabelLen == 2) {
            // Closing from outside the dialog is reported as a failure with code -1 instead of as
            // a button index.
            builder.setOutsideTouchExecCallback(false);
            builder.setOutSideCancelListener(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    callback.dispatch(Response2.fail(-1L, "用户取消"));
                }
            });
            builder.showConfirm();
        } else if (buttonLabelLen == 3) {
            builder.setOutsideTouchExecCallback(false);
            builder.setOutSideCancelListener(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    callback.dispatch(Response2.fail(-1L, "用户取消"));
                }
            });
            builder.showMultiButton();
        }
    }

    @Override
    public void doAction(BridgeHost host, JSONObject data, final ActionCallback callback, String
            actionName) {
        super.doAction(host, data, callback, actionName);
        String msg = data.optString("message");
        String title = data.optString("title");
        JSONArray buttonLabels = data.optJSONArray("buttonLabels");
        // A missing or empty message, missing buttonLabels or more than three labels fails with
        // params error. An empty array passes this check; the loop then sets no button, no layout
        // branch matches, and no dialog is shown and no response is sent.
        if (TextUtils.isEmpty(msg) || buttonLabels == null || buttonLabels.length() > 3) {
            callback.dispatch(Response2.fail(-1L, "params error"));
            return;
        }

        // 关闭dialog
        dismissDialog();

        // Built on the host's activity after the old dialog was closed, so a repeated call
        // replaces the old dialog instead of adding a second one.
        mBuilder = new DialogBuilder(host.getActivity());
        mBuilder.setMessage(msg);

        if (!TextUtils.isEmpty(title)) {
            mBuilder.setTitle(title);
        } else {
            // Without a title, the title area is hidden rather than left empty.
            mBuilder.setTitleVisibility(false);
        }

        setBuildButtonLabel(callback, mBuilder, buttonLabels);
    }

    @Override
    public void onDestroy(BridgeHost host) {
        // Closes the dialog before the base class tears down, so no dialog stays open once the
        // host is destroyed.
        dismissDialog();
        super.onDestroy(host);
    }

    @Override
    public void reset(BridgeHost host) {
        super.reset(host);
        dismissDialog();
    }
}
