/*
 * Writes false to the key_diversion_vip_show preference each time it is invoked.
 */
package com.ximalaya.ting.kid.fragment

import app.util2.PreferenceStore

object ClearVipFlagAction : () -> Unit {
    override fun invoke() {
        PreferenceStore.instance().putBoolean("key_diversion_vip_show", false)
    }
}
