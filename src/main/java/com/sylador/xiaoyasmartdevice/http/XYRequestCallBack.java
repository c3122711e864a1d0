/*
 * Callback pair for requests: a string map on success, a code and message on failure.
 */
package com.sylador.xiaoyasmartdevice.http;

import java.util.HashMap;

public abstract class XYRequestCallBack {

    public abstract void onResponse(HashMap<String, String> response);

    public abstract void onFailed(int resultCode, String errorInfo);

}
