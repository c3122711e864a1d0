/*
 * Relays the Cocos activity's create and destroy events to CameraHelper, logging each under TAG;
 * only the create call hands over the activity.
 */
package com.albera.xmdisney.module

import androidx.appcompat.app.AppCompatActivity
import com.albera.xmdisney.module.camera.CameraHelper
import com.ximalaya.ting.android.xmccmanager.XMCCLifecycleInterface
import app.util4.LogUtil as ErrorLogger

class XMCocosLifecycleImpl : XMCCLifecycleInterface {

    companion object {
        const val TAG = "XMCocosLifecycleImpl"
    }

    override fun onCocosActivityCreate(activity: AppCompatActivity) {
        ErrorLogger.log(TAG, "onCocosActivityCreate")
        CameraHelper.onCocosActivityCreate(activity)
    }

    override fun onCocosActivityDestroy(activity: AppCompatActivity) {
        ErrorLogger.log(TAG, "onCocosActivityDestroy")
        CameraHelper.onCocosActivityDestroy()
    }
}
