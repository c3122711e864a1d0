/*
 * Holds battery capacity and charging status as strings and exposes them as ints. Getters parse
 * the text, setters store the decimal form, and the constants name the status codes.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

public class BatteryInfo {
    public static final int BATTERY_NOT_USING = -1;
    public static final int STATUS_CHARGING = 1;//充电中
    public static final int STATUS_NOT_CHARGING = 0;//未充电
    public static final int STATUS_FINISH_CHARGING = 2;//充电完成
    public static final int STATUS_OFFLINE = -1;  //音响离线
    private String battery_capacity; //电量
    private String battery_status;   //充电状态

    /**
     * Returns -1 when the text is null or is not a whole number. For example, "85" gives 85, while
     * "85%" or "" gives -1.
     */
    public int getBattery_capacity() {
        int i = -1;
        if (battery_capacity == null) {
            return -1;
        }
        try {
            i = Integer.parseInt(this.battery_capacity);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * Parses the same way as the capacity. An unparsable or null status gives -1, the same value
     * as STATUS_OFFLINE.
     */
    public int getBattery_status() {
        int i = -1;
        if (this.battery_status == null) {
            return -1;
        }
        try {
            i = Integer.parseInt(this.battery_status);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    public void setBattery_capacity(int i) {
        this.battery_capacity = String.valueOf(i);
    }

    public void setBattery_status(int i) {
        this.battery_status = String.valueOf(i);
    }
}
