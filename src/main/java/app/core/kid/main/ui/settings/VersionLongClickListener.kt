package app.core.kid.main.ui.settings

import android.view.View
import app.navigation.Navigator
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.fragment.account.SettingsFragment

/**
 * Long press on the version text of the settings screen: opens the test mode page.
 */
class VersionLongClickListener(private val fragment: SettingsFragment) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        Navigator.openTestMode(fragment.mBaseActivity as KidActivity)
        return true
    }
}
