/*
 * Supplies the host activity's default creation extras when the view model is first created,
 * matching the activity-scoped store and factory.
 */
package com.ximalaya.ting.kid.cocos

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        fragment.requireActivity().defaultViewModelCreationExtras
}
