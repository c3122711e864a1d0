/*
 * Answers feature-flag questions by reading experiment groups from ABTest, sometimes combined with
 * remote switches from ConfigManager or the landscape mode. Most methods read one key with a
 * default, so an unassigned user lands in the control group. They turn the group name into a
 * Boolean by looking for a marker such as "B", "1" or "2". queryServerABTest instead asks the
 * server through FlowApi and hands the group name to a callback later.
 */
package com.ximalaya.ting.kid.service.configcenter

import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util2.ChannelKeyRegistry
import app.util2.LandModeHelper
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

/**
 * ABtest策略分流配置
 */
object ABTestManager {

    /**
     * Always yields "B", so isBGroup is always true.
     */
    val bGroup: String
        get() = "B"

    val isBGroup: Boolean
        get() = bGroup == "B"

    val isEnabled: Boolean
        get() = true

    fun isListenLoginLimit(): Boolean{
        // A non-null channel key switches to the separate "Hd" experiment key; the default "A"
        // keeps the limit off unless the group is exactly "B".
        val listenLoginLimitName = if(ChannelKeyRegistry.getChannelKey(TingApplication.getAppContext()) != null) "listenLoginLimitHd" else "listenLoginLimit"
        val group = ABTest.getString(listenLoginLimitName,"A")
        return group == "B"
    }
    /**
     * html白屏优化
     */
    fun isHtmlWhiteScreenOptEnabled(): Boolean {
        return ABTest.getBoolean("html_white_screen_opt", true)
    }

    /**
     * 获取 String ABTest 参数
     * @param key ABTest 参数名称
     * @param defaultValue ABTest 默认值
     */
    fun getABTestString(key: String, defaultValue: String): String {
        return ABTest.getString(key, defaultValue)
    }

    fun getAlbumAutoplay(): String {
        return ABTest.getString("albumAutoplay", "A")
    }

    /**
     * 读取配置中的实验key并返回其分组，未配置时返回"A"
     */
    fun getSampleTrackPlayPatch(): String {
        // The experiment key itself comes from remote config; an empty or blank value skips ABTest
        // and returns "A".
        val abTestKey = ConfigManager.getStringOrDefault("SampleTrackPlayPatchAB", "")
        return if (abTestKey.isNullOrBlank()) {
            "A"
        } else {
            ABTest.getString(abTestKey!!, "A")
        }
    }

    fun isDanmuTipsEnabled(): Boolean {
        // This is a substring match, so any group name containing "B", such as "B2", enables the
        // tips.
        return ABTest.getString("danmutips", "A").contains("B")
    }

    fun isSharePathEnabled(): Boolean {
        return ABTest.getString("sharePath", "").contains("B")
    }

    fun isListenGuideEnabled() : Boolean {
        val listenGuideSingle = ABTest.getString("ListenGuide","")

        return listenGuideSingle.contains("1")
    }

    /**
     * 我的页是否用旧版，默认新版
     */
    fun useLegacyMine(): Boolean = ABTest.getString("oldMine", "A").contains("B")

    fun isAnswerCardEnabled(): Boolean {
        return ABTest.getString("answercard", "A").contains("B")
    }

    fun isForceEnabled(): Boolean {
        val abGroup = ABTest.getString("ifForce", "A")
        LogUtil.logDebug("ABTestManager","handleShowHalfPayDialog: $abGroup")
        return abGroup.contains("B")
    }

    fun isMyKnowledgeEnabled() : Boolean {
        val myKnowledgeEnabled = ABTest.getString("myknowledgeB","1")

        // The default "1" has no "2", so an unassigned user gets false.
        return myKnowledgeEnabled.contains("2")
    }

    fun isProcessTypeTwo(): Boolean {
        return ABTest.getString("processType", "")?.contains("2") == true
    }

    /**
     * 查询服务端实验分组，无结果返回`null`
     * @param key 需要查询的实验key
     */
    fun queryServerABTest(key: String, callback: (String?) -> Unit) {
        // The callback runs on an IO-dispatcher thread, once per emitted response, and gets null
        // on error or when the response has no data.
        FlowApi.getServerABTest(key)
            .doOnNext {
                LogUtil.logDebug("ABTestManager","queryServerABTest: ${it.data}")
                callback(it.data?.groupName)
            }
            .doOnError {
                callback(null)
            }.launchIn(CoroutineScope(Dispatchers.IO)).start()
    }

    /**
     * 新用户分层实验
     */
    fun isNewUserGradeEnabled(): Boolean {
        val control = ConfigManager.getJsonObject("UserGradeConfig")
        val isLand = LandModeHelper.isLandscapeMode()
        val isB = if(isLand){
             // Landscape checks hdEnable and newgradehd, otherwise phoneEnable and newgradeapp2.
             // Both the config switch and a "B" group are needed, and a missing config object
             // gives false.
             control?.optBoolean("hdEnable",false) == true && ABTest.getString("newgradehd", "A")?.contains("B") == true
        }else{
            control?.optBoolean("phoneEnable",false)  == true && ABTest.getString("newgradeapp2", "A")?.contains("B") == true
        }
        return isB
    }
}
