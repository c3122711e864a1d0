/*
 * Callback that receives one finished FlowUploadData snapshot.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

public interface OnDataCallback {
    void onData(FlowUploadData flowData);
}
