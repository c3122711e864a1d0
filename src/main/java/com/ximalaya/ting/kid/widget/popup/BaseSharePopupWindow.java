/*
 * Share sheet on the popup_share layout whose buttons lead to a share channel. When a ShareContent
 * handler is set, a tap calls the subclass's shareToChannel with a channel name. Otherwise the
 * primary share listener is called and the sheet closes through finishShare. The extra listener
 * and the item-click listener are notified alongside, and share results arrive through
 * shareResultCallback.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

import app.share.ShareContent;

public abstract class BaseSharePopupWindow extends BasePopupWindow {
    /**
     * shareListener is a fallback used only when shareHandler is null. extraShareListener hears
     * onShareWXCircle and onShareWeChat taps either way.
     */
    public OnShareClickListener shareListener, extraShareListener;
    public ShareContent shareHandler;
    /**
     * Handed to whatever performs the share. Both outcomes only show a toast, and a failure toast
     * appears only when there is error text.
     */
    public IShareResultCallBack shareResultCallback = new IShareResultCallBack() {

        @Override
        public void onShareFail(ShareFailMsg failMsg) {
            onShareFail2(failMsg);
        }

        @Override
        public void onShareSuccess() {
            showShareSuccess();
        }

    };

    public BaseSharePopupWindow(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_share;
    }

    public void finishShare() {
        // closeOnDismiss is cleared first so a finished share does not also fire closeListener, as
        // a cancel or mask tap would.
        if (shouldDismissAfterShare()) {
            clearCloseOnDismiss();
            dismiss();
        }
    }

    public boolean shouldDismissAfterShare() {
        return true;
    }

    public void onCloseClick() {
        dismiss();
    }

    public void showShareSuccess() {
        activity.showToast(R.string.text_share_success);
    }

    public void setShareHandler(ShareContent shareHandler) {
        this.shareHandler = shareHandler;
    }

    private void onShareButtonClick(View v) {
        // The shareHandler branch does not call finishShare here, so closing after a handled share
        // is left to shareToChannel.
        switch (v.getId()) {
            case R.id.iv_wx_circle:
                if (shareHandler != null)
                    shareToChannel("weixinGroup");
                else if (shareListener != null) {
                    shareListener.onShareWXCircle();
                    finishShare();
                }
                // Runs whether or not a handler or the primary listener dealt with the tap.
                if (extraShareListener != null)
                    extraShareListener.onShareWXCircle();
                break;

            case R.id.iv_wx:
                if (shareHandler != null)
                    shareToChannel("weixin");
                else if (shareListener != null) {
                    shareListener.onShareWeChat();
                    finishShare();
                }
                if (extraShareListener != null)
                    extraShareListener.onShareWeChat();
                break;

            case R.id.iv_qq:
                if (shareHandler != null)
                    shareToChannel("qq");
                else if (shareListener != null) {
                    shareListener.onShareQQ();
                    finishShare();
                }
                break;

            case R.id.iv_sina:
                shareToChannel("tSina");
                break;

            case R.id.btn_cancel:
                onCloseClick();
                break;
        }

        // Every button except cancel is reported to itemClickListener with its view id, after its
        // share action has run.
        if (v.getId() != R.id.btn_cancel) {
            notifyItemClick(v.getId());
        }
    }

    public void notifyItemClick(int id) {
        if (itemClickListener != null)
            itemClickListener.onClick(id);
    }

    public abstract void shareToChannel(String channel);

    public void onShareFail2(ShareFailMsg shareFailMsg) {
        // A null message or empty error text shows nothing.
        if (shareFailMsg != null && !TextUtils.isEmpty(shareFailMsg.getErrorMsg())) {
            activity.showToastMessage(shareFailMsg.getErrorMsg());
        }
    }

    public final void bindClick(View view, int id, View.OnClickListener listener) {
        View v = view.findViewById(id);
        // A layout without the given view is skipped silently.
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public final void setViewVisibility(View view, int id, int visibility) {
        View v = view.findViewById(id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void onViewCreated(View view) {
        // 分享按钮点击事件
        View.OnClickListener shareClickListener = this::onShareButtonClick;
        // Only btn_cancel, iv_wx_circle and iv_wx get the click handler. The iv_sina and iv_qq
        // views are hidden.
        bindClick(view, R.id.btn_cancel, shareClickListener);      // 关闭按钮
        bindClick(view, R.id.iv_wx_circle, shareClickListener);      // 朋友圈分享
        bindClick(view, R.id.iv_wx, shareClickListener);             // 微信分享
        setViewVisibility(view, R.id.iv_sina, View.GONE);          // 微博分享
        setViewVisibility(view, R.id.iv_qq, View.GONE);          // QQ分享
    }

    public void setShareListener(OnShareClickListener listener) {
        this.shareListener = listener;
    }

    public void setExtraShareListener(OnShareClickListener extraShareListener) {
        this.extraShareListener = extraShareListener;
    }

    public interface OnShareClickListener {
        void onShareWXCircle();

        void onShareWeChat();

        void onShareQQ();
    }
}
