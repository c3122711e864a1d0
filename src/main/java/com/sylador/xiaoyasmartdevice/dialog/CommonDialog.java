package com.sylador.xiaoyasmartdevice.dialog;

import android.content.Context;
import android.view.View;

/**
 * The alert dialog of DialogUtil: a CommonPicTipsDialog without a picture, built with the same
 * Builder calls.
 */
public class CommonDialog extends CommonPicTipsDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        /** Setters write straight into this dialog; create() returns it. */
        private final CommonDialog mCurrentDialog;

        public Builder(Context context) {
            mContext = context;
            mCurrentDialog = new CommonDialog(context);
        }

        public CommonDialog create() {
            return mCurrentDialog;
        }

        public Builder setCancelable(boolean cancelable) {
            mCurrentDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(int resId) {
            // 0 and 1 are no title (as in CommonPicTipsDialog.Builder).
            if (resId > 1) {
                mCurrentDialog.setTitle(mContext.getText(resId));
            }
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mCurrentDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(int resId) {
            if (resId != 0) {
                mCurrentDialog.setMessage(mContext.getText(resId));
            }
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mCurrentDialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mCurrentDialog.setNegativeBtnText(text);
            mCurrentDialog.setNegativeListener(listener);
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mCurrentDialog.setPositiveBtnText(text);
            mCurrentDialog.setPositiveListener(listener);
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            mCurrentDialog.setNeutralBtnText(mContext.getText(textId));
            mCurrentDialog.setNeutralListener(listener);
            return this;
        }

        public Builder setView(View contentView) {
            mCurrentDialog.setCommonView(contentView);
            return this;
        }
    }
}
