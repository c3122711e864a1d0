/*
 * Single callback asking the listener to open the EvtaRia web view.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface SmartDeviceListener {

    void onOpenEvtaRiaWebView();

}
