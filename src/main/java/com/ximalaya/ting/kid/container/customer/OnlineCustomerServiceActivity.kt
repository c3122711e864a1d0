/*
 * Shows the online customer-service chat full screen by placing an OnlineCustomerServiceFragment
 * in its frame layout and passing it the chat URL as the "url" argument. Launcher.start opens it
 * from any activity. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the existing one. The view binding is released in onDestroy.
 */
package com.ximalaya.ting.kid.container.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseActivity

import app.binding.FrameBinding
import app.util3.WindowUiHelper

class OnlineCustomerServiceActivity : BaseActivity() {

    companion object Launcher {

        fun start(activity: Activity) {
            val i = Intent(activity, OnlineCustomerServiceActivity::class.java)
            activity.startActivity(i)
        }

    }

    private var binding: FrameBinding? = null
    /**
     * This is the chat page URL handed to the fragment; it is read only when the fragment is first
     * added.
     */
    private var customerServiceUrl =
        "https://webchat-sh.clink.cn/chat.html?accessId=YOUR_ACCESS_ID&language=zh_CN&webView=1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        if (savedInstanceState == null) addOnlineFragment()
        WindowUiHelper.setLightStatusBarForActivity(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private fun addOnlineFragment() {
        supportFragmentManager.beginTransaction().run {
            val fragment = OnlineCustomerServiceFragment()
            Bundle().apply {
                putString("url", customerServiceUrl)
                fragment.arguments = this
            }
            add(R.id.content_layout, fragment, "loadOnlineFragment")
        }.commit()
    }

}
