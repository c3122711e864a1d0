/*
 * Turns live room events into LiveData for a top menu: a running class clock and upload and
 * download packet-loss readings. subscribe() links the room's start and end streams to the clock.
 * A real start time launches a once-per-second counter, and class end stops the counter and the
 * reset timer and sets classStartTime to -2. Upload loss arrives per sample from the recorder,
 * while download loss is averaged over one-second buffers from the player. A five-second timer
 * shows 0.00% for any direction whose change flag the loss handlers did not set since the last
 * tick.
 */
package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.MutableLiveData
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseViewModel
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.Pair

class TopMenuViewModel(val liveRoom: LiveRoom) : BaseViewModel() {

    /**
     * Set by each loss sample and cleared on every five-second tick, so false at a tick means no
     * sample arrived in that window.
     */
    private var isDownLinkChanged = false
    private var isUpLinkChanged = false

    /**
     * Elapsed seconds once counting, -1 as set in subscribe, and -2 after class end.
     */
    val classStartTime = MutableLiveData<Int>()

    /**
     * Pairs text such as "3.25%" with a color resource id from getNetworkQualityColor.
     */
    var upLinkLossRate = MutableLiveData<Pair<String, Int>>()

    var downLinkLossRate = MutableLiveData<Pair<String, Int>>()

    private var disposableOfCount: Disposable? = null

    private var disposableOfTimer: Disposable? = null

    /**
     * Compares the rate against the first three configured thresholds in order, so [1, 5, 10] maps
     * 0.5 to good, 3 to normal, 7 to bad and 12 to terrible. A list shorter than three gives
     * normal.
     */
    private fun getNetworkQualityColor(packetLossRateSent: Double): Int {
        val packetLossRateConfig = liveRoom.partnerConfig
                .packetLossRate
                .packetLossRateLevel
        if (packetLossRateConfig.isEmpty() || packetLossRateConfig.size < 3) {
            return R.color.bjy_base_class_net_normal
        }
        val color: Int
        if (packetLossRateSent < packetLossRateConfig[0]) color = R.color.bjy_base_class_net_good
        else if (packetLossRateSent < packetLossRateConfig[1]) color = R.color.bjy_base_class_net_normal
        else if (packetLossRateSent < packetLossRateConfig[2]) color = R.color.bjy_base_class_net_bad
        else color = R.color.bjy_base_class_net_terrible
        return color
    }

    override fun subscribe() {
        liveRoom.observableOfRealStartTime.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { startCount(it) }

        liveRoom.observableOfClassEnd.observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Stopping the counter keeps later ticks from overwriting -2.
                    RxUtils.dispose(disposableOfCount)
                    RxUtils.dispose(disposableOfTimer)
                    if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher || liveRoom.currentUser.type == LPConstants.LPUserType.Assistant)
                        liveRoom.requestCloudRecord(LPConstants.CloudRecordStatus.Stopped)
                    classStartTime.value = -2
                }

        classStartTime.value = -1

        // 上行网络状态
        liveRoom.recorder.observableOfUpPacketLossRate
                ?.toObservable()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.`as`(AutoDispose.autoDisposable(this))
                ?.subscribe {
                    // Video loss is used while video is attached, otherwise audio loss.
                    val res = if (liveRoom.recorder.isVideoAttached)
                        it.videoPacketsLostRateSent
                    else
                        it.audioPacketsLostRateSent

                    // With the default locale, the decimal separator may be a comma, as in
                    // "3,25%".
                    upLinkLossRate.value = String.format(Locale.getDefault(), "%.2f", res) + "%" to getNetworkQualityColor(res)
                    isUpLinkChanged = true
                }

        // 下行网络状态
        liveRoom.player?.observableOfDownLinkLossRate
                ?.buffer(1, TimeUnit.SECONDS)
                ?.filter { it.size > 0 }
                ?.toObservable()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.`as`(AutoDispose.autoDisposable(this))
                ?.subscribe { streamStatsList ->
                    var res = 0.0
                    streamStatsList.forEach {
                        res += it.receivedVideoLostRate
                    }
                    // Averages video loss over the samples from one second, and the size filter
                    // above keeps the divisor nonzero, so 2.0 and 4.0 give 3.00%.
                    res /= streamStatsList.size
                    downLinkLossRate.value = String.format(Locale.getDefault(), "%.2f", res) + "%" to getNetworkQualityColor(res)
                    isDownLinkChanged = true
                }
        RxUtils.dispose(disposableOfTimer)
        disposableOfTimer = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    if (!isDownLinkChanged) {
                        downLinkLossRate.value = String.format(Locale.getDefault(), "%.2f", 0.0) + "%" to getNetworkQualityColor(0.0)
                    }
                    if (!isUpLinkChanged) {
                        upLinkLossRate.value = String.format(Locale.getDefault(), "%.2f", 0.0) + "%" to getNetworkQualityColor(0.0)
                    }
                    isDownLinkChanged = false
                    isUpLinkChanged = false
                }
    }

    private fun startCount(realBaseTime: Long) {
        // Whole seconds already elapsed, so a start 90 500 ms ago gives 90.
        val count = (System.currentTimeMillis() - realBaseTime) / 1000
        RxUtils.dispose(disposableOfCount)
        // Emits at once, then every second. Ticks are dropped while the class is not started, but
        // the tick index keeps growing, so the shown time jumps ahead on resume. A negative sum,
        // from a start later than the local clock, shows 0.
        disposableOfCount = Observable.interval(0, 1, TimeUnit.SECONDS)
                .filter({ liveRoom.isClassStarted })
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { aLong -> classStartTime.value = (if (aLong + count < 0L) 0L else aLong + count).toInt() }
    }

}
