/*
 * Decides at launch between the Flutter coupon page and the native CouponsFragment, using the
 * "CouponsPageUserFlutter" config flag, which defaults to false. The Flutter variant opens the
 * "/coupon" route through "extra_route". It paints its root white after the base setup, reports a
 * coupon page show on every resume and returns true from showHint.
 */
package com.ximalaya.ting.kid.container.coupons

import android.content.Intent
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import app.trace2.CouponTracker

class CouponsFlutterFragment : BaseFlutterFragment() {
    companion object {
        fun start(context: BaseActivity) {
            if (ConfigManager.getBoolOrDefault("CouponsPageUserFlutter", false)) {
                val url = "/coupon"
                val intent = Intent(context, CouponsFlutterFragment::class.java)
                intent.putExtra("extra_route", url)
                context.startIntentForResult(intent)
            } else {
                // The native page takes no route extra.
                context.startIntentForResult(Intent(context, CouponsFragment::class.java))
            }
        }
    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.white)
    }

    override fun onResumeView() {
        super.onResumeView()
        CouponTracker.reportCouponPageShow()
    }


    override fun showHint(): Boolean {
        return true
    }
}
