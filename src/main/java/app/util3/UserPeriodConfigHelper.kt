/*
 * Keeps the user's period config in memory and pushes its video flag into PlayModeSettingHelper.
 * For logged-in users, loadUserPeriodConfig replaces the cache from the server. Local defaults are
 * used when the user is logged out, when the response has no data, or on error, and every path
 * then applies the play mode.
 */
package app.util3

import com.ximalaya.ting.kid.TingApplication
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper
import com.ximalaya.ting.kid.domain.model.UserPeriodConfigEntity
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.doOnError
import app.util4.doOnNext
import playback.CommentEntryHelper

object UserPeriodConfigHelper {
    private var cachedConfig: UserPeriodConfigEntity? = null

    private fun createDefaultConfig(): UserPeriodConfigEntity {
        return UserPeriodConfigEntity(
            commentEnabled = CommentEntryHelper.isTrackCommentEnabled(),
            videoEnabled = PlayModeSettingHelper.loadVideoModeEnable(),
            leaderModeEnabled = false,
        )
    }

    /**
     * Builds defaults from the current local settings only when nothing is cached yet.
     */
    fun getOrCreateConfig(): UserPeriodConfigEntity {
        if (cachedConfig == null) {
            cachedConfig = createDefaultConfig()
        }
        return cachedConfig!!
    }

    fun loadUserPeriodConfig() {
        if (!TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            cachedConfig = createDefaultConfig()
            applyPlayModeSetting()
            return
        }
        (
            FlowApi.getUserPeriodConfig()
                .doOnNext {
                    cachedConfig = it.data ?: createDefaultConfig()
                    applyPlayModeSetting()
                }
                .doOnError {
                    cachedConfig = createDefaultConfig()
                    applyPlayModeSetting()
                }
        ).launchIn(MainScope()).start()
    }

    fun applyPlayModeSetting() {
        // With no cached config, video mode is enabled.
        PlayModeSettingHelper.setVideoModeEnable(cachedConfig?.videoEnabled ?: true)
    }
}
