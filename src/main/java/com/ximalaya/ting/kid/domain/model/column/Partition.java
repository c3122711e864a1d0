package com.ximalaya.ting.kid.domain.model.column;

import java.util.List;

/**
 * A home-page partition block: its entries and how many stand in one row.
 */
public class Partition {

    private List<HomePartition> homePartitionList;
    private int singleRowDisplayNum;
    private int column;

    public List<HomePartition> getHomePartitionList() {
        return homePartitionList;
    }

    public void setHomePartitionList(List<HomePartition> homePartitionList) {
        this.homePartitionList = homePartitionList;
    }

    public int getSingleRowDisplayNum() {
        return singleRowDisplayNum;
    }

    public void setSingleRowDisplayNum(int singleRowDisplayNum) {
        this.singleRowDisplayNum = singleRowDisplayNum;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
