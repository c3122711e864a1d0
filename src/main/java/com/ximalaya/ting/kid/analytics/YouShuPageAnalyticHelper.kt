/*
 * Reports page timing, page-load errors, album errors and player startup timing through
 * YouShuReporter. Page timing keeps a start time per page in a map. sendYouShuPageStart records it
 * and sends a pageStart trace, and sendYouShuPageEnd reads it, resets it to 0 and sends pageEnd
 * with the elapsed milliseconds. A stored 0 marks the page as closed, so an end call without a
 * fresh start sends nothing. Player timing stamps fields on the reporter's timing models as player
 * states arrive, and sends the built content once playback is reached.
 */
package com.ximalaya.ting.kid.analytics

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.service.YouShuErrorModel
import app.core.YouShuReporter

/**
 * 有数页面分析工具
 */
object YouShuPageAnalyticHelper {
    
    /**
     * Durations above this many milliseconds are dropped rather than reported.
     */
    private const val ERROR_OFFSET_TIME = 20000
    /**
     * Keyed by page name; a value of 0 means the page is not currently being timed.
     */
    private val youShuStartTimeMap = HashMap<String, Long>()
    
    /**
     * @param page 页面标志
     */
    fun sendYouShuPageStart(page: String?) {
        if (page.isNullOrBlank()) return
        val startTime = System.currentTimeMillis()
        youShuStartTimeMap[page] = startTime
        YouShuReporter.run {
            sendYouShuMessage(
                "strace", buildPageTrace(page, "pageStart", 0L, null)
            )
        }
    }
    
    fun sendYouShuPageEnd(page: String?) {
        if (page.isNullOrBlank()) return
        // A page that was never started has no entry, so the call returns without changing the
        // map.
        val startTime = youShuStartTimeMap[page] ?: return
        // A start time of 0 means the page was already ended or cleared, so a second end call for
        // the same page stops here.
        if (startTime <= 0) {
            youShuStartTimeMap[page] = 0
            return
        }
        val durationTime: Long = System.currentTimeMillis() - startTime
        // A negative duration, possible if the system clock moved back, closes the page without
        // reporting.
        if (durationTime < 0) {
            youShuStartTimeMap[page] = 0
            return
        }
        // The page is reset before the threshold check, so an over-long visit still closes it. For
        // example, a start at 1000 and an end at 25000 gives 24000, which is above 20000, so
        // nothing is sent.
        youShuStartTimeMap[page] = 0
        if (durationTime > ERROR_OFFSET_TIME) return
    
        YouShuReporter.run {
            sendYouShuMessage(
                "strace", buildPageTrace(page, "pageEnd", durationTime, null)
            )
        }
    }
    
    fun clearPageTrace(page: String?) {
        if (page.isNullOrBlank()) return
        // After this, sendYouShuPageEnd for the page sends nothing until sendYouShuPageStart runs
        // again.
        youShuStartTimeMap[page] = 0
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 页面数据加载异常
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 页面内容加载异常
     * @param exception 异常对象
     */
    fun notifyLoadingDataYou(isSuccess: Boolean, page: String?, exception: Throwable?) {
        if (page.isNullOrBlank()) return
        sendYouShuCommon(
            "page_error_module", YouShuReporter
                .buildPageLoad(page, isSuccess, exception)
                .tranceContent
        )
    }
    
    fun trackAlbumError(albumId: Long, errorMessage: String) {
        // Album errors are sent on the same page_error_module subtype that notifyLoadingDataYou
        // uses.
        val data = JsonObject()
        data.addProperty("albumId",albumId)
        data.addProperty("result", errorMessage)
        val traceContent = YouShuErrorModel("专辑数据异常", -2, data).tranceContent
        YouShuReporter.sendYouShuMessage("page_error_module", traceContent)
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 播放器采集数据
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 有数播放器耗时统计
     */
    fun trackYouShuPlayerTime(playerState: PlayerState) {
        // The R and T states only stamp fields on the primary timing model. Only the playing state
        // sends, and only when the built content is not empty.
        if (playerState.isStateR) {
            YouShuReporter
                .getPlayerTimeModel()
                .trackScheduleTime = System.currentTimeMillis()
        } else if (playerState.isStateT) {
            YouShuReporter
                .getPlayerTimeModel()
                .playDataSourcesLoaded = System.currentTimeMillis()
        } else if (playerState.isPlaying) {
            YouShuReporter.run {
                getPlayerTimeModel().playPlayingMedia = System.currentTimeMillis()
                val content = buildPlayerTimeContent()
                if (content.isNotEmpty()) {
                    sendYouShuMessage("playperformance", content)
                }
            }
            
        }
    }
    
    /**
     * Mirrors trackYouShuPlayerTime on the second timing model under a different subtype. Here the
     * playing stamp is driven by the flag, not by the state, and when the flag is set the state is
     * ignored even if it is null.
     */
    fun trackYouShuPlayerTimeIncludePlayStart(state: PlayerState?, play_playingMedia: Boolean = false) {
        if (play_playingMedia) {
            YouShuReporter.run {
                getSecondPlayerTimeModel().playPlayingMedia = System.currentTimeMillis()
                val content = buildBackupPlayerTimeContent()
                if (content.isNotEmpty()) {
                    sendYouShuMessage("kidplayperformance", content)
                }
            }
        } else {
            if (state == null) return
            // States other than R and T do nothing on this path.
            when {
                state.isStateR -> {
                    YouShuReporter
                        .getSecondPlayerTimeModel()
                        .trackScheduleTime = System.currentTimeMillis()
                }
                state.isStateT -> {
                    YouShuReporter
                        .getSecondPlayerTimeModel()
                        .playDataSourcesLoaded = System.currentTimeMillis()
                }
            }
        }
    }
    
    
    fun sendYouShuCommon(subType: String, content: String) {
        YouShuReporter.sendYouShuMessage(subType, content)
    }
}
