package com.ximalaya.ting.android.loginservice.callback;

/**
 * 把请求成功的响应文本解析为结果。
 */
public interface IRequestCallBack<T> {

    T success(String json) throws Exception;
}
