package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.FollowTrackWrapper;

import java.util.List;

/**
 * One page of the user's own recordings.
 */
public class FollowTracksWrapper extends BaseWrapper<FollowTracksWrapper.Data> {

    public static class Data {
        public List<FollowTrackWrapper> content;
        public int currentPage;
        public int pageSize;
        public int totalSize;
    }
}
