/*
 * Maps the neighbour-search modes passed to the SDK hit query to numeric codes and labels;
 * FingerDataHelper sorts neighbour results in every mode except Hit.
 */
package com.dravaren.vtbrsdk.recognize;

public enum FingerDetectMode {
    Hit(0,"绝对击中不返回近邻"),
    NearByVertical(1,"垂直方向近邻"),
    Near(3,"任意方向近邻"),
    NearByAbove(4,"垂直方向偏上");

    private int code;
    private String msg;

    FingerDetectMode(int code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public int getCode(){
        return code;
    }

    public String getMsg(){
        return msg;
    }
}
