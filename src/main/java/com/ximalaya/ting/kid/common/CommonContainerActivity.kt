package com.ximalaya.ting.kid.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.navigation.SchemeRouter
import com.ximalaya.ting.kid.KidActivity

/**
 * Hosts the page of a link opened from an activity that cannot host pages itself: the link is
 * routed here, and the activity closes when its last page closes (or when nothing opened).
 */
class CommonContainerActivity : KidActivity() {

    companion object {
        private const val ARG_URL = "arg.url"

        fun start(activity: Activity, url: String?) {
            val intent = Intent(activity, CommonContainerActivity::class.java)
            intent.putExtra(ARG_URL, url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && !SchemeRouter.openUrl(this, intent.getStringExtra(ARG_URL))) {
            finish()
        }
    }

    override fun onFragmentStackEmpty() {
        finish()
    }
}
