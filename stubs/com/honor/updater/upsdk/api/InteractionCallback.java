// Stands in for the Honor app market update SDK (com.honor.updater.upsdk), which no registry
// serves. Told what the market shows while it handles an update.
package com.honor.updater.upsdk.api;

import android.app.Dialog;

public class InteractionCallback {

    public void onToastShow(String msg) {
    }

    public void onUpdateDialogShow(Dialog dialog) {
    }
}
