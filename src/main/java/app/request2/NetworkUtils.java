package app.request2;

import android.content.Context;

import com.ximalaya.ting.android.upload.UploadDispatcher;
import com.ximalaya.ting.android.xmutil.NetworkType;

/**
 * Network state for the upload requests, read through the context the upload dispatcher was
 * created with.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return NetworkType.isNetworkAvailable(UploadDispatcher.context);
    }

    public static NetworkType.NetworkKind getNetworkType3(Context context) {
        return NetworkType.getNetworkType2(context);
    }
}
