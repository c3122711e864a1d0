/*
 * Startup task, run after the config manager and log/trace tasks, that starts background fetches
 * and the AB test SDK. initPlanResource caches the resource plan's audio patch as JSON, publishes
 * blacklisted albums to a LiveData and to preferences, and queries group-buy info. initABTest
 * picks an AB environment from the web service env, initializes ABTest and requests a refresh. On
 * success, mAbCallback copies selected experiment values into PreferenceStore. create returns
 * without waiting for any of these network results.
 */
package com.ximalaya.ting.kid.service.startup

import android.content.Context
import fennoren.PlayStoreAccessor
import androidx.lifecycle.MutableLiveData
import app.abtest.AbTestConfig
import app.abtest.AbTestEnvironment
import app.groupbuy.GroupBuyHelper
import app.logdump.LocalFileManager
import app.util2.PreferenceStore
import app.util4.DateUtil
import app.util4.JsonUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.webenv.ServiceEnvManager
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.framework.reflect.FieldUtils
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmabtest.model.ABExperimentModel
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import java.util.Calendar
import java.util.Locale

/**
 * 计划资源、黑名单专辑预加载 及 ab 获取
 */
class InitPlanResourceAndABTest : QStartup<String>() {
    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitConfigManager::class.java, InitXMLogAndTrace::class.java)
    }

    override fun create(context: Context): String {
        initPlanResource()
        initABTest()
        return InitPlanResourceAndABTest::class.java.simpleName
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    /**
     * Errors and failures are ignored, so the preference keys keep whatever values an earlier
     * successful refresh stored.
     */
    private val mAbCallback: ABTest.RefreshCallback = object : ABTest.RefreshCallback {
        override fun onError(ex: java.lang.Exception?) {

        }

        override fun onFailure(statusCode: Int, errMsg: Any?) {

        }

        override fun onSuccess() {
            // The fallbacks "default" and false are what gets stored when these experiments yield
            // no value.
            val itemStrategyNetDiagnoseOpenAb =
                ABTest.getString("item_open_net_diagnose_ab_for_kid", "default")
            PreferenceStore.getInstance().putString(
                "item_strategy_net_diagnose_open_ab",
                itemStrategyNetDiagnoseOpenAb
            )//诊断开启ab
            val itemAbWeakNetOpt = ABTest.getBooleanWithoutLog(
                "item_ab_weak_net_opt",
                false
            )
            PreferenceStore.getInstance().putBoolean(
                "item_ab_weak_net_opt",
                itemAbWeakNetOpt
            )

            savePlayErrorFixStrategy("item_ab_fix_play_error")//ab 403错误修复ab

            // The log upload check runs only from a successful refresh.
            LocalFileManager.checkAndUploadLog()

        }

    }

    private fun initABTest() {
        val configBuilder = AbTestConfig.Builder(
            SpProvider(),
            ABTestSignature(TingApplication.getAppContext())
        )
        // TEST is the fallback, and UAT takes precedence over production when both flags are set.
        // For example, a product env that is not UAT selects ONLINE.
        var env = AbTestEnvironment.TEST
        val env2 = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv
        if (env2.isUatEnv) {
            env = AbTestEnvironment.UAT
        } else if (env2.isProductEnv) {
            env = AbTestEnvironment.ONLINE
        }
        configBuilder.setEnvironment(env)
            .setLogHelper(PeldeViaHelper())
            .setIdObservable(ABTestObservable())
        val abTestConfig = configBuilder.build()
        ABTest.init(TingApplication.getAppContext(), abTestConfig, true)
        // The refresh reports back through mAbCallback, and only its onSuccess writes the
        // preference values.
        ABTest.refreshAbApi(mAbCallback)
    }

    /**
     * 预加载计划资源表
     */
    private fun initPlanResource() {
        getResourceByType()
        queryBlackAlbum()
        GroupBuyHelper.queryUserGroupBuyInfo()
    }

    /**
     * 保存403播放错误异常策略
     * @param itemName ab 用例名
     */
    private fun savePlayErrorFixStrategy(itemName: String?) {
        if (itemName == null) return
        runCatching {
            // The stored value is cleared first, so a missing experiment or a failed read leaves
            // null instead of a stale strategy.
            PreferenceStore.getInstance().putString("item_ab_fix_403_error", null)
            val experimentConfigMap =
                FieldUtils.readStaticField(ABTest::class.java, "experimentConfigMap") as Map<String, ABExperimentModel.Experiments.Config>
            val config = experimentConfigMap[itemName]
            config?.run {
                // Stored as the value and the experiment id joined by a colon, e.g. value "on"
                // with id 123 gives "on:123".
                val value = value + ":" + xabtestId
                PreferenceStore.getInstance().putString(
                    "item_ab_fix_403_error",
                    value
                )
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun getResourceByType(resourceType: Int = 36) {
        FlowApi.getResourcePlan(resourceType).doOnNext {
            val audioPatchResult = it.data?.audioPatchResult
            // The audio patch result is stamped with the current date, formatted with the China
            // locale, before serialization. A null result is serialized as is.
            audioPatchResult?.date = DateUtil.formatDate(Calendar.getInstance().time, local = Locale.CHINA)
            val json = JsonUtil.toJson(audioPatchResult)
            PreferenceStore.getInstance().putString("pmsPatchResource", json)
        }.doOnError {}.launchIn(MainScope()).start()
    }

    fun queryBlackAlbum() {
        FlowApi.getAlbumList().doOnNext {
            it.data?.run {
                (PlayStoreAccessor.getAlbumList() as MutableLiveData<List<AlbumBean>>).value = this
                PreferenceStore.getInstance().putString(
                    "album_black_id_list_key",
                    this.map { it.albumId }.joinToString(",")
                )
            }
        }.doOnError {}.launchIn(MainScope()).start()
    }

    companion object {
        private const val TAG = "InitPlanResourceAndABTe"
    }
}
