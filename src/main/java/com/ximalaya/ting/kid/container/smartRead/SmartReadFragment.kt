package com.ximalaya.ting.kid.container.smartRead

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util4.ImageUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragment.UpstairsFragment

/**
 * The smart reading pen's home: its banner, the pen bound to the account, and, when opened with a
 * serial number, the pairing of that pen with the account.
 */
class SmartReadFragment : UpstairsFragment() {

    private val viewModel by viewModels<SmartReadViewModel>()
    private var content: LinearLayout? = null
    private var bannerView: ImageView? = null
    private var deviceView: TextView? = null

    override fun getContentLayoutRes(): Int = R.layout.fragment_smart_read

    override fun getCustomContentView(): View = content!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            bannerView = ImageView(context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            addView(bannerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            deviceView = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 16f
            }
            addView(deviceView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
        val sn = arguments?.getString(ARG_SN)
        viewModel.querySmartReadBanner({ banner ->
            bannerView?.let { ImageUtil.loadImage(it, banner.imageUrl) }
            bannerView?.setOnClickListener {
                val url = banner.jumpUrl
                if (!url.isNullOrEmpty()) SchemeRouter.open(mBaseActivity as KidActivity, url)
            }
            OnBannerSuccess(banner)
        }, OnBannerError)
        if (!sn.isNullOrEmpty()) {
            viewModel.buildUserLicenseSn(sn, { SmartReadViewModel.currentSn = sn; loadDevice() }, { msg ->
                if (msg.isNotEmpty()) showToast(msg)
                loadDevice()
            })
        } else {
            loadDevice()
        }
    }

    private fun loadDevice() {
        viewModel.querySmartReadDevice({ device ->
            deviceView?.text = device.deviceName ?: ""
            // No pen paired (only a badge or story machine): no name, so no row to open.
            if (!device.deviceName.isNullOrEmpty()) deviceView?.setOnClickListener {
                Navigator.openSmartReadDevice(mBaseActivity, SmartReadViewModel.currentSn)
            }
        }, {
            deviceView?.text = ""
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        bannerView = null
        deviceView = null
    }

    companion object {
        const val ARG_SN = "param1"

        /**
         * Opens the page on the top activity and pairs the pen with this serial number.
         */
        fun start(sn: String?) {
            val intent = Intent(TingApplication.getAppContext(), SmartReadFragment::class.java)
            intent.putExtra(ARG_SN, sn)
            Navigator.startIntentOnTop(intent)
        }
    }
}
