/*
 * Holds the details of one failed playback and turns them into JSON for reporting. The constructor
 * records the current network kind, and callers fill the public fields. toJsonObject writes the
 * fields under matching keys and adds nested objects for the remote exception, the local exception
 * and the common info only when those are set. toJsonString turns that object into text and falls
 * back to an empty string when the conversion fails.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.xmutil.NetworkType;

import app.player.lag.UrlUtils;

import org.json.JSONObject;

@Keep
public class PlayErrorSavedModel {

    public String playUrl;
    public String host;
    public String errorTime;
    public long errorMs;//出错时间的ms
    public boolean deleteSuccess;
    public String urlType;
    public String sampleRate;
    public String causeName;
    public String rootCauseName;
    public String renderName;
    public String module;
    public String errorMsg;
    public int playState;
    /**
     * Created eagerly so the constructor can write networkType into it.
     */
    public CommonInfo commonInfo = new CommonInfo();
    public ExceptionModel exceptionModel;//播放失败的异常
    /**
     * Serialized under its own key, with each nested key spelled exactly as its field name,
     * including the m prefix.
     */
    public LocalExceptionModel localExceptionModel;

    @Keep
    public static class CommonInfo{
        public String networkType;
    }

    @Keep
    public static class ExceptionModel {
        public String message;
        public String type;
        public int responseCode;
        public String responseMessage;
        public String detail;
        public String uri;
        public String host;
    }

    @Keep
    public static class LocalExceptionModel {
        public int what;
        public int extra;
        public String cause;
        public boolean isFromServiceError;
        public String mRequestError;
        public int mPlayerType;

    }

    /**
     * Stores the enum name of the network kind, or "none" when NetworkType reports no kind.
     */
    public PlayErrorSavedModel(Context context) {
        NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(context);
        if (networkKind != null) {
            commonInfo.networkType = networkKind.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    public JSONObject toJsonObject(){
        try {
            JSONObject root = new JSONObject();
            // String fields that are still null are dropped from the output, because org.json's
            // put removes the key when the value is null.
            root.put("playUrl",playUrl);
            // The same URL is written again under sdkPcdnUrl, beside the boolean that
            // UrlUtils.isLoopbackUrl returns for it.
            root.put("sdkPcdnUrl",playUrl);
            root.put("sdkPcdn", UrlUtils.isLoopbackUrl(playUrl));
            root.put("host",host);
            root.put("errorTime",errorTime);
            root.put("errorMs",errorMs);
            root.put("deleteSuccess",deleteSuccess);
            root.put("urlType",urlType);
            root.put("sampleRate",sampleRate);
            root.put("causeName",causeName);
            root.put("rootCauseName",rootCauseName);
            root.put("renderName",renderName);
            root.put("playState",playState);
            root.put("module",module);
            root.put("errorMsg",errorMsg);
            // Each nested object is written only when its model is set; otherwise the key is
            // absent rather than empty.
            if (exceptionModel != null) {
                JSONObject exception = new JSONObject();
                exception.put("message", exceptionModel.message);
                exception.put("type", exceptionModel.type);
                exception.put("responseCode", exceptionModel.responseCode);
                exception.put("responseMessage", exceptionModel.responseMessage);
                exception.put("detail", exceptionModel.detail);
                exception.put("uri", exceptionModel.uri);
                exception.put("host", exceptionModel.host);
                root.put("exceptionModel", exception);
            }
            if (localExceptionModel != null) {
                JSONObject exception = new JSONObject();
                exception.put("what", localExceptionModel.what);
                exception.put("extra", localExceptionModel.extra);
                exception.put("cause", localExceptionModel.cause);
                exception.put("isFromServiceError", localExceptionModel.isFromServiceError);
                exception.put("mRequestError", localExceptionModel.mRequestError);
                exception.put("mPlayerType", localExceptionModel.mPlayerType);
                root.put("localExceptionModel", exception);
            }
            if(commonInfo != null){
                JSONObject commonInfoJson = new JSONObject();
                commonInfoJson.put("networkType",commonInfo.networkType);
                root.put("commonInfo",commonInfoJson);
            }
            return root;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String toJsonString(){
        try {
            JSONObject jsonObject = toJsonObject();
            // A null from toJsonObject throws here and is caught, so callers get an empty string
            // and never null.
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
