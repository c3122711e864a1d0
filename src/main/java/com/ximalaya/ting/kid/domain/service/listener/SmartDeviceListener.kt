package com.ximalaya.ting.kid.domain.service.listener

interface SmartDeviceListener {

    /**
     * Raised through SmartDeviceService so the app opens the EvtaRia web view.
     */
    fun onOpenEvtaRiaWebView()

}
