/*
 * Startup task that builds the passport service once the service, HTTP client and config-service
 * tasks have run. It gives the passport service the shared HTTP client, the device id and build
 * flags. It also passes an IPassportConfigProvider whose callbacks adapt the app: they report the
 * current account id, make blocking GET and JSON POST calls through ServiceHttpClient that turn
 * failures into LoginException, and supply a default child profile.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import analytics.ServiceManager
import app.passport2.PassportServiceImpl
import app.settings.AppSettings
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.passport.IPassportConfigProvider
import com.ximalaya.ting.kid.system.test.TestEnvironment
import okhttp3.Response
import java.util.HashMap
import com.ximalaya.ting.android.loginservice.base.LoginException

class InitPassPort : QStartup<String>() {
    override fun dependencies(): List<Class<out Startup<*>>> {
        // These tasks must come first because create reads the HTTP client's environment and the
        // account service from ServiceManager.
        return listOf(InitService::class.java, InitHttpClient::class.java,InitConfigService::class.java);
    }

    override fun create(context: Context): String {
        val envInterface: WebServiceEnv = ServiceHttpClient.getInstance().env
        val accountService = ServiceManager.getInstance().accountService
        initPassport(envInterface, accountService)
        return InitPassPort::class.java.simpleName
    }

    private fun initPassport(envInterface: WebServiceEnv, accountService: AccountService) {
        // Debug mode is passed as true for any build that is not a release build, together with
        // the test environment's server type.
        PassportServiceImpl.getOrCreate(
            TingApplication.getTingApplication(),
            accountService,
            !TestEnvironment.getInstance().isReleaseBuild(),
            TestEnvironment.getInstance().serverType,
            ServiceHttpClient.getInstance(),
            envInterface.clientInfo.deviceId,
            AppSettings.value,
            "YOUR_APP_ID",
            object : IPassportConfigProvider {
                // Returns -1 when no account is signed in, so callers get a sentinel instead of
                // null.
                override fun provideUserId(): Long {
                    val currentAccount = accountService.currentAccount
                    if (currentAccount != null) {
                        return currentAccount.id
                    }
                    return -1
                }

                override fun getVersionName(): String {
                    return "6.10.0"
                }

                @kotlin.jvm.Throws(LoginException::class)
                override fun postByJsonSync(url: String, params: Map<String, String>?): String {
                    // The String-to-String params are copied into a HashMap typed Map<String, Any>
                    // to suit the client's parameter type. Null params stay null.
                    var p: MutableMap<String, Any>? = null
                    params?.let { p = HashMap<String, Any>(it) }
                    // Any exception, including one from reading the body, becomes LoginException
                    // code 100 with the original message. A null response or body falls through to
                    // code -1 with the no-data string.
                    try {
                        val response =
                            ServiceHttpClient.getInstance().postSync(url, p)
                        if (response != null && response.body != null) {
                            return response.body!!.string()
                        }
                    } catch (e: Exception) {
                        throw LoginException(100, e.message)
                    }
                    throw LoginException(-1, TingApplication.getAppContext().getString(R.string.no_data_return))
                }

                @kotlin.jvm.Throws(LoginException::class)
                override fun getSync(url: String, params: Map<String, String>?): String {
                    // Same error mapping as postByJsonSync, but for a GET: an exception gives code
                    // 100, and a missing response or body gives -1.
                    var p: MutableMap<String, Any>? = null;
                    params?.let { p = HashMap<String, Any>(it) }
                    try {
                        val response: Response? =
                            ServiceHttpClient.getInstance().getSync(url, p)
                        if (response != null && response.body != null) {
                            return response.body!!.string()
                        }
                    } catch (e: Exception) {
                        throw LoginException(100, e.message)
                    }
                    throw LoginException(-1, TingApplication.getAppContext().getString(R.string.no_data_return))
                }

                override fun getDefaultChild(): Child? {
                    // A Child already stored under "default_child" is reused. A stored value of
                    // any other type is ignored.
                    val data: Any? = TingApplication.getTingApplication().getDataStoreCompat().get("default_child")
                    var child: Child? = null
                    if (data is Child) {
                        child = data
                    }
                    if (child == null) {
                        // With nothing stored, a male child is built with the age group returned
                        // for (null, 0) and saved as the account's default child. If queryAgeGroup
                        // throws, child is still null and null is returned. A throw after
                        // construction returns the unsaved child.
                        try {
                            val ageGroup: AgeGroup? = accountService.queryAgeGroup(null, 0)
                            child = Child()
                            child.ageGroup = ageGroup
                            child.sex = Child.Sex.Male
                            accountService.defaultChild = child
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    }
                    return child
                }
            }
        )
    }

    /**
     * This flag and waitOnMainThread below tell the startup framework to call create on the main
     * thread without the main thread waiting on it.
     */
    override fun callCreateOnMainThread(): Boolean {
        return true
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }


}
