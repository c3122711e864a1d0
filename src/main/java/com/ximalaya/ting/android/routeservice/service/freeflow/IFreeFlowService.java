/*
 * Declares the routed service that sends network traffic through a carrier free-data proxy. It can
 * set that proxy on OkHttp builders and HttpURLConnections, check whether the user qualifies and
 * has ordered a package, and switch proxy use on or off. It also supplies the phone number, page
 * address, load hook and cookie passing for a WebView authentication page. The two int constants
 * are the values getFreeFlowType can report for the proxy type that succeeded.
 */
package com.ximalaya.ting.android.routeservice.service.freeflow;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;

public interface IFreeFlowService extends IService {
    //联通免流类型
    int FREEFLOW_TYPE_UNICOME = 1;
    //电信外网
    int FREEFLOW_TYPE_TELECOM = 2;

    /**
     * 更新连接属性的代理IP
     *
     * @param context
     * @param config     连接属性配置信息
     * @param builder    okhttp builder
     * @param isLiveList 直播列表是否更新
     * @return okhttp builder
     */
    OkHttpClient.Builder updateProxyToBuilder(@NonNull Context context,
                                              @Nullable Config config,
                                              @NonNull OkHttpClient.Builder builder,
                                              boolean isLiveList);

    /**
     * 获取联通免流状态
     */
    int getFreeFlowState();

    /**
     * 获取成功的代理类型
     */
    int getFreeFlowType();

    /**
     * 获得免流代理处理的HttpURLConnection
     */
    HttpURLConnection getHttpURLConnection(HttpURLConnection conn) throws IOException;

    /**
     * This overload builds the connection for url itself from the config and token, instead of
     * wrapping an existing connection. The callback type declares no methods, so it carries
     * nothing in this contract.
     */
    HttpURLConnection getHttpURLConnection(@Nullable Config config, String token,
                                           String url, ConnectionCallback callback)
            throws IOException;

    /**
     * 请求是否有免流资格
     */
    void requestFreeFlowInfoAndSetProxy(boolean forceRefreshList, int netType);

    /**
     * 当前是否走了免流，仅仅是免流
     */
    boolean isUsingFreeFlow();

    /**
     * This setter pairs with isUsingFreeFlow.
     */
    void setIsUsingFreeFlow(boolean isUsingFreeFlow);


    /**
     * 保存选择的运营商类型
     */
    void saveChooseMobileType(int choosePosition);

    /**
     * 请求用户是否为包流量用户
     */
    boolean requestUserOrderStatus(String ispInfo, boolean isPreQuery);

    /**
     * 获取联通WebView需要认证的手机号码
     */
    String getPhoneForWebView();

    /**
     * 是否需要走代理
     */
    boolean isNeedFreeFlowProxy();


    /**
     * The add and remove names differ, so implementations must keep them as a matching pair for
     * the same listener instance.
     */
    void addProxyChanges(ProxyChangeListener listener);

    void removeProxyChange(ProxyChangeListener listener);


    /**
     * 是否订购了联通免流包
     */
    boolean isOrderFlowPackage();


    /**
     * Returns a Config that can be passed to updateProxyToBuilder or to the connection overload
     * above.
     */
    Config createConfig();

    /**
     * 使用联通免流
     */
    void useFreeFlow();

    /**
     * 去除联通免流
     */
    void removeFreeFlow();

    /**
     * 是否有联通免流资格
     */
    boolean hasFlowNecessity();


    /**
     * 获取联通免流H5地址
     */
    String getH5Url(boolean isFlowAuth);

    /**
     * Hook for a WebView that has finished loading url, used alongside getH5Url and passCookie.
     */
    void onWebLoadFinished(WebView webView, String url);

    /**
     * 传递cookie
     */
    void passCookie(String url);


    /**
     * Declares no methods, so it serves only as a type tag in getHttpURLConnection.
     */
    interface ConnectionCallback {

    }

    /**
     * Declares no methods, so a listener registered through addProxyChanges receives no calls
     * defined here.
     */
    interface ProxyChangeListener {

    }

}
