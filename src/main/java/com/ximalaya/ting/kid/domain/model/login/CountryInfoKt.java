/*
 * Provides one static check that a phone number's country code equals 86, with null always giving
 * false.
 */
package com.ximalaya.ting.kid.domain.model.login;

public final class CountryInfoKt {

    /**
     * 判断是否是中国内地手机号
     *
     * @param code 手机号码的国家code
     */
    public static final boolean isChinaInner(Integer code) {
        return code != null && code == 86;
    }
}
