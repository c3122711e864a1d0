/*
 * Contract for a listener looked up by its key string and told a result (success flag, message,
 * error code), or given a Tencent OpenSDK request or response.
 */
package app.share.callback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface ApiCallback{
    String getKey();
    void onResult(boolean isSuccess,String msg,int errorCode);
    void onReq(BaseReq req);
    void onResp(BaseResp resp);
}
