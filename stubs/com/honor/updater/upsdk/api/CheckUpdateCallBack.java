// Stands in for the Honor app market update SDK (com.honor.updater.upsdk), which no registry
// serves. Receives the market's answer to an update check.
package com.honor.updater.upsdk.api;

public interface CheckUpdateCallBack {
    void onResult(AppResponseInfo response);
}
