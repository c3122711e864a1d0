/*
 * Business exception whose code says which permission is missing, with an optional tag carrying
 * extra detail; the tag starts null.
 */
package com.ximalaya.ting.kid.domain.exception;

import androidx.annotation.Keep;

@Keep
public class PermissionDenied extends BusinessException {

    public static final int ERR_VIP_NEEDED = 1;

    public static final int ERR_PAYMENT_NEEDED = 2;

    private Object tag;

    /**
     * Defaults the code to ERR_VIP_NEEDED.
     */
    public PermissionDenied() {
        this(ERR_VIP_NEEDED);
    }

    public PermissionDenied(int code) {
        super(code, null);
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 设置无权限错误的具体内容
     *
     * @param tag 具体内容
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }
}
