/*
 * Shows a full-screen image dialog that a web page asks for, and reports the user's tap back
 * through the web bridge. showImageDialog needs non-blank json and callbackName, plus a non-blank
 * imageUrl inside the json; otherwise it returns without showing anything. Each tap handler
 * dismisses the dialog first, then sends callbackName a JSON string holding clickElement.
 */
package app.util3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ImagePairBinding
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.LogUtil
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.container.web.WebBridgeCallback
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import org.json.JSONException
import org.json.JSONObject

object WebDialogHelper {
    /**
     * Malformed json makes the JSONObject constructor throw JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun showImageDialog(fragment: BaseFragment, json: String?, callbackName: String?, webBridgeCallback: WebBridgeCallback) {
        LogUtil.instance.logDebug("WebDialogHelper", "showCommonImageDialog json = $json, callback = $callbackName")
        if (json.isNullOrBlank() || callbackName.isNullOrBlank()) {
            return
        }
        // optString returns an empty string for a missing key, so the blank check below also
        // covers a missing imageUrl.
        var imageUrl = JSONObject(json).optString("imageUrl")
        if (imageUrl.isNullOrBlank()) {
            return
        }
        val binding = ImagePairBinding.inflate(LayoutInflater.from(fragment.context))
        // -1 is MATCH_PARENT, so the content fills both width and height.
        val params = ViewGroup.LayoutParams(-1, -1)
        val dialog = CommonDialog.create(binding.root, null, null, false, null, true, params)
        imageUrl = ImageUrlResizer.resize(imageUrl)
        ImageUtil.loadImage(binding.imageIv, imageUrl ?: "")
        // Tapping the image sends clickElement 2, and tapping leftIcon sends 1, as in
        // {"clickElement":"1"}.
        binding.imageIv.setOnClickListener {
            onSecondButtonClick(dialog, webBridgeCallback, callbackName, it)
        }
        binding.leftIcon.setOnClickListener {
            onFirstButtonClick(dialog, webBridgeCallback, callbackName, it)
        }
        dialog.commitDialog(fragment.childFragmentManager, "showCommonImageDialog")
    }

    private fun onSecondButtonClick(dialog: CommonDialog, callback: WebBridgeCallback, callbackName: String?, v: View) {
        dialog.dismiss()
        val callbackResult = JSONObject()
        try {
            callbackResult.put("clickElement", "2")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callback.doCallback(callbackName, callbackResult.toString())
    }

    private fun onFirstButtonClick(dialog: CommonDialog, callback: WebBridgeCallback, callbackName: String?, v: View) {
        dialog.dismiss()
        val callbackResult = JSONObject()
        try {
            callbackResult.put("clickElement", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callback.doCallback(callbackName, callbackResult.toString())
    }
}
