/*
 * Hands createViewModelLazy the host activity's default view-model factory, so view models are
 * built as the activity would build them.
 */
package com.ximalaya.ting.kid.cocos

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class FactoryProvider(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
