/*
 * Adapts the web fragment to BridgeHost by exposing its fragment, WebView, activity and liveness.
 * It also keeps a set of PageListener objects and forwards back, activity-result, lifecycle and
 * visibility events to them. Iteration follows HashSet order, so listeners get no defined order.
 * Adding edits the set directly, while removal is handed to the fragment's postToUi.
 */
package app.bridge2

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import api.response.BridgeHost
import api.response.PageListener
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment
import java.util.HashSet
import app.webutil.WebViewInjector

class WebLifecycleDispatcher(private val webFragment: BaseWebViewFragment) :
    BridgeHost {

    /**
     * Duplicate registrations collapse into one entry, and a null entry is allowed but skipped by
     * every dispatch loop.
     */
    private val listeners = HashSet<PageListener?>()

    override fun getFragment(): Fragment = webFragment

    /**
     * Last visibility value passed in; starts false.
     */
    private var visibleToUser = false

    override fun getWebView(): WebView? = webFragment.getWebView()

    override fun getActivity(): FragmentActivity? {
            return webFragment.activity
        }

    override fun isAlive(): Boolean {
            return WebViewInjector.isFragmentAlive(webFragment)
        }

    // A page may open another page only while its fragment is still alive.
    fun canOpenPage(): Boolean = isAlive()

    override fun addPageListener(l: PageListener?) {
        listeners.add(l)
    }

    override fun removePageListener(l: PageListener?) {
        webFragment.postToUi(Runnable {
            listeners.remove(l)
        })
    }

    /**
     * Returns the live set itself, not a copy, so changes made through it affect dispatch.
     */
    override fun getPageListeners(): Set<PageListener?> {
        return listeners
    }


    /**
     * Stops at the first listener whose onBack returns true; a null result counts as not handled.
     * Returns false when there are no listeners.
     */
    fun dispatchBack(): Boolean {
        for (listener in listeners) {
            val handle = listener?.onBack() == true
            if (handle) {
                return handle
            }
        }
        return false
    }

    fun dispatchActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every listener receives the result; none can stop delivery to the rest.
        for (listener in listeners) {
            listener?.onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    fun dispatchDestroy() {
        for (listener in listeners) {
            // Passes this dispatcher so each listener can reach the host it was registered on.
            listener?.onDestroy(this)
        }
    }

    fun dispatchPause() {
        for (listener in listeners) {
            listener?.onPause()
        }
    }

    fun dispatchResume() {
        for (listener in listeners) {
            listener?.onResume()
        }
    }

    fun dispatchStart() {
        for (listener in listeners) {
            listener?.onStart()
        }
    }

    fun dispatchStop() {
        for (listener in listeners) {
            listener?.onStop()
        }
    }

    fun dispatchVisibilityChanged(isVisibleToUser: Boolean) {
        // Notifies only on a real change. Example: false to true notifies, true to true does not,
        // and an initial false call is silent.
        if (this.visibleToUser != isVisibleToUser) {
            for (listener in listeners) {
                listener?.visibleToUserChanged(
                    isVisibleToUser
                )
            }
        }
        // Stored in both branches, so the next call compares against this value.
        this.visibleToUser = isVisibleToUser
    }
}
