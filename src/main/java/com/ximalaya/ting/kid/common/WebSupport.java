package com.ximalaya.ting.kid.common;

import com.ximalaya.ting.kid.fragmentui.BaseActivity;

/**
 * Miscellaneous operations available for web views.
 */
public interface WebSupport {

    /**
     * Close the host.
     */
    void close();

    /**
     * get the base activity.
     */
    BaseActivity getActivity();

    /**
     * Loading and error views each have a show and a hide call.
     */
    public void showLoadingView();

    public void hideLoadingView();

    public void hideErrorView();

    public void showErrorView();

    public void showToast(String message);

}
