/*
 * Reports a fetched list of integer function ids, or else a failure code and message.
 */
package com.dravaren.vtloginsdk.login.callback;

import java.util.List;

public interface FunctionCallback {
    void onGetFunctionSuccess(List<Integer> result);

    void onGetFunctionFailure(int code, String errMessage);
}
