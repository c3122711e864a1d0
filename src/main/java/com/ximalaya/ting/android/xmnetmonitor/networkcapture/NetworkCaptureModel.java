/*
 * Wraps a captured message as a LoadResult that serializes to the raw message text and reports
 * that it should not be uploaded.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkcapture;

import app.sampling.LoadResult;

public class NetworkCaptureModel extends LoadResult {
    public String message;

    public NetworkCaptureModel(String message) {
        this.message = message;
    }

    @Override
    public boolean shouldUpload() {
        return false;
    }

    @Override
    public String serialize() {
        try {
            return this.message;
        } catch (Exception e) {
            return "";
        }
    }
}
