// Stands in for the live SDK's state of the web page published to the room (the SDK core, which no
// registry serves): whose page it is, its address, whether it is published (status 1) and whether
// students may operate it (allowOperate 1); actionType 0 marks a publish change, others a
// permission change.
package com.baijiayun.livecore.models;

public class LPWebPageInfoModel {

    public String id;
    public String url;
    public int status;
    public int allowOperate;
    public int actionType;

    public boolean isOpenStatus() {
        return status == 1;
    }
}
