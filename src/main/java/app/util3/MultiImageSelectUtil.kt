/*
 * Opens a multi-select image picker, GIFs included, limited to maxNum images, and returns the
 * usable paths of the chosen files through one callback. Each picked file is copied into the app
 * sandbox by the sandbox engine. The callback gets null both when the picker is cancelled and when
 * it returns no items.
 */
package app.util3

import android.app.Activity
import android.content.Context
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils
import app.util4.LogUtil

object MultiImageSelectUtil {

    fun openGallery2(
        activity: Activity?,
        maxNum: Int,
        callBack: (pathArrayList: List<String>?) -> Unit
    ) {
        // A null activity returns without ever calling callBack.
        activity ?: return
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .isGif(true)
            .setImageEngine(PictureImageEngine())
            .setMaxSelectNum(maxNum)
            .setSandboxFileEngine { context: Context?, sourcePath: String?, mineType: String?, call: OnKeyValueResultCallbackListener? ->
                val outPath =
                    SandboxTransformUtils.copyPathToSandbox(context, sourcePath, mineType)
                // The listener receives the source path as the key and the sandbox copy as the
                // value.
                call?.onCallback(sourcePath, outPath)
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    if (result == null || result.isEmpty()) {
                        callBack(null)
                        return
                    }
                    val localPaths = mutableListOf<String>()
                    result.forEach {
                        val localPath = it?.availablePath
                        LogUtil.d("MultiImageSelectUtil", "onResult: $localPath")
                        // Null or blank paths are dropped, so the list can be shorter than result,
                        // or empty; two items with one usable path give a one-element list.
                        if (!localPath.isNullOrBlank()) {
                            localPaths.add(localPath)
                        }
                    }
                    callBack(localPaths)
                }

                override fun onCancel() {
                    LogUtil.d("MultiImageSelectUtil", "onCancel: ")
                    callBack(null)
                }
            })
    }
}
