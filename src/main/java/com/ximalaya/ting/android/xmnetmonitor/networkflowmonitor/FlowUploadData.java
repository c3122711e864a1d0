/*
 * Holds one reported batch: system and statistics traffic for the window timeStart to timeEnd,
 * serialised to JSON with Gson, with fullSampling true on every instance.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowData;

import com.google.gson.Gson;

import app.sampling.LoadResult;

public class FlowUploadData extends LoadResult {
    // 系统流量
    public FlowData system;
    public FlowData statistics;
    public long timeStart;
    public long timeEnd;

    @Override
    public boolean fullSampling() {
        return true;
    }

    @Override
    public String serialize() {
        return new Gson().toJson(this);
    }
}
