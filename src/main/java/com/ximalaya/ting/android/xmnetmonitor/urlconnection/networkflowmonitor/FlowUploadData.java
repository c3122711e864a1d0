/*
 * One snapshot for upload: system-wide and per-request FlowData with the period's start and end
 * times, written to JSON by Gson; fullSampling always returns true.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import com.google.gson.Gson;

import app.sampling.LoadResult;

public class FlowUploadData extends LoadResult {
    public FlowData system;
    public FlowData statistics;
    public long timeStart;
    public long timeEnd;

    @Override
    public String serialize() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    @Override
    public boolean fullSampling() {
        return true;
    }
}
