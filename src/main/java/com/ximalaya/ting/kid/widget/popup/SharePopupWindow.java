/*
 * A share popup that turns one ShareModel into a platform-specific request and sends it through
 * ShareService. A button click calls shareTo with a platform key. That method builds a WeChat, QQ
 * or Sina model and copies the common fields into it. It then sends the request and closes the
 * popup through onShareDone. Results come back asynchronously through shareResultCallback into the
 * overridable hooks onShareSuccess2 and showShareError. When no content has been set, the WeChat
 * buttons defer to an OnShareClickListener instead. Every click except cancel is also reported to
 * the inherited onItemClickListener.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.ShareModel.QqShareModel;
import com.ximalaya.ting.android.shareservice.ShareModel.SinaShareModel;
import com.ximalaya.ting.android.shareservice.ShareModel.WxShareModel;
import com.ximalaya.ting.android.shareservice.ShareService;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

public class SharePopupWindow extends BasePopupWindow {
    private ShareService shareService;
    private ShareModel shareContent;
    private OnShareClickListener shareClickListener;
    private View.OnClickListener clickListener;
    /**
     * Forwards share results to the overridable hooks; this can happen after the popup has already
     * been dismissed.
     */
    private IShareResultCallBack shareResultCallback = new IShareResultCallBack() {
        @Override
        public void onShareSuccess() {
            SharePopupWindow.this.onShareSuccess2();
        }

        @Override
        public void onShareFail(ShareFailMsg shareFailMsg) {
            SharePopupWindow.this.showShareError(shareFailMsg);
        }
    };
    public SharePopupWindow(BaseActivity activity) {
        super(activity);
        // The service is initialised once, with the owning activity, before any share call.
        shareService = new ShareService();
        shareService.init(activity);
    }
    private void shareTo(String platform) {
        // Without content nothing is sent and the popup stays open.
        if (shareContent == null) {
            return;
        }

        ShareModel shareRequest = null;
        if(platform.equals("weixinGroup")) {
            // The moments branch passes 1 as the first WxShareModel argument, where the WeChat
            // fallback branch below passes 0; the rest of the two branches is identical.
            int shareContentType = 1;

            WxShareModel shareImageRequest = new WxShareModel(shareContentType, shareContent.getShareType());
            shareImageRequest.setWebpageUrl(shareContent.getUrl());
            // For share type 1 the thumbnail is decoded from the raw thumb bytes. For type 0 the
            // ready bitmap is used and the URL doubles as the media URL. Any other type gets no
            // thumbnail.
            if (shareContent.getShareType() == 1) {
                byte[] imageArray = shareContent.getThumbData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
                shareImageRequest.setThumb(bitmap);
            } else if (shareContent.getShareType() == 0) {
                shareImageRequest.setThumb(shareContent.getThumb());
                shareImageRequest.setMediaUrl(shareContent.getUrl());
            }
            shareRequest = shareImageRequest;

        } else if (platform.equals("qq")) {
            // The QQ request starts with an empty Bundle; the shared fields are filled in below.
            QqShareModel shareQzoneRequest = new QqShareModel(0);
            Bundle bundle = new Bundle();
            shareQzoneRequest.setParams(bundle);
            shareRequest = shareQzoneRequest;
        } else if (platform.equals("tSina")) {
            SinaShareModel requestWeibo = new SinaShareModel();
            shareRequest = requestWeibo;
        } else {
            WxShareModel shareImageRequest = new WxShareModel(0, shareContent.getShareType());
            shareImageRequest.setWebpageUrl(shareContent.getUrl());
            if (shareContent.getShareType() == 1) {
                byte[] imageArray = shareContent.getThumbData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
                shareImageRequest.setThumb(bitmap);
            } else if (shareContent.getShareType() == 0) {
                shareImageRequest.setThumb(shareContent.getThumb());
                shareImageRequest.setMediaUrl(shareContent.getUrl());
            }
            shareRequest = shareImageRequest;
        }

        // These common fields are copied into whichever model was built, overriding nothing
        // platform-specific.
        shareRequest.setShareType(shareContent.getShareType());
        shareRequest.setTitle(shareContent.getTitle());
        shareRequest.setContent(shareContent.getContent());
        shareRequest.setUrl(shareContent.getUrl());
        shareRequest.setImageUrl(shareContent.getImageUrl());
        shareRequest.setExtras(shareContent.getExtras());
        shareService.share(platform, activity, shareRequest, shareResultCallback);
        // The popup closes right after the request is handed off, without waiting for the result
        // callback.
        onShareDone();
    }

    private void onShareDone() {
        // Subclasses return false from shouldDismiss to keep the popup open after sharing;
        // beforeDismiss runs before it closes.
        if (shouldDismiss()) {
            beforeDismiss();
            dismiss();
        }
    }

    /**
     * 设置分享内容，如果为空则会让用户自定义。
     */
    public void setShareContent(ShareModel shareContent) {
        this.shareContent = shareContent;
    }

    public ShareModel getShareContent() {
        return this.shareContent;
    }

    @Override
    protected void bindButtons(View contentView) {
        // For the moments and chat buttons, content set through setShareContent takes priority.
        // Only when it is null is the click passed to shareClickListener, and if both are null
        // nothing is shared.
        clickListener = v -> {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    onCancelClick();
                    break;
                case R.id.btn_share_qq:
                    shareTo("qq");
                    break;
                case R.id.btn_share_moment:
                    if (shareContent != null) {
                        shareTo("weixinGroup");
                    } else if (shareClickListener != null) {
                        shareClickListener.onShareWXCircle();
                        onShareDone();
                    }
                    break;
                case R.id.btn_share_wechat:
                    if (shareContent != null) {
                        shareTo("weixin");
                    } else if (shareClickListener != null) {
                        shareClickListener.onShareWeChat();
                        onShareDone();
                    }
                    break;
                case R.id.btn_share_weibo:
                    shareTo("tSina");
                    break;
            }
            // This fires even when no share happened, for example when shareTo returned early
            // because no content was set.
            if (v.getId() != R.id.btn_cancel) {
                onShareItemClick(v.getId());
            }
        };

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_share_moment).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_share_qq).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_share_wechat).setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_share;
    }

    /**
     * Default: dismiss after every share attempt.
     */
    protected boolean shouldDismiss() {
        return true;
    }

    protected void onCancelClick() {
        dismiss();
    }

    /**
     * Empty by default; subclasses override it to react to a successful share.
     */
    protected void onShareSuccess2() {

    }

    protected void showShareError(ShareFailMsg shareFailMsg) {
        // A toast is shown only when the failure carries a non-empty message; otherwise the
        // failure is silent.
        if (shareFailMsg != null && !TextUtils.isEmpty(shareFailMsg.getErrorMsg())) {
            activity.showToastMessage(shareFailMsg.getErrorMsg());
        }
    }

    public void setShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }


    protected void onShareItemClick(int itemId) {
        if (onItemClickListener != null) {
            onItemClickListener.onClick(itemId);
        }
    }

    public interface OnShareClickListener {
        void onShareWXCircle();

        void onShareWeChat();
    }
}
