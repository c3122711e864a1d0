/*
 * Shows an album introduction as a web page inside a child fragment that has no toolbar or player
 * controls. onCreate copies the page name, URL and auto-load flag from the arguments, and the base
 * web fragment reads them through getPageId, getPageUrl and shouldInitPage. When auto-load is off,
 * setUserVisibleHint starts the page once the fragment is shown to the user.
 */
package com.ximalaya.ting.kid.fragment;

import android.os.Bundle;

import com.dortevio.ta_yxp_ac_sdk.R;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;

public class AlbumIntroductionFragment extends BaseWebViewFragment {

    public String name;
    public String url;
    /**
     * Is false when the arguments lack the key or are absent, and shouldInitPage returns it as is.
     */
    public boolean autoLoad;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every finished load and adds 80 CSS pixels of bottom padding to the document
        // body. The trailing void 0 makes the script yield undefined, so the WebView keeps the
        // page instead of replacing it with the assignment's string result.
        view.loadUrl("javascript:document.body.style.paddingBottom=\"80px\"; void 0");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_album_introduction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("arg.name");
            url = getArguments().getString("arg.url");
            autoLoad = getArguments().getBoolean("arg.auto_load",false);
        }
    }

    @Override
    public String getPageId() {
        return name;
    }

    @Override
    public boolean shouldInitPage() {
        return autoLoad;
    }

    @Override
    public String getPageUrl() {
        return url;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The check is posted to the UI queue. The page is initialised only when it is
        // user-visible and shown, and it is skipped once initPage has run.
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint() && ! getHasAccountListenerRegistered() && isVisible()) {
                    initPage();
                }
            }
        });
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_album_introduction_content;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean canResumeView() {
        return false;
    }

    @Override
    public boolean isPlayerCtlEnabled() {
        return false;
    }
}
