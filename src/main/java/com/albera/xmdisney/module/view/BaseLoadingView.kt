/*
 * Base loading view for the Cocos screen that stores load progress and handles hot-update
 * failures. It reports those failures through CocosDialogHelper's error dialog, and subclasses
 * inherit a way to close the Cocos activity. The companion fields are shared by every instance and
 * stay visible to Java as static fields.
 */
package com.albera.xmdisney.module.view

import android.content.Context
import android.widget.FrameLayout
import common.kit.base.app.core.util.ResourceHolder.sResources
import com.albera.xmdisney.module.util.CocosDialogHelper
import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil
import com.ximalaya.ting.kid.ort.R
import org.vallefen.javascript.AppActivity

abstract class BaseLoadingView(context: Context) : FrameLayout(context), XMCCLoadingInterface {
    companion object {
        const val TAG = "BaseLoadingView"

        /** Lesson context of the game being loaded, sent with the loading events. */
        @JvmField
        var bundleName: String = ""

        @JvmField
        var lessonId: Long = 0

        @JvmField
        var campRef: String = ""

        @JvmField
        var episodeStatus: String = ""
    }

    /**
     * Backing value for the default getProgress and setProgress; subclasses may override both and
     * keep their own value.
     */
    private var progress = 0f

    override fun getProgress(): Float = progress

    override fun setProgress(progress: Float) {
        this.progress = progress
    }

    /**
     * Does nothing if no Cocos activity is currently available.
     */
    internal fun finishCocosActivity() {
        val activity = AppActivity.getContext()
        activity?.exit()
    }

    override fun hotUpdateError(
        context: Context?,
        code: Int,
        message: String?,
        callback: XMCCLoadingInterface.HotUpdateListener?
    ) {
        LogUtil.d(TAG, "hotUpdateError $code $message")
        // Without a context no dialog is shown. The dialog always uses the fixed error title, not
        // the code or message received here.
        context ?: return
        val msg = sResources.getString(R.string.ort_loading_error_title)
        CocosDialogHelper.showErrorDialog(msg)
    }

}
