// Stands in for the Honor app market update SDK (com.honor.updater.upsdk), which no registry
// serves. No app market runs here, so the market never offers a newer version: a check answers
// "no update", and handling that answer shows only the market's "already latest" toast.
package com.honor.updater.upsdk.api;

import android.content.Context;

public final class UpdateCallAPI {

    private UpdateCallAPI() {
    }

    public static void checkUpdateFromAppMarket(Context context, CheckUpdateCallBack callBack) {
        callBack.onResult(new AppResponseInfo(false));
    }

    public static void handleUpdateWithAppMarket(Context context, boolean silentUpdate, AppResponseInfo info,
                                                 InteractionCallback callback) {
        if (!info.hasUpdate) {
            callback.onToastShow("已是最新版本");
        }
    }
}
