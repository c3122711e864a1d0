/*
 * Shows a centered, fixed-size dialog with a QR code for the url passed in its arguments, plus a
 * close button. onViewCreated encodes the code off the main thread and sets the bitmap on the main
 * thread. The subscription is kept in qrCodeDispose and released in onDestroyView.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import app.util3.QrCodeUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QRcodeDialog : BaseDialogFragment() {
    private var qrCodeDispose: Disposable? = null
    override fun init(savedInstanceState: Bundle?, bundle: Bundle?) {
    }

    override fun getLayoutId() = R.layout.bjy_base_qrcode_dialog

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // The window size comes from the container dimens, while the code bitmap is sized by
        // bjy_base_ascamera_qrcode_size.
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_width)
        windowParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_height)
        windowParams.gravity            = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops a late result from reaching the subscriber, which looks up the
        // image view through getView()!! after the view is gone.
        RxUtils.dispose(qrCodeDispose)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.run {
            setBackgroundDrawable(DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@QRcodeDialog.context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(getDp(4))
                    .build())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        // Without a url argument, no code is generated and only the close button works.
        val url = arguments?.getString("url")
        if (url != null){
            val real_width = view.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)
            // Encoding runs on the io scheduler and the result is delivered on the main thread. If
            // createQrCode returns null, nothing is emitted and the image view keeps its layout
            // content.
            qrCodeDispose = Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
                val encodeAsBitmap = QrCodeUtils.createQrCode(url, real_width, real_width)
                if (encodeAsBitmap != null){
                    emitter.onNext(encodeAsBitmap)
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        getView()!!.findViewById<AppCompatImageView>(R.id.ivQRcode).setImageBitmap(it)
                    }
        }
        getView()!!.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

}
