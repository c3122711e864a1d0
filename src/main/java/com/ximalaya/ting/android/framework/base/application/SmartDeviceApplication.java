/*
 * Keeps the host Application in a static field so any code can reach it, and saves app-wide
 * settings through XYAccountManager. The instance is a lazily created singleton, and
 * getApplication returns null until initSmartDeviceApplication has run.
 */
package com.ximalaya.ting.android.framework.base.application;

import android.app.Application;

import com.sylador.xiaoyasmartdevice.bleconnect.account.XYAccountManager;

public class SmartDeviceApplication {

    private static Application mApplication;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private volatile static SmartDeviceApplication instance = null;

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 初始化
     *
     * @param mApplication app原生Context
     */
    public SmartDeviceApplication initSmartDeviceApplication(Application mApplication) {
        // Returns this so the call can be chained after getInstance; a later call replaces the
        // stored Application.
        SmartDeviceApplication.mApplication = mApplication;
        return this;
    }

    private SmartDeviceApplication() {
    }

    public static SmartDeviceApplication getInstance() {
        if (instance == null) {
            synchronized (SmartDeviceApplication.class) {
                if (instance == null) {
                    instance = new SmartDeviceApplication();
                }
            }
        }
        return instance;
    }

    public void setImageEngineType(int imageEngineType){
        // Saved as an int under the key image_engine_type.
        XYAccountManager.saveInt("image_engine_type", imageEngineType);
    }

}
