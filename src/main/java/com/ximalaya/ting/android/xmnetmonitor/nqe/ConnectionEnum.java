/*
 * Lists the connection types: Wi-Fi and the cellular generations from 2G to 5G.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

public enum ConnectionEnum {
  CONNECTION_WIFI,
  CONNECTION_2G,
  CONNECTION_3G,
  CONNECTION_4G,
  CONNECTION_5G,

}
