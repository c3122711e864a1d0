package com.ximalaya.ting.android.framework.data.bean;

import java.util.List;

/**
 * The speaker service's answer listing the user's devices.
 */
public class XYDeviceResultBean {
    public Response response;

    public static class Response {
        public Data data;
    }

    public static class Data {
        public List<SpeakerInfo> speaker_list;
    }
}
