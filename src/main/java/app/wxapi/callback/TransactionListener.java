package app.wxapi.callback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信接口请求transaction监听器
 */
public interface TransactionListener {

    /**
     * @return 返回transaction值作为key
     */
    String getKey();

    /**
     * 调用api，微信返回的响应
     *
     * @param baseReq request
     */
    void onReq(BaseReq baseReq);

    /**
     * 调用api后，微信实际的返回结果
     *
     * @param baseResp 实际结果
     */
    void onResp(BaseResp baseResp);

    /**
     * transaction最原始回调
     *
     * @param success 是否成功
     * @param msg     文案
     * @param errCode error
     */
    void onResult(boolean success, String msg, int errCode);

}
