package com.ximalaya.ting.kid.photoviewer

import android.app.Dialog
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Full-screen preview of one image. start opens it over the fragment's screen, the image is loaded
 * through the ShowImageViewInterface given, and a tap on it closes the preview.
 */
object PhotoViewer {

    interface ShowImageViewInterface {
        fun show(iv: ImageView, url: String)
    }

    private var url: String? = null
    private var showImageViewInterface: ShowImageViewInterface? = null

    /**
     * clickView is the view the preview opens from; this viewer shows the image without animating
     * from it.
     */
    fun setSingleImage(url: String, clickView: ImageView): PhotoViewer {
        this.url = url
        return this
    }

    fun setShowImageViewInterface(showImageViewInterface: ShowImageViewInterface): PhotoViewer {
        this.showImageViewInterface = showImageViewInterface
        return this
    }

    fun start(fragment: Fragment) {
        val url = url ?: return
        val context = fragment.requireContext()
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(imageView)
        showImageViewInterface?.show(imageView, url)
        dialog.show()
    }
}
