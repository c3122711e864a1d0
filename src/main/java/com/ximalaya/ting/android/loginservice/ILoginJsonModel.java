package com.ximalaya.ting.android.loginservice;

import org.json.JSONObject;

/**
 * 由登录接口的 JSON 填充的模型。
 */
public interface ILoginJsonModel {

    void fromJSON(JSONObject json) throws Exception;
}
