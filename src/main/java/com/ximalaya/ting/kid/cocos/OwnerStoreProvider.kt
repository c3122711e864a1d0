/*
 * Returns the host activity's ViewModelStore, so view models obtained through it are shared with
 * the activity and outlive the fragment's view.
 */
package com.ximalaya.ting.kid.cocos

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class OwnerStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
