package com.ximalaya.ting.kid.data.web.internal.wrapper;

import java.util.List;

/**
 * Response listing the background music for reading aloud.
 */
public class BgmListWrapper extends BaseWrapper<BgmListWrapper.Data> {

    public static class Data {
        public List<BgmWrapper> bgmList;
    }
}
