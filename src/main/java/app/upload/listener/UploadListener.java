/*
 * Callbacks for a single upload object: an error with a code and reason, success, and progress as
 * an integer value.
 */
package app.upload.listener;

import com.ximalaya.ting.android.upload.model.IToUploadObject;

public interface UploadListener {
    public void onUploadError(IToUploadObject object, int errorCode, String reason);
    public void onUploadSuccess(IToUploadObject object);
    public void onUploadProgress(IToUploadObject object, int currentProgress);
}
