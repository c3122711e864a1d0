/*
 * Lets its owner pick a JPEG or PNG image through the system content picker and passes the chosen
 * Uri to onResult. It must be added as an observer of a lifecycle. onCreate registers the launcher
 * with the given registry under KEY_SELECT, and onDestroy unregisters it and removes the observer.
 * Before onCreate or after onDestroy the launcher is null, so selectPic does nothing then. If
 * launching throws, a bottom toast with the failure text is shown instead.
 */
package com.albera.xmdisney.module.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.ximalaya.ting.kid.ort.ORT
import com.ximalaya.ting.kid.ort.R

import common.kit.base.app.core.util.ResourceHolder

class SelectPicObserver(val activityResultRegistry: ActivityResultRegistry,
                        val onResult: (uri: Uri) -> Unit) : DefaultLifecycleObserver {
    companion object {
        const val KEY_SELECT = "key_select"

    }

    private var selectPicLauncher: ActivityResultLauncher<Intent>? = null

    private fun createIntent(): Intent {
        return Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE).apply {
            this.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        selectPicLauncher = activityResultRegistry.register(KEY_SELECT, ActivityResultContracts.StartActivityForResult()) {
            val resultCode = it.resultCode
            val data = it.data
            // A cancelled pick, a missing result Intent or an Intent without a Uri leaves onResult
            // uncalled.
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.data?.apply {
                    onResult(this)
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        selectPicLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    fun selectPic() {
        try {
            //打开系统相册，选择图片
            selectPicLauncher?.launch(createIntent())
        } catch (e: Exception) {
            e.printStackTrace()
            //底部提示选择图片失败
            val text = ResourceHolder.sResources.getString(R.string.take_pic_failed)
            val context: Context? = ORT.context
            // The toast is skipped when the text is blank or no context is available.
            if (!text.isBlank() && context != null) {
                val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.BOTTOM, 0, 0)
                toast.show()
            }
        }
    }
}
