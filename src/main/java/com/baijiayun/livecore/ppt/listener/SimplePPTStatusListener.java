/*
 * Implements every PPTStatusListener callback as a no-op except onPPTError, which logs the error,
 * so subclasses override only the callbacks they need.
 */
package com.baijiayun.livecore.ppt.listener;

import android.util.Log;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.PPTStatusListener;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;

public class SimplePPTStatusListener implements PPTStatusListener {

    @Override
    public void onPPTViewAttached() {
    }

    @Override
    public void onAnimPPTLoadStart() {
    }

    @Override
    public void onAnimPPTLoadFinish() {
    }

    @Override
    public void onPageChange(LPAnimPPTPageChangeEndModel model, String fileName) {
    }

    @Override
    public void onPPTError(LPError error) {
        // Errors are logged under the class-name tag rather than dropped.
        Log.e("SimplePPTStatusListener", "onPPTError: "+error );
    }

    @Override
    public void onH5PageCountChange(String fileName, int pageCount) {

    }
}
