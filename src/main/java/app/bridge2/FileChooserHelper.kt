package app.bridge2

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import app.media.pick.CameraCapture
import app.media.pick.FilePicker
import app.media.pick.ImagePicker
import app.media.pick.VideoPicker
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.core.YouShuReporter
import app.delivery.CopyrightManager
import app.network.NetworkUtil
import app.util3.DeviceInfoUtil
import app.util4.LogUtil
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import app.util4.ToastUtil
import app.webenv.ServiceEnvManager
import age.BirthDateUtils
import api.response.Response2
import com.tencent.smtt.sdk.ValueCallback
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.Analytics
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import com.ximalaya.ting.kid.data.web.env.ClientInfo
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.service.YouShuPageModel
import pay.webbridge.JsPayBridge
import pay.webbridge.PayHost
import org.json.JSONObject

object FileChooserHelper {

        @JvmStatic
        val instance = this

        @JvmStatic
        fun onTwoOptionItemClick(webFragment: BaseWebViewFragment, callback: ValueCallback<Array<Uri>>?,
                                 di: DialogInterface, i: Int) {
            when (i) {
                0 -> {
                    instance.requestCameraThenPick(webFragment.activity, callback)
                }
                1 -> {
                    instance.requestWriteStorageThenPickMedia(webFragment.activity, callback)
                }
                else -> {
                    callback?.onReceiveValue(null)
                }
            }
        }

        @JvmStatic
        fun onTwoOptionCancel(callback: ValueCallback<Array<Uri>>?, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback?.onReceiveValue(null)
        }

        @JvmStatic
        fun onThreeOptionItemClick(webFragment: BaseWebViewFragment, callback: ValueCallback<Array<Uri>>?,
                                   di: DialogInterface, i: Int) {
            when (i) {
                0 -> {
                    instance.requestCameraThenPick(webFragment.activity, callback)
                }
                1 -> {
                    instance.requestWriteStorageThenPickFile(webFragment.activity, callback)
                }
                2 -> {
                    instance.requestReadStorageThenPick(webFragment.activity, callback)
                }
                else -> {
                    callback?.onReceiveValue(null)
                }
            }
        }

        @JvmStatic
        fun onThreeOptionCancel(callback: ValueCallback<Array<Uri>>?, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            callback?.onReceiveValue(null)
        }


    // Payment requests from the page only go on after the copyright check.
    class WebJsBridge(private val webFragment: BaseWebViewFragment) : JsPayBridge() {
        override fun dispatchPay(callback: String, params: String, webFragment: PayHost) {
            CopyrightManager.getInstance().requestCopyrightWithCancel(ResId(100004, 0),
                Runnable{
                    super.dispatchPay(callback, params, webFragment)
                },
                Runnable{ })
        }

        @JavascriptInterface
        fun appPay(args: String?, callbackKey: String?) {
            YouShuReporter.sendYouShuMessage("strace", YouShuPageModel("会员", null, "pageStart", null, "").getTranceContent())
            CopyrightManager.getInstance().requestCopyrightWithCancel(ResId(100004, 0),
                Runnable{
                    handlePayRequest(callbackKey, args, webFragment)
                },
                Runnable{ })
        }

        @JavascriptInterface
        fun autoRenew(callback: String, params: String) {
            dispatchPay(callback, params, webFragment)
        }

        @JavascriptInterface
        fun convertCorsUrl(url: String?): String {
            return TingApplication.getTingApplication().getServiceManager().getContentService().convertCorsUrl(url)
        }

        @JavascriptInterface
        fun notifyVipStateChanged() {
            webFragment.onVipPurchased()
        }
    }

    fun createJsBridge(webFragment: BaseWebViewFragment): JsPayBridge {
        return WebJsBridge(webFragment)
    }

    fun showChooserDialog(webFragment: BaseWebViewFragment, callback: ValueCallback<Array<Uri>>?, show_video: Boolean = false) {

        val builder = AlertDialog.Builder(webFragment.activity)
        val subStrings = if (show_video) { arrayOf("拍照", "相册", "视频") } else { arrayOf("拍照", "相册") }

        builder.setItems(subStrings) { di, i -> onThreeOptionItemClick(webFragment, callback, di, i) }
        builder.setNegativeButton("取消") { dialog, which -> onThreeOptionCancel(callback, dialog, which) }
        builder.setOnCancelListener { callback?.onReceiveValue(null) }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun showPhotoOrAlbumDialog(webFragment: BaseWebViewFragment, callback: ValueCallback<Array<Uri>>?) {

        val builder = AlertDialog.Builder(webFragment.activity)
        val subStrings = arrayOf("拍照", "相册")
        builder.setItems(subStrings) { di, i -> onTwoOptionItemClick(webFragment, callback, di, i) }
        builder.setNegativeButton("取消") { dialog, which -> onTwoOptionCancel(callback, dialog, which) }
        builder.setOnCancelListener { callback?.onReceiveValue(null) }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    // The plain chooser: any file type, through the system picker (no dialog, no permission).
    fun launchFileChooser(webFragment: BaseWebViewFragment, callback: ValueCallback<Array<Uri>>?) {
        val activity = webFragment.activity
        if (activity == null) {
            callback?.onReceiveValue(null)
            return
        }
        launchGalleryPicker(activity, callback)
    }

    fun getCarrierType(): String {
        val ctx = TingApplication.getAppContext()
        var carrierType = NetworkUtil.getOperatorName(ctx)
        if (carrierType == null || "None" == carrierType) {
            carrierType = "Other"
        } else {
            carrierType = "China_$carrierType"
        }
        return carrierType
    }

    fun getClientInfoJson(): String {
        try {
            val clientInfo: ClientInfo = ServiceEnvManager.getInstance(TingApplication.getAppContext()).clientInfo
            val envMap = java.util.HashMap<String, String>()
            envMap.put("channel", clientInfo.channel)
            envMap.put("imei", clientInfo.imei)
            envMap.put("device_model", clientInfo.deviceModel)
            envMap.put("device_software_version", clientInfo.deviceSoftwareVersion)
            envMap.put("osversion", "${clientInfo.osVersion}")

            val clientInfoJson = Analytics.sGson.toJson(envMap)
            return clientInfoJson
        } catch (e:Throwable) {
            e.printStackTrace()
        }
        return ""
    }

    fun getAppInfoJson(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("appVersion", "6.10.0")
            jsonObject.put("osVersion", "${Build.VERSION.SDK_INT}")
            jsonObject.put("isAliPayInstalled", DeviceInfoUtil.isAliPayInstalled())
            jsonObject.put("isWechatInstalled", DeviceInfoUtil.isWechatInstalled())
        } catch (e: Throwable) {
            e.printStackTrace()
            jsonObject.put("appVersion", "6.10.0")
            jsonObject.put("osVersion", "${Build.VERSION.SDK_INT}")
        }
        return jsonObject.toString()
    }

    fun getUserInfoJson(): String {
        val clientInfo = ServiceEnvManager.getInstance(TingApplication.getAppContext()).clientInfo
        val accountService: AccountService = TingApplication.getTingApplication().getServiceManager().getAccountService()
        val hasLogin = accountService.hasLogin()
        val envMap = java.util.HashMap<String, Any>()
        envMap.put("hasLogin", hasLogin)
        envMap.put("deviceId", clientInfo.deviceId)
        if (!hasLogin) {
            envMap.put("uid", "")
            envMap.put("userId", "")
            envMap.put("nickname", "")
            envMap.put("avatar", "")
            envMap.put("token", "")
            envMap.put("babyId", 0)
            envMap.put("age", -1)
            envMap.put("isOldUser", 0)
            envMap.put("is_vip", false)
        } else {
            val selectedChild = accountService.selectedChild
            val userInfo = accountService.currentAccount
            envMap.put("uid", "" + userInfo.id)
            envMap.put("userId", "" + userInfo.id)
            envMap.put("nickname", selectedChild.name)
            envMap.put("avatar", selectedChild.avatar)
            envMap.put("token", userInfo.basicInfo.token)
            envMap.put("babyId", selectedChild.id)
            val formattedBirthday: String? = BirthDateUtils.trimToYearMonth(selectedChild.birthday)
            if (!TextUtils.isEmpty(formattedBirthday)) {
                envMap.put("age", BirthDateUtils.calculateAge(formattedBirthday!!))
            } else {
                envMap.put("age", -1)
            }
            envMap.put("isOldUser", userInfo.isOldUser)
            envMap.put("is_vip", userInfo.isVip)
        }
        return Analytics.sGson.toJson(envMap)
    }

    fun getDeviceEnvJson(): String {
        val envMap = HashMap<String, String>()
        val webEnv = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv
        envMap.put("carrierType", getCarrierType().uppercase())
        envMap.put("deviceModel", webEnv.clientInfo.deviceModel.uppercase())
        envMap.put("netStatus", webEnv.clientInfo.networkType.uppercase())
        return Analytics.sGson.toJson(envMap)
    }

    /**
     * 构建 JSON 字符串
     * @param ret  码
     * @param msg  提示
     */
    fun buildResponseJson(ret: Int, msg: String?, data: Any?=null): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("ret", ret)
            jsonObject.put("msg", msg)
            if(data!=null){
                jsonObject.put("data", data)
            }
        } catch (e: Exception) {
            LogUtil.instance.logError("WebBridgeHelper", e)
        }
        return jsonObject.toString()
    }

    fun launchStoragePicker(activity: FragmentActivity, callback: ValueCallback<Array<Uri>>?) {
        val registry = activity.activityResultRegistry
        val filePicker = ImagePicker(registry, onCancel = {
                callback?.onReceiveValue(null)
            }, onResult = { uri->
                callback?.onReceiveValue(arrayOf(uri))
            }
        )

        activity.lifecycle.addObserver(filePicker)
        filePicker.launchPicker()
    }

    fun launchCameraPicker(activity: FragmentActivity, callback: ValueCallback<Array<Uri>>?) {
        val registry = activity.activityResultRegistry
        val cameraPicker = CameraCapture(registry, onCancel = {
                callback?.onReceiveValue(null)
            }, onResult = { uri->
                callback?.onReceiveValue(arrayOf(uri))
            }
        )
        activity.lifecycle.addObserver(cameraPicker)
        cameraPicker.launchCapture()
    }

    fun launchGalleryPicker(activity: FragmentActivity, callback: ValueCallback<Array<Uri>>?) {
        val registry = activity.activityResultRegistry
        val filePicker = FilePicker(registry, onCancel = {
                callback?.onReceiveValue(null)
            }, onResult = { uri->
                callback?.onReceiveValue(arrayOf(uri))
            }
        )
        activity.lifecycle.addObserver(filePicker)
        filePicker.launchPicker()
    }

    fun launchReadPicker(activity: FragmentActivity, callback: ValueCallback<Array<Uri>>?) {
        val registry = activity.activityResultRegistry
        val filePicker = VideoPicker(registry, onCancel = {
                callback?.onReceiveValue(null)
            }, onResult = { uri->
                callback?.onReceiveValue(arrayOf(uri))
            }
        )
        activity.lifecycle.addObserver(filePicker)
        filePicker.launchPicker()
    }

    fun requestCameraThenPick(activity: FragmentActivity?, callback2: ValueCallback<Array<Uri>>?) {
        if(activity == null) return

        if(PermissionUtils2.hasPermissions(activity, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launchCameraPicker(activity, callback2)
        } else {
            val markerGroup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager,
                Manifest.permission.CAMERA)
            PermissionUtils2.requestPermissions(activity,  arrayOf(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                markerGroup.dismissAllowingStateLoss()
                if(PermissionUtils2.allGranted(it)) {
                    launchCameraPicker(activity, callback2)
                } else {
                    callback2?.onReceiveValue(null)
                    ToastUtil.showToast(ResourceUtils.getString(R.string.dialog_permission_media_camera), TingApplication.getAppContext(),
                        gravity = Gravity.CENTER)
                }
            }
        }
    }

    fun requestWriteStorageThenPickMedia(activity: FragmentActivity?, callback2: ValueCallback<Array<Uri>>?) {
        if(activity == null) return

        if(PermissionUtils2.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launchGalleryPicker(activity, callback2)
        } else {
            val markerGroup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionUtils2.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                markerGroup.dismissAllowingStateLoss()
                if(PermissionUtils2.allGranted(it)) {
                    launchGalleryPicker(activity, callback2)
                } else {
                    callback2?.onReceiveValue(emptyArray())
                    ToastUtil.showToast(ResourceUtils.getString(R.string.dialog_permission_media_camera), TingApplication.getAppContext(),
                        gravity = Gravity.CENTER)
                }
            }
        }

    }

    fun requestReadStorageThenPick(activity: FragmentActivity?, callback2: ValueCallback<Array<Uri>>?) {
        if(activity == null) return

        if(PermissionUtils2.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            launchReadPicker(activity, callback2)
        } else {
            val markerGroup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager,
                Manifest.permission.READ_EXTERNAL_STORAGE)
            PermissionUtils2.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                markerGroup.dismissAllowingStateLoss()
                if(PermissionUtils2.allGranted(it)) {
                    launchReadPicker(activity, callback2)
                } else {
                    callback2?.onReceiveValue(emptyArray())
                    ToastUtil.showToast(ResourceUtils.getString(R.string.dialog_permission_media_camera), TingApplication.getAppContext(),
                        gravity = Gravity.CENTER)
                }
            }
        }
    }

    fun requestWriteStorageThenPickFile(activity: FragmentActivity?, callback2: ValueCallback<Array<Uri>>?) {
        if(activity == null) return

        if(PermissionUtils2.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            launchStoragePicker(activity, callback2)
        } else {
            val markerGroup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionUtils2.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                markerGroup.dismissAllowingStateLoss()
                if(PermissionUtils2.allGranted(it)) {
                    launchStoragePicker(activity, callback2)
                } else {
                    callback2?.onReceiveValue(emptyArray())
                    ToastUtil.showToast(ResourceUtils.getString(R.string.dialog_permission_media_camera), TingApplication.getAppContext(),
                        gravity = Gravity.CENTER)
                }
            }
        }
    }

    // Opens web and component links in the web container, itingkid links through the scheme router.
    fun handleJumpIntent(activity: KidActivity, intent: Intent): Response2 {
        val url: Uri? = intent.data
        if (url == null) {
            return Response2.fail()
        }
        if (!url.isOpaque) {
            val urlStr = url.toString()
            val urlScheme = url.scheme
            if (("component.xm" == url.host) || "http" == urlScheme || "https" == urlScheme) {
                Navigator.openWebUrl(activity, urlStr)
                return Response2.success()
            }
            if (SchemeRouter.isItingKidUrl(urlStr)) {
                return if (SchemeRouter.openUrl(activity, urlStr)) {
                    Response2.success()
                } else {
                    Response2.fail(-1, "itingkid jump failed")
                }
            }
        }
        return Response2.fail(-1, "cannot find anyone matched")
    }

    fun logEvent(logType: String, msg: String) {
        try {
            XmLogger.log(
                XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", logType)
                    .put("msg", msg))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
