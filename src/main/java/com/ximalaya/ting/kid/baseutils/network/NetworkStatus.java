/*
 * Immutable pair of a connection type and, for mobile data, a carrier; the operator is null unless
 * given, and the is-methods test only the type.
 */
package com.ximalaya.ting.kid.baseutils.network;

public class NetworkStatus {

    public final NetworkType2 type;
    public final NetworkOperator operator;

    public NetworkStatus(NetworkType2 type) {
        this(type, null);
    }

    public NetworkStatus(NetworkType2 type, NetworkOperator operator) {
        this.type = type;
        this.operator = operator;
    }

    public boolean isNone() {
        return type == NetworkType2.NONE;
    }

    public boolean isMobile() {
        return type == NetworkType2.MOBILE;
    }

    public boolean isWifi() {
        return type == NetworkType2.WIFI;
    }

    /**
     * NONE also covers network types that NetworkMonitor doesn't map.
     */
    public enum NetworkType2 {
        NONE, MOBILE, WIFI
    }

    public enum NetworkOperator {
        CMCC, UNICOM, TELECOM, OTHER
    }

    @Override
    public String toString() {
        return "Network{" +
                "type=" + type +
                ", operator=" + operator +
                '}';
    }


}
