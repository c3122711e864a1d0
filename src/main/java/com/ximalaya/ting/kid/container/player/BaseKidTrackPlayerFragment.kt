package com.ximalaya.ting.kid.container.player

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.collection.AddCollectTask
import app.collection.RemoveCollectTask
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playerservice.model.Timer
import kotlin.jvm.internal.Lambda

abstract class BaseKidTrackPlayerFragment : UpstairsFragment() {

    /**
     * Called by the player popups after a timer is set. Only type 1 timers show a toast; a count
     * of 1 uses the singular string, other counts the formatted one.
     */
    fun showTimerToast(timer: Timer?) {
        if (timer != null && timer.type == 1) {
            val count = timer.value
            val content = if (count == 1) getString(2131887378) else getString(2131887379, count)
            mBaseActivity.showToastMessage(content)
        }
    }

    /**
     * Each call builds a new task, so nothing is shared between invocations.
     */
    object PlayerStoreFactory : Lambda<AddCollectTask>(0), Function0<AddCollectTask> {
        override fun invoke() = AddCollectTask()
    }
    object PlayerControllerFactory : Lambda<RemoveCollectTask>(0), Function0<RemoveCollectTask> {
        override fun invoke() = RemoveCollectTask()
    }
    class ViewModelFactoryProvider(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // The owner's own default factory wins, so view models are built the way that owner
            // sets up. The fragment's factory is used only when the owner has none.
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
            fragment.defaultViewModelProviderFactory
        }
    }
    class DefaultFactoryProvider2(
            private val fragment: Fragment,
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // Same lookup as ViewModelFactoryProvider: the owner's default factory first, then the
            // fragment's.
            val storeOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
            return storeOwner?.defaultViewModelProviderFactory ?:
            fragment.defaultViewModelProviderFactory
        }
    }
    class StoreOwnerProvider(
            private val provider: Function0<*>
    ) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
        /**
         * Throws ClassCastException if the wrapped provider returns anything that is not a
         * ViewModelStoreOwner.
         */
        override fun invoke(): ViewModelStoreOwner = provider() as ViewModelStoreOwner
    }
    class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
        override fun invoke(): Fragment = fragment
    }
    class ViewModelStoreProvider (
            private val viewModelLazy: Lazy<ViewModelStoreOwner>
    ) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
        /**
         * Reading the lazy value resolves the owner on first use. Later calls reuse that owner's
         * store.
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
