// Stands in for the picture-book reader SDK's network client (its SDK and its vendor's server are
// not part of this build): no server is configured, so every request answers with an error.
package com.quanozo.saassdk;

import android.content.Context;

class EllaNet {
    static final String ERROR_NO_SERVER = "-1";

    static void requestOrder(Context context, int linkMode, String sign, ICallback callback) {
        noServer(callback);
    }

    static void translate(Context context, int linkMode, String word, String lang, int screenType,
                          String deviceId, ICallback callback) {
        noServer(callback);
    }

    static void requestWords(Context context, int linkMode, String sign, String text, ICallback callback) {
        noServer(callback);
    }

    private static void noServer(ICallback callback) {
        AppExecutors.runOnWorkerThread(() -> callback.onError(ERROR_NO_SERVER, "no reader server configured"));
    }
}
