/*
 * Shows a tip dialog with an optional title, message, image, custom content view and up to three
 * buttons. The Builder and the public setters only store values in fields. No view is touched
 * until onCreate inflates the layout, binds the views in initView and then applies the stored
 * values in initData. As a result, values set after the dialog is first created never reach the
 * screen. Each button click goes through onClick, which calls the caller's listener with the
 * DialogInterface button constant and then the default listener, which dismisses the dialog unless
 * auto-close was turned off.
 */
package com.sylador.xiaoyasmartdevice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.sylador.xiaoyasmartdevice.R;

import app.device2.ScreenMetrics;
import util2.DisplayUtils;

public class CommonPicTipsDialog extends Dialog implements View.OnClickListener {
    /**
     * These public view references stay null until onCreate has run initView.
     */
    public FrameLayout contentRootView;
    public TextView messageTv;
    public Button negativeBtn;
    public Button neutralBtn;
    public Button positiveBtn;
    public TextView titleTv;

    private View mContentView;
    private CharSequence mMessageText;
    private CharSequence mNegativeBtnText;
    private OnClickListener mNegativeListener;
    private CharSequence mNeutralBtnText;
    private OnClickListener mNeutralListener;
    private CharSequence mPositiveBtnText;
    private OnClickListener mPositiveListener;
    @DrawableRes
    private int mTipsIv;
    private CharSequence mTitleText;
    private ImageView picIv;
    private View rootView;
    private Typeface mTitleTextType = Typeface.defaultFromStyle(Typeface.NORMAL);
    /**
     * Color fields hold color resource ids that are passed to Resources.getColor, not ARGB values;
     * -1 means keep the layout's own color, and the same -1 marks an unset title size.
     */
    private int negativeBtnColor = -1;
    private int neutralBtnColor = -1;
    private int positiveBtnColor = -1;
    private int mTitleTextColor = -1;
    private int mMessageTextColor = -1;
    private float mTitleTextSize = -1.0f;
    /**
     * Applied to messageTv even when the message is hidden.
     */
    private int messageTvGravity = Gravity.CENTER;

    /**
     * Runs after the caller's listener on every button click, so that listener still sees the
     * dialog showing; it dismisses only while autoClose is true.
     */
    private OnClickListener mDefaultClickListener = new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (autoClose) {
                dialog.dismiss();
            }
        }
    };

    private boolean autoClose = true;

    /**
     * The dialog is built in the constructor and each setter forwards to it, so create() always
     * returns that same instance, and settings made after create() still apply until it is first
     * shown.
     */
    public static class Builder {
        private Context mContext;
        private CommonPicTipsDialog mCurrentDialog;

        public Builder(Context context) {
            mContext = context;
            mCurrentDialog = new CommonPicTipsDialog(mContext);
        }

        public CommonPicTipsDialog create() {
            return mCurrentDialog;
        }

        public Builder setButtonColor(int whichButton, int color) {
            mCurrentDialog.setButtonColor(whichButton, color);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCurrentDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setMessage(int resId) {
            // An id of 0 is skipped, which leaves any message set earlier.
            if (0 != resId) {
                mCurrentDialog.setMessage(mContext.getText(resId));
            }
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mCurrentDialog.setMessageGravity(gravity);
            return this;
        }

        public Builder setMessageTextColor(int color) {
            mCurrentDialog.setMessageTextColor(color);
            return this;
        }

        public Builder setNegativeBtnTextColor(int color) {
            mCurrentDialog.setNegativeBtnTextColor(color);
            return this;
        }

        /**
         * The text is resolved at once with Context.getText, so textId must be a valid string
         * resource.
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mCurrentDialog.setNegativeBtnText(mContext.getText(textId));
            mCurrentDialog.setNegativeListener(listener);
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            mCurrentDialog.setNeutralBtnText(mContext.getText(textId));
            mCurrentDialog.setNeutralListener(listener);
            return this;
        }

        public Builder setPicTips(@DrawableRes int resId) {
            mCurrentDialog.setPicTips(resId);
            return this;
        }

        public Builder setPositiveBtnTextColor(int color) {
            mCurrentDialog.setPositiveBtnTextColor(color);
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mCurrentDialog.setPositiveBtnText(mContext.getText(textId));
            mCurrentDialog.setPositiveListener(listener);
            return this;
        }

        public Builder setTitle(int resId) {
            // Only ids greater than 1 are resolved; any other value leaves the title as it was.
            if (resId > 1) {
                mCurrentDialog.setTitle(mContext.getText(resId));
            }
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mCurrentDialog.setTitleTextColor(color);
            return this;
        }

        public Builder setTitleTextSize(float textSize) {
            mCurrentDialog.setTitleTextSize(textSize);
            return this;
        }

        public Builder setTitleTextType(Typeface titleTextType) {
            mCurrentDialog.setTitleTextType(titleTextType);
            return this;
        }

        public Builder setView(View contentView) {
            mCurrentDialog.setCommonView(contentView);
            return this;
        }

        public Builder setMessage(CharSequence money_msg) {
            mCurrentDialog.setMessage(money_msg);
            return this;
        }

        public Builder setTitle(CharSequence title_msg) {
            mCurrentDialog.setTitle(title_msg);
            return this;
        }

        public Builder setNegativeButton(CharSequence textId, OnClickListener listener) {
            mCurrentDialog.setNegativeBtnText(textId);
            mCurrentDialog.setNegativeListener(listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence textId, OnClickListener listener) {
            mCurrentDialog.setNeutralBtnText(textId);
            mCurrentDialog.setNeutralListener(listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence textId, OnClickListener listener) {
            mCurrentDialog.setPositiveBtnText(textId);
            mCurrentDialog.setPositiveListener(listener);
            return this;
        }
    }

    public CommonPicTipsDialog(Context context) {
        this(context, 0);
    }

    public CommonPicTipsDialog(Context context, int themeResId) {
        super(context, R.style.common_dialog_style);
    }

    /**
     * Copies every stored setting onto the bound views, so initView must have run first. Null or
     * empty text hides its view, so a dialog with no button texts shows no buttons.
     */
    private void initData() {
        if (TextUtils.isEmpty(mTitleText)) {
            // With no title, the content frame's top margin is set to margin_large in its place.
            this.titleTv.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) this.contentRootView.getLayoutParams()).topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_large);
        } else {
            this.titleTv.setVisibility(View.VISIBLE);
            this.titleTv.setText(mTitleText);
            this.titleTv.setTypeface(mTitleTextType);
            if (mTitleTextColor != -1) {
                // getColor treats the value as a resource id, so an id that does not exist throws
                // Resources.NotFoundException.
                this.titleTv.setTextColor(getContext().getResources().getColor(mTitleTextColor));
            }
            if (mTitleTextSize != -1.0f) {
                this.titleTv.setTextSize(mTitleTextSize);
            }
        }
        this.messageTv.setGravity(messageTvGravity);

        if (TextUtils.isEmpty(mMessageText)) {
            this.messageTv.setVisibility(View.GONE);
        } else {
            this.messageTv.setVisibility(View.VISIBLE);
            // With a custom color the message is shown as plain text: toString drops any spans,
            // and no red-label markup is processed.
            if (mMessageTextColor != -1) {
                this.messageTv.setTextColor(getContext().getResources().getColor(mMessageTextColor));
                messageTv.setText(mMessageText.toString());
            } else {
                // Otherwise the message is parsed as HTML after its red tags are rewritten, so any
                // other HTML in it is interpreted too.
                String holdRedLabelMsg = replaceRedLabel(mMessageText.toString());
                messageTv.setText(Html.fromHtml(holdRedLabelMsg));
            }
        }

        // 0 means no image resource was set, so the image view is hidden.
        if (mTipsIv == 0) {
            this.picIv.setVisibility(View.GONE);
        } else {
            this.picIv.setVisibility(View.VISIBLE);
            this.picIv.setImageResource(mTipsIv);
        }

        if (TextUtils.isEmpty(mPositiveBtnText)) {
            this.positiveBtn.setVisibility(View.GONE);
        } else {
            this.positiveBtn.setVisibility(View.VISIBLE);
            this.positiveBtn.setText(mPositiveBtnText);
        }
        if (TextUtils.isEmpty(mNegativeBtnText)) {
            this.negativeBtn.setVisibility(View.GONE);
        } else {
            this.negativeBtn.setVisibility(View.VISIBLE);
            this.negativeBtn.setText(mNegativeBtnText);
        }
        if (TextUtils.isEmpty(mNeutralBtnText)) {
            this.neutralBtn.setVisibility(View.GONE);
        } else {
            this.neutralBtn.setVisibility(View.VISIBLE);
            this.neutralBtn.setText(mNeutralBtnText);
        }

        if (neutralBtnColor != -1) {
            this.neutralBtn.setTextColor(getContext().getResources().getColor(neutralBtnColor));
        }

        // A colored negative or positive button is also made bold; the neutral button only changes
        // color.
        if (negativeBtnColor != -1) {
            this.negativeBtn.setTextColor(getContext().getResources().getColor(negativeBtnColor));
            this.negativeBtn.setTypeface(null, Typeface.BOLD);
        }

        if (positiveBtnColor != -1) {
            this.positiveBtn.setTextColor(getContext().getResources().getColor(positiveBtnColor));
            this.positiveBtn.setTypeface(null, Typeface.BOLD);
        }

        // A custom view replaces whatever the layout put inside the content frame.
        if (mContentView != null) {
            this.contentRootView.removeAllViews();
            this.contentRootView.addView(mContentView);
        }
    }

    /**
     * Binds the view fields by id from the inflated layout and routes all three button clicks to
     * this dialog's onClick.
     */
    private void initView(View rootView) {
        this.titleTv = rootView.findViewById(R.id.common_dialog_title_tv);
        this.messageTv = rootView.findViewById(R.id.common_dialog_message_tv);
        this.contentRootView = rootView.findViewById(R.id.common_dialog_content_flayout);
        this.positiveBtn = rootView.findViewById(R.id.common_dialog_btn_ok);
        this.negativeBtn = rootView.findViewById(R.id.common_dialog_btn_cancel);
        this.neutralBtn = rootView.findViewById(R.id.common_dialog_btn_middle);
        this.picIv = rootView.findViewById(R.id.iv_tips);
        this.positiveBtn.setOnClickListener(this);
        this.negativeBtn.setOnClickListener(this);
        this.neutralBtn.setOnClickListener(this);
    }

    /**
     * Rewrites <red>…</red> into a red font tag wrapped in literal double quotes. For example,
     * a<red>b</red> becomes a"<font color='#ff0000'>b</font>", which Html.fromHtml shows as a"b"
     * with only b in red.
     */
    private String replaceRedLabel(String msg) {
        String res = msg.replace("<red>", "\"<font color='#ff0000'>");
        res = res.replace("</red>", "</font>\"");

        return res;
    }

    /**
     * The which values -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
     * BUTTON_NEUTRAL, the same constants setButtonColor switches on.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_dialog_btn_ok) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this, -1);
            }
            mDefaultClickListener.onClick(this, -1);
        } else if (id == R.id.common_dialog_btn_cancel) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(this, -2);
            }
            mDefaultClickListener.onClick(this, -2);
        } else if (id == R.id.common_dialog_btn_middle) {
            if (mNeutralListener != null) {
                mNeutralListener.onClick(this, -3);
            }
            mDefaultClickListener.onClick(this, -3);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = getLayoutInflater().inflate(R.layout.smartdevice_common_pic_dialog_layout, null);
        // The width is 262dp converted to pixels; -2 is WRAP_CONTENT for the height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtils.dp2px(getContext(), 262f), -2);
        setContentView(this.rootView, lp);

        DisplayMetrics dm = ScreenMetrics.getDisplayMetrics();

        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        // Pads the window content by 5% of the screen height above and below, e.g. 100px each on a
        // 2000px-tall screen.
        view.setPadding(0, (int) (0.05f * dm.heightPixels), 0, (int) (0.05f * dm.heightPixels));
        // initView must run before initData, which reads the view fields that initView sets.
        initView(rootView);
        initData();
    }

    /**
     * Any value other than the three button constants is ignored.
     */
    public void setButtonColor(int whichButton, int color) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                neutralBtnColor = color;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeBtnColor = color;
                break;
            case DialogInterface.BUTTON_POSITIVE:
                positiveBtnColor = color;
                break;
        }
    }

    /**
     * Takes effect only once onCreate has inflated rootView; before that, or with empty text,
     * nothing happens and the text is not kept for later.
     */
    public void showTipView(String tipStr, View.OnClickListener tipClick) {
        if (!TextUtils.isEmpty(tipStr) && rootView != null) {
            TextView textView = rootView.findViewById(R.id.tv_tip);
            textView.setVisibility(View.VISIBLE);
            textView.setText(tipStr);

            textView.setOnClickListener(tipClick);
        }
    }

    /**
     * Same as the String overload, but it keeps the SpannableString's styling.
     */
    public void showTipView(SpannableString tipStr, View.OnClickListener tipClick) {
        if (!TextUtils.isEmpty(tipStr) && rootView != null) {
            TextView textView = rootView.findViewById(R.id.tv_tip);
            textView.setVisibility(View.VISIBLE);
            textView.setText(tipStr);

            textView.setOnClickListener(tipClick);
        }
    }

    /**
     * When false, button clicks still reach the listeners, but the dialog stays open.
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setCommonView(View contentView) {
        mContentView = contentView;
    }

    /**
     * Only stores the value; it reaches the view in initData, which runs from onCreate.
     */
    public void setMessage(CharSequence messageText) {
        mMessageText = messageText;
    }

    public void setMessageGravity(int gravity) {
        messageTvGravity = gravity;
    }

    public void setMessageTextColor(int messageTextColor) {
        mMessageTextColor = messageTextColor;
    }

    public void setNegativeBtnText(CharSequence negativeBtnText) {
        mNegativeBtnText = negativeBtnText;
    }

    public void setNegativeBtnTextColor(int negativeBtnColor) {
        this.negativeBtnColor = negativeBtnColor;
    }

    public void setNegativeListener(OnClickListener negativeListener) {
        mNegativeListener = negativeListener;
    }

    public void setNeutralBtnText(CharSequence neutralBtnText) {
        mNeutralBtnText = neutralBtnText;
    }

    public void setNeutralListener(OnClickListener neutralListener) {
        mNeutralListener = neutralListener;
    }

    public void setPicTips(@DrawableRes int tipRes) {
        mTipsIv = tipRes;
    }

    public void setPositiveBtnText(CharSequence positiveBtnText) {
        mPositiveBtnText = positiveBtnText;
    }

    public void setPositiveBtnTextColor(int positiveBtnColor) {
        this.positiveBtnColor = positiveBtnColor;
    }

    public void setPositiveListener(OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
    }

    /**
     * Overrides Dialog.setTitle to store the text for titleTv rather than setting the window
     * title.
     */
    public void setTitle(CharSequence titleText) {
        mTitleText = titleText;
    }

    public void setTitleTextColor(int titleTextColor) {
        mTitleTextColor = titleTextColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
    }

    public void setTitleTextType(Typeface titleTextType) {
        mTitleTextType = titleTextType;
    }
}
