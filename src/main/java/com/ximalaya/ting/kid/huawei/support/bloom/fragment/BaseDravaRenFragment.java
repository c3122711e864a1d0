/*
 * Abstract fragment base that stores one VisionTalkProvider and gives subclasses empty view
 * lifecycle hooks (resume, pause, start, stop) to override. The resume hook is declared to throw
 * InterruptedException, so its callers must handle it.
 */
package com.ximalaya.ting.kid.huawei.support.bloom.fragment;

import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import vision.VisionTalkProvider;

public abstract class BaseDravaRenFragment extends BaseFragment {
    private VisionTalkProvider mDravaRenProvider;

    public void onFragmentResumeView() throws InterruptedException {
    }

    public void onFragmentPauseView() {
    }

    public void onFragmentStartView() {
    }

    public void onFragmentStopView() {
    }

    public final VisionTalkProvider getMDravaRenProvider() {
        return mDravaRenProvider;
    }

    public final void setMDravaRenProvider(VisionTalkProvider dravaRenProvider) {
        mDravaRenProvider = dravaRenProvider;
    }

    /**
     * Has the same effect as setMDravaRenProvider: both setters overwrite the one field, so
     * whichever runs last wins.
     */
    public final void setDravaRenProvider(VisionTalkProvider dravaRenProvider) {
        mDravaRenProvider = dravaRenProvider;
    }
}
