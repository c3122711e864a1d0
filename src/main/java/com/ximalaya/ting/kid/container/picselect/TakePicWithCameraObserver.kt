/*
 * Runs the system camera to capture a photo into a file under the image directory and reports that
 * file's Uri to onResult. launchCamera picks a new file name, builds the capture intent around it
 * and launches it. The result callback registered in onCreate rebuilds the same path from
 * photoFileName, so that field links the two steps. onDestroy unregisters the launcher and removes
 * this observer.
 */
package com.ximalaya.ting.kid.container.picselect

import com.ximalaya.ting.kid.R
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ximalaya.ting.kid.TingApplication
import java.io.File
import lib.common.app.base.core.util.FileNameUtil
import common.kit.base.app.core.util.ResourceHolder
import lib.common.app.base.core.util.StorageUtil
import toast.ToastHelper

class TakePicWithCameraObserver(
    val activityResultRegistry: ActivityResultRegistry,
    val onResult: (Uri) -> Unit,
) :  DefaultLifecycleObserver {

    //存储临时文件的地方
    private var photoFileName = "takePicWithCamera.jpg"

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null


    fun createCameraIntent(): Intent {
        //获得拍照后存放图片的文件位置
        val photoFile = File(StorageUtil.getImageDir(), photoFileName)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            if (Build.VERSION.SDK_INT >= 24) {
                this.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(TingApplication.getInstance(), "com.ximalaya.ting.kid.fileprovider", photoFile)
                )
                this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                this.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                this.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            }
        }

        return intent
    }

    fun launchCamera() {
        try {
            // The name is set before the intent is built because both the intent and the later
            // result callback read photoFileName.
            photoFileName = FileNameUtil.createName("") + ".jpg"
            cameraLauncher?.let {
                val intent = createCameraIntent()
                it.launch(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val text = ResourceHolder.sResources.getString(R.string.string_7f120a74)
            val application = TingApplication.getInstance()
            if (text.isNotBlank() && application != null) {
                ToastHelper.show(text, application, 0, Gravity.BOTTOM)
            }
        }

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        cameraLauncher = activityResultRegistry.register(
            "key_take_pic",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onResult(Uri.fromFile(File(StorageUtil.getImageDir(), photoFileName)))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cameraLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
