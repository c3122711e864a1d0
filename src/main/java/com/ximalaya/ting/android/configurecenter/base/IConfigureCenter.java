/*
 * Declares the client-facing contract of a configuration center. After init with a signature
 * helper, callers read group/key values through the query methods it inherits. Groups are
 * refreshed by update or by handlePushInfo, and registered callbacks learn whether a refresh
 * succeeded. The Environment annotation limits environment arguments and getEnvironment results to
 * its three int constants, which switchEnvironment and setEnvironment accept.
 */
package com.ximalaya.ting.android.configurecenter.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.RequestException;

public interface IConfigureCenter extends IQuery {

    /**
     * Used as an int-constraining annotation on parameters and return values, so annotated ints
     * are meant to hold only the constants declared here.
     */
    @interface Environment {
         int ENVIRONMENT_ON_LINE = 1;

         int ENVIRONMENT_TEST = 4;

         int ENVIRONMENT_UAT = 6;
    }

    /**
     * 初始化
     * @param context
     * @param trans 签名规则，需要和后台签名算法一致
     * @return
     */
    IConfigureCenter init(@NonNull Context context, @NonNull ICreateSignature trans);

    /**
     * 切换环境
     * @param context
     * @param env
     */
    void switchEnvironment(@NonNull Context context, @Environment int env);
    /**
     * 更新配置
     * @param context
     * @param groupNames 需要更新的模块
     */
    void update(@NonNull Context context, String... groupNames) throws RequestException;

    /**
     * @deprecated use registerConfigureCallback
     * @param callback
     */
    @Deprecated
    void registerConfigFetchCallback(ConfigFetchCallback callback);

    /**
     * Counterpart of the deprecated registration method; it removes a ConfigFetchCallback added
     * there.
     */
    void unRegisterConfigFetchCallback(ConfigFetchCallback callback);

    /**
     * 注册配置更新监听器
     *
     * @param callback
     */
    void registerConfigureCallback(ConfigureCallback callback);

    void unRegisterConfigureCallback(ConfigureCallback callback);

    /**
     * Takes the same callback type that the asynchronous JSON getters of IQuery accept.
     */
    void removeAsyncConfigCallback(AsyncConfigCallback callback);

    /**
     * 外层在收到 推送信息时调用此方法
     * @param appContext
     * @param extraInfo
     */
    void handlePushInfo(Context appContext, String extraInfo) throws RequestException;

    String getFpData(Context appContext);

    String getXABTestBucketIds(Context appContext);

    void removeConfigSettings(Context context);

    @Deprecated
    interface ConfigFetchCallback {
        void onRequestError();

        void onUpdateSuccess();
    }

    /**
     * 配置更新回调
     */
    interface ConfigureCallback {
        /**
         * A single boolean carries the outcome that the deprecated ConfigFetchCallback split into
         * two methods.
         */
        void onResult(boolean isUpdateSuccess);
    }

    interface AsyncConfigCallback {
        /**
         * All three arguments are nullable, so an implementation of onData must check them before
         * using them.
         */
        void onData(@Nullable String groupName, @Nullable String key, @Nullable Object value);
    }

    void upDateFp(Context context);
    void setEnvironment(@Environment int environment);

    @Environment
    int getEnvironment();
}
