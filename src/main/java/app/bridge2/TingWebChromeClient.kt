/*
 * Chrome client for the app's web container that routes JS prompts to a bridge SDK, opens a file
 * or photo chooser for upload inputs, and passes page titles back to the fragment. The SDK is
 * created only when the fragment requires login, so other pages get only the default prompt
 * handling.
 */
package app.bridge2

import android.net.Uri
import api.response.BridgeHost
import api.response.JsSdkChromeClient
import app.util4.LogUtil
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

class TingWebChromeClient(
        private val webFragment: BaseWebViewFragment,
        jsSdkContainer: BridgeHost
) : WebChromeClient() {

    private val jsSdk: JsSdkChromeClient? = if (webFragment.isLoginRequired()) {
        JsSdkChromeClient(jsSdkContainer)
    } else {
        null
    }

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String,
            defaultValue: String,
            result: JsPromptResult?
    ): Boolean {
        LogUtil.logDebug("TingJsSdk", "onJsPrompt message=$message, defaultValue=$defaultValue")
        // Elvis binds tighter than ||, so this reads as (SDK result ?: false) || super, and the
        // default handler runs whenever the SDK is absent or returns false.
        return jsSdk?.onJsPrompt(view, url, message, defaultValue, result) ?: false ||
                super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
    ): Boolean {
        this.filePathCallback = filePathCallback
        // A config value of 1, which is also the default when the key is unset, shows the
        // photo-or-album dialog; any other value goes straight to the file chooser.
        if (ConfigManager.getIntOrDefault("WebViewChooseFileEnable", 1) == 1) {
            FileChooserHelper.showPhotoOrAlbumDialog(webFragment, filePathCallback)
        } else {
            FileChooserHelper.launchFileChooser(webFragment, filePathCallback)
        }
        // Returning true tells the WebView that the chooser is handled and the stored callback
        // will deliver the result.
        return true
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        webFragment.postLoadResult(title)
    }
}
