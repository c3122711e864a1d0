/*
 * Maps a partition payload onto a new domain Partition: the per-row album count is copied
 * unchanged, and each home partition entry is turned into its domain form through
 * BaseWrapper.bulkConvert.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.Partition;

import java.util.List;

public class PartitionWrapper implements Convertible<Partition> {

    private int singleRowDisplayNum;//一行显示的专辑个数
    private List<HomePartitionWrapper> homePartitionList;//节目列表

    @Override
    public Partition convert() {
        // A fresh Partition is built on every call, so repeated convert calls return separate
        // objects.
        Partition data = new Partition();
        data.setSingleRowDisplayNum(singleRowDisplayNum);
        data.setHomePartitionList(BaseWrapper.bulkConvert(homePartitionList));
        return data;
    }

}
