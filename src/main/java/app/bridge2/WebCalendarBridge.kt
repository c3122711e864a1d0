/*
 * Handles calendar requests from web pages: it validates a JSON event, obtains calendar
 * permissions, then adds or deletes a system calendar event and replies through the bridge
 * callback. handleRequest stores the callback id that sendResult later uses, so a newer request
 * replaces the id an older pending one would reply to. Replies carry code 0 on success or 1 on
 * failure, a message, and a flag for whether both calendar permissions are currently granted.
 */
package app.bridge2

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.calendar.CalendarEvent
import app.calendar.CalendarUtils
import app.util4.JsonUtil
import app.util4.LogUtil
import app.util4.PermissionDialogs
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.web.CalendarResData
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.container.web.WebCalendarData
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry

class WebCalendarBridge(private val callback: WebBridgeCallback?) {

    private var callbackId : String? = null

    /**
     * The permission flag is read at send time, for example 1 once the user has granted both
     * permissions; a null or blank id means no reply is sent.
     */
    fun sendResult(success: Boolean, message: String? = "") {
        val data = CalendarResData(
            if (PermissionUtils2.hasPermissions(TingApplication.getAppContext(), *CalendarPermissions.permissions)) 1 else 0)
        callbackId?.takeUnless { it.isBlank() }
            ?.run {
                callback?.doCallback(this,
                    JsonUtil.toJson(WebBridgeResponse(if (success) 0 else 1, message, data)))
            }
    }

    private fun requestPermissionThen(activity: FragmentActivity, type: Int, event: WebCalendarData?) {
        val needPermissions = CalendarPermissions.permissions
        if (PermissionUtils2.hasPermissions(activity, *needPermissions)) {
            dispatchOperation(type, event)
        } else {
            // The tips dialog stays up while the system prompt is shown and is dismissed first in
            // the result callback.
            val progressDialogFragment = PermissionTipsRegistry.showPermissionTips(activity,
                activity.supportFragmentManager, Manifest.permission.WRITE_CALENDAR)
            PermissionUtils2.requestPermissions(activity,
                needPermissions){
                progressDialogFragment.dismissAllowingStateLoss()
                if (PermissionUtils2.allGranted(it)) {
                    dispatchOperation(type, event)
                } else {
                    // The denial paths end without calling sendResult; the explanatory dialog
                    // appears only when the system still allows a rationale.
                    if (PermissionUtils2.shouldShowRationale(activity, *CalendarPermissions.permissions)) {
                        PermissionDialogs.showPermissionDialog(activity,
                            ResourceUtils.getString(R.string.permission_ok_calendar_title),
                            String.format(
                                ResourceUtils.getString(R.string.permission_ok_calendar),
                                ResourceUtils.getString(R.string.app_name),
                                ResourceUtils.getString(R.string.permission_rationale_name_calendar)))
                    }
                }
            }
        }
    }

    // type 1 adds a calendar event, type 2 deletes one
    private fun dispatchOperation(type: Int, event: WebCalendarData?) {
        // Types other than 1 and 2 match no branch, so nothing runs and no reply is sent.
        when (type) {
            1 -> {
                sendResult(insertEvent(event))
            }
            2 -> {
                sendResult(eventExists(event?.uniqueId))
            }
        }
    }

    /**
     * Missing fields get defaults, e.g. a null endDate becomes the current time and a null
     * alarmOffset becomes 0; success means saveEvent returned 0L, and any thrown error is logged
     * and counted as failure.
     */
    fun insertEvent(event: WebCalendarData?): Boolean {
        return try {
            val calEvent = CalendarEvent(
                id = event?.uniqueId ?: 0L,
                title = event?.title ?: "",
                startTime = event?.startDate ?: System.currentTimeMillis(),
                endTime = event?.endDate ?: System.currentTimeMillis(),
                rRule = event?.rfc2445String,
                alarmOffset = event?.alarmOffset ?: 0)
            CalendarUtils.saveEvent(TingApplication.getAppContext(), calEvent) == 0L
        } catch (t: Throwable) {
            LogUtil.logError("WebCalendarInterface", t)
            false
        }
    }

    /**
     * Deletes the event with this id and returns true only when deleteEvent returns 0; a null id
     * or a thrown error gives false.
     */
    fun eventExists(eventId: Long?): Boolean = eventId?.let {
        try {
            0 == CalendarUtils.deleteEvent(TingApplication.getAppContext(), it)
        } catch (t : Throwable) {
            false
        }
    } ?: false

    fun handleRequest(activity: FragmentActivity, type: Int, callbackId: String?, json: String?) {
        // Stored first so every reply below, including validation failures, goes to this request's
        // caller.
        this.callbackId = callbackId
        if (json.isNullOrBlank()) {
            sendResult(false, "参数为空")
            return
        }
        try {
            val event = JsonUtil.fromJson(json, WebCalendarData::class.java)
            // Adding needs uniqueId, a non-blank title and startDate, while deleting needs only
            // uniqueId; parse errors and exceptions before the permission step reply with the
            // exception message.
            if (type == 1) {
                if (event == null || event.uniqueId == null ||
                    event.title.isNullOrBlank() || event.startDate == null) {
                    sendResult(false, "缺少必要参数")
                    return
                }
            }

            if (type == 2) {
                if (event == null || event.uniqueId == null) {
                    sendResult(false, "缺少必要参数")
                    return
                }
            }
            requestPermissionThen(activity, type, event)
        } catch (t: Throwable) {
            sendResult(false, t.message)
        }
    }

    /**
     * The companion is named, so callers reach it as CalendarPermissions.permissions; the getter
     * returns the same array instance each time.
     */
    companion object CalendarPermissions {

        private val calendarPermissions = arrayOf(
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
        )

        val permissions: Array<String> get() = calendarPermissions
    }
}
