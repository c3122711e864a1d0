package com.baijiayun.livebase.widgets.dialog.preview

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.FileUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ChatSavePicDialogFragment(private val chatImgSaveModel: ChatImgSaveModel) : BaseDialogFragment() {

    private var savePictureDisposable : Disposable ?=null

    override fun getLayoutId(): Int {
        return R.layout.bjy_dialog_chat_save_pic
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()

        `$`.id(R.id.dialog_save_pic).clicked {
            saveImageToGallery(chatImgSaveModel)
        }

        `$`.id(R.id.dialog_save_pic_cancel).clicked {
            dismissAllowingStateLoss()
        }
    }

    override fun getContentBackgroundColor(): Int {
        return ContextCompat.getColor(contextReference, R.color.base_transparent)
    }

    override fun onDestroy() {
        RxUtils.dispose(savePictureDisposable)
        super.onDestroy()
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = DisplayUtils.getScreenWidthPixels(contextReference).coerceAtMost(DisplayUtils.getScreenHeightPixels(contextReference))
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        windowParams.x = 0
        windowParams.y = 0
        windowParams.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim
    }

    /**
     * 保存图片到相册
     */
    private fun saveImageToGallery(model: ChatImgSaveModel) {

        val p: Array<String> = if(Build.VERSION.SDK_INT>=33){
            arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES)
        }else{
            arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        //读写相册权限
        RxUtils.dispose(savePictureDisposable)

        savePictureDisposable = AppPermissions
                .newPermissions(activity)
                .request(*p)
                .filter { aBoolean ->
                    if (aBoolean != null && aBoolean) {
                        true
                    } else {
                        showToast(getString(R.string.live_no_write_permission))
                        false
                    }
                }
                .observeOn(Schedulers.io())
                .map{
                    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bjhl_lp_image")
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val fileName = System.currentTimeMillis().toString() + if(model.isGif) ".gif" else ".jpg"
                    val targetFile = File(file, fileName)

                    if(model.isGif){
                        val downloadFile =  activity?.let { Glide.with(it).downloadOnly().load(model.gifSrc).submit().get() }
                        downloadFile?.let {
                            FileUtils.copy(downloadFile,targetFile)
                        }
                    }else{
                        try {
                            val bitmap = BitmapFactory.decodeByteArray(model.bitmapSrc,0,model.bitmapSrc?.size ?:0)
                            FileOutputStream(targetFile).use { out ->
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                out.flush()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            throw e
                        }
                    }

                    try {
                        MediaStore.Images.Media.insertImage(activity?.contentResolver, targetFile.absolutePath, fileName, null)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }

                    activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)))

                    return@map targetFile
                }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally {
                    // Disposed from onDestroy the view is gone, and a dismiss then would post a
                    // commit to a FragmentManager that is being destroyed.
                    if (view != null) dismissAllowingStateLoss()
                }
                .subscribe({ file ->

                    showToast("图片保存在${file.absolutePath}")
                    RxUtils.dispose(savePictureDisposable)

                }, { e ->
                    e.printStackTrace()
                    showToast("图片保存失败")
                })

    }


}
