/*
 * Callback pair for EllaNet requests: a JSON result on success, or a string error code and a
 * message.
 */
package com.quanozo.saassdk;

import org.json.JSONObject;

interface ICallback {

    void onResult(JSONObject jsonObject);

    void onError(String errorCode, String message);

}
