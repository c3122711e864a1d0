/*
 * Collects the details of a video playback failure and serializes them as one flat JSON string.
 * The constructor captures the current network kind into commonInfo, and callers then assign the
 * public fields. toJson copies every field under a key of the same name, lifting networkType out
 * of commonInfo to the top level instead of nesting it.
 */
package com.ximalaya.ting.android.exoplayer.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VideoErrorModel {
    /**
     * Filled in by the constructor; only its networkType reaches the JSON.
     */
    public CommonInfo commonInfo = new CommonInfo();

    //视频id
    public long contentId;

    //发生异常的url
    public String url;
    //发生异常的host
    public String host;
    public String path;
    public boolean fixed;
    public int failCount;
    public long timestampMs;
    public int failType;

    public String rendererFormat;
    public int rendererFormatSupport;
    public String rendererName;

    public int playState;
    public long curPos;

    /**
     * The cause fields and the root-cause fields below run in parallel: each holds the name,
     * message and trace text of the immediate exception or of its root, and each is written under
     * its own string key.
     */
    public String causeName;
    public String message;
    public String trace;
    public String rootCauseName;
    public String rootMessage;
    public String rootTrace;
    /**
     * Written as a bare int; the JSON keeps no name for the type.
     */
    public int sourceExceptionType;
    /**
     * The data spec is kept as text, so it serializes as a single string value rather than a
     * nested object.
     */
    public String sourceExceptionDataSpec;
    public int responseCode;
    public String responseMessage;

    public String diagnosticInfo;
    /**
     * 编码器错误码
     */
    public int codecErrCode;
    /**
     * Unlike codecErrCode above, this code is a string and is written as one.
     */
    public String actionCode;

    @Keep
    public static class CommonInfo {
        public String networkType;
    }

    /**
     * A null network kind is recorded as "none", so the networkType key is always present.
     */
    public VideoErrorModel(Context context) {
        NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(context);
        if (networkKind != null) {
            commonInfo.networkType = networkKind.name();
        } else {
            commonInfo.networkType = "none";
        }
    }

    /**
     * Each field is written in its own try, so a failure on one key skips only that key and the
     * remaining fields still reach the output.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("networkType", commonInfo.networkType);
        } catch (JSONException e) {
        }
        try {
            // Numbers and booleans are always written, so fields that were never set appear as 0
            // or false.
            jsonObject.put("contentId", contentId);
        } catch (JSONException e) {
        }
        try {
            // A null string field is left out of the JSON, because org.json's put removes the key
            // when the value is null.
            jsonObject.put("url", url);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("host", host);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("path", path);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("fixed", fixed);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("failCount", failCount);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("timestampMs", timestampMs);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("failType", failType);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rendererFormat", rendererFormat);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rendererFormatSupport", rendererFormatSupport);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rendererName", rendererName);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("playState", playState);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("curPos", curPos);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("causeName", causeName);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("message", message);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("trace", trace);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rootCauseName", rootCauseName);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rootMessage", rootMessage);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("rootTrace", rootTrace);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("sourceExceptionType", sourceExceptionType);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("sourceExceptionDataSpec", sourceExceptionDataSpec);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("responseCode", responseCode);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("responseMessage", responseMessage);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("diagnosticInfo", diagnosticInfo);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("codecErrCode", codecErrCode);
        } catch (JSONException e) {
        }
        try {
            jsonObject.put("actionCode", actionCode);
        } catch (JSONException e) {
        }
        // Always returns a string, one that holds at least networkType.
        return jsonObject.toString();
    }
}
