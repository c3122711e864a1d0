package app.core.kid.main.ui.settings

import android.view.View
import app.navigation.Navigator
import com.ximalaya.ting.kid.fragment.account.SettingsFragment

/**
 * Confirm button of the add-child notice on the settings screen: opens the add-child page.
 */
class BabyAddCallback(private val fragment: SettingsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        Navigator.openChildInfoFlutter(fragment.mBaseActivity)
    }
}
