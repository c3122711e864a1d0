/*
 * Lets the user bind a device by scanning a QR code. A button tap checks the camera permission,
 * then starts a scanner. The scanned text must begin with a fixed URL prefix and carry qrId,
 * qrcode and sn query parameters. qrId and qrcode go to a QR login call, and only if that succeeds
 * is sn sent to a status request; a ret of 0 from that request closes this page and opens the
 * device center. The loading overlay stays visible from the login call until one of those calls
 * ends.
 */
package com.ximalaya.ting.kid.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.zxing.OnScannerCallback
import app.binding.ButtonImageBinding
import app.util3.QrCodeLoginParser
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import app.navigation.Navigator
import app.scanner.QrScanner
import app.util2.LandModeHelper
import app.trace2.QrCodeTrace
import app.util4.LogUtil
import app.util4.PermissionUtils2
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.isDoubleClick

class IxnoTraDeviceBindFragment : UpstairsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access depends on
     * running inside that window.
     */
    private var binding: ButtonImageBinding? = null

    private var scanHandle: QrScanner? = null

    /**
     * MainScope runs the bind request's callbacks on the main thread so they can touch views; it
     * is cancelled in onDestroy.
     */
    private val bindScope = MainScope()

    private fun showLoading(show: Boolean) {
        // The safe calls make this a no-op when a response arrives after onDestroyView has cleared
        // the binding.
        binding?.e?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // When the permission is already granted, neither the tips panel nor the system request is
        // shown.
        if (PermissionUtils2.hasPermissions(mBaseActivity, *permissions)) {
            startScanner()
            return
        }
        // The tips panel stays up while the system dialog is open and is dismissed in the callback
        // whatever the result.
        val permissionTipsFragment = PermissionTipsRegistry.showPermissionTips(
            requireContext(), childFragmentManager,
            Manifest.permission.CAMERA
        )
        PermissionUtils2.requestPermissions(mBaseActivity, permissions) { result ->
            permissionTipsFragment.dismissAllowingStateLoss()
            if (PermissionUtils2.allGranted(result)) {
                startScanner()
            } else {
                showToast(R.string.camera_permission_denied)
                QrCodeTrace.trackOthersStep(3, "权限拒绝")
            }
        }
    }

    private fun startScanner() {
        QrCodeTrace.trackOthersStep(1, "启动")
        // The handle is kept so onActivityResult can forward the scanner's activity result to it.
        scanHandle = QrScanner.start(
            this, whiteListService2,
            object : OnScannerCallback {
                // Blocked URLs take the same path as successful scans, so they still face the
                // prefix and parameter checks.
                override fun onBlocked(url: String) {
                    handleScanResult(url)
                }

                override fun onCancel() {
                    QrCodeTrace.trackOthersStep(4, "用户取消")
                }

                override fun onError(msg: String) {
                    QrCodeTrace.trackOthersStep(3, "失败,$msg")
                }

                override fun onSuccess(result: String) {
                    handleScanResult(result)
                }

            },
            LandModeHelper.isLandscapeMode()
        )
    }

    private fun handleScanResult(url: String){
        QrCodeTrace.trackOthersStep(2, "成功,$url")
        LogUtil.logDebug("DeviceScanFragment", "扫描结果: $url")
        // The trace call comes before these checks, so blank or rejected results are still
        // recorded as trace step 2.
        if (url.isBlank()) return
        // A URL without this exact prefix is dropped silently, with no toast.
        if (!url.startsWith(
                "https://m.company.example/xmkp-fe-service/policy/xxmSCQRLogin"
            )
        ) return
        val uri: Uri
        // If parsing throws, the result is dropped silently.
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {
            return
        }
        val qrId = uri.getQueryParameter("qrId")
        val qrCode = uri.getQueryParameter("qrcode")
        val sn = uri.getQueryParameter("sn")
        // All three parameters are required; if any is null or blank, no login is attempted and
        // the user sees no message.
        if (qrId.isNullOrBlank() ||
            qrCode.isNullOrBlank() ||
            sn.isNullOrBlank()
        ) return
        loginWithQr(qrId, qrCode, sn)
    }

    private fun loginWithQr(qrId: String, qrCode: String, sn: String) {
        // Every later path hides the overlay again: a failed login here, or the next or error
        // handler in bindSn.
        showLoading(true)
        QrCodeLoginParser.loginByQrCode(qrId, qrCode) { success ->
            if (success) {
                bindSn(sn)
            } else {
                showLoading(false)
                showToast("设备绑定失败")
            }
        }
    }

    fun bindSn(sn: String) {
        // The response handler, the error handler and the collection are chained on one flow;
        // launching in bindScope ties the request to this fragment's lifetime.
        FlowApi.getBaJiSnStatus(sn).doOnNext<BaseResponse<JsonObject>> {
            showLoading(false)
            // Only ret 0 counts as success; any other value shows the server's msg text.
            if (it.ret == 0) {
                showToast("设备绑定成功")
                popBack()
                Navigator.openStoryHardCenter(mBaseActivity)
            } else {
                showToast(it.msg)
            }
        }.doOnError {
            showLoading(false)
            showToast("设备绑定失败")
        }.launchIn(bindScope).start()
    }

    fun initView() {
        // The overlay starts hidden, and its empty click listener stops taps from reaching the
        // views beneath it.
        binding!!.e.visibility = View.GONE
        // Swallows clicks on the loading overlay
        binding!!.e.setOnClickListener{}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Cancelling here stops an in-flight bind request from calling popBack or navigating after
        // the fragment is destroyed.
        bindScope.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        scanHandle?.onActivityResult(requestCode, resultCode, data)
        // The handle is cleared after one forwarded result, so a later activity result is not
        // passed to the same scanner.
        scanHandle = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = ButtonImageBinding.inflate(inflater, container, false)
        // The binding is inflated before super runs, so getCustomContentView's binding!! has a
        // value if the base class calls it.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupListeners()
    }

    private fun setupListeners() {
        binding!!.b.setOnClickListener {
            // isDoubleClick filters rapid repeat taps so the permission and scanner flow is not
            // started twice.
            if (isDoubleClick()) return@setOnClickListener
            requestCameraPermission()
        }
    }

    override fun canShowLoading() = false

    override fun getContentLayoutRes() = R.layout.button_image

    override fun getCustomContentView() = binding!!.getRoot()

    override fun isDividerEnabled() = false
}
