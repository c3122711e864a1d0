/*
 * Opens the download-quality screen as either a Flutter page or the native
 * DownloadQualityFragment, depending on a remote config flag. The Flutter version also paints its
 * root view white after the base view setup.
 */
package com.ximalaya.ting.kid.container.downloadQuality

import android.content.Intent
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.DownloadQualityFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.dortevio.ta_yxp_ac_sdk.R

class DownloadQualityFlutterFragment : BaseFlutterFragment() {
    companion object {
        fun start(context: BaseActivity) {
            // The flag defaults to false, so the native fragment opens when the config has no
            // value. When the flag is true, the "extra_route" extra tells the Flutter base which
            // route to render.
            if (ConfigManager.getBoolOrDefault("DownloadQualityUseFlutter", false)) {
                val intent = Intent(context, DownloadQualityFlutterFragment::class.java)
                intent.putExtra("extra_route", "/download_quality")
                context.startIntentForResult(intent)
            } else context.startIntentForResult(Intent(context, DownloadQualityFragment::class.java))
        }
    }

    override fun initView() {
        super.initView()
        getBinding().root.setBackgroundResource(R.color.white)
    }
}
