/*
 * Shows a toast on the host fragment for a script request, either at once or after "delay"
 * milliseconds. One main-looper Handler is kept per container; on first use a page listener is
 * added that drops pending delayed toasts on destroy or reset, and on destroy also forgets the
 * handler. Missing text fails the call; otherwise success is reported right away, before any
 * delayed toast appears.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

import api.response.BridgeHost;
import api.response.PageListener;
import api.response.Response2;

/**
 * toast提示
 *
 */
public class JsSdkToastAction extends JsAbility {
    /**
     * Weak keys let a discarded container fall out of the map.
     */
    private final Map<BridgeHost, Handler> handlers = new WeakHashMap<>();

    /**
     * Only BaseFragment hosts can show the toast; other hosts are skipped without error.
     */
    private void showToast(BridgeHost container, String text, long duration) {
        if (container == null) return;
        if (container.getFragment() instanceof BaseFragment) {
            ((BaseFragment) container.getFragment()).showToast(text);
        }
    }


    @Override
    public void doAction(BridgeHost container, JSONObject jsonObject, ActionCallback callback, String targetUrl) {
        super.doAction(container, jsonObject, callback, targetUrl);

        String icon = jsonObject.optString("icon");
        String text = jsonObject.optString("text");
        int duration = jsonObject.optInt("duration", 0);
        int delay = jsonObject.optInt("delay", 0);

        if (TextUtils.isEmpty(text)) {
            callback.onResult(Response2.fail(-1L, "text must not null"));
            return;
        }

        Handler existing = handlers.get(container);
        Handler handler = existing != null ? existing : new Handler(Looper.getMainLooper());
        // Example: delay 1500 posts the toast 1.5 s later on the main thread; 0 or a negative
        // value shows it at once on the calling thread.
        if (delay > 0) {
            handler.postDelayed(() -> {
                showToast(container, text, duration);
            }, delay);
        } else {
            showToast(container, text, duration);
        }

        // The listener is registered only together with a new handler, so repeated toasts add just
        // one listener per container.
        if (existing == null) {
        handlers.put(container, handler);
        container.addPageListener(new PageListener.PageListenerAdapter() {
            @Override
            public void onDestroy(BridgeHost container) {
                handler.removeCallbacksAndMessages(null);
                handlers.remove(container);
                super.onDestroy(container);
            }

            @Override
            public void reset(BridgeHost container) {
                handler.removeCallbacksAndMessages(null);
                super.reset(container);
            }
        });
        }
        callback.onResult(Response2.success());
    }


}
