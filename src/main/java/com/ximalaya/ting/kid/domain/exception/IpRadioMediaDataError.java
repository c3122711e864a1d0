/*
 * Business exception always created with code 0 and a null message.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

/**
 * ip广播资源数据缺失
 */
@Keep
public class IpRadioMediaDataError extends BusinessException {

    public IpRadioMediaDataError() {
        super(0, null);
    }

}
