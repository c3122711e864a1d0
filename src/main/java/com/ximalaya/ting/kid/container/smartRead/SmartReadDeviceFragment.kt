package com.ximalaya.ting.kid.container.smartRead

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.util4.ImageUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment

/**
 * The smart reading pen bound to the account: its picture, name and serial number.
 */
class SmartReadDeviceFragment : UpstairsFragment() {

    private val viewModel by viewModels<SmartReadViewModel>()
    private var content: LinearLayout? = null
    private var coverView: ImageView? = null
    private var nameView: TextView? = null
    private var snView: TextView? = null

    override fun getContentLayoutRes(): Int = R.layout.fragment_smart_read

    override fun getCustomContentView(): View = content!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            coverView = ImageView(context)
            addView(coverView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            nameView = TextView(context).apply { textSize = 18f }
            addView(nameView)
            snView = TextView(context).apply { textSize = 14f }
            addView(snView)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
        val sn = arguments?.getString(SmartReadFragment.ARG_SN) ?: SmartReadHelper.deviceSn
        snView?.text = sn ?: ""
        viewModel.querySmartReadDevice({ device ->
            nameView?.text = device.deviceName ?: ""
            coverView?.let { ImageUtil.loadImage(it, device.coverPic) }
        }, {
            nameView?.text = ""
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        coverView = null
        nameView = null
        snView = null
    }
}
