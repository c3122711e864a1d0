/*
 * Fetches the beginner home-page flags from the server and keeps the returned bean in one shared
 * instance. loadBeginnerInit reads the best last known location and passes it to
 * XYRequestManager.getBeginnerInit. It stores whatever the success callback delivers through
 * setBeginnerInitBean, then reports the VIP and interest flags or an error code to the listener.
 * getBeginnerInitBean returns the bean stored by the latest success callback, or null before one
 * arrives.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.newguide.api;

import android.location.Location;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sylador.xiaoyasmartdevice.http.XYRequestManager;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.BeginnerInitBean;

import app.device2.LocationUtil;
import app.util5.Logger2;

// 获取新手首页初始化数据
public class BeginnerInitApi {

    public interface BeginnerInitListener {

        void onSuccess(boolean isShowVip, boolean isShowActivity);

        void onFailed(int errorCode, String msg);
    }

    /**
     * Holder idiom: class loading creates M_INSTANCE only when getInstance first touches it, and
     * the JVM runs that construction once even under concurrent calls.
     */
    public static class ProviderHolder {
        private static final BeginnerInitApi M_INSTANCE = new BeginnerInitApi();

        private ProviderHolder() {

        }
    }

    public static BeginnerInitApi getInstance() {
        return ProviderHolder.M_INSTANCE;
    }

    private BeginnerInitBean mBeginnerInitBean;

    private BeginnerInitApi() {

    }

    public void loadBeginnerInit(final BeginnerInitListener listener) {
        try {
            Location location = LocationUtil.getBestLastKnownLocation();
            // Both coordinates stay 0 when no location is known, so the request is still sent with
            // (0, 0).
            float latitude = 0;
            float longitude = 0;
            if (null != location) {
                latitude = (float) location.getLatitude();
                longitude = (float) location.getLongitude();
            }
            XYRequestManager.getBeginnerInit(latitude, longitude, new IDataCallBack<BeginnerInitBean>() {

                @Override
                public void onError(int code, String message) {
                    if (null != listener) {
                        listener.onFailed(code, message);
                    }
                }

                @Override
                public void onSuccess(@Nullable BeginnerInitBean beginnerInitBean) {

                    Logger2.i("test_wifi_connect", "loadBeginnerInit : " + new Gson().toJson(beginnerInitBean));
                    // A null response is stored as well, which clears any earlier bean before
                    // failure 1001 is reported.
                    setBeginnerInitBean(beginnerInitBean);
                    if (null != mBeginnerInitBean) {
                        if (null != listener) {
                            // The listener's second argument, isShowActivity, receives the
                            // interest_showed flag.
                            listener.onSuccess(mBeginnerInitBean.isVip_showed(), mBeginnerInitBean.isInterest_showed());
                        }
                    } else {
                        if (null != listener) {
                            listener.onFailed(1001, "beginner init is null");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while reading the location or starting the request are reported
            // with code 0 and the exception message, which may be null.
            if (null != listener) {
                listener.onFailed(0, e.getMessage());
            }
        }
    }

    public BeginnerInitBean getBeginnerInitBean() {
        return mBeginnerInitBean;
    }

    public void setBeginnerInitBean(BeginnerInitBean mBeginnerInitBean) {
        this.mBeginnerInitBean = mBeginnerInitBean;
    }
}
