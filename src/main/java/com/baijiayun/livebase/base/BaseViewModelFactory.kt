/*
 * Gets ViewModel instances through ViewModelProvider, either with the default factory or with
 * BaseViewModelFactory, which wraps a creator lambda. The three extensions differ only in the
 * store owner that scopes the model: the fragment's host activity, the activity itself, or the
 * fragment.
 */
package com.baijiayun.livebase.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<out T>
constructor(val creator: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        // The requested modelClass is ignored and the cast is unchecked, so the creator must
        // return an instance of the class being asked for. The provider calls the factory only
        // when its store holds no model for that class yet.
        return creator() as VM
    }
}

inline fun <reified T : ViewModel> Fragment.getActivityViewModel(noinline creator: (() -> T)? = null): T =
    run {
        creator?.let {
            // Scoped to the host activity, so fragments of one activity share the instance.
            // activity!! throws if the fragment is not attached.
            ViewModelProvider(activity!!, BaseViewModelFactory(it))[T::class.java]
        } ?: run {
            ViewModelProvider(activity!!)[T::class.java]
        }
    }

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(noinline creator: (() -> T)? = null): T =
    run {
        creator?.let {
            ViewModelProvider(this, BaseViewModelFactory(it)).get(T::class.java)
        } ?: run {
            ViewModelProvider(this).get(T::class.java)
        }
    }

inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: (() -> T)? = null): T =
    run {
        creator?.let {
            ViewModelProvider(this, BaseViewModelFactory(it)).get(T::class.java)
        } ?: run {
            ViewModelProvider(this).get(T::class.java)
        }
    }
