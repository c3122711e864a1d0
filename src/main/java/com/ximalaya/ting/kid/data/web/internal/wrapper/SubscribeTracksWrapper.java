package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.SubscribeTrackWrapper;

import java.util.List;

/**
 * One page of the tracks of the user's subscriptions.
 */
public class SubscribeTracksWrapper extends BaseWrapper<SubscribeTracksWrapper.Data> {

    public static class Data {
        public List<SubscribeTrackWrapper> content;
        public boolean last;
        public int totalSize;
    }
}
