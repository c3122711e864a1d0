/*
 * Opens smart read for the stored content string. The cast throws if the fragment's base activity
 * is not a KidActivity.
 */
package com.ximalaya.ting.kid.fragment

import app.navigation.Navigator
import com.ximalaya.ting.kid.KidActivity

class DeeplinkLaunchAction(
    private val fragment: MainFragment,
    private val content: String
) : () -> Unit {
    override fun invoke() {
        Navigator.openSmartRead(fragment.mBaseActivity as KidActivity, content)
    }
}
