/*
 * Receives a URL together with an UploadResult code and a JSON object.
 */
package app.upload.listener;

import app.upload2.UploadResult;

import org.json.JSONObject;

public interface JsonResultListener {
    void onJsonResult(String url, UploadResult resultCode, JSONObject jsonObject);
}
