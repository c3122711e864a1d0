/*
 * Decides whether the device delivery entry is available for an album and, when the user triggers
 * it, sends them to device connection, album payment or a VIP prompt. showDeliveryDialog queries
 * the user's speakers. With none it shows the worth dialog. Otherwise resumePlayRecord looks up
 * the play record, falls back to the first fetched track through loadTracksAndDeliver, and both
 * paths end in dispatchDeliveryState. The payment and VIP callbacks live in mutable fields that
 * showDeliveryDialog overwrites, so dispatchDeliveryState uses whichever pair the latest call
 * stored. Each network request is a flow launched in a fresh MainScope.
 */
package app.delivery

import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.speaker.UserSpeakerBean
import com.ximalaya.ting.kid.domain.model.track.TracksInfo
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.album.AlbumDetailHelper
import app.album.AlbumDetailsWrapper
import app.bobo.BoboWorthHelper
import app.trace2.AlbumTracker
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

class BoboDeliveryHelper {

    /**
     * Defaults to a no-op, so a dispatch that reaches this branch before showDeliveryDialog has
     * stored a callback shows nothing.
     */
    var onShowVipDialog: (albumInfo: AlbumDetailsWrapper) -> Unit = {}

    var onAlbumPayment: () -> Unit = {}

    /**
     * The return value depends only on the config switch. The speaker query runs asynchronously,
     * only feeds the exposure tracking, and its failure is just logged.
     */
    fun checkDeliverySwitch(albumDetailsInfo: AlbumDetailsInfo): Boolean {
        return if (ConfigManager.getBoolOrDefault("BoBoDeliverySwitch", false)) {
            queryUserSpeakers({
                var speakerNames = BoboWorthHelper.resolveSpeakerNames(it)
                AlbumTracker.trackHardwareSlip(albumDetailsInfo.albumDetail, speakerNames)
            }, {
                LogUtil.instance.logError("BoboDeliveryHelper", "获取设备信息接口异常！")
            })
            true
        } else {
            false
        }
    }

    /**
     * The passed callbacks replace any stored by earlier calls, because dispatchDeliveryState
     * reads them from the fields later, after the asynchronous lookups.
     */
    fun showDeliveryDialog(albumDetailsInfo: AlbumDetailsInfo, onShowAlbumPayment: () -> Unit, onShowVipDialog: (albumInfo: AlbumDetailsWrapper) -> Unit) {
        this.onAlbumPayment = onShowAlbumPayment
        this.onShowVipDialog = onShowVipDialog
        // The activity is captured before the query starts, so the worth dialog uses this activity
        // even if another one is current when the response arrives.
        val mainActivity = TingApplication.getTingApplication().getCurrentActivity()
        queryUserSpeakers({
            // A null list and an empty list both count as no bound device.
            if (it.isNullOrEmpty()) {
                // 用户未绑定设备
                BoboWorthHelper.showWorthDialog(mainActivity)
            } else {
                resumePlayRecord(albumDetailsInfo)
            }
            // Tracking runs after either branch, so the click is recorded whether or not a device
            // is bound.
            var speakerNames = BoboWorthHelper.resolveSpeakerNames(it)
            AlbumTracker.trackHardwareClick(albumDetailsInfo.albumDetail, speakerNames)
        }, {
            LogUtil.instance.logError("BoboDeliveryHelper", "获取设备信息接口异常！")
        })
    }

    /**
     * 播放记录
     */
    private fun resumePlayRecord(info: AlbumDetailsInfo) {
        // Without album detail nothing is dispatched and no callback fires.
        val album = info.albumDetail ?: return
        var albumDetailsWrapper = AlbumDetailsWrapper(null, info)
        var albumDetail = AlbumDetailHelper.toAlbumDetail(info)
        val service = TingApplication.getTingApplication().getServiceManager().getAccountService()
        val userDataService = service.getUserDataService(service.selectedChild)
        // A null albumId is sent as 0. A found record is passed with isTrial true, so it always
        // goes to device connection, whatever the authorization state.
        userDataService.getPlayRecord(album.albumId ?: 0, object : TingService.Callback2<PlayRecord?>() {
            override fun doOnSuccess(value: PlayRecord?) {
                if (value != null) {
                    // 直接
                    dispatchDeliveryState(albumDetailsWrapper, albumDetail, value.trackId, value.albumId, true)
                } else {
                    // 获取列表第一个
                    loadTracksAndDeliver(album.albumId ?: 0, album.albumUid ?: 0, albumDetail, albumDetailsWrapper)
                }
            }
        })
    }

    /**
     * 查询设备接口
     */
    fun queryUserSpeakers(onSuccess: (data: List<UserSpeakerBean?>?) -> Unit, onError: () -> Unit) {
        // Each call launches in a new MainScope that is not kept, so the request cannot be
        // cancelled from here. A response with null data goes to onError, just like a stream
        // error.
        FlowApi.getUserSpeakers().doOnNext {
            it.data?.run { onSuccess(it.data) } ?: onError()
        }.doOnError {
            onError.invoke()
        }.launchIn(MainScope()).start()
    }

    /**
     * 获取专辑声音列表中的第一条
     */
    private fun loadTracksAndDeliver(albumId: Long, uid: Long, albumDetail: AlbumDetail?, albumDetailsWrapper: AlbumDetailsWrapper) {
        // A null trackId is passed, so no starting track is given for the list request.
        getTracks(albumId, null, uid, {
            val trackRecordList = it.trackRecordList
            // An empty or null list ends the flow silently, with no dialog and no callback.
            if (!trackRecordList.isNullOrEmpty()) {
                val detailsBean = trackRecordList[0]
                // A track counts as trial only if flagged try-out and its sample duration is
                // non-zero. For example, isTryOut true with sampleDuration 0 falls through to the
                // authorization and payment checks.
                val isTrial = detailsBean.isTryOut && detailsBean.sampleDuration != 0
                dispatchDeliveryState(albumDetailsWrapper, albumDetail, detailsBean.recordId, detailsBean.albumId, isTrial)
            }
        }, {
            LogUtil.instance.logDebug("BoboDeliveryHelper", "getTracks onError")
        })
    }

    fun getTracks(albumId: Long, trackId: Long?, uid: Long, onSuccess: (data: TracksInfo) -> Unit, onError: () -> Unit) {
        FlowApi.getAlbumTracks(albumId, trackId, uid, 1, 20).doOnNext {
            LogUtil.instance.logDebug("AlbumDetailsViewModel", "-------loadTracks " + it.data)
            val data = it.data
            // Null data is reported through onError, the same as a failed request.
            if (data != null) {
                onSuccess(data)
            } else {
                onError.invoke()
            }
        }.doOnError { onError.invoke() }.launchIn(MainScope()).start()
    }

    private fun dispatchDeliveryState(albumDetailsWrapper: AlbumDetailsWrapper, albumDetail: AlbumDetail?, recordId: Long, albumId: Long, isTrial: Boolean) {
        val currentActivity = TingApplication.getTingApplication().getCurrentActivity()
        // Priority is authorized or trial first (device connection), then payable (payment
        // callback), then the VIP dialog.
        if (albumDetailsWrapper.isAuthorized() || isTrial) {
            // 绑定
            DanMuDialogs.connectDevice(currentActivity, albumDetail, recordId, albumId)
        } else if (albumDetailsWrapper.isPayable()) {
            // With no current activity the callback is skipped without notice. The callbacks are
            // posted to the UI thread because this runs from a network completion.
            currentActivity?.runOnUiThread { onAlbumPayment.invoke() }
        } else {
            currentActivity?.runOnUiThread { onShowVipDialog(albumDetailsWrapper) }
        }
    }

}
