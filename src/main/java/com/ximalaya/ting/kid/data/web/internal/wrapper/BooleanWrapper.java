package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * A response whose data is a single true or false.
 */
public class BooleanWrapper extends BaseWrapper<Boolean> {
}
