/*
 * Shows one web page from a recommendation PageCard, built by newInstance with the card and an age
 * group id. onCreate takes the card's title and link into pageTitle and pageUrl, which getPageId
 * and getPageUrl give to the base web view fragment. Loading waits until the page is shown:
 * onViewCreated and setUserVisibleHint(true) both post tryLoadData, which calls initPage only when
 * every one of its checks passes. Becoming visible also resumes the web view and posts a white
 * home color config; becoming hidden pauses the web view.
 */
package com.ximalaya.ting.kid.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;
import com.ximalaya.ting.kid.domain.model.HomeColorConfig;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.widget.PunchTipsView;

import app.util4.LogUtil;

import fennoren.PlayStoreAccessor;

public class RecommendWebViewFragment extends BaseWebViewFragment implements PunchTipsView.PunchTipsController {

    public AgePageView.PageCard pageCard;
    public long ageGroupId;
    public String pageTitle;
    public String pageUrl;
    /**
     * Returned by shouldInitPage; onCreate resets it to false.
     */
    public boolean isDataLoaded;

    /**
     * The argument keys written here must match the ones read in onCreate.
     */
    public static RecommendWebViewFragment newInstance(AgePageView.PageCard pageCard, long ageGroupId) {
        RecommendWebViewFragment fragment = new RecommendWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_page_card", pageCard);
        bundle.putLong("extra_age_group_id", ageGroupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPage() {
        LogUtil.instance.logDebug(logTag, "[" + pageCard + "] is going to load data");
        super.initPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageCard = getArguments().getParcelable("extra_page_card");
            ageGroupId = getArguments().getLong("extra_age_group_id");
            // Assumes the card is present whenever arguments exist, as newInstance always writes
            // that key.
            AgePageView.PageCard currentClickedPageCard = pageCard;
            pageTitle = currentClickedPageCard.getTitle();
            pageUrl = currentClickedPageCard.getLink();
            isDataLoaded = false;
            LogUtil.instance.logDebug(logTag, "------onCreate name "+ pageTitle +" url "+ pageUrl +" card "+ pageCard );

        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the visibility checks in tryLoadData run on a later UI pass rather than during
        // view creation.
        postToUi(this::tryLoadData);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.instance.logDebug(logTag, "setUserVisibleHint -> "+ isVisibleToUser);
        // The hint can arrive before the view exists; then isVisible() fails in tryLoadData, and
        // the post from onViewCreated does the load later.
        if (isVisibleToUser) {
            postToUi(this::tryLoadData);
            resumeWebView();
            PlayStoreAccessor.INSTANCE.getHomeColorConfig().postValue(new HomeColorConfig(Color.WHITE, 0));
        } else {
            pauseWebView();
        }
    }

    public final void tryLoadData() {
        // Loads only when the user can see the page, the fragment is visible and the base class
        // reports no account listener registered.
        if (getUserVisibleHint() && !getHasAccountListenerRegistered() && isVisible()) {
            initPage();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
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
    public boolean canEdgeDrag() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public int getPunchTipsMarginBottom() {
        return 120;
    }

    @Override
    public int getPunchTipsMarginRight() {
        return 10;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isPunchTipsEnabled() {
        return true;
    }

    @Override
    public boolean shouldInitPage() {
        // Lets the base class decide whether to init the page from the loaded flag.
        return isDataLoaded;
    }


    @Override
    public String getPageId() {
        // The card title serves as the page id.
        return pageTitle;
    }



    @Override
    public String getPageUrl() {
        return pageUrl;
    }
}
