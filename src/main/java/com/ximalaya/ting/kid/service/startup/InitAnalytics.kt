/*
 * Startup task that sets up Analytics with the account service and the shared HTTP client, then
 * routes events from AnalyticsHolder into Analytics.add. It runs off the main thread, only after
 * InitService and InitHttpClient.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import analytics.AnalyticsHolder
import analytics.ServiceManager
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.analytics.Analytics
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.model.anaytics.Event
import com.ximalaya.ting.kid.domain.service.IAnalyticsListener

class InitAnalytics : QStartup<String>() {
    override fun create(context: Context): String {
        // Analytics is set up before the listener is registered, so events that AnalyticsHolder
        // forwards reach an Analytics that has already been set up.
        Analytics.init(ServiceManager.getInstance().getAccountService(), ServiceHttpClient.getInstance())
        AnalyticsHolder.init(object : IAnalyticsListener {
            override fun sendEvent(event: Event) {
                Analytics.add(event)
            }
        })
        return InitAnalytics::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun dependencies(): MutableList<Class<out Startup<*>?>?> {
        return mutableListOf(InitService::class.java, InitHttpClient::class.java)
    }

}
