/*
 * Turns a share payload into the share library's content and sends it to a chosen platform,
 * reporting back through a caller-supplied callback. The constructor creates a ShareController for
 * the activity and adapts its result callback to Callback. share() then resolves the platform key
 * and a numeric share type from the payload's class, picks the matching builder, and hands the
 * built content to the controller. An unsupported payload class or platform throws
 * UnsupportedOperationException before anything is sent.
 */
package com.ximalaya.ting.kid.share;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

import app.media.ShareController;
import app.share.ShareContentBuilder;

public class ShareAction {

    /**
     * Payload fixed at construction; share() casts it according to its runtime class.
     */
    public final ShareContent content;
    public final Callback callback;
    public final ShareController shareHelper;
    /**
     * Passed unchanged to the enabled(...) call of every builder.
     */
    public final boolean autoClose;

    public ShareAction(@NonNull ShareContent shareContent,
                       boolean autoClose,
                       @NonNull FragmentActivity activity,
                       @NonNull Callback callback) {
        this.content = shareContent;
        this.callback = callback;
        this.autoClose = autoClose;

        shareHelper = new ShareController(activity);
        // The adapter is registered once, so every later share() through this instance reports to
        // the same callback.
        shareHelper.setShareCallback(new IShareResultCallBack() {
            @Override
            public void onShareFail(ShareFailMsg shareFailMsg) {
                // A null failure message is reported as error code 0 with a null text.
                callback.onFailure(shareFailMsg == null ? 0 : shareFailMsg.getErrorCode(),
                        shareFailMsg == null ? null : shareFailMsg.getErrorMsg());
            }

            @Override
            public void onShareSuccess() {
                callback.onSuccess();
            }
        });
    }

    public void share() {
        // The platform is resolved first, so an unsupported platform throws before the payload
        // type is checked, and a null platform throws NullPointerException from the enum switch.
        String platformName = platformName(content);
        int shareType = shareTypeOf(content);
        app.share.ShareContent nativeShareContent;

        // Share type codes map to builders: ShareVideo 3 uses the web-page builder,
        // ShareMiniProgram 0 the music builder, ShareImage 1 the image builder, and ShareWebPage 4
        // the mini-program builder.
        switch (shareType) {
            case 3:
                ShareVideo shareVideo = (ShareVideo) this.content;
                nativeShareContent = ShareContentBuilder.newWebPageBuilder()
                        .title(shareVideo.title)
                        .linkUrl(shareVideo.url)
                        .description(shareVideo.summary)
                        .thumbBytes(shareVideo.thumbnail)
                        .enabled(autoClose)
                        .build();
                break;
            case 0:
                ShareMiniProgram shareMiniProgram = (ShareMiniProgram) this.content;
                nativeShareContent = ShareContentBuilder.newMusicBuilder()
                        .title(shareMiniProgram.title)
                        .description(shareMiniProgram.summary)
                        .linkUrl(shareMiniProgram.linkUrl)
                        .musicDataUrl(shareMiniProgram.appId)
                        .thumbBytes(shareMiniProgram.thumbnail)
                        .enabled(autoClose)
                        .build();
                break;
            case 1:
                ShareImage shareImage = (ShareImage) this.content;
                // Only the image bytes are passed, as the builder's thumbnail bytes.
                nativeShareContent = ShareContentBuilder.newImageBuilder()
                        .thumbBytes(shareImage.imageData)
                        .enabled(autoClose)
                        .build();
                break;
            case 4:
                ShareWebPage shareWebPage = (ShareWebPage) this.content;
                // imageData serves as both the card cover and the thumbnail.
                nativeShareContent = ShareContentBuilder.newMiniProgramBuilder()
                        .description(shareWebPage.title)
                        .extraText(shareWebPage.summary)
                        .title(shareWebPage.miniPath)
                        .targetUrl(shareWebPage.appId)
                        .extInfo(shareWebPage.pageUrl)
                        .cardCoverBytes(shareWebPage.imageData)
                        .thumbBytes(shareWebPage.imageData)
                        .enabled(autoClose)
                        .build();
                break;
            default:
                // Reached only if shareTypeOf returns a code with no case here. With the current
                // mapping, shareTypeOf throws first for any other class.
                throw new UnsupportedOperationException("unsupported the shareType: " + shareTypeOf(content));
        }

        // Success or failure comes back through the callback registered in the constructor, not as
        // a return value.
        shareHelper.shareContent(nativeShareContent, platformName);
    }

    /**
     * Checks the classes in order and returns the first match, so a subclass of one payload type
     * gets that type's code. Any other ShareContent, or null, fails every instanceof and throws
     * UnsupportedOperationException.
     */
    public final int shareTypeOf(ShareContent shareContent) {
        int shareType;
        if (shareContent instanceof ShareVideo) {
            shareType = 3;
        } else if (shareContent instanceof ShareMiniProgram) {
            shareType = 0;
        } else if (shareContent instanceof ShareImage) {
            shareType = 1;
        } else if (shareContent instanceof ShareWebPage) {
            shareType = 4;
        } else {
            throw new UnsupportedOperationException();
        }
        return shareType;
    }

    /**
     * Maps the platform enum to the library's key string: WECHAT gives weixin, MOMENT gives
     * weixinGroup, QQ gives qq and QZONE gives qzone.
     */
    public final String platformName(ShareContent shareContent) {
        String platformName;
        switch (shareContent.platform) {
            case WECHAT:
                platformName = "weixin";
                break;
            case MOMENT:
                platformName = "weixinGroup";
                break;
            case QQ:
                platformName = "qq";
                break;
            case QZONE:
                platformName = "qzone";
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return platformName;
    }

    /**
     * Implemented by the caller and receives the outcome of each share started through the owning
     * ShareAction.
     */
    public interface Callback {

        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }

}
