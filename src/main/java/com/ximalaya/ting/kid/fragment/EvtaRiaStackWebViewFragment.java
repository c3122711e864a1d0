/*
 * Web page fragment that logs its own toString on create and on each resume, so separate instances
 * on the stack can be told apart.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;

import app.device2.LogUtil;

public class EvtaRiaStackWebViewFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(logTag, "onCreate()，StackAddress：" + this);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        LogUtil.info(logTag, "onResumeView()，StackAddress：" + this);
    }
}
