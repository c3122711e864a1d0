/*
 * Contract for a traffic source: init and release bracket collection, getFlowData returns
 * collected figures, and generateFlowData forces one snapshot.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor;

import android.content.Context;

public interface ICountFlowData {
    void init(Context context);

    void release();

    void initFlowData();

    /**
     * 获取统计的数据
     */
    FlowData getFlowData();

    /**
     * 强制生成一次数据
     */
    FlowData generateFlowData();
}
