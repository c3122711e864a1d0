/*
 * Business exception always created with code 0 and a null message.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

/**
 * 电台节目数据缺失
 */
@Keep
public class RadioMediaDataError extends BusinessException {

    public RadioMediaDataError() {
        super(0, null);
    }

}
