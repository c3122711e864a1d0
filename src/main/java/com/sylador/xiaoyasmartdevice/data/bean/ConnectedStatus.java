/*
 * Wraps one integer, connect_status, exposed through getWifiStatus and setWifiStatus; no range is
 * enforced here.
 */
package com.sylador.xiaoyasmartdevice.data.bean;

import androidx.annotation.Keep;

@Keep
public class ConnectedStatus {

    private int connect_status;

    public int getWifiStatus() {
        return connect_status;
    }

    public void setWifiStatus(int connect_status) {
        this.connect_status = connect_status;
    }
}
