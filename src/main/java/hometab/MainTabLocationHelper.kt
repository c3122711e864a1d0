/*
 * Decides whether the home screen opens on the study tab. The choice is read from a preference
 * key, defaults to the home page, and is cached in memory on first read. queryHomeTabLocation
 * rewrites the stored key through FlowApi.
 */
package hometab

import app.util2.PreferenceStore
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.navbottom.HomeTabLocation
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

/**
 * 类介绍： 首页 定位 tab
 */
object MainTabLocationHelper {

    // 是不是正在请求tab定位， 防止频繁请求
    private var querying = false

    // 缓存
    private var cachedStudyTab: Boolean? = null

    // 判断当前是不是处于 学习 tab
    fun isStudyTab(): Boolean {
        // Once a value is cached, later writes to the preference are not seen by this method.
        cachedStudyTab?.let {
            return it
        }

        val tab = PreferenceStore.getMmkv().getString("key_location_tab", "HomePage_Tab")

        // 默认打开首页
        return (tab == "Study_Tab").also {
            cachedStudyTab = it
        }
    }

    // 更新定位
    fun queryHomeTabLocation(onSuccess: (HomeTabLocation) -> Unit = {}) {

        // 隐私校验通过并且当前没有在请求
        if (PrivacyService.isPrivacyAgreed() && !querying) {
            // Nothing here clears the flag on success or error, so further queries are skipped
            // until resetQuerying runs.
            querying = true

            FlowApi.getHomeTabLocation().doOnNext {
                // A response without data stores an empty string, which isStudyTab reads as the
                // home tab, and onSuccess is not called.
                PreferenceStore.getMmkv().putString(
                    "key_location_tab",
                    it.data?.tab ?: ""
                )

                // 更新后回调
                it.data?.let(onSuccess)
            }.doOnError {
                // 如果失败了，先存成空值
                PreferenceStore.getMmkv().putString(
                    "key_location_tab",
                    ""
                )
            }.launchIn(MainScope()).start()
        }
    }



    fun resetQuerying() {
        querying = false
    }

}
