/*
 * Holds startup timings for one video play and turns them into a JSON string that also carries the
 * URL's host.
 */
package com.ximalaya.ting.android.statistic.video.performance;

import android.net.Uri;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class VideoPlayPerformanceModel {
    public long trackId;
    public String playUrl;
    public long startPlayTime; //用户开始播放时长
    public int androidPlayerType;
    public Boolean isFree;//是否免费
    public Boolean isCached;//视频是否缓存
    public int playType;

    public long createPlayerTime; // 创建播放器 时间
    public long openVideoTime; //播放器打开时间

    public long firstFrameTime; //首帧时间

    /**
     * Builds the object field by field; a null isFree or isCached passed to JSONObject.put removes
     * that key instead of writing a null.
     */
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("playType", playType);
        jsonObject.put("playUrl", playUrl);
        jsonObject.put("firstFrameTime", firstFrameTime);
        jsonObject.put("androidPlayerType", androidPlayerType);
        jsonObject.put("trackId", trackId);
        jsonObject.put("isFree", isFree);
        jsonObject.put("isCached", isCached);
        jsonObject.put("openVideoTime", openVideoTime);
        jsonObject.put("createPlayerTime", createPlayerTime);

        // The host goes last, in its own try, so a parse exception only drops the host key and the
        // other fields are still returned.
        try {
            jsonObject.put("host", Uri.parse(playUrl).getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
