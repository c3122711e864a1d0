/*
 * Sends WeChat content through the WeChat open SDK. startShare casts the stored content to
 * WeChatContent, turns it into an SDK media object chosen by shareType, and checks that WeChat is
 * installed. It then fills a message and a request, and registers a callback under the request's
 * transaction before sending. The outcome later arrives through that ApiCallbackThree and becomes
 * shareSuccess or shareFail, while a false return from sendReq fails at once.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import app.settings.AppSettings;
import app.share.callback.ApiCallbackThree;
import app.share.callback.CallbackRegistry;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public class WeChatShareDestination extends ShareDestination {


    public WeChatShareDestination(IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    @Override
    public void startShare(Activity activity) {
        ShareContent.WeChatContent wxContent = (ShareContent.WeChatContent) shareContent;
        WXMediaMessage.IMediaObject mediaObject = buildMediaObject(wxContent);
        if (mediaObject == null) {
            shareFail(new ShareFailMsg(SHARE_FAIL_CODE, "暂时不支持此类型的分享！"));
            return;
        }
        // AppSettings.value is passed as the app id both when creating the API and when
        // registering the app.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), AppSettings.value, false);

        iwxapi.registerApp(AppSettings.value);
        // Starts as true, so an exception from the install check does not block the share; only a
        // returned false stops it.
        boolean isWxInstalled = true;
        try {
            isWxInstalled = iwxapi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWxInstalled) {
            shareFail(new ShareFailMsg(SHARE_FAIL_CODE, "请安装微信"));
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        msg.title = wxContent.getTitle();
        // Only thumbBytes feed the message thumbnail; a thumbObject id or URL is not used here.
        msg.thumbData = wxContent.getThumbBytes();
        msg.description = wxContent.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Scene 0 sends to a chat session with transaction "0"; any other scene posts to the
        // timeline with "1".
        if (wxContent.getScene() == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = "0";
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = "1";
        }

        // Registered before sendReq so the handler exists when the result comes back. It is given
        // the same transaction string that was set on the request.
        CallbackRegistry.getInstance().register(new ApiCallbackThree(req.transaction) {
            @Override
            public void onResult(boolean success, String key, int errorCode) {
                if (success) {
                    shareSuccess();
                    return;
                }
                ShareFailMsg msg;
                // Error code -2 is reported as a user cancel with code 2, the same code QQ uses.
                // Other failures use key as the message when it is not null.
                if (errorCode == -2) {
                    msg = new ShareFailMsg(2, "分享取消");
                } else {
                    msg = new ShareFailMsg(SHARE_FAIL_CODE, key == null ? "分享失败，请稍后尝试！" : key);
                }
                shareFail(msg);
            }
        });

        if (!iwxapi.sendReq(req)) {
            shareFail(new ShareFailMsg(SHARE_FAIL_CODE, "分享失败，请稍后尝试！"));
        }
    }

    /**
     * Chooses the SDK object by shareType: 0 gives music, 3 a web page, 1 an image and 4 a
     * mini-program. Any other value gives a text object carrying the content's title.
     */
    public final WXMediaMessage.IMediaObject buildMediaObject(ShareContent.WeChatContent wxContent) {
        if (wxContent.getShareType() == 0) {
            //音乐
            //分享地址
            WXMusicObject object = new WXMusicObject();
            object.musicUrl = wxContent.getMusicUrl();
            //数据流
            object.musicDataUrl = wxContent.getMusicDataUrl();
            return object;
        }
        if (wxContent.getShareType() == 3) {
            //web link
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = wxContent.getWebpageUrl();
            return webPage;
        }
        if (wxContent.getShareType() == 1) {
            //图片
            if (TextUtils.isEmpty(wxContent.getImagePath())) {
                return new WXImageObject(wxContent.getImageBitmap());
            } else {
                WXImageObject object = new WXImageObject();
                object.setImagePath(wxContent.getImagePath());
                return object;
            }
        }
        if(wxContent.getShareType()==4){
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.miniprogramType = wxContent.getMiniProgramType();
            object.userName = wxContent.getUserName();
            // The mini-program path comes from the content's name field.
            object.path = wxContent.getName();
            object.webpageUrl = wxContent.getWebpageUrl();
            return object;
        }
        else {
            WXTextObject textObject = new WXTextObject();
            textObject.text = wxContent.getTitle();
            return textObject;
        }
    }
}
