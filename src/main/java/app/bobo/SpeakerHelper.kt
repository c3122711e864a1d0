/*
 * Caches a label for the user's bound speakers and reports hardware slide events that carry it.
 * Each query callback overwrites the shared speakerName field. A failed query only logs, so the
 * earlier value stays.
 */
package app.bobo

import app.trace2.reportHardwareSlide
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

object SpeakerHelper {
    @JvmStatic
    var speakerName: String = "未绑定"

    fun loadSpeakers(speakerViewModel: UserSpeakerViewModel) {
        speakerViewModel.queryUserSpeakers({ list ->
            speakerName = BoboWorthHelper.resolveSpeakerNames(list)
        }, {
            LogUtil.logError("BoboEntranceTrack", "获取设备信息接口异常！")
        })
    }

    /**
     * When logged out, the label is reset and reported at once. When logged in with fetchSpeakers,
     * the report waits for the query and is skipped on failure or when no view model is given.
     * Otherwise the cached label is reported.
     */
    fun playAlbumTrack(
        fetchSpeakers: Boolean,
        detail: AlbumDetail?,
        track: ConcreteTrack?,
        speakerViewModel: UserSpeakerViewModel? = null
    ) {
        val userInfo = TingApplication.getInstance().getServiceManager().getAccountService()
        if (!userInfo.hasLogin()) {
            speakerName = "未绑定"
            reportHardwareSlide(detail, track, speakerName)
        } else {
            if (fetchSpeakers) {
                speakerViewModel?.queryUserSpeakers({ list ->
                    speakerName = BoboWorthHelper.resolveSpeakerNames(list)
                    reportHardwareSlide(detail, track, speakerName)
                }, {
                    LogUtil.logError("BoboEntranceTrack", "获取设备信息接口异常！")
                })
            } else {
                reportHardwareSlide(detail, track, speakerName)
            }
        }
    }
}
