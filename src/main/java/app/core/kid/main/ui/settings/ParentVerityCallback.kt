package app.core.kid.main.ui.settings

import app.navigation.Navigator
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.fragment.account.ParentVerityDialog
import com.ximalaya.ting.kid.fragment.account.SettingsFragment

/**
 * Parent check of the two parent entries on the settings screen; [entryId] is the id of the
 * entry that was tapped. Once the check passes, the parent page opens.
 */
class ParentVerityCallback(
    private val fragment: SettingsFragment,
    private val entryId: Int
) : ParentVerityDialog.OnParentVerifyListener {

    override fun onVerifySuccess() {
        Navigator.openParentMain(fragment.mBaseActivity as KidActivity)
    }

    override fun onVerifyCancel() {}
}
