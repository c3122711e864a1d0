/*
 * Describes video definitions that Gson fills from JSON with three aspect-ratio groups, keyed
 * "16_9", "9_16" and "4_3". Each group holds up to six quality levels of AVParams.
 * getAllDefinitions joins the groups into one flat list by calling getAVParamList on each group.
 */
package com.baijiayun.bjyrtcengine.Defines;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频清晰度model
 */
public class LiveDefinitionModel {
    @SerializedName("16_9")
    public LiveDefinition _16_9;
    @SerializedName("9_16")
    public LiveDefinition _9_16;
    @SerializedName("4_3")
    public LiveDefinition _4_3;

    /**
     * Adds 4:3 first, then 16:9, then 9:16, six entries each, so the result always has 18 entries.
     * All three groups must be non-null, or the call throws NullPointerException.
     */
    public List<WebRTCExtParams.AVParams> getAllDefinitions() {
        List<WebRTCExtParams.AVParams> videoParamList = new ArrayList<>();
        videoParamList.addAll(_4_3.getAVParamList());
        videoParamList.addAll(_16_9.getAVParamList());
        videoParamList.addAll(_9_16.getAVParamList());
        return videoParamList;
    }

    public static class LiveDefinition {
        public WebRTCExtParams.AVParams low;
        public WebRTCExtParams.AVParams std;
        public WebRTCExtParams.AVParams high;
        @SerializedName("super")
        public WebRTCExtParams.AVParams superHigh;
        @SerializedName("720p")
        public WebRTCExtParams.AVParams _720p;
        @SerializedName("1080p")
        public WebRTCExtParams.AVParams _1080p;

        /**
         * Always returns six entries in the order low, std, high, super, 720p, 1080p. A key
         * missing from the JSON leaves a null at its position.
         */
        public List<WebRTCExtParams.AVParams> getAVParamList() {
            List<WebRTCExtParams.AVParams> videoParamList = new ArrayList<>();
            videoParamList.add(low);
            videoParamList.add(std);
            videoParamList.add(high);
            videoParamList.add(superHigh);
            videoParamList.add(_720p);
            videoParamList.add(_1080p);
            return videoParamList;
        }
    }
}
