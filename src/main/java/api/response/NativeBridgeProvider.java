package api.response;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;
import com.ximalaya.ting.android.hybridview.model.ConfigArgs;

public interface NativeBridgeProvider {

    /**
     * @param data Content passed to native. 
     * @param callBack Response through call back. 
     */
    void requestCheckJsSdkApiList(ConfigArgs data, Callback2<AuthorizedResult> callBack);

    void postJsSdkActionError(String jsCmdArgs, String message);

    /**
     * Check whether specified url is loaded in an internal webview.
     * @param host host info.
     * @param url url to check.
     */
    boolean isInternalUrl(BridgeHost host, String url);

    void doStaticUpload(BridgeHost host, String token, String apiUrl, String json, long maxTimeout, Response2 jsResult);

    /**
     *
     * get asset js file's path
     * @return String
     */
    String getAssetJsFilePath();

}
