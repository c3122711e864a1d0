// Stands in for the group-class UI SDK's status-bar presenter (its SDK is not served by any
// registry). The room stand-in gives no bitrate, loss or link-quality statistics, so the presenter
// has no reading to report to its view; it holds the view and the router until destroyed.
package com.baijiayun.groupclassui.window.status;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;

public class StatusBarPresenter implements StatusBarContract.Presenter {

    private StatusBarContract.View view;
    private IRouter router;

    public StatusBarPresenter(StatusBarContract.View view, Context context) {
        this.view = view;
    }

    @Override
    public void setRouter(IRouter router) {
        this.router = router;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void destroy() {
        view = null;
        router = null;
    }
}
