package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * @Desc 专辑版权信息
 */

public class CopyrightWrapper extends BaseWrapper<CopyrightWrapper.Data> {
    public static class Data {
        public boolean hasCopyright = true;
    }
}
