/*
 * Privacy settings screen. A toggle shows and writes the account's personalized-service flag, and
 * turning it off also opens a confirmation dialog. Two rows open the privacy policy and the
 * children's privacy policy as web pages, each URL first passed through
 * ChannelConfig.appendNewActivityParam.
 */
package com.ximalaya.ting.kid.fragment

import android.os.Bundle
import android.view.View
import android.widget.ToggleButton
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.widget.dialog.PersonalizeCloseDialog
import app.util3.ChannelConfig
import app.navigation.Navigator

class PrivacyFragment : UpstairsFragment() {

    lateinit var tglPersonalizedService: ToggleButton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tglPersonalizedService = view.findViewById(R.id.tb_personalized)
        // The toggle starts from the stored flag.
        tglPersonalizedService.isChecked = accountService.isPersonalServiceEnabled
        tglPersonalizedService.setOnClickListener {
            // Inside the click listener the toggle has already flipped, so unchecked means the
            // user has just turned the service off.
            if (!tglPersonalizedService.isChecked) {
                PersonalizeCloseDialog.newInstance().show(
                    childFragmentManager, PersonalizeCloseDialog::class.simpleName
                )
            }
            // The new state is saved on every click in both directions; showing the dialog does
            // not hold back the write.
            accountService.isPersonalServiceEnabled = tglPersonalizedService.isChecked
        }
        view.findViewById<View>(R.id.view_privacy_policy).setOnClickListener{
            val url = ChannelConfig.appendNewActivityParam(accountService.privacyPolicy)
            Navigator.openWebPage(mBaseActivity, url, getString(R.string.privacy_policy))
        }
        view.findViewById<View>(R.id.view_children_policy).setOnClickListener{
            val url = ChannelConfig.appendNewActivityParam(accountService.childrenPrivacyPolicy)
            Navigator.openWebPage(mBaseActivity, url, getString(R.string.children_privacy_policy))
        }
    }

    override fun getContentLayoutRes() = R.layout.privacy

    override fun getTitleRes() = R.string.privacy

    override fun getStatusBarColor() = R.color.white_ffffff

    override fun isLoadingEnabled() = false
}
