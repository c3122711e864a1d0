// Stands in for the Honor app market update SDK (com.honor.updater.upsdk), which no registry
// serves. The market's answer to an update check: whether it has a newer version of the app.
package com.honor.updater.upsdk.api;

public class AppResponseInfo {

    public final boolean hasUpdate;

    public AppResponseInfo(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public String toString() {
        return "AppResponseInfo{hasUpdate=" + hasUpdate + '}';
    }
}
