/*
 * Copies public response fields one by one into a new HomePartition, with no defaults or checks.
 * Absent numbers stay 0 and absent strings stay null, so for example a missing sortIndex becomes 0
 * in the result.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.HomePartition;

public class HomePartitionWrapper implements Convertible<HomePartition> {
    public int id;
    public int status;
    public int isDeleted;
    public int sortIndex;
    public String name;
    public String minVersion;
    public String action;
    public String url;
    public int    label;
    public String dataType;
    public long   dataTypeId;
    public String dataPoint; //  埋点
    public String dataTag;

    @Override
    public HomePartition convert() {
        HomePartition homePartition = new HomePartition();
        homePartition.setAction(action);
        homePartition.setUrl(url);
        homePartition.setId(id);
        homePartition.setIsDeleted(isDeleted);
        homePartition.setMinVersion(minVersion);
        homePartition.setName(name);
        homePartition.setSortIndex(sortIndex);
        homePartition.setStatus(status);
        homePartition.setDataPoint(dataPoint);
        homePartition.setLabel(label);
        // setDataTypeId is called on the value setDataType returns, so this line relies on
        // setDataType returning an object that has that setter.
        homePartition.setDataType(dataType).setDataTypeId(dataTypeId);
        homePartition.setDataTag(dataTag);
        return homePartition;
    }
}
