package com.ximalaya.ting.android.xmccmanager

import androidx.appcompat.app.AppCompatActivity

/**
 * Told when the Cocos activity is created and destroyed, with that activity.
 */
interface XMCCLifecycleInterface {
    fun onCocosActivityCreate(activity: AppCompatActivity)

    fun onCocosActivityDestroy(activity: AppCompatActivity)
}
