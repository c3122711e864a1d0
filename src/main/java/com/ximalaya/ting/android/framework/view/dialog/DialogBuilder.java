/*
 * Builds and shows a dialog with a custom layout: an optional title, a message, up to three
 * buttons (ok, cancel and neutral) and a close icon. The constructor inflates one layout and
 * caches its views. Most setters only store text, flags and callbacks in fields, while a few style
 * the cached views at once. Each show method calls initMain to show the dialog and apply the
 * stored fields, then wires and reveals the buttons it needs and sets the separator borders.
 * Button taps dismiss first and then run their callback. destory detaches the layout and drops
 * listeners and views, after which the builder cannot show again.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.firework.dialog.BaseDialogBuilder;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * The setters return the raw DialogBuilder type rather than T, so a chain of setter calls loses
 * the subclass type.
 */
public class DialogBuilder<T extends DialogBuilder> extends BaseDialogBuilder<T> {

    /**
     * Each button callback runs after its button has dismissed the dialog. cancelCallback can also
     * run from the cancel listener that applyCancel chooses.
     */
    private DialogCallback okCallback;
    private DialogCallback cancelCallback;
    private DialogCallback neutralCallback;
    /**
     * Runs on a back press or outside touch only when applyCancel takes its outside-cancel branch.
     */
    private DialogCallback outSideCancelCallback;
    /**
     * Used only when no urlCallback is set. Tapping the message then dismisses the dialog and runs
     * this callback.
     */
    private DialogCallback msgCallback;
    /**
     * When set, the message is parsed as HTML at show time, and link taps pass the href here
     * instead of opening it.
     */
    private UrlCallback urlCallback;

    /**
     * The text fields are read only when a show method runs, so changing them after showing has no
     * effect until the next show.
     */
    private String title = "";
    private CharSequence message = "是否确认？";
    private String okBtnText = "确定";
    private String neutralBtnText = "忽略";
    private String cancelBtnText = "取消";

    /**
     * Null when the constructor got a null context, and then most later setup returns early.
     */
    @Nullable
    private Context context;
    @Nullable
    private AlertDialog dialog;
    @Nullable
    private View layout;

    /**
     * Defaults to true. initMain applies it last, so it replaces any movement method already set
     * on the message view.
     */
    private boolean useScrollingMovementMethod = true;
    private boolean cancelable = true;
    private boolean outsideTouchCancel = true;    // 允许点击外部关闭Dialog
    /**
     * While outsideTouchCancel is true, a false value here makes cancels run outSideCancelCallback
     * instead of cancelCallback.
     */
    private boolean outsideTouchExecCallback = true;
    private boolean closeVisibility = false;
    private boolean titleVisibility = false;
    /**
     * Like outsideTouchExecCallback, a false value here sends cancels to outSideCancelCallback.
     */
    private boolean cancelApplyToButton = true;
    /**
     * A one-shot flag that initMain clears after it applies the width change.
     */
    private boolean needToFixWidth = false;
    private boolean fullScreen = false;
    /**
     * The value -1 means unset. initMain applies it only when it is positive, so
     * Gravity.NO_GRAVITY (0) is ignored too.
     */
    private int msgGravity = -1;
    private ImageView vDialogCloseIcon;

    private DialogInterface.OnKeyListener onKeyListener;

    /**
     * These views are cached in the constructor. Setters that style them act at once, whether the
     * dialog is showing or not.
     */
    @Nullable
    private TextView msgTv;
    @Nullable
    private TextView titleTv;
    @Nullable
    private Button cancelBtn;
    @Nullable
    private Button okBtn;
    @Nullable
    private Button neutralBtn;


    @SuppressLint("NewApi")
    public DialogBuilder(@Nullable Context context) {
        // With a null context the builder stays empty: no dialog, layout or cached views are
        // created, and the show methods do nothing.
        super(context);
        if (context == null) {
            return;
        }
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        layout = LayoutInflater.from(context).inflate(R.layout.framework_alert_dialog, null);
        if (layout != null) {
            vDialogCloseIcon = layout.findViewById(R.id.dialog_close_icon);
            msgTv = layout.findViewById(R.id.msg_tv);
            titleTv = layout.findViewById(R.id.title_tv);
            cancelBtn = layout.findViewById(R.id.cancel_btn);
            okBtn = layout.findViewById(R.id.ok_btn);
            neutralBtn = layout.findViewById(R.id.neutral_btn);
        }
    }

    /**
     * The default dismiss listener. setOnDismissListener replaces it, and initMain installs
     * whichever one is current, so a replacement must come before the show method.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            ViewUtil.setHasDialogShow(false);
            onDismissDoSomeThing();
        }
    };

    private void onDismissDoSomeThing() {
    }

    /**
     * Clears the button and key listeners, detaches the layout from its parent and nulls the
     * dialog, layout, cached views and most callbacks. It does not dismiss a dialog that is
     * showing, so call dismiss first when needed.
     */
    public void destory() {
        if (layout != null) {
            final Button ok_btn = layout.findViewById(R.id.ok_btn);
            if (null != ok_btn) {
                ok_btn.setOnClickListener(null);
            }

            final Button cancel_btn = layout.findViewById(R.id.cancel_btn);
            if (null != cancel_btn) {
                cancel_btn.setOnClickListener(null);
            }

            final Button neutral_btn = layout.findViewById(R.id.neutral_btn);
            if (null != neutral_btn) {
                neutral_btn.setOnClickListener(null);
            }

            onKeyListener = null;

            TextView tv = layout.findViewById(R.id.msg_tv);
            tv.setMovementMethod(null);
        }

        if (null != dialog) {
            dialog.setOnKeyListener(null);
            // Removing every child of the layout's parent detaches the layout from the dialog
            // window.
            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeAllViews();
            }
        }

        okCallback = null;
        cancelCallback = null;
        neutralCallback = null;
        urlCallback = null;

        dialog = null;
        layout = null;
        cancelBtn = null;
        okBtn = null;
        neutralBtn = null;
        msgTv = null;
        titleTv = null;

        ViewUtil.flushStackLocalLeaks(Looper.getMainLooper());
    }

    /**
     * Shows the dialog and applies the stored fields to its window and layout. It does nothing
     * unless the context is an Activity that is not finishing and both the dialog and the layout
     * exist. With a non-Activity context nothing is shown, although the show methods still
     * configure the buttons afterwards.
     */
    @SuppressLint("NewApi")
    private void initMain() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialog == null || layout == null) {
            return;
        }
        // The base show() runs before the window settings, the content view and the listeners
        // below are set.
        show();
        // The dismiss listener installed on the next line resets this flag to false.
        ViewUtil.setHasDialogShow(true);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            //点周围阴影
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //这个属性是控制阴影部分的透明度，1表示不透明，0表示透明。
            window.setDimAmount(0.5f);
            // Removing the decor background leaves the inflated layout's own background as the
            // only visible frame.
            window.getDecorView().setBackground(null);
            StatusBarManager.hideStatusBar(window, fullScreen);
        }

        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // When this is true, a touch outside cancels the dialog and fires the cancel listener that
        // applyCancel attaches after this method returns.
        dialog.setCanceledOnTouchOutside(outsideTouchCancel);

        // The layout params are changed on the reused layout, so they stay in place. Clearing the
        // flag only stops the change from being repeated.
        if (needToFixWidth) {
            View contentView = layout.findViewById(R.id.content_ll);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(layoutParams);
            needToFixWidth = false;
        }

        if (null != onKeyListener) {
            dialog.setOnKeyListener(onKeyListener);
        }
        // The close icon dismisses rather than cancels, so no cancel callback runs. This code only
        // makes the icon visible and never hides it.
        if (closeVisibility && vDialogCloseIcon != null) {
            vDialogCloseIcon.setVisibility(View.VISIBLE);
            vDialogCloseIcon.setOnClickListener(view -> dismiss());
        }
        // A visible title also sets the message to 13sp and a secondary color. This runs at show
        // time, so it overrides earlier setMsgTextSize and setMsgTextColor calls.
        if (titleVisibility) {
            ((TextView) layout.findViewById(R.id.title_tv)).setText(title);
            layout.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
            if (msgTv != null) {
                msgTv.setTextSize(13f);
                msgTv.setTextColor(ContextCompat.getColor(context, R.color.framework_color_666666_888888));
            }
        }

        // message.toString() discards any spans a CharSequence message carried before it is parsed
        // as HTML.
        if (urlCallback != null) {
            setTextWithHtml((TextView) layout.findViewById(R.id.msg_tv), message.toString(), urlCallback);
        } else {
            TextView msgView = layout.findViewById(R.id.msg_tv);
            msgView.setText(message);
            // This listener replaces any listener set earlier through setTextClickable.
            if (msgCallback != null) {
                msgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        msgCallback.onExecute();
                    }
                });
            }
        }
        if (msgGravity > 0) {
            ((TextView) layout.findViewById(R.id.msg_tv)).setGravity(msgGravity);
        }
        // Runs last, so it replaces the LinkMovementMethod set by setTextWithHtml,
        // setMsgLinkMovementMethod or setTextClickable. Pass false to
        // setUseScrollingMovementMethod to keep one of those.
        if (useScrollingMovementMethod) {
            ((TextView) layout.findViewById(R.id.msg_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Cancels rather than dismisses, so the cancel listener chosen in applyCancel runs, followed
     * by the dismiss listener.
     */
    public void cancle() {
        if (null != dialog) {
            dialog.cancel();
        }
    }

    @Override
    public void dismiss() {
        // The base builder dismisses first. The dialog's own dismiss then triggers the installed
        // dismiss listener.
        super.dismiss();
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Nullable
    public Button getCancelBtn() {
        return cancelBtn;
    }

    @Nullable
    public Button getOkBtn() {
        return okBtn;
    }

    /**
     * Wraps the given listener so that the shared showing flag is still reset before it runs. Only
     * dialogs shown after this call use the wrapper.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.setHasDialogShow(false);
                dismissListener.onDismiss(dialog);
                onDismissDoSomeThing();
            }
        };
    }

    /**
     * Stored here and attached by initMain, so it must be set before a show method. destory clears
     * it.
     */
    public DialogBuilder setOnKeyListener(@Nullable DialogInterface.OnKeyListener issueOnKeyListener) {
        onKeyListener = issueOnKeyListener;
        return this;
    }

    /**
     * Holds the listener weakly. Once the listener has been collected, a dismiss only resets the
     * showing flag.
     */
    public void setOnDismissListener(WeakReference<DialogInterface.OnDismissListener> dismissListenerWeakReference) {
        onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.setHasDialogShow(false);
                if (dismissListenerWeakReference != null && dismissListenerWeakReference.get() != null) {
                    dismissListenerWeakReference.get().onDismiss(dialog);
                }
                onDismissDoSomeThing();
            }
        };
    }

    /**
     * Turning this off also turns off outsideTouchExecCallback, and turning it back on does not
     * restore that flag. While it is off, applyCancel sets no cancel listener.
     */
    public DialogBuilder setOutsideTouchCancel(boolean outsideTouchClose) {
        if (!outsideTouchClose) {
            outsideTouchExecCallback = false;
        }
        this.outsideTouchCancel = outsideTouchClose;
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Has no effect while outsideTouchCancel is false, because applyCancel then skips the cancel
     * listener entirely.
     */
    public DialogBuilder setOutsideTouchExecCallback(boolean outsideTouchExecCallback) {
        this.outsideTouchExecCallback = outsideTouchExecCallback;
        return this;
    }

    public DialogBuilder setcancelApplyToButton(boolean cancelApplyToButton) {
        this.cancelApplyToButton = cancelApplyToButton;
        return this;
    }

    public DialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Wires the cancel button and chooses the dialog's cancel listener. With the defaults (all
     * three flags true), a back press or outside touch runs cancelCallback, just like the button.
     * Clearing outsideTouchExecCallback or cancelApplyToButton switches it to
     * outSideCancelCallback. Clearing outsideTouchCancel means no listener is set here.
     */
    private void applyCancel(boolean isShow) {
        if(layout == null || dialog == null) {
            return;
        }
        if (isShow) {
            Button cancel_btn = layout.findViewById(R.id.cancel_btn);
            cancel_btn.setText(cancelBtnText);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closed.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (cancelCallback != null) {
                        cancelCallback.onExecute();
                    }
                }
            });
            cancel_btn.setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }
        // The cancel listener is chosen whether or not the cancel button is shown.
        if (outsideTouchCancel) {
            if (outsideTouchExecCallback && cancelApplyToButton) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelCallback != null) {
                            cancelCallback.onExecute();
                        }
                    }
                });
            } else {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (outSideCancelCallback != null) {
                            outSideCancelCallback.onExecute();
                        }
                    }
                });
            }
        }
    }

    private void applyNeutral(boolean isShow) {
        // Unlike applyCancel and applyOk, this guard checks only the layout.
        if(layout == null) {
            return;
        }
        if (isShow) {
            Button neutral_btn = layout.findViewById(R.id.neutral_btn);
            neutral_btn.setText(neutralBtnText);
            neutral_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (neutralCallback != null) {
                        neutralCallback.onExecute();
                    }
                }
            });
            neutral_btn.setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
        }
    }

    private void applyOk(boolean isShow) {
        // Needs a context as well as the layout. Without one, the ok button is left exactly as the
        // layout defines it.
        if(layout == null || context == null) {
            return;
        }
        if (isShow) {
            Button ok_btn = layout.findViewById(R.id.ok_btn);
            ok_btn.setText(okBtnText);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (null != okCallback) {
                        okCallback.onExecute();
                    }
                }

            });
            ok_btn.setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.ok_btn).setVisibility(View.GONE);
        }
    }

    /**
     * 会隐藏所有按钮
     * 如果有其它需求，请通过 getView 获取 View 之后，自行处理
     */
    public void showAlert() {
        setDialogId_2("dialog_builder_show_alert");

        initMain();
        if (layout == null) {
            return;
        }
        // The border above the buttons is hidden along with every button and separator.
        layout.findViewById(R.id.btn_border).setVisibility(View.GONE);
        layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        layout.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
        layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
        layout.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        layout.findViewById(R.id.ok_btn).setVisibility(View.GONE);
    }

    /**
     * 需要二次确认的情形 or 其它
     */
    public void showConfirm() {
        setDialogId_2("dialog_builder_show_confirm");
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(false);
        // One separator sits between the two visible buttons.
        refreshBorder(1);
    }

    /**
     * Shows all three buttons, and refreshBorder(2) shows both separators between them.
     */
    public void showMultiButton() {
        setDialogId_2("dialog_builder_show_multi_button");
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(true);
        refreshBorder(2);
    }

    /**
     * Shows only the ok button, restyled with its own background drawable and margins. Neither
     * separator is shown.
     */
    public void showWarning() {
        setDialogId_2("dialog_builder_show_warning");
        initMain();
        applyNeutral(false);
        applyCancel(false);
        applyOk(true);
        if (null != okBtn) {
            // INVISIBLE keeps the border's space in the layout, which GONE would remove.
            layout.findViewById(R.id.btn_border).setVisibility(View.INVISIBLE);
            okBtn.setBackgroundResource(R.drawable.framework_round40_orange_btn_bg_selector);
            // dp2px converts 40dp, which becomes the button height and both side margins, and
            // 23dp, which becomes the bottom margin.
            int height =  BaseUtil.dp2px(context, 40);
            int bottomMargin =  BaseUtil.dp2px(context, 23);
            ViewGroup.LayoutParams layoutParams = okBtn.getLayoutParams();
            // The size and margins change only when the button's params support margins. Otherwise
            // the button keeps its laid-out size.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.height = height;
                mlp.leftMargin = height;
                mlp.rightMargin = height;
                mlp.bottomMargin = bottomMargin;
                okBtn.requestLayout();
            }
        }
        refreshBorder(0);
    }

    /**
     * 0 hides both separators, 1 shows only the first and 2 shows both. Any other value leaves
     * them as they are.
     */
    private void refreshBorder(int useCase) {
        if (layout == null) {
            return;
        }
        if (useCase == 0) {
            layout.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
            layout.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (useCase == 1) {
            layout.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (useCase == 2) {
            layout.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.btn_separator_border_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gravity is stored and applied at show time only if it is positive. For example,
     * Gravity.CENTER (17) is applied, but 0 is not.
     */
    public DialogBuilder setMessage(CharSequence message, int gravity) {
        this.message = message;
        this.msgGravity = gravity;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Without a context the current message, by default the built-in prompt, is kept.
     */
    public DialogBuilder setMessage(int messageId) {
        if (context != null) {
            this.message = context.getString(messageId);
        }
        return this;
    }

    public DialogBuilder setMessage(int messageId, int gravity) {
        if (context != null) {
            this.message = context.getString(messageId);
        }
        this.msgGravity = gravity;
        return this;
    }

    public DialogBuilder setOkBtnTextColor(int okBtnTextColor) {
        return this;
    }

    /**
     * Takes a color int, not a resource id, and applies it at once.
     */
    public DialogBuilder setCancelBtnTextColor(int cancelBtnTextColor) {
        if (null != cancelBtn) {
            cancelBtn.setTextColor(cancelBtnTextColor);
        }
        return this;
    }

    public DialogBuilder setMessageClickable(boolean enabled) {
        if (null != msgTv) {
            msgTv.setClickable(enabled);
        }
        return this;
    }

    /**
     * Applied at once, but overridden at show time when the title is visible.
     */
    public DialogBuilder setMsgTextColor(int msgTextColor) {
        if (null != msgTv) {
            msgTv.setTextColor(msgTextColor);
        }
        return this;
    }

    /**
     * Uses the sans-serif-light family in its bold style.
     */
    public DialogBuilder setMsgTextBold() {
        if (null != msgTv && context != null) {
            Typeface tf = Typeface.create("sans-serif-light", Typeface.BOLD);
            msgTv.setTypeface(tf);
        }
        return this;
    }

    public DialogBuilder setMsgMinLines(int minLines) {
        if (null != msgTv) {
            msgTv.setMinLines(minLines);
        }
        return this;
    }

    /**
     * The size is in sp because it goes through TextView.setTextSize(float). Zero or negative
     * values are ignored. For example, 15 makes all three buttons 15sp.
     */
    public DialogBuilder setBtnTextSize(float textSize) {
        if (textSize <= 0) {
            return this;
        }
        if (null != cancelBtn) {
            cancelBtn.setTextSize(textSize);
        }
        if (null != okBtn) {
            okBtn.setTextSize(textSize);
        }
        if (null != neutralBtn) {
            neutralBtn.setTextSize(textSize);
        }

        return this;
    }

    /**
     * Reads the dimension resource as whole pixels and applies it in px, so it is not scaled a
     * second time. Ids of zero or less are ignored.
     */
    public DialogBuilder setBtnTextSizeId(int textSizeId) {
        if (textSizeId <= 0 || context == null) {
            return this;
        }
        int d = context.getResources().getDimensionPixelSize(textSizeId);
        if (null != cancelBtn) {
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
        }
        if (null != okBtn) {
            okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
        }
        if (null != neutralBtn) {
            neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
        }

        return this;
    }

    public DialogBuilder setTitleTextSize(float textSize) {
        if (textSize <= 0) {
            return this;
        }
        if (null != titleTv) {
            titleTv.setTextSize(textSize);
        }
        return this;
    }

    public DialogBuilder setTitleTextSizeId(int textSizeId) {
        if (textSizeId <= 0 || titleTv == null || context == null) {
            return this;
        }
        int d = context.getResources().getDimensionPixelSize(textSizeId);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
        return this;
    }

    /**
     * Overridden by 13sp at show time when the title is visible.
     */
    public DialogBuilder setMsgTextSize(float textSize) {
        if (textSize <= 0) {
            return this;
        }
        if (null != msgTv) {
            msgTv.setTextSize(textSize);
        }
        return this;
    }

    public DialogBuilder setMsgTextSizeId(int textSizeId) {
        if (textSizeId <= 0 || msgTv == null || context == null) {
            return this;
        }
        int d = context.getResources().getDimensionPixelSize(textSizeId);
        msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, d);
        return this;
    }

    /**
     * Only sets a flag. On the next show, initMain switches the content container's width to
     * wrap_content.
     */
    public DialogBuilder setLayoutWidth() {
        if (context == null) {
            return this;
        }
        needToFixWidth = true;
        return this;
    }

    /**
     * The padding is in pixels. Left and right padding are set to 0, replacing any horizontal
     * padding from the layout.
     */
    public DialogBuilder setMsgPaddingTopBottom(int paddingTB) {
        if (paddingTB <= 0 || null == msgTv || context == null) {
            return this;
        }
        msgTv.setPadding(0, paddingTB, 0, paddingTB);
        return this;
    }

    /**
     * Applied at once, but a positive gravity given to setMessage overrides it at show time.
     */
    public DialogBuilder setMsgGravity(int gravity) {
        if (null != msgTv) {
            msgTv.setGravity(gravity);
        }
        return this;
    }

    /**
     * The auto-link mask takes effect when the text is set, and initMain sets the message text
     * later, so links are found then.
     */
    public DialogBuilder setMsgLinkType(int linkType) {
        if (null != msgTv) {
            msgTv.setAutoLinkMask(linkType);
        }
        return this;
    }

    /**
     * Replaced at show time by the scrolling movement method unless that has been turned off.
     */
    public DialogBuilder setMsgLinkMovementMethod() {
        if (null != msgTv) {
            msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public DialogBuilder setOkBtn(String okBtnText) {
        this.okBtnText = okBtnText;
        return this;
    }

    public DialogBuilder setOkBtn(int okBtnId) {
        if (context != null) {
            this.okBtnText = context.getString(okBtnId);
        }
        return this;
    }

    public DialogBuilder setOkBtn(String btnText, @ColorRes int okBtnTextColor, DialogCallback okCallback) {
        this.okBtnText = btnText;
        this.okCallback = okCallback;
        return this;
    }

    public DialogBuilder setOkBtn(String btnText, DialogCallback okCallback) {
        this.okBtnText = btnText;
        this.okCallback = okCallback;
        return this;
    }

    public DialogBuilder setOkBtn(int btnTextId, DialogCallback okCallback) {
        if (context != null) {
            this.okBtnText = context.getString(btnTextId);
        }
        this.okCallback = okCallback;
        return this;
    }

    /**
     * Keeps the current button text and only replaces the callback.
     */
    public DialogBuilder setOkBtn(DialogCallback okCallback) {
        this.okCallback = okCallback;
        return this;
    }

    public DialogBuilder setCancelBtn(String btnText) {
        this.cancelBtnText = btnText;
        return this;
    }

    public DialogBuilder setCancelBtn(int btnTextId, DialogCallback cancelCallback) {
        if (context != null) {
            this.cancelBtnText = context.getString(btnTextId);
        }
        this.cancelCallback = cancelCallback;
        return this;
    }

    public DialogBuilder setCancelBtn(int btnTextId) {
        if (context != null) {
            this.cancelBtnText = context.getString(btnTextId);
        }
        return this;
    }

    public DialogBuilder setCancelBtn(String btnText, DialogCallback cancelCallback) {
        this.cancelBtnText = btnText;
        this.cancelCallback = cancelCallback;
        return this;
    }

    public DialogBuilder setCancelBtn(DialogCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public DialogBuilder setNeutralBtn(String btnText, DialogCallback neutralCallback) {
        this.neutralBtnText = btnText;
        this.neutralCallback = neutralCallback;
        return this;
    }

    public DialogBuilder setNeutralBtn(int btnRes, DialogCallback neutralCallback) {
        if (context != null) {
            this.neutralBtnText = context.getString(btnRes);
        }
        this.neutralCallback = neutralCallback;
        return this;
    }

    public DialogBuilder setUseScrollingMovementMethod(boolean useScrollingMovementMethod) {
        this.useScrollingMovementMethod = useScrollingMovementMethod;
        return this;
    }

    /**
     * Sets the message tap callback, not the message text. It is ignored when a urlCallback is
     * set.
     */
    public DialogBuilder setMesssage(DialogCallback msgCallback) {
        this.msgCallback = msgCallback;
        return this;
    }

    /**
     * Passing false also turns off outside-touch cancel and the outside callbacks. Passing true
     * restores neither of them.
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (!cancelable) {
            setOutsideTouchCancel(false);
            setOutsideTouchExecCallback(false);
        }
        return this;
    }

    /**
     * A non-null callback makes initMain treat the message as HTML.
     */
    public DialogBuilder setUrlCallback(UrlCallback urlCallback) {
        this.urlCallback = urlCallback;
        return this;
    }

    /**
     * An empty or null string stores the title without turning visibility on. This method never
     * turns visibility off.
     */
    public DialogBuilder setTitle(String titleStr) {
        if (!TextUtils.isEmpty(titleStr)) {
            titleVisibility = true;
        }
        this.title = titleStr;
        return this;
    }

    /**
     * Needs a context. Without one, neither the title nor its visibility changes.
     */
    public DialogBuilder setTitle(int titleStrId) {
        if (context != null) {
            titleVisibility = true;
            this.title = context.getString(titleStrId);
        }
        return this;
    }

    /**
     * initMain acts only when this is true, by showing the icon and making it dismiss the dialog.
     */
    public DialogBuilder setCloseVisible(boolean is) {
        this.closeVisibility = is;
        return this;
    }

    /**
     * Runs on cancel when applyCancel takes its outside-cancel branch.
     */
    public DialogBuilder setOutSideCancelListener(DialogCallback outSideCancelCallback) {
        this.outSideCancelCallback = outSideCancelCallback;
        return this;
    }

    /**
     * Applied at once. At show time, a msgCallback listener replaces this click listener, and the
     * scrolling movement method replaces the link method unless it has been turned off.
     */
    public DialogBuilder setTextClickable(View.OnClickListener clickListener) {
        if (layout == null) {
            return this;
        }
        final TextView msgTextView = layout.findViewById(R.id.msg_tv);
        msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        msgTextView.setClickable(true);
        msgTextView.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Null after destory or when the builder was made with a null context.
     */
    public View getView() {
        return layout;
    }

    /**
     * initMain only shows the title view when this is true. A false value never hides the view.
     */
    public DialogBuilder setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
        return this;
    }

    /**
     * Parses txt as HTML, then rebuilds the text so that each URLSpan is replaced by a MyURLSpan
     * over the same range, sending taps to urlCallback. clearSpans drops every span copied from
     * the parsed text, so only the link spans remain. For example, "Read <a href=\"x\">terms</a>"
     * becomes "Read terms", and a tap on "terms" passes "x" to the callback.
     */
    private static void setTextWithHtml(TextView htmlTv, String txt,
                                        UrlCallback urlCallback) {
        htmlTv.setText(Html.fromHtml(txt));
        // A ClickableSpan responds to taps only when the TextView uses LinkMovementMethod.
        htmlTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = htmlTv.getText();
        // Only a Spannable result is rewritten. Otherwise the parsed text stays as it was set.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) htmlTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), urlCallback);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a link range becomes
                // part of that link.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            htmlTv.setText(style);
        }
    }

    /**
     * A clickable span that passes its URL to the callback instead of opening it. With no
     * callback, a tap does nothing.
     */
    public static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private UrlCallback mCallback;

        public MyURLSpan(String url, UrlCallback urlCallback) {
            mUrl = url;
            mCallback = urlCallback;
        }

        @Override public void onClick(View widget) {
            if (mCallback != null) {
                mCallback.goToUrl(mUrl);
            }
        }
    }

    /**
     * Run after the dialog is dismissed for button and message taps, and run directly from the
     * cancel listener on a cancel.
     */
    public interface DialogCallback {
        void onExecute();
    }

    /**
     * Receives the href of the link tapped in an HTML message.
     */
    public interface UrlCallback {
        void goToUrl(String url);
    }

}
