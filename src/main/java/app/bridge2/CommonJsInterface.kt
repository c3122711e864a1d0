/*
 * Passes action messages from a web page to native handlers and reports results back to the page
 * as JSON through an optional WebBridgeCallback. dispatchAction runs only while the top activity
 * is a KidActivity and switches on the action string. Each handler reads fields from the call's
 * JsonObject, does its work and, in most cases, replies with a WebBridgeResponse whose code is 0
 * or -1. The dress-up path saves an image and stores the result in Base64ImageSaver fields before
 * moving to the UI thread. That UI-thread step either reuses an open comment page or opens a new
 * one.
 */
package app.bridge2

import android.view.View
import android.widget.TextView

import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.offline.DecorationResourceHelper
import app.passwordmanager.ParentControlHelper
import app.playback2.AntiAddictionService
import tracklog.TrackLogProvider
import app.trace2.TicketLogger
import app.util3.UserPeriodConfigHelper
import app.util4.JsonUtil
import app.util4.LogUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.me.PasswordManageFragment
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import com.ximalaya.ting.kid.container.web.PasswordResponseData
import com.ximalaya.ting.kid.container.web.TicketResponseData
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.container.web.WebBridgetParam
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import sdk.SdkFacade

class CommonJsInterface(
    private val webFragment: BaseWebViewFragment,
    private val callback: WebBridgeCallback?
) {

    /**
     * Calls that arrive while the top activity is not a KidActivity are dropped without a reply,
     * and so are unknown actions.
     */
    fun dispatchAction(call: WebBridgetParam) {
        val activity = TingApplication.getInstance().getTopActivity()
        if (activity !is KidActivity) {
            return
        }
        when (call.action) {
            "setPwd" -> {
                PasswordManageFragment.open(activity, 0)
                setPassword(call)
            }
            "modifyPwd" -> {
                PasswordManageFragment.open(activity, 1)
                setPassword(call)
            }
            "changeMobile" -> changeMobile(call)
            "modifyPeriod" -> {
                setListenPeriod(call)
            }
            "getTicket" -> {
                // Any Throwable from createTicket becomes a -1 reply carrying the exception
                // message. This includes an attr that is JSON null, since reading it as a string
                // throws.
                try {
                    createTicket(call)
                } catch (e: Throwable) {
                    sendCallback(
                        call.callback,
                        JsonUtil.toJson(
                            WebBridgeResponse<Any>(-1, e.message)
                        )
                    )
                }
            }
            "setNavbarRightButton" -> setNavbarRightButton(call)
            "setEnableAlbumVideo" -> enableAlbumVideo(call)
            "download3DDecoration" -> {
                downloadDecorations(call)
            }
            "boboToDressUpComment" -> {
                handleDressUpImage(call)
            }
        }
    }

    /**
     * Keeps the non-blank strings from the "urls" array and passes them to predownloadUrls. For
     * example, ["", "a", " "] becomes ["a"]. A -1 reply is sent only when the array is missing,
     * empty, or has no usable entry. A successful hand-off sends no reply.
     */
    private fun downloadDecorations(param: WebBridgetParam) {
        val urlList = param.param?.getAsJsonArray("urls")
        if (urlList == null || urlList.size() == 0) {
            LogUtil.logDebug(TAG, "download3DDecoration: urlList is empty")
            callback?.doCallback(param.callback, JsonUtil.toJson(
                WebBridgeResponse<Any>(-1, null, null)
            ))
            return
        }
        val urls = mutableListOf<String>()
        for (i in 0 until urlList.size()) {
            val element: JsonElement? = urlList[i]
            val url: String? = element?.asString
            if (!url.isNullOrBlank()) {
                urls.add(url!!)
            }
        }
        if (urls.isEmpty()) {
            LogUtil.logDebug(TAG, "download3DDecoration: no valid urls")
            callback?.doCallback(param.callback, JsonUtil.toJson(
                WebBridgeResponse<Any>(-1, null, null)
            ))
            return
        }
        DecorationResourceHelper.predownloadUrls(urls)
    }

    private fun createTicket(param: WebBridgetParam) {
        // A missing or empty attr gives a -1 reply without calling SdkFacade.
        val attr: String? = param.param?.get("attr")?.asString
        if (attr.isNullOrEmpty()) {
            sendCallback(
                param.callback, JsonUtil.toJson(
                    WebBridgeResponse<Any>(-1, "attr 不能为空")
                )
            )
        } else {
            val ticket = SdkFacade.resolveTicket(attr)
            // The logger gets an empty string when the ticket is null. The reply still carries the
            // ticket exactly as resolveTicket returned it.
            TicketLogger.instance.logTicketMessage(ticket.orEmpty())
            sendCallback(
                param.callback, JsonUtil.toJson(
                    WebBridgeResponse(0, null, TicketResponseData(ticket))
                )
            )
        }
    }

    /**
     * Checks newMaskMobile, writes it into the current account's basic info, saves it through
     * updateAccount and replies 0. Any failure is caught and answered with -1 and the exception
     * message.
     */
    private fun changeMobile(param: WebBridgetParam) {
        try {
            val newMobile: String? = param.param?.get("newMaskMobile")?.asString
            LogUtil.logDebug(TAG, "onChangeMobile $newMobile")
            if (newMobile.isNullOrBlank()) {
                sendCallback(
                    param.callback,
                    JsonUtil.toJson(WebBridgeResponse<Any>(-1, "error", null))
                )
                return
            }
            val account = TingApplication.getInstance().getServiceManager().getAccountService()
            // With no current account or basic info, the method returns inside the try and the
            // page gets no reply.
            val user = account.currentAccount?.basicInfo ?: return
            user.mPhone = newMobile
            account.updateAccount(user)
            sendCallback(
                param.callback,
                JsonUtil.toJson(WebBridgeResponse<Any>(0, "成功", null))
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            sendCallback(
                param.callback,
                JsonUtil.toJson(WebBridgeResponse<Any>(-1, e.message, null))
            )
        }

    }

    /**
     * Saves the period only when one is given. The tracking event is still recorded, using 0 when
     * the period is absent. This action never replies. A non-numeric period throws, which skips
     * both the save and the tracking.
     */
    private fun setListenPeriod(param: WebBridgetParam) {
        try {
            val period = param.param?.get("period")?.asInt
            if (period != null) {
                AntiAddictionService.saveCachedConfig(period)
            }
            // If TrackLogProvider.get() yields null, the event is skipped.
            TrackLogProvider.get()?.trackPlayLimitEvent(-1, period
                ?: 0, "修改收听时长设置")
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
    }

    /**
     * The listener captures this call's callback name. Its reply always uses code 0, so the page
     * must read the outcome from the success flag in PasswordResponseData.
     */
    private fun setPassword(param: WebBridgetParam) {
        ParentControlHelper.setOnResultListener { _: Int, success: Boolean ->
            sendCallback(
                param.callback, JsonUtil.toJson(
                    WebBridgeResponse(0, null, PasswordResponseData(success))
                )
            )
        }
    }

    /**
     * Failures while reloading the config are ignored, so this action always replies 0.
     */
    private fun enableAlbumVideo(param: WebBridgetParam) {
        try {
            UserPeriodConfigHelper.loadUserPeriodConfig()
        } catch (e: Throwable) {
        }
        sendCallback(param.callback, JsonUtil.toJson(WebBridgeResponse<Any>(0, "成功", null)))
    }

    /**
     * With a null callback, every reply sent through here is dropped.
     */
    private fun sendCallback(callbackName: String?, result: String) {
        if (callback != null) {
            callback.doCallback(callbackName, result)
        }
    }

    /**
     * Every branch replies first and then opens the comment page. A blank image gives -1, a saved
     * image gives 0 and records its path, and a failed save gives -1. An exception while reading
     * the params is swallowed, and then neither a reply nor navigation happens.
     */
    private fun handleDressUpImage(param: WebBridgetParam) {
        try {
            val image: String? = param.param?.get("image")?.asString

            // Unlike the other actions, the reply name is read from the param's "callback" field,
            // not from call.callback.
            val callbackName: String? = param.param?.get("callback")?.asString
            if (image.isNullOrBlank()) {
                // image为空时，直接跳转到评论页
                callback?.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse<Any>(-1, null, null)))
                toDressUpComment(webFragment, param.param)
                return
            }

            // 保存图片到本地
            Base64ImageSaver.saveImage(
                webFragment.mBaseActivity,
                image,
                onSuccess = { savedPath ->
                    // 保存成功，只传递本地路径
                    callback?.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse<Any>(0, null, null)))
                    Base64ImageSaver.savedPath = savedPath
                    toDressUpComment(webFragment, param.param)
                },
                onError = {
                    // 保存失败，不传递图片数据
                    callback?.doCallback(callbackName, JsonUtil.toJson(WebBridgeResponse<Any>(-1, null, null)))
                    toDressUpComment(webFragment, param.param)
                }
            )

        } catch (e: Exception) {
        }

    }
    /**
     * Missing ids default to 0 and missing strings to "". dressUpId is stored in
     * Base64ImageSaver.sourceUrl before the activity check, so it is kept even when nothing opens.
     * Because this is also reached from saveImage callbacks, the navigation is moved onto the UI
     * thread.
     */
    private fun toDressUpComment(fragment: BaseWebViewFragment,json: JsonObject?) {
        LogUtil.logDebug(TAG, "toDressUpComment: $json")
        val albumId: Long = json?.get("albumId")?.asLong?:0
        val trackId: Long = json?.get("trackId")?.asLong?:0
        val source: String = json?.get("source")?.asString?:""
        val dressUpId: String = json?.get("dressUpId")?.asString?:""
        //  保存从 Web 端传进来的 dressUpId
        Base64ImageSaver.sourceUrl = dressUpId
        val dressUpFrom: String = json?.get("dressUpFrom")?.asString?:""

        // A fragment with no activity ends the flow here, and no comment page opens.
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            openDressUpCommentUi(fragment, dressUpFrom, albumId, trackId, source)
        }
    }

    private fun openDressUpCommentUi(
        webFragment: BaseWebViewFragment,
        dressUpFrom: String,
        albumId: Long,
        trackId: Long,
        source: String
    ) {
        // Nothing happens without a base activity or with an empty fragment list.
        val mBaseActivity = webFragment.mBaseActivity ?: return
        val fragments = mBaseActivity.fragments ?: return
        if (fragments.isEmpty()) {
            return
        }

        // Reuse an already opened comment page of the same kind if there is one
        val targetRoute = if (DRESS_UP_FROM_ALBUM_COMMENT == dressUpFrom) ROUTE_ALBUM_COMMENT else ROUTE_DRESS_UP_COMMENT
        val existingFragment = fragments.firstNotNullOfOrNull { fragment ->
            (fragment as? BaseFlutterFragment)?.takeIf { it.route?.startsWith(targetRoute) == true }
        }
        if (existingFragment != null) {
            // Returns to the existing page instead of stacking a duplicate. Flags 0 in
            // popBackStackImmediate pop the entries above that page's back stack id while keeping
            // the page itself.
            mBaseActivity.popToFragment(existingFragment)
            existingFragment.getParentFragmentManager().popBackStackImmediate(
                existingFragment.getBackStackId(),
                0
            )
        } else {
            if (DRESS_UP_FROM_ALBUM_COMMENT == dressUpFrom) {
                // Opens a new page with the parsed albumId, trackId and source, passing 0 and ""
                // for the last two arguments.
                Navigator.openAlbumComment(
                    mBaseActivity,
                    albumId,
                    trackId,
                    source,
                    0,
                    ""
                )
            } else {
                Navigator.openDressUpComment(
                    mBaseActivity,
                    albumId,
                    trackId,
                    source,
                    0,
                    ""
                )
            }
        }
    }

    private fun setNavbarRightButton(param: WebBridgetParam) {
        // The view update is deferred through postToUi, with this interface passed along so the
        // static helper can reach webFragment.
        webFragment.postToUi { updateNavbarButton(param, this) }
    }

    companion object {
        private const val TAG = "CommonJsInterface"
        private const val DRESS_UP_FROM_ALBUM_COMMENT = "album_comment"
        private const val ROUTE_ALBUM_COMMENT = "/album_comment"
        private const val ROUTE_DRESS_UP_COMMENT = "/dress_up_comment"

        private fun onNavbarButtonClick(
            jsInterface: CommonJsInterface,
            url: String?,
            view: View
        ) {
            // The activity is read when the button is clicked, so it may be null if the fragment
            // has detached by then.
            SchemeRouter.handleUrl(jsInterface.webFragment.activity, url)
        }

        private fun updateNavbarButton(
            call: WebBridgetParam,
            jsInterface: CommonJsInterface
        ) {
            // A blank title or url hides the button. If the fragment has no view or the button is
            // missing, nothing changes.
            val title: String? = call.param?.get("title")?.asString
            val url: String? = call.param?.get("url")?.asString
            LogUtil.logDebug(TAG, "------setNavbarRightButton $title,$url")
            val rightButton = jsInterface.webFragment.view?.findViewById<TextView?>(R.id.img_navbar_right) ?: return
            if (title.isNullOrBlank() || url.isNullOrBlank()) {
                rightButton.visibility = View.GONE
                return
            }
            rightButton.visibility = View.VISIBLE
            // Showing the button also hides the remind dot next to it.
            jsInterface.webFragment.view?.findViewById<View>(R.id.img_navbar_right_remind)?.visibility = View.GONE
            rightButton.setText(title)
            // Each call replaces the click listener, so the most recent url is the one that gets
            // opened.
            rightButton.setOnClickListener { view -> onNavbarButtonClick(jsInterface, url, view) }
        }
    }
}
