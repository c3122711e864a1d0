/*
 * Shows the VIP purchase fragment in fl_root, passing the intent's album id and order source as
 * "arg.from" and "arg.channel", and disables its swipe-back once the fragment is added.
 */
package com.ximalaya.ting.kid

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.fragment.VipPurchaseFragment
import app.util4.FragmentUtils

class VipPurchaseActivity : KidActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 when no album id is passed.
        val albumId = intent.getLongExtra("albumId", -1)
        val orderSource = intent.getStringExtra("orderSource")
        val tag = VipPurchaseFragment::class.java.simpleName
        // An existing fragment with this tag is reused rather than adding a second copy.
        val existing = supportFragmentManager.findFragmentByTag(tag)
        val fragment = if (existing == null) {
            VipPurchaseFragment()
        } else {
            existing as VipPurchaseFragment
        }
        val bundle = Bundle()
        bundle.putLong("arg.from", albumId)
        bundle.putString("arg.channel", orderSource)
        fragment.arguments = bundle
        FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.fl_root, false)
        // Posted so it runs after the add has been processed; the isAdded check skips the call if
        // the add has not happened.
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded) {
                fragment.setSwipeBackEnable(false)
            }
        }
    }
}
