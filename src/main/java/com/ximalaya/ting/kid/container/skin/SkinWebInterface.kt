/*
 * Routes skin-related calls from a web page to native handlers and replies through
 * WebBridgeCallback. callSkin reads the action name, and each handler parses the call's param into
 * SkinParams. It then checks the fields that decorationType needs, and applies or clears state
 * through AppSkinHelper, AppIconHelper or SkinPackageHelper. The outcome goes back to the callback
 * id as SkinResponseData wrapped in WebBridgeResponse. After params are saved or removed, a 500 ms
 * post on the main thread sets a PlayStoreAccessor value to the decorationType. Missing or
 * unparsable params only show a debug toast and send no reply.
 */
package com.ximalaya.ting.kid.container.skin

import android.os.Handler
import android.os.Looper
import app.util4.JsonUtil
import app.util4.LogUtil
import fennoren.PlayStoreAccessor
import app.util3.AppIconHelper
import com.ximalaya.ting.kid.container.web.CommonJsInterface
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.container.web.WebBridgeResponse
import com.ximalaya.ting.kid.container.web.WebBridgetParam
import skin.AppSkinHelper

/**
 *  皮肤
 */
class SkinWebInterface(private val webBridgeCallback: WebBridgeCallback) {

    /**
     * Bound to the main looper, so the delayed PlayStoreAccessor updates run on the main thread
     * whatever thread the bridge call arrives on.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun callSkin(call: WebBridgetParam) {
        LogUtil.debug(TAG, "SkinWebInterface callSkin call = $call")
        val action = call.action
        if (action.isNullOrBlank()) {
            CommonJsInterface.showToastIfDebug("方法不能为空")
            return
        }

        // Unknown action names match no branch and produce neither a toast nor a reply.
        when (action) {
            "useSkin" -> useSkin(call)
            "cancelUseSkin" -> cancelUseSkin(call)
            "getUsingSkin" -> getUsingSkin(call)
        }
    }

    private fun cancelUseSkin(call: WebBridgetParam) {
        val param = call.param
        if (param == null) {
            CommonJsInterface.showToastIfDebug("取消皮肤，参数不能为空")
            return
        }

        val params = JsonUtil.fromJson(param.toString(), SkinParams::class.java)
        if (params == null) {
            CommonJsInterface.showToastIfDebug("取消皮肤，参数解析失败")
            return
        }

        // Saved params for this type are dropped at once, while getSpeed's value changes 500 ms
        // later. Only type 1 also resets the icon and replies; other types get no reply.
        AppSkinHelper.removeSavedParams(params.decorationType)

        handler.postDelayed({
            PlayStoreAccessor.getSpeed().value = params.decorationType
        }, 500L)

        // 1：应用图标
        if (params.decorationType == 1) {
            resetDefaultSkin(call.callback)
        }
    }

    private fun resetDefaultSkin(callbackId: String?) {
        // Any exception from resetLogo is caught here, and then no reply is sent.
        kotlin.runCatching {
            AppIconHelper.resetLogo()
            val data = SkinResponseData.create(null, null, null, true)
            respondWith(callbackId, data)
        }
    }

    private fun respondWith(callbackId: String?, data: SkinResponseData) {
        // A null or blank callback id means nothing is sent. The code is always 0 with an empty
        // message, so success or error travels inside data.
        if (!callbackId.isNullOrBlank()) {
            webBridgeCallback.doCallback(callbackId, JsonUtil.toJson(WebBridgeResponse(0, "", data)))
        }
    }

    private fun getUsingSkin(call: WebBridgetParam) {
        val param = call.param
        if (param == null) {
            CommonJsInterface.showToastIfDebug("获取皮肤，参数不能为空")
            return
        }

        val params = JsonUtil.fromJson(param.toString(), SkinParams::class.java)
        if (params == null) {
            CommonJsInterface.showToastIfDebug("获取皮肤，参数解析失败")
            return
        }

        // Type 1 is read from the current app icon state; every other type comes from the params
        // AppSkinHelper stored for that type.
        val skinParams: SkinParams? = if (params.decorationType == 1) {
            AppIconHelper.getCurrentSkinParams()
        } else {
            AppSkinHelper.getSavedSkinParams(params.decorationType)
        }

        if (skinParams != null) {
            val data = SkinResponseData.create(null, null, skinParams.decorationId, null)
            respondWith(call.callback, data)
        } else {
            // -1 marks that nothing is in use; for example, type 2 with no saved params replies
            // decorationId -1.
            val data = SkinResponseData.create(null, null, -1L, null)
            respondWith(call.callback, data)
        }
    }

    private fun useSkin(call: WebBridgetParam) {
        val param = call.param
        if (param == null) {
            CommonJsInterface.showToastIfDebug("设置皮肤，参数不能为空")
            return
        }

        kotlin.runCatching {
            val params = JsonUtil.fromJson(param.toString(), SkinParams::class.java)
            if (params == null) {
                CommonJsInterface.showToastIfDebug("设置皮肤，参数解析失败")
                // Because runCatching is inline, this return leaves useSkin itself, not just the
                // lambda.
                return
            }

            // Zero or negative types get an error reply. Positive types other than 1, 2, 3, 4 and
            // 6 match no branch below and get no reply.
            if (params.decorationType <= 0) {
                val data = SkinResponseData.create(null, "decorationType 不能为空", null, false)
                respondWith(call.callback, data)
                return
            }
            // 1：应用图标，4：头像框，2、3、6：皮肤包
            when (params.decorationType) {
                2 -> {
                    applyPackageSkin(params, call.callback)
                }
                1 -> {
                    applyAppIconSkin(call.callback, params)
                }
                4 -> {
                    // setAvatarFrame receives the raw call and parses param again itself.
                    setAvatarFrame(call)
                }
                3 -> {
                    applyPackageSkin(params, call.callback)
                }
                6 -> {
                    applyPackageSkin(params, call.callback)
                }
            }
        }.onFailure {
            // Exceptions from parsing or from any branch end here with a stack trace and a debug
            // toast; the page gets no reply.
            it.printStackTrace()
            CommonJsInterface.showToastIfDebug("设置皮肤，参数解析失败")
        }
    }

    private fun applyPackageSkin(params: SkinParams, callbackId: String?) {
        val url = params.resourceConfig?.clientResourceUrl
        if (url.isNullOrBlank()) {
            val data = SkinResponseData.create(null, "皮肤包下载地址为空", null, false)
            respondWith(callbackId, data)
            return
        }

        // Type 2 also needs tabTextColor and type 3 needs playerSkinColor; type 6 only needs the
        // URL.
        if ((params.decorationType == 2) &&
            (params.resourceConfig?.tabTextColor.isNullOrBlank())
        ) {
            val data = SkinResponseData.create(null, "Tab文字颜色校验不通过", null, false)
            respondWith(callbackId, data)
            return
        }

        if ((params.decorationType == 3) &&
            (params.resourceConfig?.playerSkinColor.isNullOrBlank())
        ) {
            val data = SkinResponseData.create(null, "播放页主色校验不通过", null, false)
            respondWith(callbackId, data)
            return
        }

        // The reply is sent from the download callback, so it comes after the download ends.
        // Params are saved only on success, right after replying.
        SkinPackageHelper.downloadSkinPackage(
            url, params.decorationType, params.decorationId
        ) { success, errorMsg ->
            if (success) {
                val data = SkinResponseData.create(null, null, null, true)
                respondWith(callbackId, data)
                applyParams(params)
            } else {
                val data = SkinResponseData.create(null, errorMsg, null, false)
                respondWith(callbackId, data)
            }
        }
    }


    private fun applyParams(params: SkinParams) {
        AppSkinHelper.saveSkinParams(params)
        // For example, a player skin of type 3 sets getVolume's value to 3 half a second after
        // saving.
        handler.postDelayed({
            PlayStoreAccessor.getVolume().value = params.decorationType
        }, 500L)
    }

    /**
     *  设置头像框
     */
    private fun setAvatarFrame(call: WebBridgetParam) {
        val param = call.param
        if (param == null) {
            CommonJsInterface.showToastIfDebug("设置头像框，参数不能为空")
            return
        }

        val params = JsonUtil.fromJson(param.toString(), SkinParams::class.java)
        if (params == null) {
            CommonJsInterface.showToastIfDebug("设置头像框，参数解析失败")
            return
        }

        if (params.displayPicUrl.isNullOrBlank()) {
            val data = SkinResponseData.create(null, "头像框为空", null, false)
            respondWith(call.callback, data)
            return
        }

        // Stored the same way as package skins, followed by the same delayed getVolume update.
        AppSkinHelper.saveSkinParams(params)
        handler.postDelayed({
            PlayStoreAccessor.getVolume().value = params.decorationType
        }, 500L)
        val data = SkinResponseData.create(null, "头像框为空", null, true)
        respondWith(call.callback, data)
    }


    private fun applyAppIconSkin(callbackId: String?, params: SkinParams) {
        if (params.resourceConfig?.appIconMappingName.isNullOrBlank()) {
            CommonJsInterface.showToastIfDebug("appIcon不能为空")
            val data = SkinResponseData.create(null, "appIcon不能为空", null, false)
            respondWith(callbackId, data)
            return
        }

        // The non-null assertion holds because the blank check above already returned when the
        // name was null.
        val isLogoActivity = AppIconHelper.isLogoActivity(params.resourceConfig?.appIconMappingName!!)
        if (!isLogoActivity) {
            CommonJsInterface.showToastIfDebug("appIcon不存在")
            val data = SkinResponseData.create(null, "appIcon不存在", null, false)
            respondWith(callbackId, data)
            return
        }

        // An exception from applyLogoConfig is caught here and leaves the page without a reply.
        kotlin.runCatching {
            AppIconHelper.applyLogoConfig(params)
            val data = SkinResponseData.create(null, null, null, true)
            respondWith(callbackId, data)
        }
    }

    companion object {
        /**
         * Log tag used by the debug line in callSkin.
         */
        private const val TAG = "SkinWebInterface"
    }

}
