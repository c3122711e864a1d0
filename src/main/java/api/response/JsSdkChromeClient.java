/*
 * Receives JavaScript prompt() calls from the page and treats each one as a bridge command.
 * onJsPrompt parses the message into JsCmdArgs. It refuses the call when the host is gone or when
 * isDifferentFileUrl flags the calling URL against the WebView's URL; otherwise it passes the
 * command to JsSdkBridge.callNative and confirms the prompt with the response. Failures become
 * numeric codes delivered through handlePromptResult, which also routes them to the async callback
 * key when one exists.
 */
package api.response;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import app.jsservice.BridgeException;
import app.jsservice.CallFailedException;
import app.jsservice.ForbiddenCallException;
import app.jsservice.ServiceNotFoundException;
import app.webutil.WebViewInjector;

public class JsSdkChromeClient extends WebChromeClient {

    public BridgeHost host;

    public JsSdkChromeClient(BridgeHost host) {
        this.host = host;
    }

    /**
     * 调用本地安全校验
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JsCmdArgs jsCmdArgs = null;
        try {
            jsCmdArgs = JsCmdArgs.parse(message, defaultValue);
        } catch (BridgeException e) {
            e.printStackTrace();
            // Returning false leaves a message that does not parse as a command to the WebView's
            // default prompt handling.
            return false;
        }
        String webViewUrl = null;
        if (view != null){
            // The WebView's current URL is compared below with the URL the prompt reports.
            webViewUrl = view.getUrl();
        }
        JsSdkLog.debug("JsSdkWebChromeClient","onJsPrompt url:"+url+",WebView url:"+webViewUrl);
        if (!WebViewInjector.isHolderAlive(host)) {
            // A dead host is not called into; the prompt gets the common failure string and true
            // marks it as handled.
            result.confirm(Response2.getCommonFailStringResponse());
            return true;
        }
        //本地安全校验不通过
        if(WebViewInjector.isDifferentFileUrl(url,webViewUrl)){
            // When isDifferentFileUrl reports a mismatch between the prompt URL and the WebView
            // URL, the command is refused with the common failure string.
            result.confirm(Response2.getCommonFailStringResponse());
            return true;
        }
        JsSdkLog.debug("JsSdkWebChromeClient", "callNative args:" + jsCmdArgs.toString());
        // Failure codes are 6 for service not found, 2 for call failed, 5 for forbidden and -1 for
        // any other throwable. The Throwable clause must stay last, because it would catch the
        // others.
        try {
            Response2 asyncResult = JsSdkBridge.getInstance().callNative(host, url, jsCmdArgs);
            String response = asyncResult.toString();
            result.confirm(response);
            JsSdkLog.debug("JsSdkWebChromeClient", "callNative result:" + response);
        } catch (ServiceNotFoundException e) {
            JsSdkLog.error("JsSdkWebChromeClient", "callNative error:" + e.toString());
            Response2 jsResult = Response2.fail(6L, e.getMessage());
            JsSdkBridge.getInstance().handlePromptResult(host, jsCmdArgs, result, jsResult);
        } catch (CallFailedException e) {
            JsSdkLog.error("JsSdkWebChromeClient", "callNative error:" + e.toString());
            Response2 jsResult = Response2.fail(2L, e.getMessage());
            JsSdkBridge.getInstance().handlePromptResult(host, jsCmdArgs, result, jsResult);
        } catch (ForbiddenCallException e) {
            JsSdkLog.error("JsSdkWebChromeClient", "callNative error:" + e.toString());
            Response2 jsResult = Response2.fail(5L, e.getMessage());
            JsSdkBridge.getInstance().handlePromptResult(host, jsCmdArgs, result, jsResult);
        } catch (Throwable e) {
            JsSdkLog.error("JsSdkWebChromeClient", "callNative error:" + e.toString());
            Response2 jsResult = Response2.fail(-1L, e.getMessage());
            JsSdkBridge.getInstance().handlePromptResult(host, jsCmdArgs, result, jsResult);
        }
        // Every parsed command reaches this point or an earlier return true, so the prompt counts
        // as handled by this client.
        return true;
    }


}
