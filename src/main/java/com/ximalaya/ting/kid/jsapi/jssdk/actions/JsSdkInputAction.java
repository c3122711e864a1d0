/*
 * Shows a native text-input dialog for a web page and returns the entered text to the script. Each
 * call reads an optional hint, initial text, input type and maximum length from the JSON, replaces
 * any dialog this action already holds, and shows the new one through the host fragment. The
 * dialog's buttons drive the result: confirming sends success with the text, cancelling sends a
 * failure, and dismissal hides the soft keyboard. Destroy and reset close the held dialog.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.dialog.JsSdkInputDialog;

import org.json.JSONException;
import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;
import app.util5.ActivityUtil;

/**
 * 输入框
 *
 */
public class JsSdkInputAction extends JsAbility {
    /**
     * The one dialog this action currently owns; at most one is kept per action instance.
     */
    private JsSdkInputDialog mInputDialog;
    private static final int ID_INPUT_DIALOG = 12584;

    /**
     * Dismisses the held dialog if there is one and clears the reference, so the next call starts
     * fresh.
     */
    private void dismissDialog() {
        if (mInputDialog != null) mInputDialog.dismiss();
        mInputDialog = null;
    }

    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);

        String placeholder = jsonObject.optString("placeholder");
        String text = jsonObject.optString("text");
        String type = jsonObject.optString("type");
        // -1 marks an absent maxLength; only a value that is present is passed to the dialog.
        int maxLength = jsonObject.optInt("maxLength", -1);


        // A repeated call closes the previous dialog before building a new one, so this action
        // never stacks two dialogs.
        if (mInputDialog != null) mInputDialog.dismiss();
        mInputDialog = null;

        mInputDialog = new JsSdkInputDialog();

        // optString yields an empty string for an absent key, so blank fields leave the dialog's
        // own defaults in place.
        if (!TextUtils.isEmpty(placeholder)) {
            mInputDialog.setHint(placeholder);
        }
        if (!TextUtils.isEmpty(text)) {
            mInputDialog.setInitialText(text);
        }
        if (!TextUtils.isEmpty(type)) {
            mInputDialog.setInputType(type);
        }
        if (maxLength != -1) {
            mInputDialog.setMaxLength(maxLength);
        }

        mInputDialog.setPrompt("确定", new JsSdkInputDialog.OnPromptClick() {
            @Override
            public void onClick(String newText) {

                JSONObject object = new JSONObject();
                try {
                    // The script receives the result as {"text": newText}.
                    object.put("text", newText);
                    callback.onResult(Response2.success(object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDismiss() {
                Activity activity = container.getActivity();
                // The keyboard is hidden only when a manager exists and some view holds focus,
                // because the window token comes from that focused view.
                InputMethodManager imm = ActivityUtil.getInputMethodManager(activity);
                if (imm != null && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }

            @Override
            public void onCancel() {
                callback.onResult(Response2.fail(-1L, "用户取消"));
            }
        });

        // showDialog needs a BaseFragment host; any other host gets a failure instead of a dialog.
        if (container.getFragment() instanceof BaseFragment) {
            ((BaseFragment) container.getFragment()).showDialog(mInputDialog, ID_INPUT_DIALOG);
        } else {
            callback.onResult(Response2.fail(-1L, "host组件不匹配"));
        }


    }

    @Override
    public void onDestroy(BridgeHost container) {
        super.onDestroy(container);

        dismissDialog();

    }

    @Override
    public void reset(BridgeHost container) {
        super.reset(container);

        dismissDialog();
    }
}
