/*
 * Process-wide holder for a single listener that receives request round-trip times. The holder
 * class creates the instance on the first getInstance call, and notifyObserver forwards a time to
 * whichever listener was set last, doing nothing when none is set.
 */
package com.dravaren.vtloginsdk.network.base;

import androidx.annotation.Nullable;

import java.util.List;

public class HttpRttHelper {
    private static final String TAG = HttpRttHelper.class.getSimpleName();
    private IHttpRttListener mRttListener;
    private StringBuilder sbLog;
    private List<IHttpRttListener> observers;

    public static class SingletonHolder{
        private static final HttpRttHelper sInstance = new HttpRttHelper();
    }

    private HttpRttHelper() {
    }

    public static HttpRttHelper getInstance(){
        return SingletonHolder.sInstance;
    }

    @Nullable
    public IHttpRttListener getRttListener() {
        return mRttListener;
    }

    public void notifyObserver(long rttTime) {
        if (mRttListener != null){
            mRttListener.onRttTime(rttTime);
        }
    }

    public void setRttListener(IHttpRttListener mRttListener) {
        this.mRttListener = mRttListener;
    }
}
