/*
 * Hosts the new-user onboarding fragment in a container, marks the new-user popup as shown on
 * create, and ignores the back button.
 */
package com.ximalaya.ting.kid.container.newuserflow

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import app.core.NewUserFlowHelper
import app.util4.FragmentUtils

class NewUserInfoSetActivity : KidActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is set on every create, including re-creation from saved state.
        NewUserFlowHelper.popupShown = true
        setupFragment()
        setupViews()
    }

    fun setupViews() {
    }

    // Back navigation is blocked on this screen.
    override fun onBackPressed() {
    }

    fun setupFragment() {
        // A new fragment from create() is added on every onCreate call.
        replaceFragment(NewUserFlutterFragment.create())
    }

    fun replaceFragment(flutterFragment: Fragment) {
        FragmentUtils.instance.addFragment(
            supportFragmentManager,
            flutterFragment,
            R.id.fl_fragment_holder,
            false
        )
    }
}
