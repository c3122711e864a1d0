/*
 * Response wrapper whose payload holds one KidActivityInfo in userActivityVo.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.activity.KidActivityInfo;

public class ActivityInfoWrapper extends BaseWrapper<ActivityInfoWrapper.Data> {

    public static class Data {
        public KidActivityInfo userActivityVo;
    }
}
