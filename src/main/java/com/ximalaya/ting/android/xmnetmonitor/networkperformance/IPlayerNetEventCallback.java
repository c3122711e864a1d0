package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

/**
 * Told the network events of each player request.
 */
public interface IPlayerNetEventCallback {

    void onReceivePlayerNetEventInfo(PlayerNetEventInfo info);
}
