package com.ximalaya.ting.android.loginservice.base;

import android.content.Context;

import java.util.Map;

/**
 * 登录模块发请求的通道：同步 GET 与 JSON POST，返回响应文本。
 */
public interface IRequestData {

    String get(String url, Map<String, String> params) throws Exception;

    String postByJson(String url, Map<String, String> params) throws Exception;

    Context getContext();
}
