/*
 * Static factories that build and configure dialogs but do not show them; callers must call show()
 * on the result. Alert and custom-view dialogs are built with CommonDialog.Builder, picture-tip
 * and factory-reset dialogs with CommonPicTipsDialog.Builder, and progress dialogs with
 * CustomProgressDialog or the platform ProgressDialog. After create(), most factories change
 * cancel behaviour on the built instance, so those later calls override what was set on the
 * builder. The String alert overloads chain from the widest signature down: the ten-argument one
 * calls the gravity variant, which calls the seven-argument overload that does the building.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.CompatUtils;

/**
 * 创建dialog统一类
 */
public class DialogUtil {
    /**
     * 通用Dialog，带中立按钮
     */
    public static CommonDialog createAlertDialog(Context context, int title, int message,
                                                 int negBtnText,
                                                 DialogInterface.OnClickListener negListener,
                                                 int postBtnText,
                                                 DialogInterface.OnClickListener postListener,
                                                 int neuBtnText,
                                                 DialogInterface.OnClickListener neuListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setCancelable(true);

        // Each button is added only when its listener is non-null, so a null listener hides that
        // button even if its text id is valid. For example, a null negListener and a null
        // neuListener leave only the positive button.
        if (negListener != null) {
            builder.setNegativeButton(negBtnText, negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(postBtnText, postListener);
        }

        if (neuListener != null) {
            builder.setNeutralButton(neuBtnText, neuListener);
        }

        CommonDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 通用Dialog
     *
     * @param negListener 负向item监听，为null时不显示该按钮
     */
    public static CommonDialog createAlertDialog(Context context, int title, int message, int negBtnText, DialogInterface.OnClickListener negListener, int postBtnText, DialogInterface.OnClickListener postListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setCancelable(true);

        // Same rule as the neutral-button overload: whether a button appears depends on its
        // listener, not on its text id.
        if (negListener != null) {
            builder.setNegativeButton(negBtnText, negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(postBtnText, postListener);
        }

        CommonDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 一般警告提示框
     *
     * @param gravity     dialog内容部分内容的居中方式,Gravity.CENTER_HORIZONTAL.
     * @param autoClose   点击完后是否自动关闭dialog.
     * @param cancelable  点击返回按钮时是否关闭dialog.
     * @return CommonDialog
     */
    public static CommonDialog createAlertDialog(Context context, String title, CharSequence message, String negBtnText,
                                                 DialogInterface.OnClickListener negListener, String postBtnText,
                                                 DialogInterface.OnClickListener postListener, int gravity,
                                                 boolean autoClose, boolean cancelable) {
        // Builds through the gravity overload first, then applies the caller's flags to the
        // finished dialog. This setCancelable replaces the true that the seven-argument overload
        // set on the builder.
        CommonDialog dialog = createAlertDialog(context, title, message, negBtnText, negListener,
                postBtnText, postListener, gravity);
        dialog.setAutoClose(autoClose);
        dialog.setCancelable(cancelable);
        return dialog;
    }


    /**
     * @param gravity      Gravity.CENTER_HORIZONTAL.
     * @return CommonDialog
     */
    public static CommonDialog createAlertDialog(Context context, String title, CharSequence message,
                                                 String negBtnText,
                                                 DialogInterface.OnClickListener negListener,
                                                 String postBtnText,
                                                 DialogInterface.OnClickListener postListener, int gravity) {
        CommonDialog dialog = createAlertDialog(context, title, message, negBtnText, negListener,
                postBtnText, postListener);

        // Gravity is set on the dialog after the seven-argument overload has built it, so this
        // overload only adds message alignment.
        dialog.setMessageGravity(gravity);
        return dialog;
    }


    /**
     * The String overload that the other String variants delegate to. Unlike the int overloads,
     * the negative button depends on its text, not its listener: a non-empty negBtnText with a
     * null negListener still adds the button. The positive button still needs a non-null
     * postListener. For example, negBtnText "Cancel" with both listeners null gives a one-button
     * dialog.
     */
    public static CommonDialog createAlertDialog(Context context, String title, CharSequence message,
                                                 String negBtnText,
                                                 DialogInterface.OnClickListener negListener,
                                                 String postBtnText,
                                                 DialogInterface.OnClickListener postListener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setCancelable(true);

        if (!TextUtils.isEmpty(negBtnText)) {
            builder.setNegativeButton(negBtnText, negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(postBtnText, postListener);
        }
        CommonDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * Resource-id variant that shows a caller-supplied view instead of a message, so no message is
     * set. Buttons follow the non-null-listener rule, and a null customerView leaves the builder
     * without a content view.
     */
    public static CommonDialog createCustomViewDialog(Context context, int title,
                                                      int negBtnText,
                                                      DialogInterface.OnClickListener negListener,
                                                      int postBtnText,
                                                      DialogInterface.OnClickListener postListener,
                                                      View customerView) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title).setCancelable(true);

        if (negListener != null) {
            builder.setNegativeButton(negBtnText, negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(postBtnText, postListener);
        }

        if (customerView != null) {
            builder.setView(customerView);
        }

        CommonDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * String counterpart of the resource-id custom-view factory with the same rules; title and
     * button texts are passed through as given.
     */
    public static CommonDialog createCustomViewDialog(Context context, String title,
                                                      String negBtnText,
                                                      DialogInterface.OnClickListener negListener,
                                                      String postBtnText,
                                                      DialogInterface.OnClickListener postListener,
                                                      View customerView) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title).setCancelable(true);

        if (negListener != null) {
            builder.setNegativeButton(negBtnText, negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(postBtnText, postListener);
        }

        if (customerView != null) {
            builder.setView(customerView);
        }

        CommonDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * nagText supplies the title, messageResId the text and resId the picture. The title and
     * message ids are always resolved with getString, so they must be valid string resources. A
     * button's text id is resolved only when that button's listener is non-null.
     */
    public static CommonPicTipsDialog createConnectPicDialog(Context context, 
                                                             @StringRes int nagText,
                                                             @StringRes int negStrRes,
                                                             DialogInterface.OnClickListener negListener,
                                                             @StringRes int posStrRes,
                                                             DialogInterface.OnClickListener postListener,
                                                             @DrawableRes int resId, @StringRes int messageResId) {
        CommonPicTipsDialog.Builder builder = new CommonPicTipsDialog.Builder(context);
        builder.setTitle(context.getString(nagText)).setCancelable(true);

        if (negListener != null) {
            builder.setNegativeButton(context.getString(negStrRes), negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(context.getString(posStrRes), postListener);
        }
        builder.setMessage(context.getString(messageResId));
        builder.setPicTips(resId);

        CommonPicTipsDialog dialog = builder.create();
        // Overrides the builder's setCancelable(true), so the finished dialog closes neither on an
        // outside touch nor on a cancel request.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The message is resolved with getString, so it must be a valid string id, while the title
     * goes through setTitle(int). The cancel listener is attached only when it is non-null, and
     * the dialog can be cancelled both with back and by touching outside it.
     */
    public static ProgressDialog createProgressDialog(Context context, int title, int message,
                                                      DialogInterface.OnCancelListener customCancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(context.getString(message));

        if (customCancelListener != null) {
            dialog.setOnCancelListener(customCancelListener);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * An empty or null title is skipped, so no title is set, but the message is passed through as
     * given, even when empty.
     */
    public static ProgressDialog createProgressDialog(Context context, String title, String message,
                                                      DialogInterface.OnCancelListener customCancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);

        if (customCancelListener != null) {
            dialog.setOnCancelListener(customCancelListener);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    /**
     * A bare spinner with no title or message that the user cannot cancel, so the caller has to
     * dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Uses the platform ProgressDialog rather than CustomProgressDialog, and the user cannot
     * cancel it. customCancelListener is registered as a dismiss listener, so it runs on every
     * dismissal, including a plain dismiss() call, not only on cancel.
     */
    public static ProgressDialog createProgressDialog1(Context context, String title, String message,
                                                      DialogInterface.OnDismissListener customCancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);

        if (customCancelListener != null) {
            dialog.setOnDismissListener(customCancelListener);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Replaces the platform's default indeterminate spinner image with the app's loading
        // drawable before the dialog is shown.
        Drawable drawable = CompatUtils.getDrawable(context, R.drawable.smartdevice_connect_loading);
        dialog.setIndeterminateDrawable(drawable);
        return dialog;
    }

    /**
     * 恢复出厂 dialog
     */
    public static CommonPicTipsDialog createFactoryResetDialog(Context context,
                                                               @StringRes int titleStrRes,
                                                               Typeface typeface, int titleColor, int titleSize,
                                                               int messageTextColor,
                                                               @StringRes int nagStrRes,
                                                               DialogInterface.OnClickListener negListener,
                                                               int negColor,
                                                               @StringRes int posStrRes,
                                                               DialogInterface.OnClickListener postListener,
                                                               int posColor,
                                                               @StringRes int messageStrRes) {

        // Title and message ids are always resolved; a button's text id is resolved only when its
        // listener is non-null. Unlike createConnectPicDialog, no picture is set, and the caller
        // supplies the title typeface, colour and size plus the message and button text colours.
        CommonPicTipsDialog.Builder builder = new CommonPicTipsDialog.Builder(context);
        builder.setTitle(context.getString(titleStrRes)).setCancelable(true);

        if (negListener != null) {
            builder.setNegativeButton(context.getString(nagStrRes), negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(context.getString(posStrRes), postListener);
        }
        builder.setMessage(context.getString(messageStrRes));

        builder.setMessageTextColor(messageTextColor);
        builder.setTitleTextType(typeface);
        builder.setTitleTextColor(titleColor);
        builder.setTitleTextSize(titleSize);

        builder.setNegativeBtnTextColor(negColor);
        builder.setPositiveBtnTextColor(posColor);

        CommonPicTipsDialog dialog = builder.create();
        // As in the other picture-tip factories, the builder's cancelable flag is overridden, so
        // outside touches and cancel requests do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Runs the same steps as createFactoryResetDialog with the same parameter order, so equal
     * arguments give identically configured dialogs.
     */
    public static CommonPicTipsDialog createPicTipsDialog(Context context, @StringRes int titleRes,
                                                          Typeface typeface,
                                                          int titleColor,
                                                          int titleSize,
                                                          int messageTextColor,
                                                          @StringRes int nagRes,
                                                          DialogInterface.OnClickListener negListener,
                                                          int negColor,
                                                          @StringRes int posRes,
                                                          DialogInterface.OnClickListener postListener,
                                                          int posColor,
                                                          @StringRes int messageStrRes) {
        CommonPicTipsDialog.Builder builder = new CommonPicTipsDialog.Builder(context);
        builder.setTitle(context.getString(titleRes)).setCancelable(true);

        if (negListener != null) {
            builder.setNegativeButton(context.getString(nagRes), negListener);
        }

        if (postListener != null) {
            builder.setPositiveButton(context.getString(posRes), postListener);
        }
        builder.setMessage(context.getString(messageStrRes));

        builder.setMessageTextColor(messageTextColor);
        builder.setTitleTextType(typeface);
        builder.setTitleTextColor(titleColor);
        builder.setTitleTextSize(titleSize);

        builder.setNegativeBtnTextColor(negColor);
        builder.setPositiveBtnTextColor(posColor);

        CommonPicTipsDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

}
