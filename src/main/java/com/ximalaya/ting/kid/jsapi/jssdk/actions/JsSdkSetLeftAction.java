/*
 * Lets a web page take over the back key. With "control" true the action registers, once per
 * container, a page listener whose onBack handles the back press and notifies the script; a later
 * call only swaps the callback. With "control" false, and on destroy or reset, the listener is
 * removed from the container and forgotten. Each call also answers the script with success at
 * once.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.PageListener;
import api.response.Response2;

/**
 * 返回键控制
 *
 */
public class JsSdkSetLeftAction extends JsAbility {

    /**
     * One listener per container, created lazily on the first call; keys are held weakly so a
     * discarded container drops its entry.
     */
    private WeakHashMap<BridgeHost, LifeCycleListenerWrapper> mLifeCycleListenerWeakHashMap;

    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);

        if (mLifeCycleListenerWeakHashMap == null) {
            mLifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }

        boolean control = jsonObject.optBoolean("control", false);

        if (control) {

            LifeCycleListenerWrapper wrapper = mLifeCycleListenerWeakHashMap.get(container);
            if (wrapper == null) {
                wrapper = new LifeCycleListenerWrapper(callback, container) {
                    @Override
                    public boolean onBack() {
                        // If the container has already been collected, the back press is not
                        // handled and false is returned.
                        BridgeHost container = weakReference != null ? weakReference.get() : null;
                        if (container == null) {
                            return false;
                        }
                        // callback here resolves to the wrapper's inherited field, not the
                        // captured parameter, so swapping wrapper.callback changes who is
                        // notified.
                        if (callback != null) {
                            callback.onResult(Response2.success());
                        }
                        // Returning true marks the back press as handled by this listener.
                        return true;
                    }
                };
                mLifeCycleListenerWeakHashMap.put(container, wrapper);

                container.addPageListener(wrapper);
            } else {
                // An already registered container keeps its listener; only the callback target
                // changes.
                wrapper.callback = callback;
            }

            callback.onResult(Response2.success());


        } else {

            if (container != null && mLifeCycleListenerWeakHashMap != null) {
                LifeCycleListenerWrapper lifeCycleListenerWrapper = mLifeCycleListenerWeakHashMap.remove(container);
                if (lifeCycleListenerWrapper != null) {
                    container.removePageListener(lifeCycleListenerWrapper);
                }
            }
            callback.onResult(Response2.success());
        }
    }

    public static class LifeCycleListenerWrapper extends PageListener.PageListenerAdapter {
        ActionCallback callback;
        /**
         * A weak reference, so the map value does not keep its own weak key reachable.
         */
        WeakReference<BridgeHost> weakReference;

        public LifeCycleListenerWrapper(ActionCallback callback, BridgeHost container) {
            this.callback = callback;
            this.weakReference = new WeakReference<BridgeHost>(container);
        }
    }

    @Override
    public void onDestroy(BridgeHost container) {
        if (container != null && mLifeCycleListenerWeakHashMap != null) {
            LifeCycleListenerWrapper lifeCycleListenerWrapper = mLifeCycleListenerWeakHashMap.remove(container);
            if (lifeCycleListenerWrapper != null) {
                container.removePageListener(lifeCycleListenerWrapper);
            }
        }
        super.onDestroy(container);
    }

    @Override
    public void reset(BridgeHost container) {
        if (container != null && mLifeCycleListenerWeakHashMap != null) {
            LifeCycleListenerWrapper lifeCycleListenerWrapper = mLifeCycleListenerWeakHashMap.remove(container);
            if (lifeCycleListenerWrapper != null) {
                container.removePageListener(lifeCycleListenerWrapper);
            }
        }
        super.reset(container);
    }
}
