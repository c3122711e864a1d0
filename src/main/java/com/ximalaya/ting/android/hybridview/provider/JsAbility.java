/*
 * Base for a single bridge action that tracks, per host, the callbacks of the calls it has
 * started. doAction registers the ability as a page listener of the host and records the callback.
 * When the page is reset, the recorded callbacks are cancelled so late results are dropped; on
 * destroy the record is just discarded. ActionCallback gates delivery through an enabled flag
 * checked in dispatch.
 */
package com.ximalaya.ting.android.hybridview.provider;

import androidx.annotation.CallSuper;

import com.ximalaya.ting.android.hybridview.model.JsCmdArgs;

import java.util.LinkedList;
import java.util.WeakHashMap;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.PageListener;
import api.response.Response2;

/**
 * 每个JsAbility负责一个独立的Action
 */
public abstract class JsAbility extends PageListener.PageListenerAdapter {
    /**
     * 按宿主记录Action执行时的回调
     */
    private WeakHashMap<BridgeHost, LinkedList<ActionCallback>> callbackRecord = new WeakHashMap<>();

    /**
     * 是否上报js 执行sdk再调用js的日志， 默认开启
     */
    public boolean isUploadLogWhenCallH5() {
        return true;
    }

    /**
     * 同步方式执行Action，带上下文
     */
    @Deprecated
    public Response2 doActionSync(BridgeHost bridgeHost, JsCmdArgs jsCmdArgs, String jsToAppProtocol) {
        return Response2.fail();
    }

    /**
     * 异步方式执行Action
     */
    @CallSuper
    public void doAction(BridgeHost owner, JSONObject actionArgs, ActionCallback callback, String sourceFrom) {
        // Subclasses must call this so their callbacks can be cancelled on reset.
        owner.addPageListener(this);
        LinkedList<ActionCallback> callbacks = callbackRecord.get(owner);
        if (callbacks == null) {
            callbacks = new LinkedList<>();
            callbackRecord.put(owner, callbacks);
        }

        callbacks.add(callback);
    }

    @CallSuper
    @Override
    public void reset(BridgeHost owner) {
        // The list is removed before cancelling, so calls started after the reset begin a new
        // list.
        LinkedList<ActionCallback> callbacks = callbackRecord.remove(owner);
        if (callbacks != null && callbacks.size() > 0) {

            for (ActionCallback callback : callbacks) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        }
    }

    @CallSuper
    @Override
    public void onDestroy(BridgeHost owner) {
        // Drops the record without cancelling, so callbacks held elsewhere can still deliver.
        callbackRecord.remove(owner);
    }

    /**
     * Action回调
     */
    public static abstract class ActionCallback {
        /**
         * callback是否可用
         */
        public boolean enabled = true;

        /**
         * 回调结果
         */
        public final void dispatch(Response2 response) {
            // A cancelled callback silently ignores the response. dispatch is final so this check
            // cannot be bypassed, though isEnabled may be overridden.
            if (isEnabled()) {
                onResult(response);
            }
        }

        /**
         * 取消回调
         */
        public void cancel() {
            enabled = false;
        }

        /**
         * 子类需实现此具体回调
         */
        public abstract void onResult(Response2 response);

        /**
         * 判断callback是否可用
         */
        public boolean isEnabled() {
            return enabled;
        }
    }
}
