/*
 * Closes the top no-animation web page when a local broadcast with action "action_close_extra_web"
 * arrives. The receiver is registered with the hosting activity's LocalBroadcastManager once the
 * view exists and is unregistered in onDestroy. When the broadcast arrives, a background thread
 * polls the top fragment's user-visible hint, then posts the close back to the main thread.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import app.device2.LogUtil;

/**
 * 没有界面动画的webview fragment
 */
public class EvtaRiaNoAnimWebViewFragment extends WebViewFragment {

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    /**
     * Created in onViewCreated, so it stays null if the view was never built.
     */
    public LocalFinishReceiver finishReceiver;

    @Override
    public void onDestroy() {
        // Both checks cover a fragment destroyed before onViewCreated registered anything.
        if (mBaseActivity != null && finishReceiver != null) {
            LocalBroadcastManager.getInstance(mBaseActivity).unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("EvtaRiaNoAnimWebViewFrag", "---onResume");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishReceiver = new LocalFinishReceiver();
        LocalBroadcastManager.getInstance(mBaseActivity).registerReceiver(finishReceiver, new IntentFilter("action_close_extra_web"));

    }

    public class LocalFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.info("EvtaRiaNoAnimWebViewFrag", "LocalFinishReceiver=====关闭选择设备页面");
            // The check is on the activity's top fragment, not on this instance, so it may close
            // another page of this type.
            if (mBaseActivity != null && !mBaseActivity.isDestroyed()) {
                BaseFragment fragment = mBaseActivity.getTopFragment();
                if (fragment instanceof EvtaRiaNoAnimWebViewFragment) {
                    // The wait runs off the main thread so that polling does not block the UI.
                    HandlerManager.postOnBackgroundThread(() -> {
                        finishWhenVisible(fragment);
                    });
                }
            }
        }

        /**
         * 等待页面可见后，再在主线程关闭它
         */
        private void finishWhenVisible(BaseFragment fragment) {
            LogUtil.info("EvtaRiaNoAnimWebViewFrag", "LocalFinishReceiver-start-checkHint");
            // Polls every 10 ms with no time limit; an interrupt is only printed and the wait goes
            // on.
            while (!fragment.getUserVisibleHint()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.info("EvtaRiaNoAnimWebViewFrag", "LocalFinishReceiver-start-finish");
            HandlerManager.postOnMainAuto(() -> {
                fragment.finish();
            });
        }
    }

}
