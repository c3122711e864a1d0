package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

abstract class KidTrackPlayerFragment {
    class PlayerActionInvoker(
            private val fragment: KidTrackPlayerFragment
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Calls handlePlayerAction on the captured fragment every time this is invoked.
         */
        override fun invoke() = fragment.handlePlayerAction()
    }

    class DefaultFactoryProvider(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // The owner's default factory wins, and the fragment's is only a fallback.
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
                   fragment.defaultViewModelProviderFactory
        }
    }

    // Observer backed by a function; observers are equal when their functions are.
    class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) = function(value)
        override val functionDelegate: Function<*>
            get() = function
        override fun equals(other: Any?): Boolean {
            // The wrapper type is ignored. Any observer that is also a FunctionAdapter with an
            // equal function counts as equal, so a fresh wrapper around the same function matches
            // a registered one.
            return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
        }

        /**
         * Must agree with equals, which compares only the function.
         */
        override fun hashCode() = functionDelegate.hashCode()
    }

    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
    class StoreOwnerProvider(
            private val provider: Function0<*>
    ) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
        /**
         * Throws ClassCastException if the provider returns something that is not a
         * ViewModelStoreOwner.
         */
        override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
    }

    class ViewModelStoreProvider (
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
        /**
         * The lazy owner is resolved on first use and reused afterwards.
         */
        override fun invoke() = viewModelLazy.value.viewModelStore
    }
    class CreationExtrasProvider(
            private val provider: Function0<*>?,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
        // Explicit extras first, then the owner's defaults, else empty extras.
        override fun invoke(): CreationExtras {
            // A null from the provider falls through to the owner's defaults. A non-null value of
            // another type throws ClassCastException.
            return provider?.invoke() as CreationExtras?
                    ?: (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
        }
    }
}
