/*
 * Fetches start-up popup plans per popup type at most once while the process lives, keeping the
 * first plan of each type in an in-memory cache. check marks a type as handled, loads plans on an
 * IO thread, stores the result on the main thread and ties cleanup to the calling fragment's view
 * lifecycle. shouldSkipPopup gates check, and isOnlyMainFragment tells whether MainFragment is the
 * only fragment with a view.
 */
package com.ximalaya.ting.kid.fragment.firework

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.StartupPopup
import com.ximalaya.ting.kid.domain.service.ContentService
import com.ximalaya.ting.kid.fragment.MainFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import core.PopupConflictChecker
import app.util4.LogUtil as Logger

/**
 * 启动弹窗管理类
 *
 */
object StartUpPopupExecutor {

    private val popupShownMap = HashMap<Int, Boolean>(4)
    private val popupCache = HashMap<Int, StartupPopup>(4)

    @Suppress("ConstantConditionIf")
    private var enabled = true

    private var initialized: Boolean = false

    /**
     * Set when the open screen's action opened the main page.
     */
    @JvmField
    var launchedByOpenScreen = false

    fun check(fragment: KidFragment, popupType: Int) {
        // A type that is missing or mapped to false proceeds. The mark is set only after the skip
        // check, so a skipped call lets a later call try again, while a failed fetch is never
        // retried.
        if (popupShownMap[popupType]?.not() ?: true) {
            if (shouldSkipPopup()) {
                return
            }
            popupShownMap[popupType] = true
            val contentService: ContentService = TingApplication.getInstance().getServiceManager().contentService

            val disposable = Single.create<List<StartupPopup>> { emitter ->
                emitter.onSuccess(contentService.getStartupPopupPlans(popupType))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { plans, throwable ->
                    if (throwable != null) {
                        Logger.d("StartUpPopupExecutor", "-------check error $throwable")
                    } else {
                        // The first plan is kept for its type; an empty list keeps nothing.
                        plans.firstOrNull()?.let { popupCache[popupType] = it }
                    }
                }

            // viewLifecycleOwner requires the fragment's view to exist when check runs. On destroy
            // the whole cache is cleared for every type and the fetch is disposed, but the marks
            // stay, so no type is fetched again.
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    popupCache.clear()
                    disposable.dispose()
                    Logger.d("StartUpPopupExecutor", "-------lifecycle destroy")
                }
            })
        }
    }

    private fun shouldSkipPopup(): Boolean {
        val serviceManager = TingApplication.getInstance().getServiceManager()
        return serviceManager.accountService.shouldRequestNewUserPopupInfo() || PopupConflictChecker.hasShowingPopup()
    }

    /**
     * Only fragments that currently have a view count; the result is true when exactly one remains
     * and it is a MainFragment, false for zero or several.
     */
    fun isOnlyMainFragment(fragmentManager: FragmentManager): Boolean {
        val fragments = fragmentManager.fragments
        val list = fragments.filter { it.view != null }
        Logger.d("StartUpPopupExecutor", "-------isOnlyMainFragment size ${list.size} || ${list.singleOrNull()}")
        return list.singleOrNull() is MainFragment
    }

}
