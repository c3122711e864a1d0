/*
 * Wraps the Lelink source SDK in a single shared object that finds cast receivers, pushes a media
 * URL or a screen mirror to one, controls playback and shuts the SDK down. init registers a bind
 * listener, a browse listener and a play listener. The bind result lands in isInitSuccess, and
 * searchDevice does nothing until that value is true. Device lists and cast results reach the
 * outside only through leBoCastCallBack, which searchDevice sets and the stop and release methods
 * clear. Every public method catches Exception, prints and logs it, and returns normally, so
 * callers never see a thrown failure.
 */
package com.albera.xmdisney.module.projection

import android.content.Context
import com.albera.xmdisney.module.XMCocosBridgeActivity
import com.hpplay.sdk.source.api.IBindSdkListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import app.util4.LogUtil as ErrorLogger

object LeBoCastManager {

    private const val APP_ID = "YOUR_APP_ID"
    private const val APP_SECRET = "YOUR_APP_SECRET"
    const val TAG = "LeBoCastManager"
    /**
     * Media type value that sends the URL into the player info's d field instead of c in
     * pushPlayMedia.
     */
    private const val LOCAL_MEDIA_TYPE = 2

    /**
     * Receives device lists and cast results from the listeners registered in init. It is set only
     * by searchDevice after a successful bind, and it is cleared by stopSearchDevice,
     * stopCastScreen and release, so events that arrive after those calls are dropped.
     */
    var leBoCastCallBack: LeBoCastCallBack? = null

    /**
     * Written by the SDK bind callback, not by init itself, so it can still be false right after
     * init returns. Nothing here ever resets it to false, not even release.
     */
    var isInitSuccess = false

    /**
     * 初始化投屏sdk
     *
     */
    fun init(context: Context) {
        try {
            ErrorLogger.log(TAG, "init")
            val sdk = LelinkSourceSDK.getInstance()
            // Stores the bind result. A false result keeps searchDevice a no-op.
            sdk.i = IBindSdkListener {
                ErrorLogger.log(TAG, "bindSdk:$it")
                isInitSuccess = it
            }
            val browseListener = IBrowseListener { code, deviceList ->
                ErrorLogger.log(TAG, "BrowseResult--->code:$code,deviceListSize:${deviceList.size}")
                // Forwarded whatever the code is. With no callback registered, the list is
                // dropped.
                leBoCastCallBack?.onSearchDevice(deviceList)
            }
            // Listeners go to the bound SDK service if there is one, otherwise they are kept on the SDK
            val service = sdk.d
            if (service != null) {
                service.q(browseListener)
            } else {
                sdk.g = browseListener
            }
            // The subclass calls super to keep the base class logging, then forwards the two
            // events the caller needs.
            val playListener = object : LeBoPushPlayListener() {
                override fun onLoading() {
                    super.onLoading()
                    // The loading event, not onStart, is what reports success to the callback.
                    leBoCastCallBack?.onCastScreenSuccess()
                }

                override fun onError(what: Int, extra: Int) {
                    super.onError(what, extra)
                    leBoCastCallBack?.onCastScreenFail(what, extra)
                }
            }
            val playService = sdk.d
            if (playService != null) {
                playService.t(playListener)
            } else {
                sdk.e = playListener
            }
            // The context, app id and secret are assigned after both listeners are in place and
            // before the final no-argument call on the SDK.
            sdk.a = context
            sdk.b = APP_ID
            sdk.c = APP_SECRET
            sdk.a()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "init failed!")
        }
    }

    /**
     * 搜索设备
     *
     * @param callBack
     */
    fun searchDevice(callBack: LeBoCastCallBack) {
        try {
            ErrorLogger.log(TAG, "searchDevice：$isInitSuccess")
            // Without a successful bind, the call only logs. The callback is not stored and no
            // search is made, so the caller never gets a device list.
            if (isInitSuccess) {
                leBoCastCallBack = callBack
                //开启搜索
                LelinkSourceSDK.getInstance().e(true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "searchDevice failed!")
        }
    }

    /**
     * 停止搜索设备
     *
     */
    fun stopSearchDevice() {
        try {
            ErrorLogger.log(TAG, "stopSearchDevice")
            // Clearing the callback drops device lists that still arrive. It also drops cast
            // success and failure events, because they share the same callback.
            leBoCastCallBack = null
            val sdk = LelinkSourceSDK.getInstance()
            sdk.l = -1
            sdk.d?.n()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "stopSearchDevice failed!")
        }
    }

    /**
     * 推屏播放
     *
     * @param castScreenParamJson 推屏参数
     * @param leLinkServiceInfo 推屏设备
     */
    fun pushPlayMedia(castScreenParamJson: String, leLinkServiceInfo: LelinkServiceInfo) {
        try {
            ErrorLogger.log(TAG, "pushPlayMedia")
            // A malformed JSON string throws here and ends in the catch below, so nothing is
            // pushed.
            val castScreenParamBean =
                XMCocosBridgeActivity.GSON.fromJson(castScreenParamJson, CastScreenParamBean::class.java)

            // Example: a mediaType of 2 makes this true and the URL goes to d. Any other value
            // puts the URL in c.
            val isHttpUrl = castScreenParamBean.mediaType == LOCAL_MEDIA_TYPE

            val lelinkPlayerInfo = LelinkPlayerInfo().also {
                if (isHttpUrl) {
                    it.d = castScreenParamBean.url
                } else {
                    it.c = castScreenParamBean.url
                }

                it.h = 102
                // Converting through Double truncates a fractional position, so 12.9 becomes 12.
                it.g = castScreenParamBean.startPosition.toDouble().toInt()
                // The target device travels inside the player info, because the SDK call below
                // takes only this object.
                it.b = leLinkServiceInfo
            }

            LelinkSourceSDK.getInstance().f(lelinkPlayerInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "pushPlayMedia failed!")
        }

    }

    /**
     * 推屏镜像
     *
     * @param leLinkServiceInfo
     */
    fun mirrorPlayMedia(leLinkServiceInfo: LelinkServiceInfo) {
        try {
            ErrorLogger.log(TAG, "mirrorPlayMedia")
            // The numeric settings are passed through unchanged. Only the device in b comes from
            // the caller.
            val lelinkPlayerInfo = LelinkPlayerInfo().also {
                it.t = true
                it.b = leLinkServiceInfo
                it.j = 4
                it.i = 1
                it.k = 2
                it.s = 0
            }
            // These option calls run before the mirror is started below.
            LelinkSourceSDK.getInstance()
                .d(2097170, "0")
            val sdk = LelinkSourceSDK.getInstance()
            if (sdk.d != null) {
                sdk.d(1048673, false)
            }
            val service = LelinkSourceSDK.getInstance().d
            if (service != null) {
                service.u(lelinkPlayerInfo)
            } else {
                // Without a value in d, the mirror is not started. Only a log line is written, and
                // the caller is not notified.
                m.q.g.a.w.a.f("LelinkSourceSDK", "startMirror ignore")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "mirrorPlayMedia failed!")
        }
    }

    /**
     * 停止推屏
     *
     */
    fun stopCastScreen() {
        try {
            ErrorLogger.log(TAG, "stopCastScreen")
            // The callback is cleared before stopping, so any last loading or error event from the
            // play listener is not forwarded.
            leBoCastCallBack = null
            // With no value in d, nothing is stopped and no error arises.
            LelinkSourceSDK.getInstance().d?.o()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "stopCastScreen failed!")
        }
    }

    /**
     * 释放投屏sdk
     *
     */
    fun release() {
        try {
            ErrorLogger.log(TAG, "release")
            // Repeats the steps of stopSearchDevice and then stopCastScreen before unbinding.
            leBoCastCallBack = null
            val sdk = LelinkSourceSDK.getInstance()
            sdk.l = -1
            sdk.d?.n()
            LelinkSourceSDK.getInstance().d?.o()
            val sdkToUnbind = LelinkSourceSDK.getInstance()
            m.q.g.a.w.a.f("LelinkSourceSDK", "unBindSdk")
            // Nested so that a failure here, including d being null, is logged and the j and l
            // resets below still run.
            try {
                sdkToUnbind.d.v()
            } catch (e: Exception) {
                m.q.g.a.w.a.h("LelinkSourceSDK", e)
            }
            sdkToUnbind.j = false
            sdkToUnbind.l = -1
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "release failed!")
        }
    }

    /**
     * 播放暂停
     *
     */
    fun pausePlayMedia() {
        try {
            ErrorLogger.log(TAG, "pausePlayMedia")
            LelinkSourceSDK.getInstance().d?.pause()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "pausePlayMedia failed!")
        }
    }

    /**
     * 播放重新开始
     *
     */
    fun resumePlayMedia() {
        try {
            ErrorLogger.log(TAG, "resumePlayMedia")

            LelinkSourceSDK.getInstance().d?.resume()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "resumePlayMedia failed!")
        }
    }

    /**
     * 设置播放进度
     *
     * @param progress 进度值
     */
    fun setPlayProgress(progress: String) {
        try {
            ErrorLogger.log(TAG, "setPlayProgress:$progress")
            val sdk = LelinkSourceSDK.getInstance()
            // Example: "12.9" becomes 12. A non-numeric string throws and is only logged, and the
            // position stays unchanged.
            val position = progress.toDouble().toInt()
            sdk.d?.seekTo(position)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(TAG, "setPlayProgress failed!")
        }
    }

}
