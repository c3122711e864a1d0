/*
 * Collects timing and context for starting playback of one track, covering ad loading, track info,
 * safechain and CDN timings, and turns them into a JSON report. toJsonString always writes the
 * core fields. It adds the source timings only when source is set and the extra map only when it
 * passes extraValid, then appends the host parsed from playUrl.
 */
package com.ximalaya.ting.android.statistic.audio.performance;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PlayPerformanceModel {
    /**
     * Final, so the reference never changes; callers fill it, and the whole map is left out of the
     * report if any key or value is empty.
     */
    public final Map<String, String> extra = new HashMap<>();
    public boolean hasStatisticOver;
    //信息获取耗时
    public long baseInfoReqeustTime;
    public long baseInfoRequestStartTime;
    //safechain请求耗时
    public long safeChainRequestTime;
    public long safeChainRequestStartTime;
    //safechian请求结束创建广告请求请求参数开始时间
    public long afterRequestParamsBeginRequestTime;
    public boolean hasAdCache;
    public boolean hasSoundCache;

    public int trackInfoGetType = 0;

    public long trackId;
    public boolean isFree;

    public long cdnRequestStartTime;
    public long cdnRequestTime;

    public int cacheSizeSolution = 512;

    public int playType;
    public String playUrl;
    public boolean sdkPcdn;
    public String sdkPcdnUrl;

    //广告加载相关数据
    public long adShowStartTime;
    public long soundAdShowTime;
    public long adRequestTime;
    public long adRequestStartTime;
    public long adRequestParamsCreateTime;
    public long adRequestApiBackTime;

    public long trackInfoRequestTime;

    public long startTime;
    public long totalTime;

    public int adType;

    public String source;
    public long sourceTotalTime;
    public long playerCallDuration;
    //是否上报extra
    public boolean uploadExtra = true;

    /**
     * True only when uploadExtra is set, the map is non-empty and no key or value is null or
     * empty. For example, {"a":""} fails, so no extra object is written.
     */
    private boolean extraValid() {
        if (!uploadExtra) {
            Log.d("XmPlayPerformanc", "extraValid return false, uploadExtra is false");
            return false;
        }

        if (extra.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, String> pointEntry : extra.entrySet()) {
            if (TextUtils.isEmpty(pointEntry.getKey()) || TextUtils.isEmpty(pointEntry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("totalTime", totalTime);
        jsonObject.put("adRequestTime", adRequestTime);
        jsonObject.put("soundAdShowTime", soundAdShowTime);
        jsonObject.put("trackInfoRequestTime", trackInfoRequestTime);

        // cdnRequestTime is reported under the key firstFrameTime.
        jsonObject.put("firstFrameTime", cdnRequestTime);
        jsonObject.put("hasAdCache", hasAdCache);
        jsonObject.put("hasSoundCache", hasSoundCache);
        jsonObject.put("trackInfoGetType", trackInfoGetType);
        jsonObject.put("trackId", trackId);
        jsonObject.put("playType", playType);
        jsonObject.put("isFree", isFree);
        jsonObject.put("adRequestParamsCreateTime", adRequestParamsCreateTime);
        jsonObject.put("adRequestApiBackTime", adRequestApiBackTime);
        jsonObject.put("adType", adType);
        // org.json removes the key for a null value, so a null playUrl leaves playUrl out of the
        // output.
        jsonObject.put("playUrl", playUrl);

        //pcdn 打点信息
        jsonObject.put("sdkPcdn", sdkPcdn);
        jsonObject.put("sdkPcdnUrl",sdkPcdnUrl);
        jsonObject.put("cacheSizeSolution",cacheSizeSolution);

        // The three source-related fields are written together and left out when source is null or
        // empty.
        if (!TextUtils.isEmpty(source)) {
            jsonObject.put("source", source);
            jsonObject.put("sourceTotalTime", sourceTotalTime);
            jsonObject.put("playerCallDuration", playerCallDuration);
        }
        if (extraValid()) {
            JSONObject dataObject = new JSONObject();
            for (Map.Entry<String, String> pointEntry : extra.entrySet()) {
                dataObject.put(pointEntry.getKey(), pointEntry.getValue());
            }
            jsonObject.put("extra", dataObject);
        }
        // Uri.parse throws on a null playUrl; the exception is caught, so the report is still
        // returned, just without host, as also happens when the parsed URL has no host.
        try {
            String host = Uri.parse(playUrl).getHost();
            jsonObject.put("host", host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
