/*
 * Shares one item to Weibo. The item arrives as a serialized model in the launching intent under
 * "wb_model". onCreate sets up the SDK and a WbShareHandler, then share() builds a
 * WeiboMultiMessage from the model and sends it. The SDK delivers its result back as a new intent,
 * which onNewIntent hands to the handler. The handler then calls one of the three WbShareCallback
 * methods, and each of them reports a result code and closes the activity.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class SinaWBShareActivity extends Activity implements WbShareCallback {

    /**
     * Created only after a model is found, so it stays null when onCreate finishes early;
     * onNewIntent checks for that.
     */
    private WbShareHandler shareHandler;
    /**
     * Read once in onCreate; share() and the create* helpers all depend on it being non-null.
     */
    private ShareModel.WbShareModel wbModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(112515);
        AppMethodBeat.create(this);
        super.onCreate(savedInstanceState);

        Intent in = getIntent();
        // A missing or non-serializable extra gives null, and the activity closes at once without
        // reporting any share result.
        wbModel = (ShareModel.WbShareModel) in.getSerializableExtra("wb_model");

        if (null == wbModel) {
            finish();
            // Each AppMethodBeat.i call is paired with an o call using the same id on every return
            // path, including this early exit.
            AppMethodBeat.o(112515);
            return;
        }

        // 1. 初始化微博的分享SDK
        WbSdk.install(getApplicationContext(),
                new AuthInfo(getApplicationContext(), "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        // 2. 初始化WbShareHandler
        shareHandler = new WbShareHandler(this);
        // The handler is registered with the SDK before share() sends anything through it.
        shareHandler.registerApp();

        share();
        AppMethodBeat.o(112515);
    }

    /**
     * @Description 发起分享请求
     */
    private void share() {
        AppMethodBeat.i(112516);
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Type 1 sends only an image, using the full image data or the thumbnail when that is
        // null; every other type sends text, a webpage card and the thumbnail together.
        if (wbModel.getShareType() == 1) {
            weiboMessage.imageObject = createImageObject(
                    wbModel.getImageData() != null ? wbModel.getImageData() : wbModel.getThumbData());
        } else {
            weiboMessage.textObject = createTextObject();
            weiboMessage.mediaObject = createWebpageObject();
            weiboMessage.imageObject = createImageObject(wbModel.getThumbData());
        }

        shareHandler.shareMessage(weiboMessage, false);

        AppMethodBeat.o(112516);
    }

    /**
     * @return 创建文本消息对象。
     */
    private TextObject createTextObject() {
        AppMethodBeat.i(112517);
        // 初始化 TextObject
        TextObject textObject = new TextObject();
        if (!TextUtils.isEmpty(wbModel.getText()) && !TextUtils.isEmpty(wbModel.getUrl())
            && wbModel.getText().contains(wbModel.getUrl())) {
            textObject.text = wbModel.getText().replace(wbModel.getUrl(), "");
        } else {
            textObject.text = wbModel.getText();
        }
        AppMethodBeat.o(112517);
        return textObject;
    }

    /**
     * @return 创建图片消息对象。
     */
    private ImageObject createImageObject(byte[] imageData) {
        AppMethodBeat.i(112518);
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = imageData;

        AppMethodBeat.o(112518);
        return imageObject;
    }

    /**
     * @return 创建网页消息对象。
     */
    private WebpageObject createWebpageObject() {
        AppMethodBeat.i(112519);
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.description = wbModel.getDescription();
        // This is the reverse fallback of the image-only case: the thumbnail is preferred and the
        // full image is used only when there is no thumbnail.
        mediaObject.thumbData = wbModel.getThumbData() == null ? wbModel.getImageData() : wbModel.getThumbData();
        mediaObject.actionUrl = wbModel.getUrl();
        mediaObject.defaultText = wbModel.getDefaultText();

        AppMethodBeat.o(112519);
        return mediaObject;
    }

    /**
     * Weibo returns its share result through a new intent to this activity, and doResultIntent
     * turns it into a call to one of the callbacks below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(112520);
        super.onNewIntent(intent);
        if (null != shareHandler)
            shareHandler.doResultIntent(intent, this);
        AppMethodBeat.o(112520);
    }

    @Override
    public void onWbShareSuccess() {
        AppMethodBeat.i(112521);
        // Result codes are 0 for success, 2 for cancel and 1 for failure; all three callbacks
        // finish the activity afterwards.
        ShareResults.ShareResultReporter.getInstance().onShareResult(0);
        finish();
        AppMethodBeat.o(112521);
    }

    @Override
    public void onWbShareCancel() {
        AppMethodBeat.i(112522);
        ShareResults.ShareResultReporter.getInstance().onShareResult(2);
        finish();
        AppMethodBeat.o(112522);
    }

    @Override
    public void onWbShareFail() {
        AppMethodBeat.i(112523);
        ShareResults.ShareResultReporter.getInstance().onShareResult(1);
        finish();
        AppMethodBeat.o(112523);
    }
}
