/*
 * Shows the customer-service chat in a WebView, loading the URL from its arguments and serving the
 * page's requests for files, photos, video and the microphone. TWebChromeClient calls back into
 * this fragment through OnWebChromeListener. Each path checks permissions with TPermissionUtil,
 * launches a registered activity-result contract, and reports back through sendSingleResult,
 * sendResult or grantPermission. Permission outcomes arrive either through the callback objects
 * passed at request time or through onRequestPermissionsResult, which uses request codes 2001
 * (photo), 2002 (video) and 2003 (audio) to pick the follow-up. Back presses step through the
 * WebView history before finishing the activity, and downloads go to DownloadHelper.
 */
package com.ximalaya.ting.kid.container.customer

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment

import app.binding.WebViewBinding2
import download2.DownloadHelper
import app.util3.ViewUtils
import app.util4.ScreenUtils
import app.util4.ViewUtil2

class OnlineCustomerServiceFragment : PlayerCtlFragment(),
    TWebChromeClient.OnWebChromeListener {
    /**
     * This is non-null only between onCreateView and onDestroyView; callbacks that run after the
     * view is gone see null and leave the WebView alone.
     */
    private var binding: WebViewBinding2? = null
    /**
     * This is created in setupWebView, and every result path reports through it, so results that
     * arrive before then are dropped by the safe call.
     */
    private var webChromeClient: TWebChromeClient? = null

    //take picture / video的uri
    private var pendingUri: Uri? = null

    /**
     * The launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment is started. The photo and video launchers share pendingUri
     * and return it only when capture reports success; otherwise they return null.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { ok ->
        webChromeClient?.sendSingleResult(if (ok == true) pendingUri else null)
    }

    private val getContentLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        webChromeClient?.sendSingleResult(uri)
    }

    /**
     * The image picker from loadImage uses this launcher; the raw result may carry one URI or
     * several, and handleUploadResult sorts them out.
     */
    private val chooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleUploadResult(result)
        }

    private val captureVideoLauncher = registerForActivityResult(
        ActivityResultContracts.CaptureVideo()
    ) { ok ->
        webChromeClient?.sendSingleResult(if (ok == true) pendingUri else null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated before super is called, so getCustomContentView already returns
        // a root while the base class builds its view.
        binding = WebViewBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (binding != null) {
            // The WebView is destroyed here, together with the view, because the binding is
            // dropped at this point.
            binding?.webView?.destroy()
            binding = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for requests made through requestPermissionsWithRationale come back here and are
        // turned into granted, denied or go-to-settings outcomes.
        TPermissionUtil.onRequestPermissionsResult(requireActivity(), requestCode, permissions, grantResults, object : TPermissionUtil.PermissionCallback {
            override fun onPermissionGranted() {
                dispatchPermissionGranted(requestCode, permissions)
            }

            override fun onPermissionDenied() {
                handlePermissionDenied(permissions)
            }

            override fun onPermissionEnterSetting() {
                // Going to settings counts as a cancel: an audio request is refused to the page,
                // and any pending chooser receives null.
                if (requestCode == 2003) webChromeClient?.grantPermission(false)
                webChromeClient?.sendSingleResult(null)
            }
        })
    }

    /**
     * 权限通过后执行对应动作
     */
    private fun dispatchPermissionGranted(requestCode: Int, permissions: Array<String>) {
        // These codes match the ones passed at request time: 2001 from startCamera, 2002 from
        // requestVideoPermissions and 2003 from requestAudioPermission.
        when (requestCode) {
            2001 -> launchTakePicture()
            2002 -> launchCaptureVideo()
            2003 -> webChromeClient?.grantPermission(true)
        }
    }

    /**
     * 权限被拒后按 permission 类型给出对应提示；call回执 null 统一取消当前 picker。
     */
    private fun handlePermissionDenied(permissions: Array<String>) {
        // Only the first requested permission decides which tip is shown and what is reported. An
        // interrupted request has none and only cancels the chooser.
        when (val perm = permissions.firstOrNull()) {
            // A camera denial shows the permission message and then cancels the photo or video
            // chooser.
            Manifest.permission.CAMERA -> {
                Toast.makeText(requireContext(), TPermissionUtil.getPermissionMessage(perm), Toast.LENGTH_SHORT).show()
                webChromeClient?.sendSingleResult(null)
            }
            // A microphone denial refuses the page's audio request before cancelling.
            Manifest.permission.RECORD_AUDIO -> {
                webChromeClient?.grantPermission(false)
                webChromeClient?.sendSingleResult(null)
            }
            else -> webChromeClient?.sendSingleResult(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView is set up before loading so its clients and settings are in place for the
        // first page.
        setupWebView()
        loadUrlFromArguments()
        registerBackHandler()
        setupKeyboardInsets(view)
    }

    private fun loadUrlFromArguments() {
        if (arguments != null){
            // If the url argument is absent or null, nothing loads and the WebView stays empty.
            if (arguments!!.containsKey("url")){
                val url= arguments!!.getString("url")
                    if (url != null){
                        binding?.webView?.loadUrl(url)
                    }
            }
        }
    }

    private fun showDialog2(
        url: String?,
        contentDisposition: String?,
        mimetype: String?,
    ){
        // Downloads with no URL are ignored.
        if (url != null) {
            DownloadHelper(requireActivity(), url, contentDisposition, mimetype).startDownload()
        }
    }

    private fun registerBackHandler() {
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and never touches a released binding.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding?.webView?.canGoBack() == true) {
                    binding?.webView?.goBack()
                } else {
                    requireActivity().finish()
                }
            }
        })
    }

    private fun setupWebView() {
        // The WebView is pushed down by the status bar height so the page starts below the status
        // bar.
        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        binding?.webView?.let { ViewUtil2.setTopMargin(it, statusBarHeight) }
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                showLoading2()
            }
        }
        TWebViewUtils.setupWebView(binding?.webView, requireContext())
        // 创建 TWebChromeClient 并设置回调
        webChromeClient = TWebChromeClient().apply {
            setListener(this@OnlineCustomerServiceFragment)
        }
        // 设置给 WebView
        binding?.webView?.setWebChromeClient(webChromeClient)
        // Only the URL, content disposition and MIME type are forwarded; the other two listener
        // arguments are not used.
        TWebViewUtils.setDownloadListener(binding?.webView) { url, _, contentDisposition, mimeType, _ ->
            showDialog2(url, contentDisposition, mimeType)
        }
    }

    /**
     * 拍照入口：直接发起 takePicture。
     */
    private fun launchTakePicture() {
        // A new target URI is created for each shot, and the camera is launched only if that URI
        // is not null.
        pendingUri = TWebViewUtils.createImageUri(requireActivity())
        pendingUri?.let { takePictureLauncher.launch(it) }
    }

    /**
     * 视频入口：权限通过后发起录像。
     */
    private fun requestVideoPermissions() {
        val needsCamera = TPermissionUtil.CAMERA_PERMISSIONS
        // If the camera permission is already held, recording starts at once; otherwise the
        // request carries code 2002 and the callback object handles the outcome.
        if (!TPermissionUtil.hasPermissions(requireContext(), needsCamera)) {
            TPermissionUtil.requestPermissionsWithRationale(
                requireActivity(),
                needsCamera,
                TPermissionUtil.getFirstPermissionMessage(needsCamera),
                2002,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionDenied() {
                        // On denial the camera message is shown and null is sent, so the page's
                        // file chooser is closed.
                        Toast.makeText(requireContext(), TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS), Toast.LENGTH_SHORT).show()
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionEnterSetting() {
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionGranted() {
                        launchCaptureVideo()
                    }

                }
            )
            return
        }
        launchCaptureVideo()
    }

    private fun launchCaptureVideo() {
        // pendingUri now points at the new video target, and the capture launcher returns it when
        // recording succeeds.
        pendingUri = TWebViewUtils.createVideoUri(requireActivity())
        captureVideoLauncher.launch(pendingUri)
    }

    /**
     * The chrome client calls this for a photo. It follows the same pattern as
     * requestVideoPermissions, with request code 2001, and ends in launchTakePicture.
     */
    override fun startCamera() {
        val needsCamera = TPermissionUtil.CAMERA_PERMISSIONS
        if (!TPermissionUtil.hasPermissions(requireContext(), needsCamera)) {
            TPermissionUtil.requestPermissionsWithRationale(
                requireActivity(),
                needsCamera,
                TPermissionUtil.getFirstPermissionMessage(needsCamera),
                2001,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionDenied() {
                        Toast.makeText(requireContext(), TPermissionUtil.getFirstPermissionMessage(TPermissionUtil.CAMERA_PERMISSIONS), Toast.LENGTH_SHORT).show()
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionEnterSetting() {
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionGranted() {
                        launchTakePicture()
                    }

                }
            )
            return
        }
        launchTakePicture()
    }

    override fun requestAudioPermission(cb: Array<String>) {
        // The audio request is answered through grantPermission: true when RECORD_AUDIO is already
        // held or is granted. A denial or a trip to settings also sends null to clear any chooser.
        if (!TPermissionUtil.hasPermissions(requireContext(), arrayOf(Manifest.permission.RECORD_AUDIO))) {
            TPermissionUtil.requestPermissionsWithRationale(
                requireActivity(),
                arrayOf(Manifest.permission.RECORD_AUDIO),
                TPermissionUtil.getPermissionMessage(Manifest.permission.RECORD_AUDIO),
                2003,
                object : TPermissionUtil.PermissionCallback {
                    override fun onPermissionDenied() {
                        webChromeClient?.grantPermission(false)
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionEnterSetting() {
                        webChromeClient?.grantPermission(false)
                        webChromeClient?.sendSingleResult(null)
                    }

                    override fun onPermissionGranted() {
                        webChromeClient?.grantPermission(true)
                    }

                }
            )
            return
        }
        webChromeClient?.grantPermission(true)
    }

    /**
     * Each option in the dialog ends in a call to sendSingleResult, either directly or through a
     * launcher. Cancelling sends null so the page is not left waiting.
     */
    override fun loadImage() {
        val activity = requireActivity()
        // The chooser's three actions take a photo through the permission check, open the image
        // picker, or cancel.
        TWebViewUtils.showMediaChooser(
            activity,
            false,
            {
                startCamera()
            },
            {
                TWebViewUtils.launchImagePicker(activity, chooserLauncher)
            },
            {
                webChromeClient?.sendSingleResult(null)
            }
        )
    }

    override fun loadFile() {
        TWebViewUtils.showMediaChooser(
            requireActivity(),
            true,
            { requestVideoPermissions() },
            { getContentLauncher.launch("*/*") },
            { webChromeClient?.sendSingleResult(null) },
        )
    }

    private fun handleUploadResult(result: ActivityResult?) {
        // A single URI is sent through sendSingleResult and several through sendResult;
        // TWebViewUtils decides which applies from the result.
        result?.let {
            TWebViewUtils.handleActivityResult(
                it, object : TWebViewUtils.UploadCallback {
                    override fun onUpload(uri: Uri?) {
                        webChromeClient?.sendSingleResult(uri)
                    }

                    override fun onUploadMultiple(uris: Array<Uri>?) {
                        webChromeClient?.sendResult(uris)
                    }
                }
            )
        }
    }

    /**
     * The screen draws no toolbar or divider, and its content view is the binding root.
     */
    override fun isToolbarEnabled(): Boolean = false
    override fun isDividerEnabled(): Boolean = false
    override fun getContentLayoutRes(): Int = R.layout.web_view_binding2
    override fun getCustomContentView(): FrameLayout?  = binding?.root
    /**
     * 监听键盘弹起，底部添加安全距离：
     * 键盘显示时底部增加安全距离边距，隐藏时重置。
     */
    private fun setupKeyboardInsets(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottomSafe = 0
            // While the keyboard is shown, the view's bottom margin equals the IME bottom inset,
            // so a 900 px keyboard gives a 900 px margin and keeps the chat input visible; when
            // the keyboard is hidden, the margin goes back to 0.
            val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            Log.d(logTag, "setupKeyBoard: $keyboardVisible")
            if (keyboardVisible) {
                //键盘展开
                val margin = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                ViewUtils.setBottomMargin(view, margin)
            } else {
                //键盘隐藏
                ViewUtils.setBottomMargin(view, bottomSafe)
            }
            // The insets are returned unconsumed so child views still receive them.
            insets
        }
    }
}
