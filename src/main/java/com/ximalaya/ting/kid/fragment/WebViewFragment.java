/*
 * Generic web page whose behavior is driven by the URL in the "arg.uri" argument. Login, toolbar,
 * orientation, status bar and immersive flags are read from that URL's query string through
 * getQueryParam. On view creation the URL is checked, and bad URLs or main-frame 404s are reported
 * to the page error module. A player handle is obtained asynchronously, paused for immersive
 * pages, and released when the view is destroyed.
 */
package com.ximalaya.ting.kid.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.service.YouShuPageLoadModel;
import com.ximalaya.ting.kid.service.startup.InitPlanResourceAndABTest;

import java.net.HttpURLConnection;
import java.net.URI;

import app.util4.LogUtil;

import app.core.YouShuReporter;

public class WebViewFragment extends BaseWebViewFragment {
    public PlayerHandle playerHandle;

    @Override
    public boolean isLoginRequired() {
        // Example: "?enableMainAppJsSdk=1" requires login; otherwise the JS SDK white list
        // decides.
        return "1".equals(getQueryParam("enableMainAppJsSdk")) || isInJsSdkWhiteList();
    }

    @Override
    public boolean isLightStatusBar() {
        return "1".equals(getFullscreenParam());
    }

    @Override
    public boolean isPortrait() {
        // Only screen_orientation=2 gives landscape; a missing parameter or an unparsable URL
        // stays portrait.
        return !"2".equals(getScreenOrientationParam());
    }

    @Override
    public boolean isToolbarEnabled() {
        if ("1".equals(getQueryParam("no_title_bar"))) {
            return false;
        }
        return super.isToolbarEnabled();
    }

    @Override
    public String getPageUrl() {
        // Without arguments this gives an empty string; with arguments but no "arg.uri" it can be
        // null.
        if (getArguments() == null) return "";
        return getArguments().getString("arg.uri");
    }

    @Override
    public int getRightIconRes() {
        return R.drawable.ic_web_tip;
    }

    @Override
    public void onDestroyView() {
        LogUtil.instance.debug("WebViewFragment", "onDestroyView " + getPageUrl());
        queryBlackAlbumIfNeeded();

        if (playerHandle != null) {
            playerHandle.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        validateUrl();
        LogUtil.instance.debug("WebViewFragment", "onViewCreated " + getPageUrl());
        setRightIconVisible(false);

        PlayerHelper.getInstance().whenPlayerReady(
                handle -> {
                    // The player may become ready after this view was destroyed or replaced; a
                    // handle for a stale view is released at once instead of kept.
                    if (getView() != view) {
                        handle.release();
                        return;
                    }
                    applyPlayerHandle(handle);
                }
        );
    }

    private void applyPlayerHandle(PlayerHandle playerHandle) {
        this.playerHandle = playerHandle;
        if (isImmersive()) {
            this.playerHandle.pause();
        }
    }

    public final void validateUrl() {
        String url = getPageUrl();
        try {
            new URI(url);
            if (url.contains("??") || !Patterns.WEB_URL.matcher(url).matches()) {
                reportPageError(url, "不合法");
            }
        } catch (Exception e) {
            reportPageError(url, "不合法");
        }
    }

    public final void queryBlackAlbumIfNeeded() {
        String pageUrl = getPageUrl();
        if (!TextUtils.isEmpty(pageUrl)) {
            // Only URLs containing "albumBlackList" trigger a fresh black-album query when the
            // page's view is destroyed.
            if (pageUrl.contains("albumBlackList")) {
                LogUtil.instance.debug("WebViewFragment", "actionForAlbumBlackList");
                new InitPlanResourceAndABTest().queryBlackAlbum();
            }
        }
    }

    public final String getFullscreenParam() {
        return getQueryParam("fullscreen");
    }

    public final String getScreenOrientationParam() {
        return getQueryParam("screen_orientation");
    }

    public final String getQueryParam(String param) {
        try {
            return Uri.parse(getPageUrl()).getQueryParameter(param);
        } catch (Throwable throwable) {
            return null;
        }
    }

    @Override
    public void onReceivedError(WebResourceRequest request, WebResourceError error, WebResourceResponse errorResponse) {
        super.onReceivedError(request, error, errorResponse);
        if (request == null) {
            return;
        }

        // Errors from images, scripts or frames inside the page are ignored; only the top document
        // counts.
        if (!request.isForMainFrame()) {
            return;
        }

        // A 404 can arrive either as the error code or as the response status; both report the
        // current page URL.
        if ((error != null && error.getErrorCode() == HttpURLConnection.HTTP_NOT_FOUND)
                || (errorResponse != null && errorResponse.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND)) {
            reportPageError(getPageUrl(), "404");
        }
    }

    public final void reportPageError(String url, String result) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        object.addProperty("result", result);
        // The payload carries the URL and result text as JSON and is sent under the
        // "page_error_module" key.
        YouShuPageLoadModel pageLoadModel = new YouShuPageLoadModel("H5页面异常", -2, object.toString());
        String json = pageLoadModel.getTranceContent();
        YouShuReporter.INSTANCE.sendYouShuMessage("page_error_module", json);
    }

    public boolean isImmersive() {
        return "1".equals(getQueryParam("immersive"));
    }

    @Override
    public String getPageId() {
        return getArguments().getString("arg.title");
    }

    @Override
    public boolean shouldHandleLoadResult() {
        String possibleTitle = getArguments().getString("arg.title");
        // A page given an explicit title skips load-result handling; one without a title lets the
        // base class handle it.
        return TextUtils.isEmpty(possibleTitle);
    }
}
