/*
 * Hosts a camera QR scanner built on CaptureManager and DecoratedBarcodeView, with a gallery
 * fallback through PhotoQrParser. onCreate binds the views and creates the capture manager, and
 * the lifecycle and permission callbacks are forwarded to it so the camera follows the activity's
 * state. A gallery pick comes back through onActivityResult to the stored parser, and a decoded
 * code finishes the activity with RESULT_OK and the text under SCAN_RESULT. Back or the title
 * button finishes with RESULT_CANCELED, and an optional PROMPT_MESSAGE extra replaces the prompt
 * text.
 */
package com.ximalaya.ting.kid.zxing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import app.util4.PermissionUtils2 as PermissionUtils
import com.journeyapps.barcodescanner.SourceData
import com.journeyapps.barcodescanner.camera.PreviewCallback

/**
 * A custom scanner caller.
 */
open class XScannerActivity : BaseActivity(), View.OnClickListener {

    private lateinit var barcodeScannerView: DecoratedBarcodeView
    private lateinit var xzxing_tv_take_from_gallery: View
    private lateinit var zxing_barcode_mask: View
    private lateinit var app_base_btn_title_left: View
    private lateinit var xzxing_tv_prompt: TextView

    private lateinit var capture: CaptureManager

    /**
     * Null until the user opens the gallery; each pick replaces the previous parser with a new
     * one.
     */
    private var photoParser: PhotoQrParser? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the window lay out beyond the screen's normal bounds.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        setContentView(R.layout.xzxing_activity_custom_scanner)

        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner)
        xzxing_tv_take_from_gallery = findViewById(R.id.xzxing_tv_take_from_gallery)
        // The mask is looked up inside the scanner view, not in the activity layout.
        zxing_barcode_mask = barcodeScannerView.findViewById(R.id.zxing_barcode_mask)
        app_base_btn_title_left = findViewById(R.id.app_base_btn_title_left)
        xzxing_tv_prompt = findViewById(R.id.xzxing_tv_prompt)

        xzxing_tv_take_from_gallery.setOnClickListener(this)
        app_base_btn_title_left.setOnClickListener(this)

        showPromptMessage()

        capture = CaptureManager(this, barcodeScannerView)
        // Must run after barcodeScannerView is bound, since the manager is built around it; it
        // also reads the launching intent and any saved state.
        capture.initializeFromIntent(intent, savedInstanceState)

        barcodeScannerView.barcodeView.addStateListener(object : CameraPreview.StateListener {
            override fun previewSized() {
                //ignore
            }

            override fun previewStopped() {
                //ignore
            }

            override fun cameraError(error: Exception) {
                //ignore
            }

            override fun cameraClosed() {
                //ignore
            }

            // Once the camera preview starts, a preview frame is requested, and whether it arrives
            // or fails, the mask is hidden and decoding starts, so decoding waits for a started
            // preview.
            override fun previewStarted() {
                barcodeScannerView.barcodeView.cameraInstance.requestPreview(object : PreviewCallback {
                    override fun onPreview(sourceData: SourceData) {
                        resumeDecodingOnUiThread()
                    }

                    override fun onPreviewError(e: Exception) {
                        resumeDecodingOnUiThread()
                    }
                })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets first claim on key presses; only keys it does not handle reach the
        // default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Plays the beep before finishing; the result string goes back to the caller under SCAN_RESULT
     * and may be null.
     */
    fun finishWithResult(result: String?) {
        playBeep()
        val returnIntent = Intent()
        returnIntent.putExtra(SCAN_RESULT, result)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun cancelScan() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    private fun onScanError(reason: String?) {
        Log.d("Scanner.Activity", "onScanError: reason=$reason")
        // Errors only show a message; the activity stays open for another try.
        showMessage(R.string.xzxing_scan_error)
    }

    private fun setMaskVisible(visible: Boolean) {
        if (visible) {
            zxing_barcode_mask.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the mask's layout space, so hiding it does not shift the other
            // views.
            zxing_barcode_mask.visibility = View.INVISIBLE
        }
    }

    /**
     * Preview callbacks may arrive off the main thread, so the view change and the decode call are
     * posted to the UI thread.
     */
    private fun resumeDecodingOnUiThread() {
        runOnUiThread {
            setMaskVisible(false)
            capture.decode()
        }
    }

    private fun playBeep() {
        // Reads CaptureManager's beepManager field via reflection
        try {
            // Access checks are lifted only for the read; if the field is missing or of another
            // type, the exception is printed, no sound plays, and finishWithResult still finishes.
            val captureClass = capture.javaClass
            val beepManagerField = captureClass.getDeclaredField("beepManager")
            beepManagerField.isAccessible = true
            val beepManager = beepManagerField[capture] as BeepManager
            beepManagerField.isAccessible = false
            beepManager.playBeepSoundAndVibrate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Does not call super, so back always ends in RESULT_CANCELED through cancelScan.
        cancelScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded only while a parser exists; the parser ignores results for other request
        // codes.
        photoParser?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.xzxing_tv_take_from_gallery -> {
                val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Both storage permissions must already be held to open the gallery directly.
                if (PermissionUtils.hasPermissions(this, *permissions)) {
                    pickPhotoFromGallery()
                } else {
                    // The tips dialog stays up while the system request runs and is dismissed
                    // whatever the outcome.
                    val tipsDialog = PermissionTipsRegistry
                            .showPermissionTips(this, supportFragmentManager,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    PermissionUtils.requestPermissions(this, permissions) { results ->
                        tipsDialog.dismissAllowingStateLoss()
                        // Denying either permission shows a toast and leaves the scanner open.
                        if (PermissionUtils.allGranted(results)) {
                            pickPhotoFromGallery()
                        } else {
                            showToast(R.string.xzxing_permission_deny_perm_read_sdcard)
                        }
                    }
                }
            }
            R.id.app_base_btn_title_left -> {
                cancelScan()
            }
        }
    }

    private fun showPromptMessage() {
        val promptMessage = intent?.getStringExtra(PROMPT_MESSAGE)
        // With no extra, or an empty one, the layout's own prompt text stays.
        if (!TextUtils.isEmpty(promptMessage)) {
            xzxing_tv_prompt.text = promptMessage
        }
    }

    private fun pickPhotoFromGallery() {
        photoParser = PhotoQrParser.launchPicker(this, object :OnPhotoParseCallback {
            override fun onSuccess(qrCode: String) {
                Log.d("Scanner.Activity", "QR Code Scan: onSuccess:$qrCode")
                finishWithResult(qrCode)
            }

            override fun onError(reason: String?) {
                Log.d("Scanner.Activity", "QR Code Scan: onError:$reason")
                onScanError(reason)
            }

            override fun onCancel() {
                // Backing out of the gallery leaves this activity open.
                Log.d("Scanner.Activity", "QR Code Scan: onCancel")
                //no-op
            }
        })
    }

    companion object {
        /**
         * Intent extra keys: SCAN_RESULT carries the returned code, PROMPT_MESSAGE the optional
         * prompt.
         */
        private const val SCAN_RESULT = "SCAN_RESULT"
        private const val PROMPT_MESSAGE = "PROMPT_MESSAGE"
    }
}
