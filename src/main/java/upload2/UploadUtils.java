/*
 * Upload helpers whose bodies do nothing. handleMkFileResponse and setUploadResult have no effect,
 * and fetchUploadResult returns null on every call, so callers receive no cancellation signal from
 * it.
 */
package upload2;

import com.ximalaya.ting.android.upload.CancellationSignal;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;

public final class UploadUtils {

    public static void handleMkFileResponse(IToUploadObject toUploadObject, String requestId, MkFileResponseNew response) {
    }

    public static CancellationSignal fetchUploadResult(IToUploadObject toUploadObject) {
        return null;
    }

    public static void setUploadResult(IToUploadObject toUploadObject, CancellationSignal result) {

    }

}
