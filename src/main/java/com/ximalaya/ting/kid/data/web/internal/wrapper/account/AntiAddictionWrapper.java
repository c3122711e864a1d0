/*
 * Normalizes the anti-addiction period from the response and wraps it in an
 * AntiAddictionConfiguration. convert rewrites data.period in place, so the payload holds the
 * normalized value afterwards.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.account.AntiAddictionConfiguration;

public class AntiAddictionWrapper extends BaseWrapper<AntiAddictionWrapper.Data>
        implements Convertible<AntiAddictionConfiguration> {
    @Override
    public AntiAddictionConfiguration convert() {
        // Every value outside 1 to 1439 becomes -1. For example, 30 stays 30, while 0, -5 and 1440
        // all become -1, and -1 stays -1.
        if(data.period < -1 || data.period == 0){
            data.period = -1;
        }
        if(data.period >= 1440){
            data.period = -1; // 防沉迷限制不超过24小时
        }
        return new AntiAddictionConfiguration(data.period);
    }

    public static class Data {
        public int period;
    }
}
