/*
 * Builds and sends analytics events around loading Cocos lesson bundles: success and failure,
 * download, lesson and resource-check steps, generic errors, loading-page views, stage durations,
 * and dialog shows and clicks. Most functions read the current lesson context (bundleName,
 * lessonId, campRef, episodeStatus) from BaseLoadingView's shared fields at call time. Each
 * function creates a fresh TrackEvent, fills it with string properties and calls send. Events with
 * id 61917 carry a c_type of 0 to 3 that separates download, lesson, step and resource-check
 * reports. Page-load results go to XmLogger's apm channel as JSON text instead of a TrackEvent.
 */
package com.albera.xmdisney.module.track

import com.albera.xmdisney.module.view.BaseLoadingView
import com.google.gson.JsonObject
import com.ximalaya.ting.android.xmlog.XmLogger
import app.util4.LogUtil as ErrorLogger
import core.kid.base.analytics.tracker.EventTracker.TrackEvent

/**
 * Sends event 61914 with metaName enterCourseSuccess. Both businessType and bundleName get the
 * bundle name, the title, point-flag and campus fields are empty, and the duration is also written
 * to the traceLoading log.
 */
fun trackCocosLoadingOK(timeSpent: Long) {
    val bundleName = BaseLoadingView.bundleName
    val lessonId = BaseLoadingView.lessonId
    val campId = BaseLoadingView.campRef
    val episodeStatus = BaseLoadingView.episodeStatus
    val event = TrackEvent()
    event.eventId = 61914
    event.category = "others"
    event.put("businessType", bundleName)
    event.put("bundleName", bundleName)
    event.put("lessonID", lessonId.toString())
    event.put("lessonTitle", "")
    event.put("lessonPointFlag", "")
    event.put("campID", campId)
    event.put("campus", "")
    event.put("episodeStatus", episodeStatus)
    event.put("metaName", "enterCourseSuccess")
    event.put("loadTime", timeSpent.toString())
    event.send()
    ErrorLogger.log(
        "traceLoading",
        "traceCocosLoadingOK $bundleName campRef:$campId lessonId:$lessonId  episodeStatus:$episodeStatus time:$timeSpent"
    )
}

/**
 * Sends event 61913 with metaName enterCourseFailed. taskPos goes into progress, taskSize goes
 * into cocosLoadTime, and failReason is sent as a decimal string, so FAIL_REASON_USER_EXIT becomes
 * "4".
 */
fun trackCocosLoadingFail(costTime: Long, taskPos: Long, taskSize: Long, failReason: Int) {
    val bundleName = BaseLoadingView.bundleName
    val lessonId = BaseLoadingView.lessonId
    val campId = BaseLoadingView.campRef
    val episodeStatus = BaseLoadingView.episodeStatus
    val event = TrackEvent()
    event.eventId = 61913
    event.category = "others"
    event.put("failReason", failReason.toString())
    event.put("businessType", bundleName)
    event.put("lessonTitle", "")
    event.put("lessonID", lessonId.toString())
    event.put("lessonPointFlag", "")
    event.put("campID", campId)
    event.put("campus", "")
    event.put("episodeStatus", episodeStatus)
    event.put("metaName", "enterCourseFailed")
    event.put("loadTime", costTime.toString())
    event.put("progress", taskPos.toString())
    event.put("cocosLoadTime", taskSize.toString())
    event.send()
    ErrorLogger.log(
        "traceLoading",
        "traceCocosLoadingFail $bundleName campRef:$campId lessonId:$lessonId  episodeStatus:$episodeStatus failReason${failReason} time:$costTime"
    )
}

const val FAIL_REASON_NO_FILE = 1 //下载的文件未找到

const val FAIL_REASON_NET_ERROR = 2 //出错无法重试

const val FAIL_REASON_USER_EXIT = 4 //用户主动选择退出

/**
 * Step report with c_type "2"; a null message is passed to put as is.
 */
fun trackCocosEvent(step: String, status: String, message: String?) {
    val event = TrackEvent()
    event.eventId = 61917
    event.category = "others"
    event.put("c_status", status)
    event.put("c_message", message)
    event.put("c_step", step)
    event.put("c_type", "2")
    event.send()
}

/**
 * Lesson report with c_type "1". Null arguments are rendered by the string template as the text
 * null inside c_message.
 */
fun trackCocosLesson(status: String, param: String?, message: String?) {
    val event = TrackEvent()
    event.eventId = 61917
    event.category = "others"
    event.put("c_status", status)
    event.put("c_message", "下载参数：$param 错误描述：$message")
    event.put("c_type", "1")
    event.send()
}

fun trackCocosDownload(status: String, message: String?) {
    // Null or blank messages are dropped, so nothing is sent for them.
    if (message.isNullOrBlank()) {
        return
    }
    val event = TrackEvent()
    event.eventId = 61917
    event.category = "others"
    event.put("c_status", status)
    event.put("c_message", message)
    event.put("c_type", "0")
    event.send()
}

fun trackCheckCocosResource(
    step: String,
    status: String,
    resourceName: String?,
) {
    // Only a null name is dropped; an empty name is still sent with c_type "3".
    if (resourceName == null) {
        return
    }
    val event = TrackEvent()
    event.eventId = 61917
    event.category = "others"
    event.put("c_status", status)
    event.put("c_message", resourceName)
    event.put("c_step", step)
    event.put("c_type", "3")
    event.send()
}

/**
 * Uses event id 61915, the same id TrackRecorder.trace sends, and every argument defaults to null.
 */
fun trackCommonError(
    pageFrom: String? = null,
    status: String? = null,
    message: String? = null,
) {
    val event = TrackEvent()
    event.eventId = 61915
    event.category = "others"
    event.put("pageFrom", pageFrom)
    event.put("c_message", message)
    event.put("c_status", status)
    event.send()
}

/**
 * Bare event 61920 with no properties.
 */
fun trackCocosFirstUpdateProgress() {
    val event = TrackEvent()
    event.eventId = 61920
    event.category = "others"
    event.send()
}

fun trackLoadingShow() {
    val campId = BaseLoadingView.campRef
    val eventShow = TrackEvent()
    // Sent as a page view of nativeLoadingPage with id 61909, not through eventId and category.
    eventShow.pageView(61909, "nativeLoadingPage")
    eventShow.put("lessonID", BaseLoadingView.lessonId.toString())
    eventShow.put("businessType", BaseLoadingView.bundleName)
    eventShow.put("bundleName", BaseLoadingView.bundleName)
    eventShow.put("campID", campId)
    eventShow.put("currPage", "nativeLoadingPage")
    eventShow.send()
}

/**
 * Event 61912. The bundle name comes from the argument, while lessonId and campRef come from
 * BaseLoadingView.
 */
fun trackLoadingOKDuration(loadingStage: String, isPreload: String, firstOpen: String, duration: Long, bundleName: String) {
    val lessonId = BaseLoadingView.lessonId
    val campId = BaseLoadingView.campRef
    val eventNew = TrackEvent()
    eventNew.eventId = 61912
    eventNew.category = "others"
    eventNew.put("loadingStage", loadingStage)
    eventNew.put("isPreload", isPreload)
    eventNew.put("duration", duration.toString())
    eventNew.put("isFirstOpen", firstOpen)
    eventNew.put("bundleName", bundleName)
    eventNew.put("campID", campId)
    eventNew.put("lessonID", lessonId.toString())
    eventNew.send()
    ErrorLogger.log(
        "traceLoading",
        "name:$bundleName Stage:$loadingStage preload:$isPreload firstOpen:$firstOpen time:$duration"
    )
}

fun trackDialogShow(dialogMsg: String?) {
    val event = TrackEvent()
    event.eventId = 61919
    // Uses category slipPage, unlike the others events in this file, and sends an empty
    // buttonName.
    event.category = "slipPage"
    event.put("lessonID", BaseLoadingView.lessonId.toString())
    event.put("businessType", BaseLoadingView.bundleName)
    event.put("bundleName", BaseLoadingView.bundleName)
    event.put("buttonName", "")
    event.put("message", dialogMsg)
    event.put("currPage", "nativeLoadingPage")
    event.send()
}

fun trackDialogClick(message: String) {
    val event = TrackEvent()
    // Opened with begin(62025, null, null) instead of setting eventId and category, and the
    // clicked label goes into buttonName.
    event.begin(62025, null, null)
    event.put("lessonID", BaseLoadingView.lessonId.toString())
    event.put("businessType", BaseLoadingView.bundleName)
    event.put("buttonName", message)
    event.put("bundleName", BaseLoadingView.bundleName)
    event.put("currPage", "nativeLoadingPage")
    event.send()
}

fun trackCocosPageLoad(pageName: String, result: Boolean, throwable: Throwable? = null) {
    val matcher = JsonObject().apply {
        addProperty("pageName", pageName)
        // Result is encoded as 0 for success and -2 for failure, and throwable holds the exception
        // message or null.
        addProperty("result", if (result) 0 else -2)
        addProperty("throwable", throwable?.message)
    }.toString()
    XmLogger.log(
        "apm",
        "page_error_module",
        matcher
    )
}

const val LOADING_STAGE_STEP1 = "0-70"

const val LOADING_STAGE_STEP2 = "70-100"

const val RETRY = "再试一次"
const val EXIT = "稍后再来"

const val TAG = "traceLoading"
