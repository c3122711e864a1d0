/*
 * Decides when, and which, startup popup to show over the main screen. requestPopup fetches popup
 * plans for a type on an io thread and stores the first result, keyed by its resource type, in
 * mPendingPopups. deferPopup posts a check to the UI thread that, if every gate passes, shows
 * either a startup popup dialog or a banner dialog from that map. This singleton holds all the
 * state, so requests and pending popups are shared by every caller. The pending map is cleared
 * whenever a requesting fragment's view is destroyed.
 */
package com.ximalaya.ting.kid.fragment.firework

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.StartupPopup
import com.ximalaya.ting.kid.fragment.MainFragment
import app.core.ImageUrlResizer
import app.core.NewUserPopupManager
import core.PopupConflictChecker
import app.binding.StartupBannerBinding
import app.flags.FlagStore
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.trace2.ModuleTracker
import app.util4.ImageUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object StartUpPopupManager {

    /**
     * deferPopup clears this flag and allowPopups sets it. The check posted by deferPopup proceeds
     * only while the flag is still false.
     */
    private var canShowPopup = true
    /**
     * Marks types already requested. Entries are never removed, so each type is fetched at most
     * once while this object lives.
     */
    private val mRequest = HashMap<Int, Boolean>(4)
    /**
     * Keyed by the popup's resourceType, not by the requested type. A later result with the same
     * resourceType replaces the earlier one.
     */
    private val mPendingPopups = HashMap<Int, StartupPopup>(4)
    /**
     * While true, the check posted by deferPopup shows nothing.
     */
    var suppressed = false

    fun deferPopup(fragment: KidFragment) {
        canShowPopup = false
        // Runs later on the UI thread, so every condition is evaluated then rather than when
        // deferPopup is called. Any failed condition simply drops this attempt.
        fragment.postToUi {
            if (canShowPopup) return@postToUi
            if (suppressed) return@postToUi
            if (shouldDelayPopup()) return@postToUi
            if (PopupConflictChecker.hasShowingPopup()) return@postToUi
            if (mRequest.isEmpty()) return@postToUi
            if (!fragment.isVisible || !fragment.isResumed) return@postToUi
            val activity = fragment.activity ?: return@postToUi
            val fm = activity.supportFragmentManager
            // Shows only when the last fragment with a view is MainFragment.
            if (!isMainFragmentTop(fm)) return@postToUi

            // Key 0xB wins over key 1351. The banner is shown only when no 0xB popup is pending.
            var popup = mPendingPopups[0xB]
            if (popup != null) {
                if (LandModeHelper.isLandscapeMode()) {
                    StartUpPopupLandDialog.newInstance(popup).show(fm, "StartUpPopupDialog")
                } else {
                    StartUpPopupDialog.newInstance(popup).show(fm, "StartUpPopupDialog")
                }
                // Removes the same entry read above, since 0xB equals 11, so that popup is shown
                // only once.
                mPendingPopups.remove(11)
                return@postToUi
            }

            popup = mPendingPopups[1351]
            if (popup != null) {
                showBannerPopup(fragment.context, fm, popup)
            }
        }
    }

    fun requestPopup(fragment: KidFragment, type: Int) {
        // A type already requested is ignored, and so is any request while a new-user popup is
        // pending. The flag is set before the fetch, so a failed fetch is not retried.
        if (mRequest[type] == true || shouldDelayPopup()) return
        mRequest[type] = true
        val content = TingApplication.getInstance().getServiceManager().getContentService()
        val source = Single.create<List<StartupPopup>> { emitter ->
            emitter.onSuccess(content.getStartupPopupPlans(type))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val disposable = source.subscribe { result, error ->
            if (error != null) {
                error.printStackTrace()
            } else {
                // Only the first plan is kept; an empty list stores nothing.
                val popup = result!!.firstOrNull()
                if (popup != null) {
                    mPendingPopups[popup.resourceType] = popup
                }
            }
        }
        // Ties the subscription to the fragment's view lifecycle, so the subscription is disposed
        // and pending popups are cleared when that view is destroyed.
        fragment.viewLifecycleOwner.lifecycle.addObserver(DisposeObserver(disposable))
    }

    fun allowPopups() {
        canShowPopup = true
    }

    /**
     * True while the account service still needs new-user popup info or a new-user popup is
     * pending. Both requestPopup and deferPopup back off in that case.
     */
    private fun shouldDelayPopup(): Boolean {
        val usr = TingApplication.getInstance().getServiceManager().getAccountService()
        if (usr.shouldRequestNewUserPopupInfo()) return true
        if (NewUserPopupManager.obtain().popupPending) return true
        return false
    }

    private fun showBannerPopup(
        context: Context?,
        fragmentManager: FragmentManager,
        popup: StartupPopup
    ) {
        var dialog: CommonDialog? = null
        val bindS = StartupBannerBinding.inflate(LayoutInflater.from(context))
        // The cover image loads only when a context is present; the layout itself is still
        // inflated.
        context?.let {
            ImageUtil.loadUrl(bindS.coverIv, ImageUrlResizer.resize(popup.image))
        }
        bindS.actionButton.setOnClickListener {
            // dialog is captured by reference and assigned below, before the dialog is committed
            // and can be clicked.
            dialog?.dismissAllowingStateLoss()
            val scheme = popup.scheme
            // Routing failures, including a top activity that is not a KidActivity, are swallowed,
            // and then the click is not reported.
            try {
                val activity = TingApplication.getInstance().getTopActivity() as KidActivity
                SchemeRouter.openUrl(activity, scheme)
                ModuleTracker.reportModuleClick(popup.scheme, popup.dataTag)
            } catch (t: Throwable) {
                // ignored
            }
        }
        bindS.closeButton.setOnClickListener {
            dialog?.dismissAllowingStateLoss()
        }
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = CommonDialog.create(
            bindS.root,
            cancelable = true,
            canceledOnTouchOutside = true,
            layoutParams = lp
        )
        // FlagStore.bannerDialogShowing is true from view creation until dismiss.
        dialog.setDismissListener { FlagStore.bannerDialogShowing = false }
        dialog.viewCreatedAction = { FlagStore.bannerDialogShowing = true }
        dialog.commitDialog(fragmentManager, "startUpBannerDialog")
        // Removed after committing, so a later deferPopup does not show the same banner again.
        mPendingPopups.remove(popup.resourceType)
        ModuleTracker.reportModuleShow(popup.dataTag)
    }

    private fun isMainFragmentTop(fm: FragmentManager): Boolean {
        // Fragments without a view are skipped, so the check looks at the last fragment that
        // currently has one.
        return fm.fragments
            .filter { it.view != null }
            .lastOrNull() is MainFragment
    }

    private class DisposeObserver(private val disposable: Disposable) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Clears every pending popup, not only this request's, and disposes the fetch so a
            // late result is not stored.
            mPendingPopups.clear()
            disposable.dispose()
        }
    }
}
