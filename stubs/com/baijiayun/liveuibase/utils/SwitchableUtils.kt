// Stands in for the live UI SDK's switchable helper (its SDK is not served by any registry).
package com.baijiayun.liveuibase.utils

import android.view.ViewGroup
import com.baijiayun.liveuibase.speaklist.Switchable

/** Detaches the switchable's view from its parent, so that another container can take it. */
fun removeSwitchableFromParent(switchable: Switchable) {
    val view = switchable.view ?: return
    (view.parent as? ViewGroup)?.removeView(view)
}
