package com.ximalaya.ting.kid.data.web.internal.wrapper.account;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;

/**
 * A response read only for its ret code and message.
 */
public class ResponseWrapper extends BaseWrapper<Object> {
}
