/*
 * Holds one process-wide UploadEvent reference, replaced by setUploadEvent and read from the
 * public field; the instance comes from a nested holder class that is loaded on first access.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

public class UploadEventManager {
    public UploadEvent uploadEvent;

    public static UploadEventManager getInstance() {
        return UploadEventManager.InstanceHolder.getInstance();
    }

    public void setUploadEvent(UploadEvent uploadEvent) {
        this.uploadEvent = uploadEvent;
    }

    public static class InstanceHolder {
        public static final UploadEventManager INSTANCE = new UploadEventManager();

        public static UploadEventManager getInstance() {
            return INSTANCE;
        }
    }

}
