/*
 * Receives the final UploadResult of an upload along with a JSON object of upload data.
 */
package app.upload2;

import org.json.JSONObject;

public interface UploadCallback {
    void onComplete(UploadResult uploadResult, JSONObject upDataInfo);
}
