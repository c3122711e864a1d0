/*
 * Asynchronous share pipeline for requests sent from JavaScript. doInBackground URL-decodes
 * params[0] as UTF-8 and parses it as JSON. toShareRequest then maps the "type" and "dest" fields
 * to a ShareContent subclass and a platform. onPostExecute checks the result, checks that WeChat
 * is installed for WeChat targets, and runs ShareAction. Every outcome is reported through the two
 * abstract hooks: obtainCallbackResponse builds the response object and invokeCallback delivers
 * it. getJsCallbackRequest echoes dest and type back into each response.
 */
package com.ximalaya.ting.kid.jsapi;

import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.kid.share.ShareAction;
import com.ximalaya.ting.kid.share.ShareContent;
import com.ximalaya.ting.kid.share.ShareImage;
import com.ximalaya.ting.kid.share.ShareMiniProgram;
import com.ximalaya.ting.kid.share.ShareVideo;
import com.ximalaya.ting.kid.share.ShareWebPage;
import com.ximalaya.ting.kid.util.BitmapUtils;

import java.net.URLDecoder;

import app.util2.AsyncTaskBase;

import org.json.JSONObject;

import app.util4.DeviceInfo2;
import app.util4.LogUtil;
import app.util4.ToastUtil;

public abstract class ShareTask extends AsyncTaskBase<String,Void,ShareContent> {
    private static final String JSON_DATA = "data";
    private static final String JSON_DESC = "desc";
    private static final String JSON_DEST = "dest";
    private static final String JSON_EXTRA = "extra";
    private static final String JSON_ICON = "icon";
    private static final String JSON_TITLE = "title";
    private static final String JSON_TYPE = "type";
    private static final String JSON_URL = "url";
    private static final String JSON_USER_NAME = "userName";
    private static final String JSON_WEB_PAGE_URL = "webPageUrl";
    protected static final String TAG = "ShareTask";
    private final FragmentActivity mActivity;
    /**
     * Fallback platform, set only by the second constructor. It is used when the JSON "dest" is
     * not a recognised value.
     */
    private ShareContent.Platform mDest;

    public ShareTask(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
    }

    public ShareTask(FragmentActivity fragmentActivity, ShareContent.Platform platform) {
        this.mActivity = fragmentActivity;
        this.mDest = platform;
    }

    /**
     * With null data, a bundled drawable resource is decoded and compressed via
     * BitmapUtils.compressToMaxSize with a limit of 32. Otherwise the string is Base64-decoded
     * with flag 0 (DEFAULT). A malformed string throws, and toShareRequest catches that and
     * returns null.
     */
    private byte[] getBitmapData(String data) {
        if (data == null) {
            return BitmapUtils.compressToMaxSize(BitmapFactory.decodeResource(this.mActivity.getResources(), 2131232684), 32);
        }
        return Base64.decode(data, 0);
    }

    /**
     * Maps "weixin", "moment", "qq" and "qzone" to platforms. optString yields "" for a missing
     * key, so an absent or unknown dest falls back to mDest. Without mDest the method throws,
     * which toShareRequest turns into null and which is then reported as "invalid share params".
     */
    private ShareContent.Platform getDest(JSONObject json) {
        String dest = json.optString("dest");
        if ("weixin".equals(dest)) {
            return ShareContent.Platform.WECHAT;
        }
        if ("moment".equals(dest)) {
            return ShareContent.Platform.MOMENT;
        }
        if ("qq".equals(dest)) {
            return ShareContent.Platform.QQ;
        }
        if ("qzone".equals(dest)) {
            return ShareContent.Platform.QZONE;
        }
        if (this.mDest != null) {
            return this.mDest;
        }
        throw new UnsupportedOperationException("invalid dest type of:" + dest);
    }

    /**
     * A missing or non-string icon yields null, and getBitmapData replaces null with the default
     * drawable.
     */
    private String getIcon(JSONObject json) {
        try {
            return json.getString("icon");
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Reverse of the type mapping used for callbacks. ShareImage gives "image" and
     * ShareMiniProgram gives "audio". Every other type, including ShareVideo and ShareWebPage,
     * gives "web", so a "mini_program" request is echoed back as "web".
     */
    private String getRequestType(ShareContent shareContent) {
        if (shareContent instanceof ShareImage) {
            return "image";
        }
        if (shareContent instanceof ShareMiniProgram) {
            return "audio";
        }
        return "web";
    }

    /**
     * Any platform other than MOMENT, WECHAT or QQ, including null, is reported as "qzone".
     */
    private String toDestDesc(ShareContent.Platform platform) {
        if (platform == ShareContent.Platform.MOMENT) {
            return "moment";
        }
        if (platform == ShareContent.Platform.WECHAT) {
            return "weixin";
        }
        if (platform == ShareContent.Platform.QQ) {
            return "qq";
        }
        return "qzone";
    }

    /**
     * Mapping as coded: "audio" builds ShareMiniProgram, "image" builds ShareImage, "web" builds
     * ShareVideo, and "mini_program" builds ShareWebPage from the nested "extra" object. An
     * unknown type returns null without an error.
     */
    private ShareContent toShareRequest(JSONObject json) {
        ShareContent shareContent = null;
        if (json == null) {
            return null;
        }
        try {
            String type = json.getString("type");
            // getDest runs for every type, so even "mini_program" needs a valid dest or mDest,
            // although ShareWebPage is not given the platform.
            ShareContent.Platform platform = this.getDest(json);
            if ("audio".equals(type)) {
                shareContent = new ShareMiniProgram(platform, json.getString("title"), json.getString("desc"), json.getString("url"), json.getString("data"), this.getBitmapData(this.getIcon(json)));
            } else if ("image".equals(type)) {
                shareContent = new ShareImage(platform, this.getBitmapData(json.getString("data")));
            } else if ("web".equals(type)) {
                shareContent = new ShareVideo(platform, json.getString("title"), json.getString("desc"), json.getString("data"), this.getBitmapData(this.getIcon(json)));
            } else if ("mini_program".equals(type)) {
                JSONObject extra = json.getJSONObject("extra");
                shareContent = new ShareWebPage(json.getString("title"), json.getString("desc"), extra.getString("userName"), json.getString("url"), this.getBitmapData(this.getIcon(json)), this.getBitmapData(json.getString("data")), extra.getString("webPageUrl"));
            }
            return shareContent;
        }
        catch (Exception exception) {
            LogUtil.instance.logError(TAG, exception);
            return null;
        }
    }

    public boolean allowShareDescAd() {
        return true;
    }

    /**
     * A failed put is logged, and whatever was already filled in is returned, so callers always
     * receive an object.
     */
    public JSONObject getJsCallbackRequest(ShareContent shareContent) {
        JSONObject json = new JSONObject();
        try {
            json.put("dest", (Object)this.toDestDesc(shareContent.platform));
            json.put("type", (Object)this.getRequestType(shareContent));
        }
        catch (Exception exception) {
            LogUtil.instance.logError(TAG, exception);
        }
        return json;
    }

    public abstract void invokeCallback(Object response);

    @Override
    public ShareContent doInBackground(String ... params) {
        JSONObject json;
        try {
            // URL decoding turns "+" into a space and "%xx" into bytes before parsing. A missing
            // params[0] or bad JSON is also caught below and leads to null.
            String decoded = URLDecoder.decode(params[0], "utf-8");
            json = new JSONObject(decoded);
        }
        catch (Exception exception) {
            LogUtil.instance.logError(TAG, exception);
            json = null;
        }
        return this.toShareRequest(json);
    }

    public abstract Object obtainCallbackResponse(int code, String message, JSONObject request);

    @Override
    public void onPostExecute(final ShareContent shareRequest) {
        // A null request is reported as -1 with an empty request object, because there is no dest
        // or type to echo back.
        if (shareRequest == null) {
            this.invokeCallback(this.obtainCallbackResponse(-1, "invalid share params", new JSONObject()));
            return;
        }
        if (shareRequest != null) {
            FragmentActivity activity = this.mActivity;
            // With a null activity nothing is shared and no callback is made.
            if (activity != null) {
                ShareContent.Platform platform = shareRequest.platform;
                // WeChat and Moment shares need the "com.tencent.mm" package. If it is missing, a
                // toast is shown and -1 is reported with the toast text.
                if ((platform == ShareContent.Platform.MOMENT || platform == ShareContent.Platform.WECHAT) && !DeviceInfo2.instance.isPackageInstalled(activity, "com.tencent.mm")) {
                    String message = this.mActivity.getString(2131953424);
                    ToastUtil.INSTANCE.showToast(message, this.mActivity.getApplicationContext(), 1, 80);
                    this.invokeCallback(this.obtainCallbackResponse(-1, message, this.getJsCallbackRequest(shareRequest)));
                    return;
                }
                try {
                    new ShareAction(shareRequest, this.allowShareDescAd(), this.mActivity, new ShareAction.Callback(){

                        @Override
                        public void onFailure(int code, String message) {
                            ShareTask task = ShareTask.this;
                            // A failure code of 0 is changed to -1, so 0 always means success in
                            // the response.
                            Object response = task.obtainCallbackResponse(code == 0 ? -1 : code, message, task.getJsCallbackRequest(shareRequest));
                            ShareTask.this.invokeCallback(response);
                        }

                        @Override
                        public void onSuccess() {
                            ShareTask task = ShareTask.this;
                            Object response = task.obtainCallbackResponse(0, "", task.getJsCallbackRequest(shareRequest));
                            ShareTask.this.invokeCallback(response);
                        }
                    }).share();
                }
                catch (Exception exception) {
                    // Only exceptions thrown synchronously while building or starting ShareAction
                    // are caught here, and they are reported as -1 "share failed".
                    LogUtil.instance.logError(TAG, exception);
                    this.invokeCallback(this.obtainCallbackResponse(-1, "share failed", this.getJsCallbackRequest(shareRequest)));
                }
            }
        }
    }

}
