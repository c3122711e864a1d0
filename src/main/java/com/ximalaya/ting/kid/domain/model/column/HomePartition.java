package com.ximalaya.ting.kid.domain.model.column;

/**
 * One entry of a home-page partition block: a named icon that opens its action link.
 */
public class HomePartition {

    private int id;
    private int status;
    private int isDeleted;
    private int sortIndex;
    private String name;
    private String minVersion;
    private String action;
    private String url;
    private int label;
    private String dataType;
    private long dataTypeId;
    private String dataPoint;
    private String dataTag;

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public HomePartition setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    public HomePartition setDataTypeId(long dataTypeId) {
        this.dataTypeId = dataTypeId;
        return this;
    }

    public String getDataPoint() {
        return dataPoint;
    }

    public void setDataPoint(String dataPoint) {
        this.dataPoint = dataPoint;
    }

    public String getDataTag() {
        return dataTag;
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }
}
