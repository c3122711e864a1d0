/*
 * Contract for a loading view: tip text, a progress value, and a hot-update error hook whose
 * listener lets the user retry.
 */
package com.ximalaya.ting.android.xmccmanager;

import android.content.Context;

public interface XMCCLoadingInterface {

    void setTips(String tips);

    void setProgress(float progress);

    float getProgress();

    void hotUpdateError(Context context, int errCode, String extInfo, HotUpdateListener listener);

    interface HotUpdateListener {
        void retry();
    }

}
